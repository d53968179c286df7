/*
 * Loads each reply photo's URL into the row's image_add view with the xUtils image loader, and
 * leaves rows with a null item unbound.
 */
package com.valdato.smartbus.ui.feedback

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.PhotoListBean

import org.xutils.x

class FeedBackReplyImageAdapter(layoutResId: Int, data: List<PhotoListBean>?) : BaseQuickAdapter<PhotoListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, photoListBean: PhotoListBean?) {
        if (photoListBean != null) {
            x.image().bind(holder.getView<View>(R.id.image_add) as ImageView, photoListBean.url)
            // Taps on linear_toimage go to the item-child click listener set on this adapter.
            holder.addOnClickListener(R.id.linear_toimage)
        }
    }
}
