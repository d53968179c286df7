/*
 * Shows daily report rows from LineRate items, inflating one of three layouts by item type: 1 for
 * line, 2 for driver, 3 for vehicle. Each layout fills only its own text views, with each value
 * passed through StringUtils.isEmptyStr and an empty fallback, and rows alternate background
 * colors by position.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

/*
 *日常报表 Adapter
 */
class OperatingMileageDayReportsAdapter(data: List<LineRate>?) : BaseMultiItemQuickAdapter<LineRate, BaseViewHolder>(data) {

    /**
     * Each LineRate must report type 1, 2 or 3, since only these types have a layout.
     */
    init {
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3, R.layout.layout_daydetailvehicle_item)
    }

    override fun convert(holder: BaseViewHolder, rate: LineRate?) {
        // Branching on the view type keeps the ids in step with the inflated layout; a null rate
        // sends null into every helper call.
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            2 -> {
                holder.setText(R.id.tv_emplname, StringUtils.isEmptyStr(rate?.emplName, ""))
                holder.setText(R.id.tv_emplid, StringUtils.isEmptyStr(rate?.workNo, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
            3 -> {
                holder.setText(R.id.tv_platenumber, StringUtils.isEmptyStr(rate?.plateNumber, ""))
                holder.setText(R.id.tv_vehicleno, StringUtils.isEmptyStr(rate?.vehicleCode, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(rate?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(rate?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(rate?.value, ""))
            }
        }
        // Even positions get light gray and odd ones white. adapterPosition is -1 when unknown,
        // and -1 % 2 is -1 in Kotlin, so no branch runs and the row keeps its old color.
        when (holder.adapterPosition % 2) {
            0 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }
}
