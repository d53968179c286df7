/*
 * Binds each QueueDrivingBean of a trip queue into a swipeable list row: convert fills the text
 * fields, turns numeric status codes into labels, colours and visibility, and allows left swipe
 * only for trips that have not started. Each of the three swipe-menu image buttons closes the menu
 * and then calls the single OnClickRightMenuListener stored by setOnClickRightMenuListener. If no
 * listener has been set, the tap only closes the menu. Taps on the row content go through the base
 * adapter's child-click mechanism instead.
 */
package com.valdato.smartbus.ui.imitationlinemap

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.QueueDrivingBean
import com.valdato.smartbus.utils.VehicleIconResolver
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

class QueueOfDrivingAdapter(layoutResId: Int, data: MutableList<QueueDrivingBean>) :
    BaseQuickAdapter<QueueDrivingBean, BaseViewHolder>(layoutResId, data) {

    /**
     * All three menu buttons call this one method, so an implementation tells them apart by the id
     * of the view argument.
     */
    interface OnClickRightMenuListener {
        /**
         * 侧滑菜单按钮点击事件
         */
        fun onClickRightMenuOne(view: View, itemBean: QueueDrivingBean, position: Int)
    }

    private var rightMenuListener: OnClickRightMenuListener? = null

    /**
     * 设置侧滑菜单按钮点击事件
     */
    fun setOnClickRightMenuListener(listener: OnClickRightMenuListener) {
        this.rightMenuListener = listener
    }
    override fun convert(helper: BaseViewHolder, item: QueueDrivingBean?) {
        if (item == null) return
        helper.apply {
            setText(R.id.tvPlanTime,item.planTime)
            setText(R.id.tvEmplName,item.emplName)
            setText(R.id.tvVehicleCode,item.vehicleCode)
            setText(R.id.tvPlateNumber,item.plateNumber)
            // Only 1 shows 上行; every other value, including 0, shows 下行.
            if (item.upDown != 1) {
                setText(R.id.tvUpDownStatus,"下行")
            } else{
                setText(R.id.tvUpDownStatus,"上行")
            }
            // Codes 0 to 2 have their own labels, while 3 and any unknown code show 已结束.
            val driverStatus = when (item.status) {
                0 -> {//未开始
                    "未开始"
                }
                1 -> {//待开始
                    "待开始"
                }
                2 -> {//进行中
                    "进行中"
                }
                else -> {//已结束
                    "已结束"
                }
            }
            setText(R.id.tvStatus,driverStatus)
            // In setGone, true shows the view and false hides it. Running trips (2) show only the
            // vehicle icon, finished trips (3) show only the trip-status label, and every other
            // code hides both.
            when (item.status) {
                2 -> {//进行中
                    setGone(R.id.tvTripStatus,false)
                    setGone(R.id.ivVehicleStaus,true)
                    setImageResource(R.id.ivVehicleStaus,VehicleIconResolver.getInstance().getQueueStatus(item.vehicleStatus,item.nonescheStatus,item.violationType))
                }
                3 -> {//已结束
                    setGone(R.id.tvTripStatus,true)
                    setGone(R.id.ivVehicleStaus,false)
                    val tripStatus = when (item.tripStatus) {
                        0 -> {//无效
                            "无效"
                        }
                        1 -> {//有效
                            "有效"
                        }
                        2 -> {//人工无效
                            "人工无效"
                        }
                        else -> {
                            "人工有效"
                        }
                    }
                    // Invalid results (0, and 2 for manual) share one text and background colour
                    // pair, and valid results (1 and any other value) share another.
                    if (item.tripStatus == 0 || item.tripStatus == 2) {
                        setTextColor(R.id.tvTripStatus, Color.parseColor("#F45D5D"))
                        setBackgroundColor(R.id.tvTripStatus, Color.parseColor("#FFE3E3"))
                    } else {
                        setTextColor(R.id.tvTripStatus, Color.parseColor("#3386EF"))
                        setBackgroundColor(R.id.tvTripStatus, Color.parseColor("#D6E8FE"))
                    }
                    setText(R.id.tvTripStatus,tripStatus)
                }
                else -> {//未开始，待开始
                    setGone(R.id.tvTripStatus,false)
                    setGone(R.id.ivVehicleStaus,false)
                }
            }
            val swipeLayout = getView<EasySwipeLayout>(R.id.swipe_layout)
            // Left swipe, which reveals the right menu, is enabled only for codes 0 and 1. Both
            // branches set it because recycled holders keep the previous row's setting.
            if (item.status == 0 || item.status == 1) {
                swipeLayout.setCanLeftSwipe(true)
            } else{
                swipeLayout.setCanLeftSwipe(false)
            }
            // Rows alternate colour by position, so position 3 gets the tinted background and
            // position 4 gets white. Both branches set a colour because recycled holders keep the
            // old one.
            if (helper.adapterPosition % 2 != 0) {
                setBackgroundColor(R.id.content,Color.parseColor("#F6F8FA"))
            } else{
                setBackgroundColor(R.id.content,Color.parseColor("#FFFFFF"))
            }
            // Taps on the content are reported through the base adapter's child-click listener,
            // not through rightMenuListener.
            addOnClickListener(R.id.content)
            // Listeners are replaced on every bind so they capture the current item, and
            // layoutPosition is read only when the tap happens. resetStatus closes the menu before
            // the callback runs.
            getView<ImageView>(R.id.right_menu_iv_compile).setOnClickListener{
                swipeLayout.resetStatus()
                rightMenuListener?.onClickRightMenuOne(it,item,layoutPosition)
            }
            getView<ImageView>(R.id.right_menu_iv_delete).setOnClickListener {
                swipeLayout.resetStatus()
                rightMenuListener?.onClickRightMenuOne(it,item,layoutPosition)
            }
            getView<ImageView>(R.id.right_menu_iv_time).setOnClickListener {
                swipeLayout.resetStatus()
                rightMenuListener?.onClickRightMenuOne(it,item,layoutPosition)
            }
        }
    }
}
