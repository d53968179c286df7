/*
 * Orders sites by ascending sort, so sort values 3, 1, 2 become 1, 2, 3.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.smartbus.entity.NewdispatchSite

class UpSiteComparator<T:NewdispatchSite>  : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
