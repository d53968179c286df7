/*
 * Renders line search results as list rows, styling each as an add row or a removable row by its
 * isFirst flag, and exposes the delete icon and row container as child click targets for the host.
 */
package com.valdato.smartbus.ui.dispatchlineallocation

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.SerchLineBean

class AddDispatchLineAdapter(layoutResId: Int, data: MutableList<SerchLineBean>?) : BaseQuickAdapter<SerchLineBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: SerchLineBean?) {
        item?.let {
            // Flagged rows hide the delete icon and use grey text; other rows show the icon and
            // use dark text.
            if (it.isFirst) {
                helper.setVisible(R.id.image_delete, false)
                helper.setTextColor(R.id.tv_name, Color.parseColor("#a0b0be"))
                helper.setBackgroundRes(R.id.linear_addordelete, R.drawable.addnewline_add_shapes)
            } else {
                helper.setVisible(R.id.image_delete, true)
                helper.setBackgroundRes(R.id.linear_addordelete, R.drawable.addnewline_delete_shapes)
                helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"))
            }
            helper.setText(R.id.tv_name, it.lineName)
        }
        // These sit outside the null check, so both views take click listeners even when the item
        // is null.
        helper.addOnClickListener(R.id.image_delete)
        helper.addOnClickListener(R.id.linear_addordelete)
    }
}
