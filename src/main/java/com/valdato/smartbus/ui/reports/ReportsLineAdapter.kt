/*
 * Binds ReportsLine items into RecyclerView rows through BaseQuickAdapter. Unlike MoreLineAdapter,
 * it reads the display type from each item rather than from the constructor. Checked items get
 * dark text and show view_line, while unchecked ones get the lighter grey. The linear_click child
 * is registered for clicks, so the hosting screen's child-click listener receives taps on it.
 */
package com.valdato.smartbus.ui.reports

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.ReportsLine

/**
 * 报表选项列表适配器
 */
class ReportsLineAdapter(layoutResId: Int, data: List<ReportsLine>) : BaseQuickAdapter<ReportsLine, BaseViewHolder>(layoutResId, data) {

    /**
     * convert runs on every bind of a recycled row, so each colour, visibility and text is written
     * fresh here.
     */
    override fun convert(helper: BaseViewHolder, item: ReportsLine) {
        helper.addOnClickListener(R.id.linear_click)
        if (item.isCheck) {
            helper.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
            helper.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
            // The underline visibility follows isCheck, so only checked items show view_line.
            helper.setVisible(R.id.view_line, item.isCheck)
        } else {
            helper.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
            helper.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
            helper.setVisible(R.id.view_line, item.isCheck)
        }
        val tvLineCode = helper.getView<TextView>(R.id.tv_linename)
        // tv_linename is hidden first and shown again only for types 2–4, so type 1 or any unknown
        // type leaves it hidden.
        tvLineCode.visibility = View.GONE
        when (item.type) {
            1 -> {
                helper.setText(R.id.tv_drivers, item.lineName)
            }
            2 -> {
                tvLineCode.visibility = View.VISIBLE
                helper.setText(R.id.tv_drivers, item.emplName)
                helper.setText(R.id.tv_linename, item.lineName)
            }
            3 -> {
                tvLineCode.visibility = View.VISIBLE
                helper.setText(R.id.tv_drivers, item.vehicleNo)
                helper.setText(R.id.tv_linename, item.lineName)
            }
            4 -> {
                tvLineCode.visibility = View.VISIBLE
                helper.setText(R.id.tv_drivers, item.emplName)
                helper.setText(R.id.tv_linename, item.vehicleCode)
            }
        }

    }
}
