/*
 * Binds daily report rows for three kinds of LineRate entry, each with its own layout: line
 * totals, per-driver totals and per-vehicle totals. The base multi-item adapter picks the layout
 * from each item's type, and convert fills the fields of that layout. Every value passes through
 * StringUtils.isEmptyStr with an empty-string fallback. Each row's background is then striped by
 * its position.
 */
package com.valdato.smartbus.ui.operatingtime

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class OperatingDayReportsAdapter(data: List<LineRate>?) :
    BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {

    /**
     * The type codes 1 to 3 must match the item types the LineRate entries report; no layout is
     * registered here for any other type.
     */
    init {
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3, R.layout.layout_daydetailvehicle_item)
    }


    override fun convert(helper: BaseViewHolder, item: LineRate?) {
        when (helper.itemViewType) {
            1 -> {
                // item?. lets a null item send null into isEmptyStr, with "" as the fallback
                // argument.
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

        // Even positions (0, 2, …) get the grey tint and odd ones get white. While a row is
        // detached, adapterPosition can be -1 (RecyclerView.NO_POSITION). In Kotlin, -1 % 2 is -1,
        // so neither branch runs and the previous color stays.
        when (helper.adapterPosition % 2) {
            0 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }

}
