/*
 * Binds OpeBaseChirld items to rows that show a coloured progress bar, a title and a percentage
 * label.
 */
package com.valdato.smartbus.ui.operationdaily

import android.support.v4.content.ContextCompat
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.OpeBaseChirld

class OperationLinearAdapter(layoutResId: Int, data: List<OpeBaseChirld>?) :
    BaseQuickAdapter<OpeBaseChirld, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder:BaseViewHolder, item: OpeBaseChirld?) {
        val progressBar: ProgressBar = holder.getView(R.id.pro_rate)
        if (item!=null){
            // item.color is passed to getDrawable, so it must be a drawable resource id.
            progressBar.progressDrawable =
                    ContextCompat.getDrawable(mContext, item.color)
            // percetnValue is read as a fraction. For example, 0.4567 sets progress to 45 because
            // toInt truncates, while the label reads 45.67%.
            progressBar.progress = (item.percetnValue * 100).toInt()
            holder.setText(R.id.text_title, item.title)
            // Exactly 0.0 prints a plain 0% instead of 0.00%.
            if (item.percetnValue==0.0) {
                holder.setText(R.id.text_rate,
                    "0%")
            }else {
                val format = String.format("%.2f", item.percetnValue * 100)
                holder.setText(R.id.text_rate,
                        "$format%")
            }
        }
    }

}
