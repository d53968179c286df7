/*
 * Turns each SignRecord into a timeline row. The row shows the time as HH:mm, an attendance label
 * whose wording and colour come from attendanceType and status, the punching device, the vehicle
 * and plate, and the line name. Connector views are toggled by position so that the timeline
 * starts at the first row and ends at the last.
 */
package com.valdato.smartbus.ui.punchrecord

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.SignRecord
import com.valdato.zhcxlibrary.utils.DateUtils

/*
* 打卡
* */
class PunchRecordAdapter(layoutResId: Int, data: List<SignRecord>?) :
        BaseQuickAdapter<SignRecord, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SignRecord) {

        holder.setText(R.id.tv_attendancetime, DateUtils.date2String(item.attendanceTime, "HH:mm"))

        var str = "";
        // status is a string code. Any value other than "0" or "1" leaves the suffix empty.
        when (item.status) {
            "0" -> {
                str = "失败"
            }
            "1" -> {
                str = "成功"
            }
        }

        var linkStr = ""
        // The label is the type word followed by the status word. An attendanceType outside 1 to 4
        // gives an empty label even when the status is known.
        when (item.attendanceType) {
            1 -> {
                linkStr = "上班" + str
            }
            2 -> {
                linkStr = "下班" + str
            }
            3 -> {
                linkStr = "签到" + str
            }
            4 -> {
                linkStr = "签退" + str
            }
        }

        // 0：失败 1：成功
        var tvAttendanceType = holder.getView<TextView>(R.id.tv_attendancetype)
        // With any other status the background and text colour are not set here, so the row keeps
        // what the layout or a reused view had.
        when (item.status) {
            "1" -> {
                tvAttendanceType.setBackgroundResource(R.drawable.punch_shape)
                tvAttendanceType.setTextColor(Color.parseColor("#20a0ff"))
            }
            "0" -> {
                tvAttendanceType.setBackgroundResource(R.drawable.punch_red_shape)
                tvAttendanceType.setTextColor(Color.parseColor("#fa535d"))
            }
        }

        tvAttendanceType.setText(linkStr)

        var deviceStr = ""
        when (item.fromDevice) {
            1 -> {
                deviceStr = "车载打卡"
            }
            2 -> {
                deviceStr = "移动打卡"
            }
        }
        holder.setText(R.id.tv_fromdevice, deviceStr)

        holder.setText(R.id.tv_vehcodeplatenumber, item.vehCode + "-" + item.plateNumber)

        holder.setText(R.id.tv_linename, item.lineName)

        // With three records, row 0 has no top connector. Row 2, the last, has neither im_line nor
        // bottom_view, while row 1 shows all three.
        if (data!!.isNotEmpty()) {
            if (holder.layoutPosition == 0) {
                holder.setVisible(R.id.top_view, false)
            } else {
                holder.setVisible(R.id.top_view, true)
            }
        }
        if (holder.layoutPosition == data!!.size - 1) {
            //最后一个
            holder.setVisible(R.id.im_line, false)
            holder.setVisible(R.id.bottom_view, false)
        } else {
            //不是最后一个
            holder.setVisible(R.id.im_line, true)
            holder.setVisible(R.id.bottom_view, true)
        }
    }

}
