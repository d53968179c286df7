/*
 * Fills one row per TimeOperation with the employee's first character as an avatar label, the full
 * name and six trip counters shown as plain numbers. The avatar background cycles through blue,
 * yellow and green by row position. A click on the row's clickable area reaches the owning screen
 * through the adapter's child-click listener.
 */
package com.valdato.smartbus.ui.drivingrecordoperation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.TimeOperation
import com.valdato.zhcxlibrary.utils.StringUtils

class DrivingRecordOperationAdapter(layoutResId: Int, data: List<TimeOperation>?) : BaseQuickAdapter<TimeOperation, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TimeOperation?) {
        // The name is cut only when StringUtils.isEmpty does not report it empty, since
        // substring(0, 1) throws on an empty string. Otherwise the label is cleared so a recycled
        // row shows no stale letter.
        if (!StringUtils.isEmpty(item!!.emplName)) {
            val substring = item.emplName.substring(0, 1)
            helper.setText(R.id.text_firsttname, substring)
        } else {
            helper.setText(R.id.text_firsttname, "")
        }
        helper.setText(R.id.text_trueName, StringUtils.isEmptyStr(item.emplName, ""))
        helper.setText(R.id.text_effectivetrip,item.effectiveTrip.toString())
        helper.setText(R.id.text_artificialeffectivetrip, item.artificialEffectiveTrip.toString())
        helper.setText(R.id.text_invalidtrip, item.invalidTrip.toString())
        helper.setText(R.id.text_artificialinvalidtrip, item.artificialInvalidTrip.toString())
        helper.setText(R.id.text_recordtrip, item.recordTrip.toString())
        helper.setText(R.id.text_violationtrip, item.violationTrip.toString())
        // The background uses a three-colour cycle: position 5 gives 5 % 3 = 2, which is green,
        // and position 3 gives 0, which is blue.
        when(helper.adapterPosition%3){
            0 ->{
                helper.setBackgroundRes(R.id.text_firsttname,R.drawable.blue_shape_point)
            }
            1 -> {
                helper.setBackgroundRes(R.id.text_firsttname,R.drawable.yellow_shape_point)
            }
            2 -> {
                helper.setBackgroundRes(R.id.text_firsttname,R.drawable.green_shape_point)
            }
        }
        helper.addOnClickListener(R.id.linear_onclick)
    }

}
