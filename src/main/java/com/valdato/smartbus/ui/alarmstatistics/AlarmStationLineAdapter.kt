/*
 * Renders one selectable entry of a line, driver or site list. The entry's type decides which text
 * it shows, and its isCheck flag decides how it is highlighted. convert registers a child click on
 * linear_click so the owning screen can react to taps, then sets the colours and the view_line
 * marker, then the text.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

/**
 *@description: 报表线路、驾驶员、站点列表Adapter
 */
class AlarmStationLineAdapter(layoutResId: Int, data: List<LineRate>) : BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, rate: LineRate) {
        holder.addOnClickListener(R.id.linear_click)
        if (rate.isCheck) {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        } else {
            holder.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
            holder.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
            holder.setVisible(R.id.view_line, rate.isCheck)
        }

        var tv_linename = holder.getView<TextView>(R.id.tv_linename)
        // Hiding tv_linename first resets a recycled view, so type 1 entries never keep a second
        // line left over from a driver or site entry.
        tv_linename.visibility = View.GONE
        when (rate.type) {
            1 -> {
                holder.setText(R.id.tv_drivers, rate.lineName)
            }
            2 -> {
                tv_linename.visibility = View.VISIBLE
                holder.setText(R.id.tv_drivers, rate.emplName)
                holder.setText(R.id.tv_linename, rate.lineName)
            }
            3 -> {
                tv_linename.visibility = View.VISIBLE
                // Site entries show the site number as the main text and the site name beneath it.
                holder.setText(R.id.tv_drivers, rate.siteNo)
                holder.setText(R.id.tv_linename, rate.siteName)
            }
        }
    }

}
