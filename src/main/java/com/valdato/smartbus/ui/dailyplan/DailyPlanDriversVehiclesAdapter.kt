/*
 * Renders Driver rows, each with a 1-based position, two driver slots, two vehicle slots, a peak
 * marker and a swipe menu with two buttons. A slot is left blank when both its text fields are
 * empty; otherwise formatNameAndCode styles it. isEdit decides two things: whether the slot views
 * register child clicks with the base adapter, and whether a left swipe can open the menu.
 * setIsEdit rebinds every row so a change applies at once. Each menu button closes the swipe and
 * then passes its item and current position to the listener set through setOnClickRightMenu.
 */
package com.valdato.smartbus.ui.dailyplan

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.Driver
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.swipelayout.EasySwipeLayout

class DailyPlanDriversVehiclesAdapter(layoutResId: Int, data: ArrayList<Driver>?, isEdit: Boolean) : BaseQuickAdapter<Driver, BaseViewHolder>(layoutResId, data) {
    /**
     * Assigning this property directly does not redraw the rows; setIsEdit changes it and rebinds
     * them.
     */
    var isEdit: Boolean = isEdit
    private var rightMenuListener: OnRightMenuClickListener? = null

    override fun convert(holder: BaseViewHolder, item: Driver?) {

        // Shows layoutPosition plus one, so the first row reads 1.
        holder.setText(R.id.text_postion, (holder.layoutPosition + 1).toString())

        // item must be non-null. A slot is blanked only when both of its fields are empty; if just
        // one is empty, the other is still formatted.
        if (StringUtils.isEmpty(item!!.firstDriverName) && StringUtils.isEmpty(item.firstDriverWorkNo)) {
            holder.setText(R.id.text_firstdrivername, "")
        } else {
            holder.setText(R.id.text_firstdrivername, formatNameAndCode(item.firstDriverName, item.firstDriverWorkNo))
        }
        if (StringUtils.isEmpty(item.firstVehicleCode) && StringUtils.isEmpty(item.firstVehicleNumber)) {
            holder.setText(R.id.text_firstvehiclecode, "")
        } else {
            holder.setText(R.id.text_firstvehiclecode, formatNameAndCode(item.firstVehicleCode, item.firstVehicleNumber))
        }
        if (StringUtils.isEmpty(item.secondDriverName) && StringUtils.isEmpty(item.secondDriverWorkNo)) {
            holder.setText(R.id.text_seconddrivername, "")
        } else {
            holder.setText(R.id.text_seconddrivername, formatNameAndCode(item.secondDriverName, item.secondDriverWorkNo))
        }
        if (StringUtils.isEmpty(item.secondVehicleCode) && StringUtils.isEmpty(item.secondVehicleNumber)) {
            holder.setText(R.id.text_secondvehiclecode, "")
        } else {
            holder.setText(R.id.text_secondvehiclecode, formatNameAndCode(item.secondVehicleCode, item.secondVehicleNumber))
        }

        // Type "0" offers "设置高峰" and hides the label, while "1" offers "取消高峰" and shows it. Any
        // other value leaves whatever text and visibility the recycled view already had.
        when (item.type) {
            "0" -> {
                holder.setText(R.id.right_menu_1, "设置高峰")
                holder.setVisible(R.id.text_type, false)
            }
            "1" -> {
                holder.setText(R.id.right_menu_1, "取消高峰")
                holder.setVisible(R.id.text_type, true)
            }
        }
        // In edit mode, taps on the slots go to the base adapter's child-click callback. In view
        // mode, the listeners are cleared because a recycled view may still carry them from an
        // earlier edit-mode bind.
        if (isEdit) {
            holder.addOnClickListener(R.id.text_firstdrivername)
            holder.addOnClickListener(R.id.text_firstvehiclecode)
            holder.addOnClickListener(R.id.text_seconddrivername)
            holder.addOnClickListener(R.id.text_secondvehiclecode)
        } else {
            holder.getView<View>(R.id.text_firstdrivername).setOnClickListener(null)
            holder.getView<View>(R.id.text_firstvehiclecode).setOnClickListener(null)
            holder.getView<View>(R.id.text_seconddrivername).setOnClickListener(null)
            holder.getView<View>(R.id.text_secondvehiclecode).setOnClickListener(null)
        }

        // Left swipe, which reveals the right menu, is allowed only while editing.
        val swipeLayout = holder.getView<View>(R.id.swipe_layout) as EasySwipeLayout
        if (isEdit) {
            swipeLayout.setCanLeftSwipe(true)
        } else {
            swipeLayout.setCanLeftSwipe(false)
        }

        // These listeners are reattached on every bind and capture this row's item. The position
        // is read at click time, and the swipe is reset before the listener runs.
        holder.getView<View>(R.id.right_menu_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                swipeLayout.resetStatus()
                if (rightMenuListener != null) {
                    rightMenuListener!!.onClickRightMenuOne(v, item, holder.layoutPosition)
                }
            }
        })
        holder.getView<View>(R.id.right_menu_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                swipeLayout.resetStatus()
                if (rightMenuListener != null) {
                    rightMenuListener!!.onClickRightMenuTwo(v, item, holder.layoutPosition)
                }
            }
        })
    }

    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setOnClickRightMenu(listener: OnRightMenuClickListener) {
        rightMenuListener = listener
    }

    /**
     * Splits the styling at name.length. For name "K12" and code "A001", the text is "K12 A001":
     * characters 0 to 3 get full size and dark grey, and characters 3 to 8, including the space,
     * get 0.9 size and light grey.
     */
    private fun formatNameAndCode(name: String, code: String): SpannableString {
        val builder = SpannableString("$name $code");
        //驾驶员或车编号 字体
        builder.setSpan(RelativeSizeSpan(1f), 0, name.length, 0);
        builder.setSpan(StyleSpan(Typeface.NORMAL), 0, name.length, 0);
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length, 0);
        //工号或车牌号 字体
        builder.setSpan(RelativeSizeSpan(0.9f), name.length, builder.length, 0);
        builder.setSpan(StyleSpan(Typeface.NORMAL), name.length, builder.length, 0);
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#a3a4a6")), name.length, builder.length, 0);
        return builder;
    }

    /**
     * Receives the swiped row's view, its Driver and its layout position for the first and second
     * menu buttons.
     */
    interface OnRightMenuClickListener {
        fun onClickRightMenuOne(view: View, driver: Driver, position: Int)
        fun onClickRightMenuTwo(view: View, driver: Driver, position: Int)
    }
}
