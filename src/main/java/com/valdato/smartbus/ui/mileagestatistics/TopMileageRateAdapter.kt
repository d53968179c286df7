/*
 * Binds LineRate items into list rows: each row shows the item's date and value as text, and rows
 * at adapter positions 1 to 5 each get their own point drawable.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate
import com.valdato.zhcxlibrary.utils.StringUtils

class TopMileageRateAdapter(layoutResId: Int, data: List<LineRate>?) :
        BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LineRate?) {
        val view: ImageView = helper.getView<View>(R.id.im_round) as ImageView
        // No else branch, so position 0 and positions above 5 keep the image from the layout or
        // from the row last recycled into this holder.
        when(helper.adapterPosition){
            1-> view.setImageResource(R.drawable.icon_green_point)
            2-> view.setImageResource(R.drawable.icon_blues_point)
            3-> view.setImageResource(R.drawable.icon_purple_point)
            4-> view.setImageResource(R.drawable.icon_reds_point)
            5-> view.setImageResource(R.drawable.icon_yellows_point)
        }
        helper.setText(R.id.tv_top, StringUtils.isEmptyStr(item?.date,""))
        helper.setText(R.id.tv_totaltrip, StringUtils.isEmptyStr(item!!.value,""))
    }
}
