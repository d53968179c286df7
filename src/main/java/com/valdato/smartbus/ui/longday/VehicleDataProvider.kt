/*
 * Feeds a two-column linkage picker. The first column offers the current line and other lines, and
 * the second lists the vehicles of the chosen group as "vehicleCode plateNumber" strings. No third
 * column exists, since isOnlyTwo is true and provideThirdData returns null.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.picker.LinkagePicker
import com.valdato.smartbus.entity.NewDispatchVehicle

/**
 * Supplies the line column and the vehicle column of the vehicle picker.
 * */
class VehicleDataProvider(private val currentLineList: List<NewDispatchVehicle>?, private val otherLineList: List<NewDispatchVehicle>?) : LinkagePicker.LinkageDataProvider {
    override fun isOnlyTwo(): Boolean {
        return true
    }

    override fun provideFirstData(): MutableList<String> {
        return arrayListOf("当前线路", "其他线路")
    }

    /**
     * Index 0 reads currentLineList and any other index reads otherLineList. A null or empty list
     * gives a single empty entry rather than an empty column. A non-empty list keeps its order, so
     * the picked second index is also the vehicle's index in that list.
     */
    override fun provideSecondData(firstIndex: Int): MutableList<String> {
        val data = arrayListOf<String>()
        when (firstIndex) {
            0 -> {
               if (currentLineList == null || currentLineList.isEmpty()) {
                    data.add("")
                } else {
                    for (vehicle in currentLineList) {
                        data.add(vehicle.vehicleCode + " " + vehicle.plateNumber)
                    }
                }
            }
            else -> {

               if (otherLineList == null || otherLineList.isEmpty()) {
                    data.add("")
                } else {
                    for (vehicle in otherLineList) {
                        data.add(vehicle.vehicleCode + " " + vehicle.plateNumber)
                    }
                }
            }
        }
        return data
    }

    override fun provideThirdData(firstIndex: Int, secondIndex: Int): MutableList<String>? {
        return null
    }

}
