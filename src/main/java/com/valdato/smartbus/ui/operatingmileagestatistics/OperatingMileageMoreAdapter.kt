/*
 * Backs a list widget with LineRate rows, inflating layout_reportbus_item once per new row and
 * caching its views in a ViewHolder kept in the row's tag, so recycled rows skip the view lookups.
 * The type fixed at construction picks which LineRate fields fill the two text views. setNewData
 * swaps in a new list and asks the list to redraw.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import java.util.ArrayList

class OperatingMileageMoreAdapter(var context: Context, var mMoreLineBus: ArrayList<LineRate>, var type: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return mMoreLineBus.size
    }

    override fun getItem(position: Int): Any {
        return mMoreLineBus[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        // A null convertView means the list has no row to recycle, so one is inflated and its
        // holder attached as the tag; otherwise the holder saved earlier is read back from the
        // tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.tvBusCode.visibility = View.VISIBLE
        // Type 1 shows only lineName; type 2 shows emplName above lineName; type 3 shows
        // vehicleCode above plateNumber.
        when (type) {
            1 -> {
                holder.tvBusCode.text = mMoreLineBus[position].lineName
                holder.tvBusNum.visibility = View.GONE
            }
            2 -> {
                // Each branch sets tvBusNum's visibility itself, so a row does not rely on the
                // state a recycled view was left in.
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].emplName
                holder.tvBusNum.text = mMoreLineBus[position].lineName
            }
            3 -> {
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].vehicleCode
                holder.tvBusNum.text = mMoreLineBus[position].plateNumber
            }
        }
        return view!!
    }

    class ViewHolder(view: View) {
        var tvBusCode: TextView = view.findViewById(R.id.tv_buscode) as TextView
        var tvBusNum: TextView = view.findViewById(R.id.tv_busnum) as TextView
        var ll: LinearLayout = view.findViewById(R.id.ll_bg) as LinearLayout
    }

    /**
     * Keeps the passed list itself rather than a copy, then notifyDataSetChanged makes the list
     * call getCount and getView again.
     */
    fun setNewData(mMoreLineBus: ArrayList<LineRate>) {
        this.mMoreLineBus = mMoreLineBus
        notifyDataSetChanged()
    }
}
