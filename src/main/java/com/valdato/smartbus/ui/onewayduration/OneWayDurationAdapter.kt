/*
 * Binds each operating plan to a swipeable row showing its name and two start-end time ranges,
 * registers child clicks on two click areas, and attaches a delete-menu listener. That listener
 * reads rightMenuListener from this adapter only when tapped, so setOnClickRightDeleteMenu can be
 * called before or after rows are bound.
 */
package com.valdato.smartbus.ui.onewayduration

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.callback.OnOperatingPlanMenuListener
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

/*
 * 单程时长 Adapter
 */
class OneWayDurationAdapter(layoutResId: Int, data: List<OperatingPlanBean>?) : BaseQuickAdapter<OperatingPlanBean, BaseViewHolder>(layoutResId, data) {

    internal var rightMenuListener: OnOperatingPlanMenuListener? = null

    override fun convert(holder: BaseViewHolder, bean: OperatingPlanBean?) {
        if (bean != null) {
            holder.setText(R.id.text_planname, bean.planName)
            holder.setText(R.id.text_mastertimes, bean.upStartTime + "-" + bean.upEndTime)
            holder.setText(R.id.text_deputytimes, bean.downStartTime + "-" + bean.downEndTime)
            holder.addOnClickListener(R.id.linear_topclick)
            holder.addOnClickListener(R.id.linear_click)
            val mSwipeLayout = holder.getView<View>(R.id.swipe_layout) as EasySwipeLayout
            // A new listener is set on every bind, so a recycled row reports the plan it currently
            // shows.
            holder.getView<View>(R.id.right_menu_delete).setOnClickListener(RightMenuClickListener(mSwipeLayout, this, holder, bean))
        }

    }

    fun setOnClickRightDeleteMenu(listener: OnOperatingPlanMenuListener) {
        rightMenuListener = listener
    }
}
