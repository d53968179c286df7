/*
 * Binds the selectable list of lines, drivers or vehicles. The checked flag switches both texts
 * between a dark and a muted colour and shows or hides view_line, while the item's type decides
 * which name fills tv_drivers and whether tv_linename is shown.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

/**
 * 类描述：里程统计 线路/驾驶员/车辆选择adapter
 */

class MileageLineAdapter(layoutResId: Int, data: List<LineRate>) : BaseQuickAdapter<LineRate, BaseViewHolder>
(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, rate: LineRate) {
        // Registering linear_click routes taps on it to the adapter's child-click listener instead
        // of the plain item click.
        holder.addOnClickListener(R.id.linear_click)
        if (rate.isCheck) {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        } else {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        }
        // tv_linename is hidden first on every bind and shown again only for types 2 and 3, so a
        // recycled row never carries a line name into a type 1 row.
        val tvLinename = holder.getView<TextView>(R.id.tv_linename)
        tvLinename.visibility = View.GONE
        when (rate.type) {
            // Type 1 puts the line name in tv_drivers; types 2 and 3 put the driver name or
            // vehicle code there and the line name in tv_linename.
            1 -> holder.setText(R.id.tv_drivers, rate.lineName)
            2 -> {
                tvLinename.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.emplName)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
            3 -> {
                tvLinename.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.vehicleCode)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
        }
    }

}
