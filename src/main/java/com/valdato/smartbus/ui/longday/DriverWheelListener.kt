/*
 * Stores the picker's first-column and second-column indexes into caller-owned IntRef holders as
 * the wheels move, so the selected driver can be looked up later; the third column is not tracked.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.listeners.OnMoreWheelListener
import kotlin.jvm.internal.Ref

class DriverWheelListener(private val firstDriver: Ref.IntRef, private val secondDriver: Ref.IntRef) : OnMoreWheelListener {

    override fun onFirstWheeled(index: Int, item: String?) {
        firstDriver.element = index
    }

    override fun onSecondWheeled(index: Int, item: String?) {
        secondDriver.element = index
    }

    override fun onThirdWheeled(index: Int, item: String?) {
    }
}
