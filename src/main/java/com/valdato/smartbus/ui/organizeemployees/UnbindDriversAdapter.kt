/*
 * Binds an OwnerDrivers entry to a row showing employee name, dash-prefixed line name and work
 * number. The delete image is hidden, but taps on the linear_delete container are still reported.
 */
package com.valdato.smartbus.ui.organizeemployees

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.zhcxlibrary.utils.StringUtils

class UnbindDriversAdapter(layoutResId: Int, data: MutableList<OwnerDrivers>?) :
        BaseQuickAdapter<OwnerDrivers, BaseViewHolder>(layoutResId, data){
    override fun convert(holder: BaseViewHolder, drivers: OwnerDrivers?) {
        drivers?.let {
            holder.setText(R.id.tv_name,StringUtils.isEmptyStr(it.emplName,""))
            // An empty line name clears the text rather than showing a lone dash.
            if (!StringUtils.isEmpty(it.lineName)){
                holder.setText(R.id.tv_linename,"-"+it.lineName)
            }else{
                holder.setText(R.id.tv_linename,"")
            }
            holder.setText(R.id.tv_emplid,StringUtils.isEmptyStr(it.workNo,""))
            holder.setVisible(R.id.image_delete, false)
        }
        // This is registered outside the let, so it applies even when drivers is null.
        holder.addOnClickListener(R.id.linear_delete)
    }
}
