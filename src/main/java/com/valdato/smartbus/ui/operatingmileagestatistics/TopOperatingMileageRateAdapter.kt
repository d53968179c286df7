/*
 * Binds LineRate rows for a BaseQuickAdapter list: each row shows the rate's date and value, and
 * the early positions get a coloured dot chosen by adapter position.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class TopOperatingMileageRateAdapter(layoutResId: Int, data: List<LineRate>?) :
    BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, rate: LineRate?) {
        val imageView = holder.getView<View>(R.id.im_round) as ImageView
        // Positions 1 to 5 each map to one dot colour; any other position, including 0, sets no
        // image, so a reused row keeps its earlier dot.
        when (holder.adapterPosition) {
            1 -> {
                imageView.setImageResource(R.drawable.icon_green_point)
            }
            2 -> {
                imageView.setImageResource(R.drawable.icon_blues_point)
            }
            3 -> {
                imageView.setImageResource(R.drawable.icon_purple_point)
            }
            4 -> {
                imageView.setImageResource(R.drawable.icon_reds_point)
            }
            5 -> {
                imageView.setImageResource(R.drawable.icon_yellows_point)
            }
        }
        holder.setText(R.id.tv_top, StringUtils.isEmptyStr(rate?.date, ""))
        holder.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(rate!!.value, ""))
    }
}
