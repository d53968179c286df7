/*
 * Binds operating-plan beans into swipeable list rows. For each row, convert fills in the texts
 * and a weather icon. It turns numeric codes into display names through
 * SmartBusApplication.getName, using a dictionary key for each. It also registers two child views
 * for the base adapter's child-click handling and attaches a DeleteMenuClickListener to the delete
 * menu. That listener reads rightMenuListener at click time, so setOnClickRightDeleteMenu can be
 * called before or after rows are bound.
 */
package com.valdato.smartbus.ui.operatingplan

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.callback.OnOperatingPlanMenuListener
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

class OperatingPlanAdapter(layoutResId: Int, data: MutableList<OperatingPlanBean>?) :
    BaseQuickAdapter<OperatingPlanBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Internal so the delete listener in this package can read it; while it is null, a delete tap
     * only closes the row.
     */
    internal var rightMenuListener: OnOperatingPlanMenuListener? = null
    fun setOnClickRightDeleteMenu(rightMenuListener: OnOperatingPlanMenuListener) {
        this.rightMenuListener = rightMenuListener
    }

    override fun convert(helper: BaseViewHolder, item: OperatingPlanBean?) {
        // A null item binds nothing, so the row keeps the views' previous contents.
        item?.let {
            helper.setText(R.id.text_planname, it.planName)
            // The weather code is converted with toInt() and looked up by name; the resulting
            // name, not the code, picks the icon.
            helper.setImageResource(
                R.id.image_weather,
                getWeatherIcon(SmartBusApplication.getName(it.weather.toInt(), "weather_type"))
            )
            helper.setText(R.id.text_type, SmartBusApplication.getName(it.operPlanType.toInt(), "oper_plan_type"))
            helper.setText(R.id.text_totaltimes, it.totalTimes.toString())
            helper.setText(R.id.text_standard, it.standardTimes.toString())
            // A percent sign is appended to the raw value, e.g. an upFloat of 10 shows as "10%".
            helper.setText(R.id.text_upfloat, "${it.upFloat}%")
            helper.setText(R.id.text_downfloat, "${it.downFloat}%")
            helper.setText(R.id.text_maxnum, it.maxNum.toString())
            helper.setText(R.id.text_insertrule, SmartBusApplication.getName(it.rule, "insert_rule"))
            helper.addOnClickListener(R.id.linear_topclick)
            helper.addOnClickListener(R.id.linear_click)

            val mSwipeLayout = helper.getView<View>(R.id.swipe_layout) as EasySwipeLayout
            // A new listener is built on every bind, so a recycled row's delete always refers to
            // the item now shown in it.
            helper.getView<View>(R.id.right_menu_delete).setOnClickListener(
                DeleteMenuClickListener(mSwipeLayout, this, helper, it)
            )
        }
    }

    // Maps the weather dictionary name to its icon
    private fun getWeatherIcon(key: String?): Int {
        // Any name other than the three matched strings, including null, falls back to the rest
        // icon.
        return when (key) {
            "晴" -> R.mipmap.icon_weather_sunny
            "雨" -> R.mipmap.icon_weather_rain
            "雪" -> R.mipmap.icon_weather_snow
            else -> R.mipmap.icon_weather_rest
        }
    }

}
