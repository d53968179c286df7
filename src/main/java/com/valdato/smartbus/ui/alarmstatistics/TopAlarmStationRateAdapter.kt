/*
 * Binds LineRate items through BaseQuickAdapter, setting a coloured dot by adapter position and
 * showing each item's date and value in two text views. Positions 1 to 5 each get a different dot.
 * Any other position gets no image set here.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class TopAlarmStationRateAdapter(layoutResId: Int, data: List<LineRate>?) : BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: LineRate?) {
        val img = holder.getView<View>(R.id.im_round) as ImageView
        // adapterPosition counts from the adapter's first row, so the first item (position 0) gets
        // no dot.
        when (holder.adapterPosition) {
            1 -> {
                img.setImageResource(R.drawable.icon_green_point)
            }
            2 -> {
                img.setImageResource(R.drawable.icon_blues_point)
            }
            3 -> {
                img.setImageResource(R.drawable.icon_purple_point)
            }
            4 -> {
                img.setImageResource(R.drawable.icon_reds_point)
            }
            5 -> {
                img.setImageResource(R.drawable.icon_yellows_point)
            }
        }
        holder.setText(R.id.tv_top, StringUtils.isEmptyStr(item?.date, ""))
        // item is force-unwrapped here, so a null item throws, even though the line above
        // tolerates null.
        holder.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(item!!.value, ""))
    }


}
