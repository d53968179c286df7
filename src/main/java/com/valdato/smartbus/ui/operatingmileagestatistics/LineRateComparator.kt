/*
 * Orders LineRate items by obj read as a float, largest first; a null obj throws.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

import com.valdato.smartbus.entity.LineRate

/**
 * 排序
 *
 */
object LineRateComparator : Comparator<LineRate> {
    override fun compare(o1: LineRate, o2: LineRate): Int {
        // For example, 3.5 against 7.0 returns 1, so 7.0 sorts first.
        return if (o1.obj!!.toFloat() < o2.obj!!.toFloat()) {
            1
        } else if (o1.obj!!.toFloat() == o2.obj!!.toFloat()) {
            0
        } else {
            -1
        }
    }
}
