/*
 * Binds one row of a non-draggable assistant list: its title, its marker text, a left icon, and an
 * add button whose taps go to whatever child click listener is set on this adapter. The move
 * handle is always hidden. The status value decides whether the row offers the add button at all.
 */
package com.valdato.smartbus.ui.intelligentassistants

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Aide

class AideContentAdapter(layoutId: Int, data: MutableList<Aide>?) : BaseQuickAdapter<Aide, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, aide: Aide) {
        helper.setText(R.id.tvContentTitle, aide.title)
        helper.setText(R.id.tvContentMarke, aide.marker)

        helper.addOnClickListener(R.id.ivAdd)
        helper.setVisible(R.id.iv_move, false)

        // Status -1 hides the add button entirely (GONE, so it takes no space) and shows the
        // weather icon; any other status shows the add icon and picks the left icon from the
        // title.
        if (aide.status == -1){
            helper.setGone(R.id.ivAdd, false)
            helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_weather)
        }else{
            helper.setVisible(R.id.ivAdd, true)
            helper.setImageResource(R.id.ivAdd, R.mipmap.icon_assistant_add)
            setLinkImage(helper, aide)
        }

    }


    private fun setLinkImage(helper: BaseViewHolder,aide: Aide){
        // Eight fixed titles map to icons, and two of them share the news icon; this method sets
        // no image for any other title.
        when(aide.title){
            "昨日报警记录" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_alarm)
            "今日任务" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_today)
            "当月日历" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_calendar)
            "昨日简报" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_news)
            "昨日车次统计" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_trip)
            "昨日违规记录" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_violation)
            "昨日里程统计" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_mileage)
            "运营简报" -> helper.setImageResource(R.id.iv_link, R.mipmap.icon_assitant_news)
        }
    }

}
