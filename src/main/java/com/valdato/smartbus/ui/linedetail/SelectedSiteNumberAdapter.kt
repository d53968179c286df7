/*
 * Draws each DrivingSite row and decides which rows can be tapped. type selects the mode: 1 lets
 * only stops whose sort is below mIndexPos be chosen, 2 only those above it, and 3 shows vehicles.
 * Rows outside the allowed range are greyed, have their click container disabled and get no
 * child-click registration, so they never reach the activity's listener. An mIndexPos of 0 lifts
 * the restriction and every row is shown normally. Any other type leaves the row unbound.
 */
package com.valdato.smartbus.ui.linedetail

import android.graphics.Color
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.DrivingSite

class SelectedSiteNumberAdapter(layoutResId: Int, data: List<DrivingSite>, var type: Int, var mIndexPos: Int)
    : BaseQuickAdapter<DrivingSite, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DrivingSite?) {
        when (type) {
            //只可选排序在 mIndexPos 之前的站点
            1 -> if (mIndexPos != 0) {
                if (item != null) {
                    if (item.sort >= mIndexPos) {
                        helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#c1cbd4"))
                        helper?.setText(R.id.text_sitenum, item.siteName)
                        var linearONClick: LinearLayout = helper.getView<LinearLayout>(R.id.linear_onclick)
                        linearONClick.isEnabled = false
                    } else {
                        helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#333333"))
                        helper?.setText(R.id.text_sitenum, item.siteName)
                        var linearONClick: LinearLayout = helper.getView<LinearLayout>(R.id.linear_onclick)
                        linearONClick.isEnabled = true
                        helper.addOnClickListener(R.id.linear_onclick)
                    }
                }
            } else {
                helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#333333"))
                helper?.setText(R.id.text_sitenum, item!!.siteName)
                helper.addOnClickListener(R.id.linear_onclick)
            }

            //只可选排序在 mIndexPos 之后的站点
            2 -> if (mIndexPos != 0) {
                if (item != null) {
                    if (item.sort <= mIndexPos) {
                        helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#c1cbd4"))
                        helper?.setText(R.id.text_sitenum, item.siteName)
                        var linearONClick: LinearLayout = helper.getView<LinearLayout>(R.id.linear_onclick)
                        linearONClick.isEnabled = false
                    } else {
                        helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#333333"))
                        helper?.setText(R.id.text_sitenum, item.siteName)
                        var linearONClick: LinearLayout = helper.getView<LinearLayout>(R.id.linear_onclick)
                        linearONClick.isEnabled = true
                        helper.addOnClickListener(R.id.linear_onclick)
                    }
                }
            } else {
                helper?.setTextColor(R.id.text_sitenum, Color.parseColor("#333333"))
                helper?.setText(R.id.text_sitenum, item!!.siteName)
                helper.addOnClickListener(R.id.linear_onclick)
            }

            //车辆选择
            3 -> {
                if (item != null) {
                    // Shows the plate and vehicle code separated by two spaces; the click is
                    // registered even when item is null.
                    helper?.setText(R.id.text_sitenum, item.plateNumber + "  " + item.vehicleCode)
                }
                helper.addOnClickListener(R.id.linear_onclick)
            }
        }
    }
}
