/*
 * Binds each Car to a list row showing its vehicle code, planned time and a status icon. It also
 * registers the row's clickable area, so taps reach the adapter's child-click listener.
 */
package com.valdato.smartbus.ui.longday

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Car
import com.valdato.smartbus.utils.VehicleIconResolver
import com.valdato.zhcxlibrary.utils.StringUtils

class AnalogLineAdapter(layoutResId: Int, data: List<Car>?) :
        BaseQuickAdapter<Car, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Car?) {
        helper.setText(R.id.tvVehiclecode, StringUtils.isEmptyStr(item?.vehicleCode, ""))
        // Only the first two colon-separated parts are shown, so "08:30:00" becomes "08:30". An
        // empty planTime clears the time text.
        if (!StringUtils.isEmpty(item?.planTime)) {
            val adStartTime = item?.planTime?.split(":")
            helper.setText(R.id.tvVehicleTime, "${adStartTime?.get(0)}:${adStartTime?.get(1)}")
        } else {
            helper.setText(R.id.tvVehicleTime, "")
        }
        // VehicleIconResolver picks the icon from upDown, vehicleStatus, nonescheStatus and
        // violationType. A null item leaves the row's previous icon in place.
        item?.let {
            helper.setImageResource(R.id.ivCarStatus, VehicleIconResolver.getInstance().getVehicleStatus(item.upDown, item.vehicleStatus, item.nonescheStatus, item.violationType))
        }
        helper.addOnClickListener(R.id.llItemOnClick)
    }

}
