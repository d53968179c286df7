/*
 * Binds each ReportsTrip row of a day report into one of four row layouts, chosen by the item's
 * type, then shades rows alternately by position. The init block maps types 1 to 4 to layouts, and
 * convert fills only the views that the chosen layout carries, with lineName, date and obj common
 * to every type.
 */
package com.valdato.smartbus.ui.reports

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.ReportsTrip
import com.valdato.zhcxlibrary.utils.StringUtils

class DayReportsAdapter(data: List<ReportsTrip>?) : BaseMultiItemQuickAdapter<ReportsTrip, BaseViewHolder>(data) {
    override fun convert(holder: BaseViewHolder, _trip: ReportsTrip?) {
        // itemViewType is the type registered in init for this item; a type other than 1 to 4
        // fills no text but still gets the background.
        when (holder.itemViewType) {
            1 -> {
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(_trip?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(_trip?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(_trip?.obj, ""))
            }
            2 -> {
                holder.setText(R.id.tv_emplname, StringUtils.isEmptyStr(_trip?.emplName, ""))
                holder.setText(R.id.tv_emplid, StringUtils.isEmptyStr(_trip?.emplId, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(_trip?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(_trip?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(_trip?.obj, ""))
            }
            3 -> {
                holder.setText(R.id.tv_platenumber, StringUtils.isEmptyStr(_trip?.plateNumber, ""))
                holder.setText(R.id.tv_vehicleno, StringUtils.isEmptyStr(_trip?.vehicleNo, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(_trip?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(_trip?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(_trip?.obj, ""))
            }
            // Type 4 shares the type 2 layout, so the tv_emplid view here shows vehicleCode
            // instead of emplId.
            4 -> {
                holder.setText(R.id.tv_emplname, StringUtils.isEmptyStr(_trip?.emplName, ""))
                holder.setText(R.id.tv_emplid, StringUtils.isEmptyStr(_trip?.vehicleCode, ""))
                holder.setText(R.id.tv_linename, StringUtils.isEmptyStr(_trip?.lineName, ""))
                holder.setText(R.id.tv_date, StringUtils.isEmptyStr(_trip?.date, ""))
                holder.setText(R.id.tv_total, StringUtils.isEmptyStr(_trip?.obj, ""))
            }
        }

        // Position parity stripes the list: positions 0, 2, 4 get the first colour and 1, 3, 5 the
        // second; any other remainder, such as that of a negative position, sets no colour.
        when (holder.adapterPosition % 2) {
            0 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#f6f8fa"))
            1 -> holder.setBackgroundColor(R.id.linear_item_bg, Color.parseColor("#ffffff"))
        }
    }

    init {
        addItemType(1, R.layout.layout_daydetailline_item)
        addItemType(2, R.layout.layout_daydetaildrivers_item)
        addItemType(3, R.layout.layout_daydetailvehicle_item)
        addItemType(4, R.layout.layout_daydetaildrivers_item)
    }
}
