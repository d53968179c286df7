/*
 * Loads each photo URL into a grid cell's image with xUtils and registers the cell's container for
 * child clicks. A null URL skips both steps, so the cell keeps whatever a recycled holder last
 * showed.
 */
package com.valdato.smartbus.ui.feedback

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R

import org.xutils.x

/**
 * 反馈Adapter
 */
class FeedBackDetailImageAdapter(layoutId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        run {
            if (item != null) {
                x.image().bind(helper.getView<View>(R.id.image_add) as ImageView, item)
                helper.addOnClickListener(R.id.linear_toimage)
            }
        }
    }
}
