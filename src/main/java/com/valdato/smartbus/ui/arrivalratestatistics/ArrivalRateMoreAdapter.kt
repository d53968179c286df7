/*
 * Binds a list of LineRate rows into an adapter view, showing one or two text fields per row
 * depending on the mode passed as type. getView recycles rows through a ViewHolder kept in each
 * view's tag. setNewData swaps the backing list and asks the view to redraw.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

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
 * type picks which LineRate fields are displayed; a value other than 1, 2 or 3 sets no text, so a
 * recycled row keeps whatever it showed before.
 */
class ArrivalRateMoreAdapter(var context: Context, var mMoreLineBus: ArrayList<LineRate>, var type:Int) : BaseAdapter() {

    class ViewHolder(view: View){
        var tvBusCode: TextView = view.findViewById(R.id.tv_buscode)
        var tvBusNum: TextView = view.findViewById(R.id.tv_busnum)
        var ll: LinearLayout = view.findViewById(R.id.ll_bg)
    }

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
        val holder : ViewHolder
        val view: View
        // A row is inflated only when no recycled view is offered; the holder is stored in its tag
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_reportbus_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.tvBusCode.visibility = View.VISIBLE

        // Type 1 shows only the line name and hides the second text; type 2 pairs the employee
        // name with the line name; type 3 pairs the vehicle number with the plate number.
        when(type){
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
                holder.tvBusCode.text = mMoreLineBus[position].vehicleNo
                holder.tvBusNum.text = mMoreLineBus[position].plateNumber
            }
        }
        return view
    }

    /**
     * Stores the given list by reference rather than copying it, so later edits to that list
     * appear after the next notify.
     */
    fun setNewData( mMoreLineBus: ArrayList<LineRate>){
        this.mMoreLineBus = mMoreLineBus
        notifyDataSetChanged()
    }
}
