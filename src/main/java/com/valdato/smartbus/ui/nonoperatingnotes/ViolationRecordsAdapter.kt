/*
 * Binds each violation record to one list row. It sets the top margin of the row's header layout
 * according to the row position, looks up a type label in the menu items, and writes formatted
 * times, staff, vehicle and line details into text views. setTMenuItemList can replace the menu
 * item list, and rows bound after that call use the new list for their type labels.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.ViolationRecordsBean
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem

/**
 * menuItems supplies the type labels. Each item's type string is compared with the record's
 * violationType, turned into a string.
 */
class ViolationRecordsAdapter(layoutResId: Int, data: List<ViolationRecordsBean>?, var menuItems: List<TMenuItem>) : BaseQuickAdapter<ViolationRecordsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(viewHolder: BaseViewHolder, bean: ViolationRecordsBean?) {
        // Only the first row gets a 15dp top margin, and every later row gets a top margin of 0.
        // The left (15dp), right (10dp) and bottom (15dp) margins are the same for all rows.
        if (viewHolder.layoutPosition == 0) {
            val linearLayout:LinearLayout = viewHolder.getView(R.id.linear_top) as LinearLayout
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(DeviceUtils.dip2px(mContext,15f),
                    DeviceUtils.dip2px(mContext,15f),
                    DeviceUtils.dip2px(mContext,10f),
                    DeviceUtils.dip2px(mContext,15f))
            // New LayoutParams are set in both branches because row views are recycled. A view
            // first bound at position 0 must lose its top margin when it is rebound at another
            // position.
            linearLayout.layoutParams = params
        }else{
            val linearLayout:LinearLayout = viewHolder.getView(R.id.linear_top) as LinearLayout
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(DeviceUtils.dip2px(mContext,15f),
                    0,
                    DeviceUtils.dip2px(mContext,10f),
                    DeviceUtils.dip2px(mContext,15f))
            linearLayout.layoutParams = params
        }

        // The label is cleared first because views are recycled. Without this, a row whose type
        // matches no menu item would keep the previous row's label.
        viewHolder.setText(R.id.text_type, "")
        if (menuItems.isNotEmpty()){
            // There is no break, so if several items share a type the last one wins. If none
            // matches, text_type stays blank.
            menuItems.forEach {
                if (!StringUtils.isEmpty(it.type)){
                    // An Int violationType of 3 becomes "3" and matches only an item whose type is
                    // exactly "3".
                    if (bean!!.violationType.toString() == it.type){
                        viewHolder.setText(R.id.text_type, StringUtils.isEmptyStr(it.text, ""))
                    }
                }
            }
        }
        // A requestTime of 0 or less counts as absent and clears the view. A positive value is
        // formatted down to minutes, as year-month-day hour:minute.
        if (bean!!.requestTime > 0)
            viewHolder.setText(R.id.text_requesttime, DateUtils.date2String(bean.requestTime!!, "yyyy-MM-dd HH:mm"))
        else
            viewHolder.setText(R.id.text_requesttime, "")
        // Name and id are joined with one space, so the space is still there when either part is
        // empty.
        viewHolder.setText(R.id.text_emplname_emplid, StringUtils.isEmptyStr(bean.emplName, "") + " " + StringUtils.isEmptyStr(bean.emplId.toString(), ""))
        viewHolder.setText(R.id.text_vehicleno_platenumber, StringUtils.isEmptyStr(bean.vehicleNo, "") + " " + StringUtils.isEmptyStr(bean.plateNumber, ""))
        viewHolder.setText(R.id.text_linename, bean.lineName)
        // Other updown values show as blank.
        when(bean.updown){
            1 -> viewHolder.setText(R.id.text_updown,"上行")
            2 -> viewHolder.setText(R.id.text_updown,"下行")
            else -> viewHolder.setText(R.id.text_updown,"")
        }
        // Both plan times follow the same rule as requestTime. A positive value is formatted, and
        // anything else clears the view so a recycled row does not show an older time.
        if (bean.planSendTime > 0)
            viewHolder.setText(R.id.text_plansendtime, DateUtils.date2String(bean.planSendTime!!, "yyyy-MM-dd HH:mm"))
        else
            viewHolder.setText(R.id.text_plansendtime, "")
        if (bean.planArriveTime > 0)
            viewHolder.setText(R.id.text_planarrivetime, DateUtils.date2String(bean.planArriveTime!!, "yyyy-MM-dd HH:mm"))
        else
            viewHolder.setText(R.id.text_planarrivetime, "")
    }
    /**
     * This only swaps the list reference and makes no notify call. Rows already on screen keep
     * their labels until they are bound again.
     */
    fun setTMenuItemList(menuItem: List<TMenuItem>){
        this.menuItems = menuItem
    }
}
