/*
 * Closes the swiped row on a delete tap, then passes the tapped view and the row's plan to the
 * adapter's menu listener, if one is set.
 */
package com.valdato.smartbus.ui.operatingplan

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

internal class DeleteMenuClickListener(
    private val mSwipeLayout: EasySwipeLayout,
    private val adapter: OperatingPlanAdapter,
    private val helper: BaseViewHolder,
    private val operatorItem: OperatingPlanBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Runs before the listener check, so the row closes even when no listener is registered.
        mSwipeLayout.resetStatus()
        if (adapter.rightMenuListener != null) {
            adapter.rightMenuListener!!.onClickRightMenuOne(v, operatorItem)
        }
    }
}
