/*
 * Binds each TripStatItem in a chart legend list to a row, showing its name and count as text. The
 * name turns blue when the item is selected and grey otherwise, and a coloured dot is chosen from
 * the row position. Each row's child view is registered for clicks, so the owning screen reacts
 * through the adapter's child-click listener.
 */
package com.valdato.smartbus.ui.drivingrecordoperation

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R

/**
 * 图表内容
 */
class ChartAdapter(layoutResId: Int, data: List<TripStatItem>?) : BaseQuickAdapter<TripStatItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TripStatItem?) {
        helper.setText(R.id.text_name, item!!.name.toString())
        helper.setText(R.id.text_num, item.num.toString())

        if (item.isSelected){
            helper.setTextColor(R.id.text_name, Color.parseColor("#20a0ff"))
        } else {
            helper.setTextColor(R.id.text_name, Color.parseColor("#95a1b2"))
        }

        // Dot colours repeat every six rows: position 7 gives 7 % 6 = 1, which is orange, and
        // position 12 gives 0, which is green.
        when(helper.adapterPosition%6){
            0->{
                helper.setImageResource(R.id.image_point,R.drawable.green_shape_point)
            }
            1->{
                helper.setImageResource(R.id.image_point,R.drawable.orange_shape_point)
            }
            2->{
                helper.setImageResource(R.id.image_point,R.drawable.darkblue_shape_point)
            }
            3->{
                helper.setImageResource(R.id.image_point,R.drawable.blue_shape_point)
            }
            4->{
                helper.setImageResource(R.id.image_point,R.drawable.purple_shape_point)
            }
            5->{
                helper.setImageResource(R.id.image_point,R.drawable.yellow_shape_point)
            }
        }
        helper.addOnClickListener(R.id.lieanr_chileitem)
    }
}
