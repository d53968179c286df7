/*
 * Binds each contact row: the first character of the name as an avatar letter, the full name, and
 * the first post name, with the avatar background cycling through four drawables by row position.
 */
package com.valdato.smartbus.ui.addressbook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LinkManBean

class GroupLinkManAdapter(layoutResId: Int, data: MutableList<LinkManBean>?) :
        BaseQuickAdapter<LinkManBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LinkManBean?) {
        // A null or empty name gives an empty avatar letter rather than failing.
        val name = item?.name?.firstOrNull()?.toString()?:""
        helper.setText(R.id.tvNamePoint, name)
        helper.setText(R.id.tvLinkName, item?.name)
        // Only the first post is shown; missing posts give an empty label.
        helper.setText(R.id.tvLinkNamePostNo, item?.postRules?.firstOrNull()?.postName?:"")

        // adapterPosition counts the header the activity adds, so the first contact is at position
        // 1 and gets the second drawable; position 4 wraps back to the first.
        val mod4 = helper.adapterPosition % 4
        if (mod4 == 0) {
            helper.setBackgroundRes(R.id.tvNamePoint, R.drawable.addressbook_one_point)
        } else if (mod4 == 1) {
            helper.setBackgroundRes(R.id.tvNamePoint, R.drawable.addressbook_two_point)
        } else if (mod4 == 2) {
            helper.setBackgroundRes(R.id.tvNamePoint, R.drawable.addressbook_three_point)
        } else if (mod4 == 3) {
            helper.setBackgroundRes(R.id.tvNamePoint, R.drawable.addressbook_four_point)
            item?.bg = R.drawable.addressbook_four_point
        }

        helper.addOnClickListener(R.id.llItemOnClick)
    }
}
