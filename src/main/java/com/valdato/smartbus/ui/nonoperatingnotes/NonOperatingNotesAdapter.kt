/*
 * Binds each NonOperating record to one list row. Convert sets the top container's margins by the
 * row's position, turns the numeric status into a coloured label, and fills in the time, employee,
 * vehicle and line text. A time of zero or less is shown without a formatted date.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.NonOperating
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.StringUtils

class NonOperatingNotesAdapter(layoutResId: Int, data: List<NonOperating>?)
    : BaseQuickAdapter<NonOperating, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: NonOperating?) {
        // Only the row at position 0 gets a 15dp top margin, which pushes the list away from the
        // top edge. Later rows use a top margin of 0 and keep the 15dp bottom margin as the gap
        // between rows.
        if (holder.layoutPosition == 0) {
            val linear = holder.getView<View>(R.id.linear_top) as LinearLayout
            val llPams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            llPams.setMargins(DeviceUtils.dip2px(mContext, 15f), DeviceUtils.dip2px(mContext, 15f), DeviceUtils.dip2px(mContext, 10f), DeviceUtils.dip2px(mContext, 15f))
            linear.layoutParams = llPams
        } else{
            val linear = holder.getView<View>(R.id.linear_top) as LinearLayout
            val llPams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            llPams.setMargins(DeviceUtils.dip2px(mContext, 15f), 0, DeviceUtils.dip2px(mContext, 10f), DeviceUtils.dip2px(mContext, 15f))
            linear.layoutParams = llPams
        }
        // If the item is null, the non-null assertion throws a NullPointerException here.
        holder.setText(R.id.text_non, item!!.nonescheName)
        val textTy = holder.getView<TextView>(R.id.text_ty)
        // A status other than 2, 0 or 1 matches no branch, so the label keeps whatever text and
        // colour the view last had.
        when (item.nonescheStatus) {
            2 -> {
                textTy.text = "未处理"
                textTy.setTextColor(Color.parseColor("#ff8320"))
            }
            0 -> {
                textTy.text = "已同意"
                textTy.setTextColor(Color.parseColor("#8391a4"))
            }
            1 -> {
                textTy.text = "已拒绝"
                textTy.setTextColor(Color.parseColor("#fa535d"))
            }
        }
        // If reportTime is above zero, it is appended after the prefix as yyyy-MM-dd HH:mm.
        // Otherwise only the prefix is shown.
        if (item.reportTime > 0)
            holder.setText(R.id.text_time, "请求时间：" + DateUtils.date2String(item.reportTime, "yyyy-MM-dd HH:mm"))
        else{
            holder.setText(R.id.text_time, "请求时间：")

        }
        holder.setText(R.id.text_name_empid, StringUtils.isEmptyStr(item.emplName, "") + " " + StringUtils.isEmptyStr(item.emplId.toString(), ""))
        holder.setText(R.id.text_carnum_carp, StringUtils.isEmptyStr(item.vehicleCode, "") + " " + StringUtils.isEmptyStr(item.plateNumber, ""))
        holder.setText(R.id.text_line, StringUtils.isEmptyStr(item.lineName, ""))
        // A modifyTime of zero or less sets the date text to empty instead of leaving the view
        // unchanged.
        if (item.modifyTime <= 0)
            holder.setText(R.id.text_date, "")
        else
            holder.setText(R.id.text_date, DateUtils.date2String(item.modifyTime, "yyyy-MM-dd HH:mm"))
    }
}
