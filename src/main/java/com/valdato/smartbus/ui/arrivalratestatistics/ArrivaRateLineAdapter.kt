/*
 * Binds each LineRate into a list row. A checked item gets dark text on tv_drivers and tv_linename
 * and shows view_line; an unchecked one gets grey text and hides view_line. The item's type
 * decides what tv_drivers shows: the line name for 1, the employee name for 2, the vehicle number
 * for 3. tv_linename appears, holding the line name, only for types 2 and 3.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LineRate

class ArrivaRateLineAdapter : BaseQuickAdapter<LineRate, BaseViewHolder> {

    public constructor(layoutResId: Int, data: List<LineRate>) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: LineRate) {
        helper.addOnClickListener(R.id.linear_click)
        if (item.isCheck) {
            helper.setTextColor(R.id.tv_drivers, Color.parseColor("#333333"))
            helper.setTextColor(R.id.tv_linename, Color.parseColor("#333333"))
            helper.setVisible(R.id.view_line, item.isCheck)
        } else {
            helper.setTextColor(R.id.tv_drivers, Color.parseColor("#8391a4"))
            helper.setTextColor(R.id.tv_linename, Color.parseColor("#8391a4"))
            helper.setVisible(R.id.view_line, item.isCheck)
        }
        val textView = helper.getView<TextView>(R.id.tv_linename)
        // Hidden first because rows are recycled; without this, a view reused from a type 2 or 3
        // row would keep tv_linename visible for a type 1 row.
        textView.visibility = View.GONE
        when (item.type) {
            1 -> helper.setText(R.id.tv_drivers, item.lineName)
            2 -> {
                textView.visibility = View.VISIBLE
                helper.setText(R.id.tv_drivers, item.emplName)
                helper.setText(R.id.tv_linename, item.lineName)
            }
            3 -> {
                textView.visibility = View.VISIBLE
                helper.setText(R.id.tv_drivers, item.vehicleNo)
                helper.setText(R.id.tv_linename, item.lineName)
            }
        }
    }

}
