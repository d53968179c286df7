/*
 * Orders sites by descending sort, so sort values 1, 3, 2 become 3, 2, 1.
 */
package com.valdato.smartbus.ui.longday

import com.valdato.smartbus.entity.NewdispatchSite

class DownSiteComparator<T:NewdispatchSite> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o2.sort, o1.sort)
    }
}
