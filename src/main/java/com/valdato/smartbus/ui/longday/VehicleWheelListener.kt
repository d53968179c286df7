/*
 * Keeps the current indexes of the vehicle picker's first and second columns in caller-supplied
 * IntRef holders, updated on every wheel move, so the chosen vehicle can be resolved later; the
 * third column is ignored.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.listeners.OnMoreWheelListener
import kotlin.jvm.internal.Ref

class VehicleWheelListener(private val firstVehicle: Ref.IntRef, private val secondVehicle: Ref.IntRef) : OnMoreWheelListener {
        override fun onFirstWheeled(index: Int, item: String?) {
            firstVehicle.element = index
        }

        override fun onSecondWheeled(index: Int, item: String?) {
            secondVehicle.element = index
        }

        override fun onThirdWheeled(index: Int, item: String?) {
        }


}
