/*
 * Writes the selected indexes of a picker's first and second columns into shared IntRef holders,
 * so the creator can read the chosen down site afterwards; third-column moves are ignored.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.listeners.OnMoreWheelListener
import kotlin.jvm.internal.Ref

class DownSiteWheelListener(private val mDownSiteFirst: Ref.IntRef, private val mDownSiteSecond: Ref.IntRef) : OnMoreWheelListener {
    override fun onFirstWheeled(index: Int, item: String?) {
        mDownSiteFirst.element = index
    }

    override fun onSecondWheeled(index: Int, item: String?) {
        mDownSiteSecond.element = index
    }

    override fun onThirdWheeled(index: Int, item: String?) {
    }
}
