/*
 * Binds each Car to a row with its vehicle code and status icon, like AnalogLineAdapter but
 * without the planned time, and registers llItemOnClick for child clicks.
 */
package com.valdato.smartbus.ui.longday

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Car
import com.valdato.smartbus.utils.VehicleIconResolver
import com.valdato.zhcxlibrary.utils.StringUtils

class AnalogLineBusAdapter(layoutResId: Int, data: List<Car>?) :
        BaseQuickAdapter<Car, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Car?) {
        helper.setText(R.id.tvVehiclecode, StringUtils.isEmptyStr(item?.vehicleCode, ""))
        // The icon comes from upDown, vehicleStatus, nonescheStatus and violationType; a null item
        // skips this and keeps whatever icon the reused row held.
        item?.let {
            helper.setImageResource(R.id.ivCarStatus, VehicleIconResolver.getInstance().getVehicleStatus(item.upDown, item.vehicleStatus, item.nonescheStatus, item.violationType))
        }
        helper.addOnClickListener(R.id.llItemOnClick)
    }

}
