/*
 * Binds each LineRate row: a coloured dot chosen by the row's adapter position, then its date and
 * value texts, with the empty-string fallback passed to StringUtils.isEmptyStr.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class TopArrivalRateAdapter(layoutId: Int, dataList: List<LineRate>) :
    BaseQuickAdapter<LineRate, BaseViewHolder>(layoutId, dataList) {
    override fun convert(helper: BaseViewHolder, lineRate: LineRate) {
        val imRound: ImageView = helper.getView(R.id.im_round)
        // Only positions 1 to 5 get a dot; at any other position no image is set, so the row keeps
        // the image its view already shows.
        when (helper.adapterPosition) {
            1 -> imRound.setImageResource(R.drawable.icon_green_point)
            2 -> imRound.setImageResource(R.drawable.icon_blues_point)
            3 -> imRound.setImageResource(R.drawable.icon_purple_point)
            4 -> imRound.setImageResource(R.drawable.icon_reds_point)
            5 -> imRound.setImageResource(R.drawable.icon_yellows_point)
        }
        helper.setText(R.id.tv_top, StringUtils.isEmptyStr(lineRate.date, ""))
        helper.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(lineRate.value, ""))

    }
}
