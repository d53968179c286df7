/*
 * Backs a ListView of drivers, where each row shows a driver's emplName and a 1-based sequence
 * number. Inflated rows are reused through a ViewHolder kept in the view's tag. The adapter holds
 * the list it was given or received in setNewData by reference, so later changes the caller makes
 * to that same list appear after notifyDataSetChanged.
 */
package com.valdato.smartbus.ui.operationdaily

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OwnerDrivers

class OperatingDriversMoreAdapter(var context: Context, var mMoreLineBus: ArrayList<OwnerDrivers>) : BaseAdapter() {

    override fun getCount(): Int  = mMoreLineBus.size

    override fun getItem(position: Int): Any = mMoreLineBus[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Inflates layout_reportbus_item only when no recycled view is passed in; otherwise it takes
     * the holder stored in tag, which avoids repeated findViewById lookups.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertView = convertView
        val holder: ViewHolder

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.tvBusCode.text = mMoreLineBus[position].emplName
        // The number is the position plus one, so the first visible row always reads 1, and after
        // filtering the numbers follow the visible order.
        holder.tvBusNum.text = "${position+1}"
        return convertView!!
    }

    class ViewHolder(view: View) {
        var tvBusCode: TextView
        var tvBusNum: TextView
        var ll: LinearLayout

        init {
            tvBusCode = view.findViewById<View>(R.id.tv_buscode) as TextView
            tvBusNum = view.findViewById<View>(R.id.tv_busnum) as TextView
            ll = view.findViewById<View>(R.id.ll_bg) as LinearLayout
        }
    }

    /**
     * Replaces the list reference without copying it, then tells the ListView to rebind.
     */
    fun setNewData(bus: ArrayList<OwnerDrivers>) {
        mMoreLineBus = bus
        notifyDataSetChanged()
    }
}
