/*
 * Mirrors each scroll of the first and second picker columns into the shared IntRef holders,
 * leaving the last chosen site indexes for the caller; third-column scrolls change nothing.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.listeners.OnMoreWheelListener
import kotlin.jvm.internal.Ref

class SiteWheelListener(private val fistSite: Ref.IntRef, private val secondSite: Ref.IntRef) : OnMoreWheelListener {
    override fun onFirstWheeled(index: Int, item: String?) {
        fistSite.element = index
    }

    override fun onSecondWheeled(index: Int, item: String?) {
        secondSite.element = index
    }

    override fun onThirdWheeled(index: Int, item: String?) {
    }
}
