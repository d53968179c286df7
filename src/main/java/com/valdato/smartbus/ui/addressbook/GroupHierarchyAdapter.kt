/*
 * Renders a chain of groups in which only the final row looks different: every earlier row shows
 * the ivNext arrow with blue text, while the last row hides the arrow and uses grey; taps on
 * llGroupOnClick go to the item-child listener.
 */
package com.valdato.smartbus.ui.addressbook

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.GroupData

class GroupHierarchyAdapter(layoutResId: Int, data: MutableList<GroupData>?) :
        BaseQuickAdapter<GroupData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GroupData?) {
        // With three items, positions 0 and 1 get the arrow and position 2 does not; the size is
        // read on each bind.
        if (helper.adapterPosition == getData().size - 1) {
            helper.setVisible(R.id.ivNext, false)
            helper.setTextColor(R.id.tvGroupName, Color.parseColor("#666666"))
        } else {
            helper.setVisible(R.id.ivNext, true)
            helper.setTextColor(R.id.tvGroupName, Color.parseColor("#3386EF"))
        }

        helper.setText(R.id.tvGroupName, item?.groupName)
        helper.addOnClickListener(R.id.llGroupOnClick)
    }
}
