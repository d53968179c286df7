/*
 * Binds LineRate entries as selectable labels, with the type choosing the text: 1 shows the line
 * name alone, 2 the driver name with the line name, 3 the vehicle code with the line name. Checked
 * entries get dark text and a shown marker view, unchecked ones grey text with the marker hidden.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

/*
 * 按类型显示：1-线路，2-司机，3-车辆
 */
class OperatingMileageLineAdapter(layoutResId: Int, data:
List<LineRate>) : BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, rate: LineRate) {
        holder.addOnClickListener(R.id.linear_click)
        // Both branches set every color and the marker because rows are recycled; setVisible gets
        // true here and false in the else branch.
        if (rate.isCheck) {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        } else {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        }

        val linename = holder.getView<View>(R.id.tv_linename) as TextView
        // Hidden on each bind so a row reused from a type 2 or 3 entry stays hidden for type 1.
        linename.visibility = View.GONE
        when (rate.type) {
            1 -> holder.setText(R.id.tv_drivers, rate.lineName)
            2 -> {
                linename.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.emplName)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
            3 -> {
                linename.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.vehicleCode)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
        }

    }
}
