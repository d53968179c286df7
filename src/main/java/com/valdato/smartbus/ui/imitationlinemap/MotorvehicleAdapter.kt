/*
 * Supplies a list widget with one row per vehicle, showing its code, its plate number, an online
 * or offline icon, and a selected or plain background. Rows are recycled: getView inflates the
 * item layout only when no old view is passed in, keeps a ViewHolder in the view's tag and reuses
 * it on later calls. setNewData swaps the list and redraws every row through notifyDataSetChanged.
 */
package com.valdato.smartbus.ui.imitationlinemap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.CarInfoBean
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * carInfoList may be assigned null, but getCount, getItem and getView all dereference it with !!,
 * so it must be non-null whenever the widget queries the adapter.
 */
class MotorvehicleAdapter(var context: Context,var carInfoList:List<CarInfoBean>?) : BaseAdapter() {
   override fun getCount(): Int {
        return carInfoList!!.size
    }

    override fun getItem(position: Int): Any {
        return carInfoList!![position]
    }

    /**
     * Ids are plain positions, so row 3 has id 3 whichever vehicle it holds.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val viewHolder: MotorvehicleAdapter.ViewHolder
        var convertView = convertView
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_motorvechicle_item,null)
            viewHolder = ViewHolder(convertView)
            convertView.tag = viewHolder
        }else{
            viewHolder = convertView.tag as MotorvehicleAdapter.ViewHolder
        }
        // Both branches set a background, so a recycled row never keeps the previous vehicle's
        // highlight.
        if (carInfoList!![position].isSelected()) {
            viewHolder.mLlBg.setBackground(context.resources.getDrawable(R.drawable.busselect_transparentbg))
        } else {
            viewHolder.mLlBg.setBackground(context.resources.getDrawable(R.drawable.bus_transparentbg))
        }

        // Only online == 1 shows the online icon; 0 or any other value falls to the offline icon.
        if(carInfoList!![position].online == 1){
            viewHolder.mImageOnLine.setImageResource(R.mipmap.online)
        }else{
            viewHolder.mImageOnLine.setImageResource(R.mipmap.outline)
        }

        viewHolder.mTvBusCode.text = StringUtils.isEmptyStr(carInfoList!![position].vehicleCode)
        viewHolder.mTvBusNum.text = StringUtils.isEmptyStr(carInfoList!![position].plateNumber)
        return convertView
    }

    fun setNewData(carInfoList: List<CarInfoBean>?) {
        this.carInfoList = carInfoList
        notifyDataSetChanged()
    }

    class ViewHolder(view: View){
        var mTvBusCode: TextView = view.findViewById<View>(R.id.tv_buscode) as TextView
        var mTvBusNum: TextView = view.findViewById<View>(R.id.tv_busnum) as TextView
        var mImageOnLine: ImageView = view.findViewById<View>(R.id.iv_online) as ImageView
        var mLlBg: LinearLayout = view.findViewById<View>(R.id.ll_bg) as LinearLayout
    }
}
