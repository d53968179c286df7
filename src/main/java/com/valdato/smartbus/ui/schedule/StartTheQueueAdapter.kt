/*
 * Draggable list adapter that fills each row with a car's planned departure time, formatted as
 * hours and minutes, and with its vehicle code, plate number, driver name and work number.
 */
package com.valdato.smartbus.ui.schedule

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.CarInfoBean
import com.valdato.zhcxlibrary.utils.DateUtils

class StartTheQueueAdapter(layoutResId: Int, data: List<CarInfoBean>?) :
        BaseItemDraggableAdapter<CarInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CarInfoBean?) {

        // item!! throws if the adapter is given a null row; planTime goes through toLong before it
        // is formatted.
        val planTime = item!!.planTime//计划发车时间
        helper.setText(R.id.planTime, DateUtils.date2String(planTime.toLong(), "HH:mm"))
        helper.setText(R.id.vehicleCode, item.vehicleCode)
        helper.setText(R.id.plateNumber, item.plateNumber)
        helper.setText(R.id.emplName, item.emplName)
        helper.setText(R.id.emplWorkNo, item.emplWorkNo)
    }

}
