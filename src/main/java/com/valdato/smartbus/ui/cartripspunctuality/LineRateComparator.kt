/*
 * Orders LineRate items by their numeric obj value, highest first.
 */
package com.valdato.smartbus.ui.cartripspunctuality

import com.valdato.smartbus.entity.LineRate

internal object LineRateComparator : Comparator<LineRate> {
    /**
     * 按 obj 数值降序排序
     */
    override fun compare(book1: LineRate, book2: LineRate): Int {
        // obj is parsed as a float; larger values sort earlier.
        if (book1.obj!!.toFloat() < book2.obj!!.toFloat()) {
            return 1
        } else if (book1.obj!!.toFloat() == book2.obj!!.toFloat()) {
            return 0
        } else {
            return -1
        }
    }
}
