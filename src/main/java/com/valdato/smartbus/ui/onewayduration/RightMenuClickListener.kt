/*
 * Handles a tap on a row's delete menu by closing the swipe layout, then passing the tapped view
 * and bound plan to the adapter's listener.
 */
package com.valdato.smartbus.ui.onewayduration

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

internal class RightMenuClickListener(private val swipeLayout: EasySwipeLayout
                                      , private val adapter: OneWayDurationAdapter, private val holder: BaseViewHolder, private val bean: OperatingPlanBean) : View.OnClickListener {

    override fun onClick(view: View) {
        swipeLayout.resetStatus()
        // With no listener set, the tap only closes the menu.
        if (adapter.rightMenuListener != null) {
            adapter.rightMenuListener!!.onClickRightMenuOne(view, bean)
        }
    }
}
