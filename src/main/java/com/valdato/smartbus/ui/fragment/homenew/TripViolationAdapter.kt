/*
 * Renders one of four ranked lists in a RecyclerView, picked once by the type given to the
 * constructor. Mileage, completion rate and total alarms read tripTopList, and violations read
 * violationList. getItemViewType derives one view type from type for every row, and both
 * onCreateViewHolder and onBindViewHolder branch on it. All four cases use the same row layout.
 * getItemCount follows tripTopList whenever it has items and only otherwise violationList, so the
 * list passed in has to match type.
 */
package com.valdato.smartbus.ui.fragment.homenew

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.TripTop
import com.valdato.smartbus.entity.ViolationBean
import com.valdato.zhcxlibrary.utils.StringUtils

class TripViolationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    var mContext: Context
    var tripTopList: MutableList<TripTop>? = null
    var violationList: MutableList<ViolationBean>? = null
    /**
     * Compared against the companion constants in getItemViewType. Values other than 0, 1 and 2
     * are treated as violations.
     */
    var type: Int = 0


    constructor(mContext: Context, type: Int, tripTopList: MutableList<TripTop>?, violationList: MutableList<ViolationBean>?) {
        this.mContext = mContext
        this.type = type
        this.tripTopList = tripTopList
        this.violationList = violationList
    }

    /**
     * Indexed by row position for the first three rows.
     */
    private val topIds = intArrayOf(R.mipmap.icon_main_first, R.mipmap.icon_main_second, R.mipmap.icon_main_third)


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_MILEAGE -> {
                holder as TripTopViewHolder
                if (tripTopList?.isNotEmpty() == true) {
                    // Position 1 gets icon_main_second. Position 5 is past 2, so it falls back to
                    // index 0 and gets icon_main_first again.
                    holder.ivTop.setImageResource(topIds[if (position > 2) 0 else position])
                    holder.tvLine.setText(tripTopList?.get(position)?.lineName)
                    var mile = tripTopList?.get(position)?.mileage
                    // The mileage is turned into a Float and formatted with two decimals in the
                    // default locale. For example, 12.3 becomes "12.30km".
                    holder.tvInfo.setText(String.format("%.2f", mile?.toFloat()) + "km")
                }
            }
            TYPE_COMPLETION_RATE -> {
                holder as TripTopViewHolder
                if (tripTopList?.isNotEmpty() == true) {
                    holder.ivTop.setImageResource(topIds[if (position > 2) 0 else position])
                    holder.tvLine.setText(tripTopList?.get(position)?.lineName)
                    var rate = tripTopList?.get(position)?.completionRate
                    // An empty rate shows a fixed 0%. Otherwise the rate is scaled by 100, so
                    // "0.856" shows as "85.60%", followed by the realTrip value.
                    if (StringUtils.isEmpty(rate)) holder.tvInfo.setText("完成率0% 实际" + tripTopList?.get(position)?.realTrip)
                    else holder.tvInfo.setText("完成率" + String.format("%.2f", (rate?.toFloat() ?: 0f) * 100) + "%  实际" + tripTopList?.get(position)?.realTrip)
                }
            }
            TYPE_TOTAL_ALARM -> {
                holder as TripTopViewHolder
                if (tripTopList?.isNotEmpty() == true) {
                    holder.ivTop.setImageResource(topIds[if (position > 2) 0 else position])
                    holder.tvLine.setText(tripTopList?.get(position)?.lineName)
                    // The alarm count is printed as-is with a single-character suffix.
                    holder.tvInfo.setText(tripTopList?.get(position)?.totalAlarm.toString() + '次')
                }
            }
            else -> {
                // Reached for TYPE_VIOLATION and for any type outside 0 to 2.
                holder as ViolationViewHolder
                if (violationList?.isNotEmpty() == true) {
                    holder.ivTop.setImageResource(topIds[if (position > 2) 0 else position])
                    holder.tvLine.setText(violationList?.get(position)?.lineName)
                    // The uuid field of ViolationBean is what is shown as the count here.
                    holder.tvInfo.setText(violationList?.get(position)?.uuid.toString() + '次')
                }
            }
        }
    }

    /**
     * viewType here is the value from getItemViewType, which has the same numbering as type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_MILEAGE, TYPE_TOTAL_ALARM, TYPE_COMPLETION_RATE -> {
                // Inflating with a null parent means the root view's layout parameters from the
                // XML are not applied.
                val view = LayoutInflater.from(mContext).inflate(R.layout.layout_phonestationitem, null)
                return TripTopViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.layout_phonestationitem, null)
                return ViolationViewHolder(view)
            }
        }

    }

    override fun getItemCount(): Int {
        // For example, with 4 trip items and 7 violations the count is 4, whatever type is.
        return if (tripTopList?.isNotEmpty() == true) tripTopList?.size ?: 0
        else violationList?.size ?: 0
    }

    /**
     * Position is ignored. Types 0 to 2 map to themselves and anything else maps to 3, so every
     * row shares one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            TYPE_MILEAGE -> 0
            TYPE_COMPLETION_RATE -> 1
            TYPE_TOTAL_ALARM -> 2
            else -> 3
        }
    }

    /**
     * Holds the same three views as ViolationViewHolder, so the bind branches differ only in the
     * cast they use.
     */
    class TripTopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivTop = itemView.findViewById<ImageView>(R.id.iv_top)
        var tvLine = itemView.findViewById<TextView>(R.id.tv_line)
        var tvInfo = itemView.findViewById<TextView>(R.id.tv_info)
    }

    class ViolationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivTop = itemView.findViewById<ImageView>(R.id.iv_top)
        var tvLine = itemView.findViewById<TextView>(R.id.tv_line)
        var tvInfo = itemView.findViewById<TextView>(R.id.tv_info)
    }

    /**
     * These values serve both as the constructor's type argument and as the view-type codes.
     */
    companion object {
        const val TYPE_MILEAGE = 0
        const val TYPE_COMPLETION_RATE = 1
        const val TYPE_TOTAL_ALARM = 2
        const val TYPE_VIOLATION = 3
    }

}
