/*
 * Shows ReportsLine rows for a ListView-style widget. Each row uses the layout_reportbus_item
 * layout. The type passed to the constructor decides which two fields of each ReportsLine fill the
 * two text views. getView reuses recycled rows through a ViewHolder stored in the view's tag, then
 * binds the text for that type. setNewData swaps in a whole new list and asks the list to redraw.
 */
package com.valdato.smartbus.ui.reports

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.ReportsLine

/**
 * 报表更多选项适配器
 */
class MoreLineAdapter(var context: Context, var mMoreLineBus: ArrayList<ReportsLine>, var type: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return mMoreLineBus.size
    }

    override fun getItem(position: Int): Any {
        return mMoreLineBus[position]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * A recycled convertView is cast straight to ViewHolder from its tag, which works only because
     * every view this adapter returns was tagged when it was inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        // A recycled row keeps whatever visibility and text its last bind left, so each branch
        // sets tvBusNum's visibility again. For a type other than 1–4 no text is set, and a reused
        // row shows its old values.
        viewHolder.tvBusCode.visibility = View.VISIBLE
        when (type) {
            1 -> {
                viewHolder.tvBusCode.text = mMoreLineBus[position].lineName
                viewHolder.tvBusNum.visibility = View.GONE
            }
            2 -> {
                viewHolder.tvBusNum.visibility = View.VISIBLE
                viewHolder.tvBusCode.text = mMoreLineBus[position].emplName
                viewHolder.tvBusNum.text = mMoreLineBus[position].lineName
            }
            // Type 3 shows vehicleNo over plateNumber, while ReportsLineAdapter pairs vehicleNo
            // with lineName for the same type.
            3 -> {
                viewHolder.tvBusNum.visibility = View.VISIBLE
                viewHolder.tvBusCode.text = mMoreLineBus[position].vehicleNo
                viewHolder.tvBusNum.text = mMoreLineBus[position].plateNumber
            }
            4 -> {
                viewHolder.tvBusNum.visibility = View.VISIBLE
                viewHolder.tvBusCode.text = mMoreLineBus[position].emplName
                viewHolder.tvBusNum.text = mMoreLineBus[position].vehicleCode
            }
        }
        return view
    }

    /**
     * The adapter keeps the given list reference itself, and getCount reads its size, so the
     * caller's later changes to that list show up on the next notify.
     */
    fun setNewData(mMoreLineBus: ArrayList<ReportsLine>) {
        this.mMoreLineBus = mMoreLineBus
        notifyDataSetChanged()
    }

    internal class ViewHolder(view: View) {
        var tvBusCode: TextView = view.findViewById(R.id.tv_buscode)
        var tvBusNum: TextView = view.findViewById(R.id.tv_busnum)
        var ll: LinearLayout = view.findViewById(R.id.ll_bg)

    }
}
