/*
 * Shows a list of CarInfoBean schedule entries as RecyclerView rows and reports taps on three
 * areas of each row. Rows are inflated from the layout given to the constructor, and each holder
 * looks up its views once. Each bind fills the texts and installs click handlers that pass the row
 * position and an area code to the single registered listener. setNewData swaps the whole list and
 * redraws all rows.
 */
package com.valdato.smartbus.ui.schedule

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.CarInfoBean
import com.valdato.zhcxlibrary.utils.DateUtils

class ScheduleAdapter(var layoutResId: Int, var item: List<CarInfoBean>) : RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>() {

    private var mOnItemChildClickListener: OnItemChildClickListener? = null

    override fun getItemCount(): Int {
        return item.size
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setNewData(newDataList: List<CarInfoBean>) {
        this.item = newDataList
        this.notifyDataSetChanged()
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener) {
        mOnItemChildClickListener = listener
    }

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        // planTime is turned into a Long and formatted as hours and minutes only, so the date part
        // is not shown.
        holder.planTime.text = DateUtils.date2String(item[position].planTime.toLong(), "HH:mm")
        holder.vehicleCode.text = item[position].vehicleCode
        holder.plateNumber.text = item[position].plateNumber
        holder.emplName.text = item[position].emplName
        holder.emplWorkNo.text = item[position].emplWorkNo

        // Handlers are set on every bind, so a recycled view drops those of its earlier item; with
        // no listener set, taps do nothing.
        holder.planTime.setOnClickListener {
            mOnItemChildClickListener?.onItemChildClick(position, 0)
        }
        holder.linearDevice.setOnClickListener {
            mOnItemChildClickListener?.onItemChildClick(position, 1)
        }
        holder.linearDriver.setOnClickListener {
            mOnItemChildClickListener?.onItemChildClick(position, 2)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder =
            ScheduleViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))


    /**
     * Every id looked up here must exist in the layout passed as layoutResId.
     */
    class ScheduleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var planTime: TextView
        var vehicleCode: TextView
        var plateNumber: TextView
        var emplName: TextView
        var emplWorkNo: TextView
        var linearDevice: LinearLayout
        var linearDriver: LinearLayout

        init {
            planTime = view.findViewById(R.id.planTime)
            vehicleCode = view.findViewById(R.id.vehicleCode)
            plateNumber = view.findViewById(R.id.plateNumber)
            emplName = view.findViewById(R.id.emplName)
            emplWorkNo = view.findViewById(R.id.emplWorkNo)
            linearDevice = view.findViewById(R.id.linearDevice)
            linearDriver = view.findViewById(R.id.linearDriver)
        }
    }

    /** [view] is 0 for the plan time, 1 for the device area and 2 for the driver area. */
    interface OnItemChildClickListener {
        fun onItemChildClick(position: Int, view: Int)
    }
}
