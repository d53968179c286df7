/*
 * Turns a list of MessageBean items into message bubbles for an adapter-backed list view, with one
 * row per item whose views are cached in a ViewHolder kept in the row's tag. getView picks the
 * bubble side from isReceive and hides a time label that repeats the one above. It also splits a
 * bracketed heading off the message text and shows an approval status when isApprove is 1. On
 * received items a confirm view passes the row position to a PositionCallback, so
 * setOnClikListener must run before such a click. setNewData swaps the backing list and redraws.
 */
package com.valdato.smartbus.ui.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.callback.PositionCallback
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.MessageBean
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * typeName is shared by every row and becomes each bubble's label; mSPUtils supplies the stored
 * post name, which decides who may see the confirm view.
 */
class MessageTypeAdapter(
        private val context: Context,
        private var messageList: List<MessageBean>?,
        private val typeName: String,
        var mSPUtils: SPUtils?
) : BaseAdapter() {
    /**
     * Being lateinit, reading this before setOnClikListener has run throws, which the first click
     * on a confirm view would do.
     */
    lateinit var onclikListener: PositionCallback

    override fun getItem(position: Int): Any {
        return messageList!![position]
    }

    /**
     * The id is only the position, so an item's id changes whenever setNewData moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return messageList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // The parameter is shadowed by a var so a newly inflated row can take the place of a null
        // recycled one.
        var convertView: View? = convertView
        val holder: ViewHolder
        // Rows are recycled: a row is inflated only when none is offered, and its holder rides in
        // the tag, so the binding below works on views that may still show a previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_messagedetail_item, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        if (messageList == null || messageList!!.isEmpty())
            return convertView
        // isReceive 1 shows the request side and 2 the response side; the other side is made
        // INVISIBLE, so it keeps its space in the layout.
        if (messageList!![position].isReceive == 1) {
            holder.mLinearContent.setBackgroundResource(R.drawable.icon_bubble)
            holder.mLinearRequest.visibility = View.VISIBLE
            holder.mLinearRespone.visibility = View.INVISIBLE
        } else if (messageList!![position].isReceive == 2) {
            holder.mLinearContent.setBackgroundResource(R.drawable.icon_bubblere)
            holder.mLinearRequest.visibility = View.INVISIBLE
            holder.mLinearRespone.visibility = View.VISIBLE
            // A newline goes after the second character, so "处理结果" is shown as "处理\n结果" on two
            // lines.
            holder.mTextTypeNameRe.text = StringBuilder("处理结果").insert(2, "\n").toString()
        }

        // Position 0 always shows its time; a later item hides it only when its time string equals
        // that of the item just above it.
        if (isSameTimeAsPrevious(messageList!!, position)) holder.mTextTime.visibility = View.GONE
        else holder.mTextTime.visibility = View.VISIBLE

        if (!StringUtils.isEmpty(messageList!![position].timePhone) && !StringUtils.isEmpty(messageList!![position].time))
        //今天的消息显示 time，其他日期显示 timePhone 的日期和时间
            if (DateUtils.dateStringFormat(messageList!![position].timePhone, DateUtils.DATE_YEAR_MONTH_DAY) == DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY))
                holder.mTextTime.text = StringUtils.isEmptyStr(messageList!![position].time)
            else holder.mTextTime.text = StringUtils.isEmptyStr(DateUtils.dateStringFormat(messageList!![position].timePhone, DateUtils.DATE_YEAR_MONTH_DAY_HOURS_MINUTES))

        // The type picks the shape behind the type label; a type other than "1", "2" or "3" sets
        // no background here.
        when (messageList!![position].type) {
            "1" -> holder.mTextTypeName.setBackgroundResource(R.drawable.messagetype_shape_two)//司机的
            "2" -> holder.mTextTypeName.setBackgroundResource(R.drawable.messagetype_shape_three)
            "3" -> holder.mTextTypeName.setBackgroundResource(R.drawable.messagetype_shape_one)//调度的
        }

        val message = messageList!![position].message
        // Text up to the first "】" is treated as a heading. Kotlin's split keeps a trailing empty
        // piece, so "【A】" gives ["【A", ""] and is shown as "【A】". "【A】 text" is shown as "【A】",
        // then "text" on the next line with its leading spaces removed.
        if (message.contains("】".toRegex())) {
            val contentText = message.split("】".toRegex())
            val s = StringBuffer()
            if (contentText[1].isEmpty()) s.append("${contentText[0]}】")
            else s.append(contentText[0] + "】\n" + contentText[1].trimStart())
            holder.mTextContent.text = s.toString()
        } else {
            holder.mTextContent.text = message
        }
        if (!StringUtils.isEmpty(typeName)) {
            val stringBuilder = StringBuilder(typeName)
            // A four-character type name is broken after its second character, so "ABCD" becomes
            // "AB\nCD". Other names are shown as they are, and an empty name empties the view.
            if (typeName.length == 4) stringBuilder.insert(2, "\n")
            holder.mTextTypeName.text = stringBuilder.toString()
        } else {
            holder.mTextTypeName.text = ""
        }
        // On the response side the status row shows only when isApprove is 1. approveStatus 0, 1
        // and 2 give "未确认", the confirmor's name followed by " 已确认", and "已失效", each with its own
        // colours, and the confirm view stays hidden for all three.
        if (messageList!![position].isReceive == 2) {
            when (messageList!![position].isApprove) {
                0 -> holder.mLinearStatus.visibility = View.GONE
                1 -> {
                    holder.mLinearStatus.visibility = View.VISIBLE
                    when (messageList!![position].approveStatus) {
                        0 -> {
                            holder.mTextAffirmance.visibility = View.GONE
                            holder.mTextStatus.text = "未确认"
                            holder.mTextStatus.setTextColor(Color.parseColor("#20A0FF"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#DFEBFF"))
                        }
                        1 -> {
                            holder.mTextStatus.text = messageList!![position].confirmor + " 已确认"
                            holder.mTextStatus.setTextColor(Color.parseColor("#8391a4"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#00000000"))
                            holder.mTextAffirmance.visibility = View.GONE
                        }
                        2 -> {
                            holder.mTextStatus.text = "已失效"
                            holder.mTextStatus.setTextColor(Color.parseColor("#90A0B5"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#EEF1F6"))
                            holder.mTextAffirmance.visibility = View.GONE
                        }
                    }
                }
            }
        } else if (messageList!![position].isReceive == 1) {
            when (messageList!![position].isApprove) {
                0 -> holder.mLinearStatus.visibility = View.GONE
                1 -> {
                    holder.mLinearStatus.visibility = View.VISIBLE
                    when (messageList!![position].approveStatus) {
                        // On the request side an unconfirmed item shows the confirm view only when
                        // the stored post name is "调度员" and the type is "3", or the post name is
                        // "驾驶员" and the type is "1". Any other post name hides it.
                        0 -> if (mSPUtils != null) {
                            when (mSPUtils!!.getString(AppConstants.postNameKey)) {
                                "调度员" -> {
                                    when (messageList!![position].type) {
                                        "3" -> holder.mTextAffirmance.visibility = View.VISIBLE //3     调度
                                        else -> holder.mTextAffirmance.visibility = View.GONE
                                    }
                                }
                                "驾驶员" -> {
                                    when (messageList!![position].type) {
                                        "1" -> holder.mTextAffirmance.visibility = View.VISIBLE//驾驶员
                                        else -> holder.mTextAffirmance.visibility = View.GONE
                                    }
                                }
                                else -> holder.mTextAffirmance.visibility = View.GONE
                            }
                            holder.mTextStatus.text = "未确认"
                            holder.mTextStatus.setTextColor(Color.parseColor("#20A0FF"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#DFEBFF"))
                        }
                        1 -> {
                            holder.mTextStatus.text = messageList!![position].confirmor + " 已确认"
                            holder.mTextStatus.setTextColor(Color.parseColor("#8391a4"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#00000000"))
                            holder.mTextAffirmance.visibility = View.GONE
                        }
                        2 -> {
                            holder.mTextStatus.text = "已失效"
                            holder.mTextStatus.setTextColor(Color.parseColor("#90A0B5"))
                            holder.mTextStatus.setBackgroundColor(Color.parseColor("#EEF1F6"))
                            holder.mTextAffirmance.visibility = View.GONE
                        }
                    }
                }
            }
            // The listener is set again on every bind, so the captured position matches the item
            // now shown in the recycled row.
            holder.mTextAffirmance.setOnClickListener { onclikListener.callBack(position) }

        }

        return convertView
    }

    //判断当前时间和上一条是否相同 相同就隐藏
    private fun isSameTimeAsPrevious(list: List<MessageBean>, position: Int): Boolean {
        // The time strings are compared exactly as text, so two equal times written in different
        // formats still count as different.
        return if (position == 0) false else list[position - 1].time == list[position].time
    }

    /**
     * The given list itself is kept as the new source, and notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    fun setNewData(messageBeanList: List<MessageBean>) {
        this.messageList = messageBeanList
        this.notifyDataSetChanged()
    }

    /**
     * Finds each row view once, when the row is inflated, so rebinding a recycled row needs no
     * further lookups.
     */
    class ViewHolder(view: View) {

        var mTextContent: TextView = view.findViewById(R.id.text_content)
        var mTextTime: TextView = view.findViewById(R.id.text_times)
        var mTextTypeName: TextView = view.findViewById(R.id.tv_typename)
        var mTextStatus: TextView = view.findViewById(R.id.tv_status)
        var mTextAffirmance: TextView = view.findViewById(R.id.tv_affirmance)
        var mLinearStatus: LinearLayout = view.findViewById(R.id.lin_status)
        var mLinearContent: LinearLayout = view.findViewById(R.id.linear_content_bg)
        var mLinearRequest: LinearLayout = view.findViewById(R.id.linear_request)
        var mLinearRespone: LinearLayout = view.findViewById(R.id.linear_respone)
        var mTextTypeNameRe: TextView = view.findViewById(R.id.tv_typenamere)

    }

    /**
     * Must be called before any confirm view can be clicked, because onclikListener is lateinit.
     */
    fun setOnClikListener(listener: PositionCallback) {
        onclikListener = listener
    }
}
