/*
 * Compares LineRate rows by obj parsed as a Float, so "92.5" sorts ahead of "80"; every obj must
 * be non-null numeric text.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

import com.valdato.smartbus.entity.LineRate

// 按 obj 的数值从大到小排序
object RateComparator : Comparator<LineRate> {
    override fun compare(o1: LineRate, o2: LineRate): Int {
        return if (o1.obj!!.toFloat() < o2.obj!!.toFloat()) 1 else if (o1.obj!!.toFloat() == o2.obj!!.toFloat()) 0 else -1
    }
}
