/*
 * Renders day-report rows whose LineRate item type selects one of three layouts. Type 1 shows line
 * name, date and total; type 2 adds employee name and work number; type 3 adds plate and vehicle
 * number. Every field goes through StringUtils.isEmptyStr with an empty default, and rows
 * alternate two background colours by position.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class ArrivalDayReportsAdapter(data: List<LineRate>?) : BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {

    /**
     * These keys must match the item types LineRate reports, since the adapter inflates the layout
     * registered for each item's type and convert switches on the same values.
     */
    init {
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3, R.layout.layout_daydetailvehicle_item)
    }

    override fun convert(helper: BaseViewHolder, item: LineRate?) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tv_linename, StringUtils.isEmptyStr(item?.lineName, ""))
                helper.setText(R.id.tv_date, StringUtils.isEmptyStr(item?.date, ""))
                helper.setText(R.id.tv_total, StringUtils.isEmptyStr(item?.value, ""))
            }
            2 -> {
                helper.setText(R.id.tv_emplname, StringUtils.isEmptyStr(item?.emplName, ""))
                helper.setText(R.id.tv_emplid, StringUtils.isEmptyStr(item?.workNo, ""))
                helper.setText(R.id.tv_linename, StringUtils.isEmptyStr(item?.lineName, ""))
                helper.setText(R.id.tv_date, StringUtils.isEmptyStr(item?.date, ""))
                helper.setText(R.id.tv_total, StringUtils.isEmptyStr(item?.value, ""))
            }
            3 -> {
                helper.setText(R.id.tv_platenumber, StringUtils.isEmptyStr(item?.plateNumber, ""))
                helper.setText(R.id.tv_vehicleno, StringUtils.isEmptyStr(item?.vehicleNo, ""))
                helper.setText(R.id.tv_linename, StringUtils.isEmptyStr(item?.lineName, ""))
                helper.setText(R.id.tv_date, StringUtils.isEmptyStr(item?.date, ""))
                helper.setText(R.id.tv_total, StringUtils.isEmptyStr(item?.value, ""))
            }
        }
        // Even positions get #f6f8fa and odd ones white, so positions 0, 1, 2 stripe grey, white,
        // grey; a NO_POSITION of -1 gives -1 and leaves the background as it was.
        when (helper.adapterPosition % 2) {
            0 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }

}
