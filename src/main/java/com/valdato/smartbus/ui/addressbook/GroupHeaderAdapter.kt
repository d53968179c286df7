/*
 * Binds each child group's name into a header row and reports taps on rlOnItemClick through the
 * item-child listener that AddressBookGroupActivity sets.
 */
package com.valdato.smartbus.ui.addressbook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.GroupTree

class GroupHeaderAdapter(layoutResId: Int, data: MutableList<GroupTree>?) :
        BaseQuickAdapter<GroupTree, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GroupTree?) {
        helper.setText(R.id.tv_info, item?.groupName)
        helper.addOnClickListener(R.id.rlOnItemClick)
    }
}
