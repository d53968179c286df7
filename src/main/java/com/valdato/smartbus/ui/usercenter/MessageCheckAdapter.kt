/*
 * Shows each MessageCheckBean as a row holding its smallTypeName and a switch, which is on when
 * isOpen is "1". When the user flips a switch, the row's bean and the new state go to the
 * OnCheckViewListener set through setOnCheckListener. Toggles made before a listener is set are
 * dropped. setNewData swaps in a whole new list and redraws every row.
 */
package com.valdato.smartbus.ui.usercenter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.MessageCheckBean

class MessageCheckAdapter(private val mContext: Context, private var mMessageCheckList: List<MessageCheckBean>) : RecyclerView.Adapter<MessageCheckAdapter.MessageCheckViewHolder>() {

    private var mOnCheckListener: OnCheckViewListener?=null

    /**
     * data must not be null, since the !! throws on null; the list is replaced, not merged.
     */
    fun setNewData( data: List<MessageCheckBean>?) {

        mMessageCheckList = data!!
        notifyDataSetChanged()
    }
    fun setOnCheckListener( listener: OnCheckViewListener) {

        mOnCheckListener=listener
    }


    override fun getItemCount(): Int {

        return mMessageCheckList.size
    }

    override fun onBindViewHolder(holder: MessageCheckViewHolder, position: Int) {

        holder.mTypeName.text=mMessageCheckList[position].smallTypeName
        // Clearing the listener first stops the next line from firing the listener left by this
        // holder's previous binding, which would report a recycled row's bean with this row's
        // state.
        holder.mSwitch.setOnCheckedChangeListener(null)
        // Only the exact string "1" turns the switch on; "0", null or any other value leaves it
        // off.
        holder.mSwitch.isChecked = mMessageCheckList[position].isOpen == "1"
        // position is fixed at bind time, so a toggle reports the bean at that index in whatever
        // list is current when it happens.
        holder.mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mOnCheckListener?.onCheckView(isChecked,mMessageCheckList[position])

        }
    }


    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): MessageCheckViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_usermessagesetting_item, group, false)
        return MessageCheckViewHolder(view)
    }

    class MessageCheckViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var mTypeName: TextView = view.findViewById(R.id.text_itemname) as TextView
        var mSwitch: Switch = view.findViewById(R.id.switch_trueorfalse) as Switch

    }

    interface OnCheckViewListener{

        fun onCheckView(isChecked: Boolean,messageCheckBean: MessageCheckBean)
    }
}
