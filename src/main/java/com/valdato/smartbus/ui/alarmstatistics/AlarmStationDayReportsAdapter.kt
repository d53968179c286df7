/*
 * Binds daily and monthly alarm report rows of three kinds to separate layouts and stripes them by
 * position. The init block maps view types 1, 2 and 3 to line, driver and site row layouts.
 * convert picks the fields to show from the holder's view type, then colours the linear_item_bg
 * background that all three layouts share.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 日、月预警站点报表Adapter
 */
class AlarmStationDayReportsAdapter(data: List<LineRate>?) : BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3,R.layout.layout_daydetailalarmsite_item)
    }

    override fun convert(holder: BaseViewHolder, rate: LineRate?) {
        // Every type fills tv_date and tv_total. Types 1 and 2 add the line name, and type 2 also
        // adds the employee name and work number.
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            2->{
                holder.setText(R.id.tv_emplname, StringUtils.isEmptyStr(rate?.emplName, ""))
                holder.setText(R.id.tv_emplid, StringUtils.isEmptyStr(rate?.workNo, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            3->{
                // Site rows reuse the tv_platenumber and tv_vehicleno views for the site number
                // and site name.
                holder.setText(R.id.tv_platenumber, StringUtils.isEmptyStr(rate?.siteNo, ""))
                holder.setText(R.id.tv_vehicleno, StringUtils.isEmptyStr(rate?.siteName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
        }

        // Even positions get #f6f8fa and odd ones #ffffff, so rows 0, 1, 2 alternate. A position
        // of -1 gives -1 in Kotlin, matches neither branch and leaves the background unchanged.
        when (holder.adapterPosition % 2) {
            0 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }

}
