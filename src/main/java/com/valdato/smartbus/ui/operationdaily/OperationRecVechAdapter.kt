/*
 * Binds each OpeBaseChirld to a row showing its title, its value text and an image from its image
 * resource id. Unlike the null check in OperationTopAdapter, this adapter requires a non-null
 * item.
 */
package com.valdato.smartbus.ui.operationdaily

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OpeBaseChirld

class OperationRecVechAdapter(layoutResId: Int, data: List<OpeBaseChirld>?) :
    BaseQuickAdapter<OpeBaseChirld, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: OpeBaseChirld?) {
        holder.setText(R.id.text_title, item!!.title)
                .setText(R.id.text_value, item.value)
                .setImageResource(R.id.image_default, item.image)
    }

}
