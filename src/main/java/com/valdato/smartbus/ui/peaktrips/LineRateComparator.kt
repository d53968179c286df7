/*
 * Provides one shared comparator for LineRate rows, reached through the companion object because
 * the constructor is private.
 */
package com.valdato.smartbus.ui.peaktrips

import com.valdato.smartbus.entity.LineRate

import java.util.Comparator

class LineRateComparator private constructor() : Comparator<LineRate> {

    // descending order by the numeric value of obj
    override fun compare(lineRate1: LineRate?, lineRate2: LineRate?): Int {
        // Both rows and both obj values are asserted non-null with !!, so a null anywhere throws
        // here.
        if (lineRate1!!.obj!!.toFloat() < lineRate2!!.obj!!.toFloat()) {
            return 1
        } else if (lineRate1.obj!!.toFloat() == lineRate2.obj!!.toFloat()) {
            return 0
        }
        return -1
    }

    companion object {

        val instance = LineRateComparator()
    }
}
