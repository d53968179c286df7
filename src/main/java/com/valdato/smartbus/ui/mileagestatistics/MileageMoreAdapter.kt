/*
 * Supplies rows for a list-style view from a list of LineRate records. The integer type given at
 * construction picks which LineRate fields fill the two text views of each row. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag. setNewData swaps the backing list and
 * asks the attached view to redraw.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.annotation.SuppressLint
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

class MileageMoreAdapter(var context: Context, var mMoreLineBus: ArrayList<LineRate>, var type: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return mMoreLineBus.size
    }

    override fun getItem(position: Int): Any {
        return mMoreLineBus[position]
    }

    /**
     * The id is just the position, so it names a slot in the current list rather than a particular
     * LineRate.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        // With no recycled row to reuse, a new row is inflated without a parent and its holder is
        // stored in the tag, so later reuse of that row skips the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // Rows are recycled, so each branch sets the visibility it needs. Type 1 shows only the
        // line name, while types 2 and 3 also show a second text. Any other type writes no text,
        // so the row keeps what it last displayed.
        holder.tvBusCode.visibility = View.VISIBLE
        when (type) {
            1 -> {
                holder.tvBusCode.text = mMoreLineBus[position].lineName
                holder.tvBusNum.visibility = View.GONE
            }
            2 -> {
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
        return view
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(mMoreLineBus: ArrayList<LineRate>) {
        // The new list replaces the old one outright, and notifyDataSetChanged makes the view call
        // getCount and getView again.
        this.mMoreLineBus = mMoreLineBus;
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) {
        var tvBusCode: TextView = view.findViewById(R.id.tv_buscode) as TextView
        var tvBusNum: TextView = view.findViewById(R.id.tv_busnum) as TextView
        var ll: LinearLayout = view.findViewById(R.id.ll_bg) as LinearLayout
    }
}
