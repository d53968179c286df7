/*
 * Feeds a list widget from LineRate rows. Each row has two texts, and their content depends on the
 * type fixed at construction. getView inflates or reuses a row, caches its views in a ViewHolder
 * stored in the row's tag, then fills them. setNewData swaps the whole list and asks the widget to
 * redraw.
 */
package com.valdato.smartbus.ui.peaktrips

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
 * type picks the shown fields: 1 shows only lineName, 2 shows emplName over lineName, 3 shows
 * vehicleNo over plateNumber, and 4 shows emplName over vehicleCode. Any other value leaves the
 * texts as the inflated or reused row had them.
 */
class PeakTripMoreAdapter(
        var context: Context,
        var mMoreLineBus: ArrayList<LineRate>,
        var type: Int
) : BaseAdapter() {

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
        var holder: PeakTripMoreAdapter.ViewHolder
        var view = convertView
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // stored as the tag. Otherwise the holder stored earlier is read back, which saves
        // repeated findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_reportbus_item, null)
            holder = PeakTripMoreAdapter.ViewHolder(view)
            view!!.setTag(holder)
        } else {
            holder = view!!.tag as PeakTripMoreAdapter.ViewHolder
        }
        // Visibility is set on every bind because a reused row keeps whatever state its previous
        // position left.
        holder.tvBusCode.visibility = View.VISIBLE
        when (type) {
            1 -> {// 线路
                holder.tvBusCode.text = mMoreLineBus[position].lineName
                holder.tvBusNum.visibility = View.GONE
            }
            2 -> {// 司机
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].emplName
                holder.tvBusNum.text = mMoreLineBus[position].lineName
            }
            3 -> {// 车辆
                holder.tvBusNum.visibility = View.VISIBLE
                holder.tvBusCode.text = mMoreLineBus[position].vehicleNo
                holder.tvBusNum.text = mMoreLineBus[position].plateNumber
            }
            4->{// 司机
                holder.tvBusNum.visibility=View.VISIBLE
                holder.tvBusCode.text=mMoreLineBus[position].emplName
                holder.tvBusNum.text=mMoreLineBus[position].vehicleCode
            }
        }


        return view
    }

    /**
     * This replaces the list reference rather than its contents. notifyDataSetChanged then makes
     * the widget call getCount and getView again.
     */
    fun setNewData(mMoreLineBus: ArrayList<LineRate>) {
        this.mMoreLineBus = mMoreLineBus
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) {
        var tvBusNum: TextView = view.findViewById(R.id.tv_busnum)
        var tvBusCode: TextView = view.findViewById(R.id.tv_buscode)
        var ll: LinearLayout = view.findViewById(R.id.ll_bg)
    }
}
