/*
 * Binds each line to a row showing its line name, group name and a selected or unselected image.
 * Taps on the row's selection area go to the screen's child-click listener.
 */
package com.valdato.smartbus.ui.dispatchlineallocation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.SerchLineBean

class SearchLineAdapter(layoutResId: Int, data: List<SerchLineBean>?) :
        BaseQuickAdapter<SerchLineBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SerchLineBean?) {
        helper.setText(R.id.tv_line, item!!.lineName)
        helper.setText(R.id.tv_groupname, item.groupName)
        if (item.isSelected) {
            helper.setBackgroundRes(R.id.imgae_selected, R.mipmap.selected)
        }else{
            helper.setBackgroundRes(R.id.imgae_selected, R.mipmap.noselect)
        }
        // Registering this child id is what routes taps to setOnItemChildClickListener in the
        // activity.
        helper.addOnClickListener(R.id.linear_onselected)
    }
}
