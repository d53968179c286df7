/*
 * Orders queue entries by ascending startTimeSort; a null entry throws NullPointerException at the
 * !! operators.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.smartbus.entity.QueueDrivingBean

class QueueStartTimeComparator<T: QueueDrivingBean> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(o1!!.startTimeSort, o2!!.startTimeSort)
    }
}
