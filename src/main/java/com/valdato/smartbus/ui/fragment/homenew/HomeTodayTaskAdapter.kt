/*
 * Binds each TodayTaskBean into one row of a BaseQuickAdapter list, showing the departure time,
 * vehicle code, a direction label, the line name and a status label in tv_type. The status label
 * comes from guideStatus. For guideStatus 3 or 5 the finer status field picks the label instead,
 * through setStatusType.
 */
package com.valdato.smartbus.ui.fragment.homenew

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.TodayTaskBean

class HomeTodayTaskAdapter(layoutResId: Int, data: List<TodayTaskBean>?) :
    BaseQuickAdapter<TodayTaskBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TodayTaskBean?) {
        // A null item returns before any view is touched, so a recycled row would keep the
        // previous item's texts.
        if (item == null) {
            return
        }
        holder.setText(R.id.tvstarttime, item.sendTime)
        holder.setText(R.id.tvcode, item.vehCode.toString() + "")
        holder.setText(R.id.tv_upordown, getType(item.upDown))
        holder.setText(R.id.tv_line, item.lineName)
        // A guideStatus outside 0 to 5 matches no branch, so tv_type keeps whatever text and
        // colour the recycled row last had.
        when (item.guideStatus) {
            0 -> {
                holder.setText(R.id.tv_type, "未开始")
                // The colour literal is an ARGB Long, so toInt() is needed to fit setTextColor's
                // Int parameter.
                holder.setTextColor(R.id.tv_type, 0xff666666.toInt())
            }
            1 -> {
                holder.setText(R.id.tv_type, "待发车")
                holder.setTextColor(R.id.tv_type, 0xff666666.toInt())
            }
            2 -> {
                holder.setText(R.id.tv_type, "运营中")
                // This branch is the only one in the adapter that uses a colour other than the
                // shared grey.
                holder.setTextColor(R.id.tv_type, 0xff2C83F2.toInt())
            }
            // Here the label comes from item.status, not guideStatus. For example, guideStatus 3
            // with status 5 shows the label from status branch 5.
            3 -> {
                var status = item.status
                var textView = holder.getView<TextView>(R.id.tv_type)
                setStatusType(status, textView)
            }
            4 -> {
                holder.setText(R.id.tv_type, "失效")
                holder.setTextColor(R.id.tv_type, 0xff666666.toInt())
            }
            5 -> {
                var status = item.status
                var textView = holder.getView<TextView>(R.id.tv_type)
                setStatusType(status, textView)
            }
        }
    }

    /**
     * Writes straight to the TextView taken from the holder. A status outside 0 to 7 leaves its
     * text and colour unchanged.
     */
    private fun setStatusType(status: Int, tvStatus: TextView) {
        when (status) {
            0 -> {
                tvStatus.setText("无效")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            1 -> {
                tvStatus.setText("有效")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            2 -> {
                tvStatus.setText("人工无效")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            3 -> {
                tvStatus.setText("人工有效")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            4 -> {
                tvStatus.setText("补录")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            5 -> {
                tvStatus.setText("违规")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            6 -> {
                tvStatus.setText("提前出场")
                tvStatus.setTextColor(0xff666666.toInt())
            }
            7 -> {
                tvStatus.setText("未按时发车")
                tvStatus.setTextColor(0xff666666.toInt())
            }
        }
    }

    /**
     * Only exactly 1 gives the first label. Every other value, including 0, 2 and negatives, gives
     * the second.
     */
    private fun getType(item: Int): String {
        return if (item == 1) "上行" else "下行"
    }

}
