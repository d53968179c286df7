/*
 * Binds each OwnerVehicles in the unbind list to a row showing vehicle code, line name and plate
 * number. The row hides the delete image and registers linear_delete with BaseQuickAdapter's
 * child-click listener.
 */
package com.valdato.smartbus.ui.vehiclemanagement

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OwnerVehicles
import com.valdato.zhcxlibrary.utils.StringUtils

class UnbindVehicleAdapter(layoutResId: Int, data: MutableList<OwnerVehicles>?) :
        BaseQuickAdapter<OwnerVehicles, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, vehicles: OwnerVehicles?) {

        // Items must not be null, since the !! throws.
        helper.setText(R.id.tv_name, StringUtils.isEmptyStr(vehicles!!.vehicleCode,""))
        // For example, lineName "12" shows "-12". Empty or null clears the text so a recycled row
        // keeps no old value.
        if (!StringUtils.isEmpty(vehicles.lineName)){
            helper.setText(R.id.tv_linename, "-" + vehicles.lineName)
        }else{
            helper.setText(R.id.tv_linename, "")
        }
        helper.setText(R.id.tv_emplid, StringUtils.isEmptyStr(vehicles.plateNumber,""))
        helper.setVisible(R.id.image_delete, false)

         helper.addOnClickListener(R.id.linear_delete)
    }

}
