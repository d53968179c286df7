/*
 * Multi-type list of OwnerVehicles: type 1 rows show a line name with a clickable add area. Type 2
 * rows show vehicle code, dash-prefixed line name and plate number, with a clickable delete image.
 * Each item's type selects its layout, and clicks on linear_add or image_delete reach the
 * child-click listener.
 */
package com.valdato.smartbus.ui.vehiclemanagement

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OwnerVehicles
import com.valdato.zhcxlibrary.utils.StringUtils

class VehicleAssignmentAdapter(data: MutableList<OwnerVehicles>?) :
        BaseMultiItemQuickAdapter<OwnerVehicles, BaseViewHolder>(data) {

    /**
     * Maps each item type to its layout; only types 1 and 2 are registered.
     */
    init {
        addItemType(1, R.layout.layout_add_item)
        addItemType(2, R.layout.layout_adddrivers_item)
    }

    override fun convert(helper: BaseViewHolder, vehicles: OwnerVehicles?) {
        when (helper.itemViewType) {
            1 -> {
                // Type 1 skips a null item, while type 2 requires a non-null one.
                if (vehicles == null) {
                    return
                }
                helper.setText(R.id.tv_name, vehicles.lineName)
                helper.addOnClickListener(R.id.linear_add)
            }
            2 -> {

                helper.setText(R.id.tv_name, StringUtils.isEmptyStr(vehicles!!.vehicleCode,""))
                 // For example, lineName "5" shows "-5"; an empty one sets "" so a recycled row
                 // keeps no stale text.
                 if (!StringUtils.isEmpty(vehicles.lineName)){
                     helper.setText(R.id.tv_linename, "-" + vehicles.lineName)
                 }else{
                     helper.setText(R.id.tv_linename, "")
                 }
                helper.setText(R.id.tv_emplid, StringUtils.isEmptyStr(vehicles.plateNumber,""))
                helper.addOnClickListener(R.id.image_delete)
            }
        }
    }
}
