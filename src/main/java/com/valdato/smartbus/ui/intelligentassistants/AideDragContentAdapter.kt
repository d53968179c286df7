/*
 * Binds one row of the draggable assistant list with the same title, marker and title-based icon
 * as AideContentAdapter, but with a delete icon on ivAdd and a visible move handle. Dragging is
 * not turned on here; AideAdapter enables it by passing an ItemTouchHelper to enableDragItem.
 */
package com.valdato.smartbus.ui.intelligentassistants

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Aide

class AideDragContentAdapter(layoutId: Int, data: MutableList<Aide>?) : BaseItemDraggableAdapter<Aide, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, aide: Aide) {
        helper.setText(R.id.tvContentTitle, aide.title)
        helper.setText(R.id.tvContentMarke, aide.marker)

        //默认图标使用减图标
        helper.setImageResource(R.id.ivAdd, R.mipmap.icon_assistant_delete)
        //显示图标
        setLinkImage(helper, aide)

        // Taps on ivAdd go to the child click listener, which AideAdapter turns into a listType 1
        // callback.
        helper.addOnClickListener(R.id.ivAdd)
        helper.setVisible(R.id.iv_move, true)

    }

    private fun setLinkImage(helper: BaseViewHolder,aide: Aide){
        // This is the same title-to-icon table as in AideContentAdapter, and an unlisted title
        // leaves iv_link unset by this method.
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
