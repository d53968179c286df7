/*
 * Binds each LineRate of a top-five ranking into a row with a coloured marker, the date text and
 * the total value. BaseQuickAdapter calls convert once for each row it binds.
 */
package com.valdato.smartbus.ui.peaktrips

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

// 高峰统计 前五名适配器
class TopPeakTripAdapter(layoutResId: Int, data: List<LineRate>?) : BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: LineRate?) {
        var image = helper.getView<ImageView>(R.id.im_round)
        // Positions 1 to 5 each get their own marker colour. Any other position, including 0,
        // leaves the image as it was.
        when (helper.adapterPosition) {
            1 -> image.setImageResource(R.drawable.icon_green_point)
            2 -> image.setImageResource(R.drawable.icon_blues_point)
            3 -> image.setImageResource(R.drawable.icon_purple_point)
            4 -> image.setImageResource(R.drawable.icon_reds_point)
            5 -> image.setImageResource(R.drawable.icon_yellows_point)
        }
        helper.setText(R.id.tv_top, StringUtils.isEmptyStr(item?.date, ""))
        helper.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(item!!.value, ""))
    }
}
