/*
 * Binds LineRate items to selectable entries whose labels depend on the item type. A checked item
 * gets dark text and a visible view_line. An unchecked one gets grey text and the line hidden. The
 * secondary label is hidden first and only shown again for types 2, 3 and 4, so type 1 shows a
 * single label.
 */
package com.valdato.smartbus.ui.peaktrips

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

/**
 * 车辆路线适配器
 */
class PeakTripLineAdapter(layoutResId: Int, data: List<LineRate>): BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId,data){
    override fun convert(holder: BaseViewHolder, rate: LineRate) {
        holder.addOnClickListener(R.id.linear_click)
        if (rate.isCheck){
            holder.setTextColor(R.id.tv_drivers,Color.parseColor("#333333"))
            holder.setTextColor(R.id.tv_linename,Color.parseColor("#333333"))
            holder.setVisible(R.id.view_line,rate.isCheck)
        }else{
            holder.setTextColor(R.id.tv_drivers,Color.parseColor("#8391a4"))
            holder.setTextColor(R.id.tv_linename,Color.parseColor("#8391a4"))
            holder.setVisible(R.id.view_line,rate.isCheck)
        }
        // Reset to GONE on every bind so a reused view from a type 2 to 4 row does not keep the
        // second label visible.
        val tvName = holder.getView<View>(R.id.tv_linename) as TextView
        tvName.visibility = View.GONE
        // A type outside 1 to 4 sets no text, so tv_drivers keeps whatever it showed before.
        when(rate.type){
            1->{//组织id部门
                holder.setText(R.id.tv_drivers, rate.lineName)
            }
            2->{//司机
                tvName.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.emplName)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
            3->{//车辆
                tvName.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.vehicleNo)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
            // Type 4 shows emplName first, and vehicleCode rather than lineName in the second
            // label.
            4->{//线路
                tvName.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.emplName)
                holder.setText(R.id.tv_linename, rate.vehicleCode)
            }
        }
    }
}
