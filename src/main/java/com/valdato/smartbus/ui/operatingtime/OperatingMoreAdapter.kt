/*
 * Shows LineRate report rows in a list or grid, filling two text views per row according to the
 * report type fixed at construction. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, and setNewData swaps the backing list and triggers a redraw.
 */
package com.valdato.smartbus.ui.operatingtime

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

class OperatingMoreAdapter(var context: Context,
                           var mMoreLineBus: ArrayList<LineRate>, //报表
                           var type: Int)//报表大类型
    : BaseAdapter() {

    override fun getCount(): Int {
        return mMoreLineBus.size
    }

    override fun getItem(position: Int): Any {
        return mMoreLineBus[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A row is inflated and its ViewHolder stored in the tag only when no recycled view is given;
     * otherwise the holder from the tag is reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            viewHolder = ViewHolder(convertView)
            convertView!!.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // Because rows are recycled, each type branch sets tvBusNum's visibility itself: type 1
        // hides it and shows the line name, type 2 shows the employee name over the line name,
        // type 3 the vehicle number over the plate number.
        viewHolder.tvBusCode.visibility = View.VISIBLE
        when (type) {
            1 -> {          //线路
                viewHolder.tvBusCode.text = mMoreLineBus.get(position).lineName
                viewHolder.tvBusNum.visibility = View.GONE
            }
            2 -> {          //驾驶员
                viewHolder.tvBusNum.visibility = View.VISIBLE
                viewHolder.tvBusCode.text = mMoreLineBus.get(position).emplName
                viewHolder.tvBusNum.text = mMoreLineBus.get(position).lineName
            }
            3 -> {          //车辆
                viewHolder.tvBusNum.visibility = View.VISIBLE
                viewHolder.tvBusCode.text = mMoreLineBus.get(position).vehicleNo
                viewHolder.tvBusNum.text = mMoreLineBus.get(position).plateNumber
            }
        }
        return convertView
    }

    class ViewHolder(itemView: View) {
        var tvBusCode: TextView = itemView.findViewById(R.id.tv_buscode) as TextView
        var tvBusNum: TextView = itemView.findViewById(R.id.tv_busnum) as TextView
        var ll: LinearLayout = itemView.findViewById(R.id.ll_bg) as LinearLayout

    }

    /**
     * Replaces the list reference rather than copying it, so later edits to the passed list appear
     * on the next redraw.
     */
    fun setNewData(list: ArrayList<LineRate>) {
        mMoreLineBus = list
        notifyDataSetChanged()
    }
}
