/*
 * Binds each OpeBaseChirld to a row showing only its title and value text. A null item is skipped,
 * so its recycled row keeps whatever text it last showed.
 */
package com.valdato.smartbus.ui.operationdaily

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OpeBaseChirld

class OperationTopAdapter(layoutResId: Int, data: List<OpeBaseChirld>?) :
    BaseQuickAdapter<OpeBaseChirld, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: OpeBaseChirld?) {
        if (item!=null){
            holder.setText(R.id.text_title, item.title)
                    .setText(R.id.text_value, item.value)
        }

    }

}
