/*
 * Binds ReportsTrip items into rows that show the date and obj values. Each row gets a coloured
 * dot chosen by its adapter position.
 */
package com.valdato.smartbus.ui.reports

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.ReportsTrip
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 顶部时间和数据adapter
 */
class TopAdapter(layoutResId: Int, data: List<ReportsTrip>?) : BaseQuickAdapter<ReportsTrip, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ReportsTrip?) {
        val rTop = helper.getView<ImageView>(R.id.im_round)
        // Only positions 1 to 5 set an image; position 0 and any position above 5 match no branch
        // and keep the layout's default or a recycled row's earlier dot.
        when (helper.adapterPosition) {
            1 -> rTop.setImageResource(R.drawable.icon_green_point)
            2 -> rTop.setImageResource(R.drawable.icon_blues_point)
            3 -> rTop.setImageResource(R.drawable.icon_purple_point)
            4 -> rTop.setImageResource(R.drawable.icon_reds_point)
            5 -> rTop.setImageResource(R.drawable.icon_yellows_point)
        }
        // If the item is null, item?.date and item?.obj pass null, leaving the handling to
        // StringUtils.isEmptyStr with its second argument.
        helper.setText(R.id.tv_top, StringUtils.isEmptyStr(item?.date,""))
        helper.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(item?.obj,""))
    }

}
