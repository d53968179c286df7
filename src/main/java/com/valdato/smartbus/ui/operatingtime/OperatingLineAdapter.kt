/*
 * Binds the selectable list of lines, drivers or vehicles whose reports can be chosen. convert
 * registers the row's click target with the base adapter. It styles a checked row dark with its
 * indicator line shown, and an unchecked row grey with the line hidden. It then picks the texts by
 * the item's type.
 */
package com.valdato.smartbus.ui.operatingtime

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

class OperatingLineAdapter(layoutResId: Int, data: List<LineRate>?) :
    BaseQuickAdapter<LineRate, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LineRate?) {
        // Registered before the null check, so a row with a null item still reports clicks.
        helper.addOnClickListener(R.id.linear_click)
        item?.let {
            if (it.isCheck) {
                helper.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
                helper.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
                helper.setVisible(R.id.view_line, it.isCheck)
            } else {
                helper.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
                helper.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
                helper.setVisible(R.id.view_line, it.isCheck)
            }

            val tvLineName = helper.getView<View>(R.id.tv_linename) as TextView
            // Hidden on every bind so a recycled row that showed a type 2 or 3 item stops showing
            // a line name; only types 2 and 3 turn it back on.
            tvLineName.visibility = View.GONE
            when (it.type) {
                1 -> {
                    // For type 1, the line name goes in the main text view, not in tv_linename.
                    helper.setText(R.id.tv_drivers, it.lineName)
                }
                2 -> {
                    tvLineName.visibility = View.VISIBLE
                    helper.setText(R.id.tv_drivers, it.emplName)
                    helper.setText(R.id.tv_linename, it.lineName)
                }
                3 -> {
                    tvLineName.visibility = View.VISIBLE
                    helper.setText(R.id.tv_drivers, it.vehicleNo)
                    helper.setText(R.id.tv_linename, it.lineName)
                }
                else -> {}
            }
        }
    }

}
