/*
 * Binds each MessageCheckBean to a row showing its small-type name and a switch that is on only
 * when isOpen is "1". User toggles go to the one OnCheckListener set through setOnCheckListener,
 * with the row position and bound bean. The switch listener is removed before isChecked is set, so
 * rebinding a recycled row or redrawing after a data change reports no toggle.
 */
package com.valdato.smartbus.ui.usercenter

import android.widget.CompoundButton
import android.widget.Switch

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.MessageCheckBean

class UserMessageSettingAdapter(layoutResId: Int, data: List<MessageCheckBean>?)
    : BaseQuickAdapter<MessageCheckBean, BaseViewHolder>(layoutResId, data) {

    private var mOnCheckListener: OnCheckListener? = null
    override fun convert(helper: BaseViewHolder, item: MessageCheckBean?) {
        if (item != null) {
            helper.setText(R.id.text_itemname, item.smallTypeName)
            val mSwitchTrueorfalse = helper.getView<Switch>(R.id.switch_trueorfalse)
            mSwitchTrueorfalse.setOnCheckedChangeListener(null)
            mSwitchTrueorfalse.isChecked = item.isOpen == "1"
            mSwitchTrueorfalse.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    LogUtils.e(isChecked)
                    if (mOnCheckListener != null)
                        // The adapter position is read when the switch changes, not when the row
                        // was bound.
                        mOnCheckListener!!.onCheckView(helper.adapterPosition, isChecked, item)
                }
            })
        }
    }

    fun setOnCheckListener(mOnCheckListener: OnCheckListener) {
        this.mOnCheckListener = mOnCheckListener
    }


    interface OnCheckListener {
        fun onCheckView(position: Int, isChrcked: Boolean, bean: MessageCheckBean)
    }
}
