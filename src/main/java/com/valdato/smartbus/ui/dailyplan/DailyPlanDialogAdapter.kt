/*
 * Binds each trip number as a "第N趟" row and shows a check mark and blue text when its flag is set.
 * A row click flips the flag in the list shared with the dialog and then redraws every row.
 */
package com.valdato.smartbus.ui.dailyplan

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R

/**
 * isSelectedTripList must hold one flag per data item, in the same order, because it is indexed by
 * adapter position.
 */
class DailyPlanDialogAdapter(layoutResId: Int, data: List<Int>?, var isSelectedTripList: MutableList<Boolean>)//false为未选中
    : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, integer: Int?) {

        holder.getView<LinearLayout>(R.id.linear_onclick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The position is read when the click happens, not when the row is bound, so a
                // recycled holder toggles the row it currently shows.
                isSelectedTripList[holder.adapterPosition] = !isSelectedTripList[holder.adapterPosition]
                notifyDataSetChanged()
            }
        })
        holder.setText(R.id.text_trip, "第" + integer + "趟");

        if (isSelectedTripList[holder.adapterPosition]) {
            holder.setVisible(R.id.image_check, true).setTextColor(R.id.text_trip, Color.parseColor("#20a0ff"))
        } else {
            holder.setVisible(R.id.image_check, false).setTextColor(R.id.text_trip, Color.parseColor("#333333"))
        }
    }
}
