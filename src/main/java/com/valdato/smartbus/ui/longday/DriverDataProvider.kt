/*
 * Feeds a two-column linkage picker. The first column offers the current line and other lines, and
 * the second lists the drivers of the chosen group as "emplName workNo" strings. There is no third
 * column, because isOnlyTwo is true and provideThirdData returns null.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.pickers.picker.LinkagePicker
import com.valdato.smartbus.entity.NewDispatchEmpl

/**
 * Supplies the line column and the driver column of the driver picker.
 * */
class DriverDataProvider(private val currentLineList: List<NewDispatchEmpl>?, private val otherLineList: List<NewDispatchEmpl>?) : LinkagePicker.LinkageDataProvider {
    override fun isOnlyTwo(): Boolean {
        return true
    }

    override fun provideFirstData(): MutableList<String> {
        return arrayListOf("当前线路", "其他线路")
    }

    /**
     * Index 0 selects currentLineList and any other index selects otherLineList. A null or empty
     * list yields one empty entry, so the column never has zero rows. Otherwise each entry's
     * position matches its list position, so a picked second index maps straight back to the
     * driver.
     */
    override fun provideSecondData(firstIndex: Int): MutableList<String> {
        val data = arrayListOf<String>()
        when (firstIndex) {
            0 -> {
                if (currentLineList == null || currentLineList.isEmpty()) {
                    data.add("")
                } else {
                    for (vehicle in currentLineList) {
                        data.add(vehicle.emplName + " " + vehicle.workNo)
                    }
                }
            }
            else -> {
                if (otherLineList == null || otherLineList.isEmpty()) {
                    data.add("")
                } else {
                    for (vehicle in otherLineList) {
                        data.add(vehicle.emplName + " " + vehicle.workNo)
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
