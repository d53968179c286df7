/*
 * Shows a list of LineRate rows in a plain BaseAdapter, one reusable row layout per item, with a
 * ViewHolder kept in each row's tag so that recycled rows skip the view lookups. The constructor's
 * type picks which fields fill the two text views. setNewData swaps in a new list and asks the
 * attached list view to redraw.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

/**
 * type 1 shows only lineName; type 2 shows emplName over lineName; type 3 shows siteNo over
 * siteName. Other values set no text.
 */
class AlarmStationMoreAdapter(var context: Context, var mMoreLineBus: ArrayList<LineRate>, var type: Int) : BaseAdapter() {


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
        val holder: ViewHolder?
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            holder = ViewHolder(convertView)
            // The holder is stored in the tag so the else branch can fetch it when this view is
            // recycled.
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // Recycled rows may carry an earlier visibility, so both text views are set explicitly in
        // each branch.
        holder.tvBusCode.visibility = View.VISIBLE
        when (type) {
            1 -> {
                holder.tvBusCode.text = mMoreLineBus[position].lineName
                // Type 1 hides the second text view; types 2 and 3 set it visible again, because a
                // recycled row may have been hidden.
                holder.tvBusNum.visibility = View.GONE
            }
            2 -> {
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].emplName
                holder.tvBusNum.text = mMoreLineBus[position].lineName
            }
            3 -> {
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].siteNo
                holder.tvBusNum.text = mMoreLineBus[position].siteName
            }
        }

        return convertView
    }

    class ViewHolder(view: View) {
        var tvBusCode: TextView = view.findViewById<View>(R.id.tv_buscode) as TextView
        var tvBusNum: TextView = view.findViewById<View>(R.id.tv_busnum) as TextView
        var ll: LinearLayout = view.findViewById<View>(R.id.ll_bg) as LinearLayout
    }

    /**
     * Keeps a reference to the list passed in and does not copy it, then triggers a redraw of
     * every visible row.
     */
    fun setNewData(mMoreLineBus: ArrayList<LineRate>) {
        this.mMoreLineBus = mMoreLineBus
        notifyDataSetChanged()
    }
}
