/*
 * Binds LineRate rows into a striped list, letting the base class pick one of three layouts by
 * each row's item type. Types 2 and 4 share one layout and the same view ids, but its ID column
 * shows workNo for type 2 and vehicleCode for type 4. Each text goes through
 * StringUtils.isEmptyStr with "" as the second argument, and rows alternate between two background
 * colours by position.
 */
package com.valdato.smartbus.ui.peaktrips

import android.graphics.Color

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class PeakTripReportsAdapter(data: List<LineRate>?): BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {


        /**
         * Types 2 and 4 point at the same layout, so both branches below must use only ids that
         * layout has.
         */
        init {
            addItemType(1, R.layout.layout_daydetailline_item) //按线路统计

            addItemType(2, R.layout.layout_daydetaildrivers_item) //按线路驾驶员

            addItemType(3, R.layout.layout_daydetailvehicle_item) //按车辆统计

            addItemType(4, R.layout.layout_daydetaildrivers_item) //按职工统计
        }

        override fun convert(helper: BaseViewHolder, item: LineRate?) {
            // Any other view type sets no text but still gets the stripe background below.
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
                4 -> {
                    helper.setText(R.id.tv_emplname, StringUtils.isEmptyStr(item?.emplName, ""))
                    helper.setText(R.id.tv_emplid, StringUtils.isEmptyStr(item?.vehicleCode, ""))
                    helper.setText(R.id.tv_linename, StringUtils.isEmptyStr(item?.lineName, ""))
                    helper.setText(R.id.tv_date, StringUtils.isEmptyStr(item?.date, ""))
                    helper.setText(R.id.tv_total, StringUtils.isEmptyStr(item?.value, ""))
                }
            }
            // Even positions get #f6f8fa and odd ones white: positions 0, 1, 2 give #f6f8fa,
            // #ffffff, #f6f8fa. If adapterPosition is -1, the remainder is -1, neither branch
            // runs, and the view keeps whatever background it had.
            when (helper.adapterPosition % 2) {
                0 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
                1 -> helper.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
            }
        }

}
