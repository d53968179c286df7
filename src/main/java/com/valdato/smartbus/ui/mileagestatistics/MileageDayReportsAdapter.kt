/*
 * Shows daily mileage detail rows for lines, drivers or vehicles from LineRate items. The init
 * block maps view types 1, 2 and 3 to three layouts, and convert reads the holder's view type to
 * decide which text fields to fill. After the fields are set, each row's background alternates
 * between two colours by adapter position.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 类描述：里程统计 每日明细adapter（线路/驾驶员/车辆）
 */

class MileageDayReportsAdapter(data: List<LineRate>?) :
        BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {
    init {
        // Type 1 is a line row, 2 a driver row and 3 a vehicle row; convert sets tv_linename,
        // tv_date and tv_total for every type, so each of the three layouts must hold those ids.
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3, R.layout.layout_daydetailvehicle_item)
    }

    /**
     * rate is nullable, so every read goes through rate?. and then StringUtils.isEmptyStr with an
     * empty fallback; a view type other than 1 to 3 fills no text but still gets the striped
     * background.
     */
    override fun convert(holder: BaseViewHolder, rate: LineRate?) {
        val type = holder.itemViewType
        when (type) {
            1//路线
            -> {
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            2//驾驶员
            -> {
                holder.setText(R.id.tv_emplname, StringUtils.isEmptyStr(rate?.emplName, ""))
                holder.setText(R.id.tv_emplid, StringUtils.isEmptyStr(rate?.workNo, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            3//车辆
            -> {
                holder.setText(R.id.tv_platenumber, StringUtils.isEmptyStr(rate?.plateNumber, ""))
                holder.setText(R.id.tv_vehicleno, StringUtils.isEmptyStr(rate?.vehicleCode, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
        }
        // Even positions (0, 2, 4…) get the first colour and odd ones the second; the colour is
        // set on every bind, so a recycled row never keeps its old stripe.
        when (holder.adapterPosition % 2) {
            0 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }
}
