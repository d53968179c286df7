/*
 * Backs a swipeable pager where each page shows one LocationDetail: its operating status, actual
 * and planned time ranges, start and end stations, vehicle, plate, staff name and phone. Pages are
 * built on demand in instantiateItem, which inflates a layout, fills it from the list entry at
 * that position and adds it to the container. The view itself is the key that isViewFromObject and
 * destroyItem work with. Tapping the phone opens the dialer, and the vehicle and history rows open
 * video playback and track replay with the entry's line and vehicle identifiers plus the current
 * group.
 */
package com.valdato.smartbus.ui.locationmonitoring

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.LocationDetail
import com.valdato.smartbus.ui.trackreplay.TrackReplayActivity
import com.valdato.smartbus.ui.videosurveillance.VideoPlayActivity
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import java.util.ArrayList
import java.util.Date

/**
 * 据点信息详情
 */
class LocationDetailAdapter(private var mContext: Context,
                            private var viewList: List<LocationDetail>,
                            private var group: String?) : PagerAdapter() {
    /**
     * The key here is the page view that instantiateItem returned, so removing it detaches exactly
     * that page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Page count follows whichever list is held now, including one swapped in by setData.
     */
    override fun getCount(): Int {
        return viewList.size
    }

    /**
     * Returns the list held now, which setData may have replaced.
     */
    fun getData(): List<LocationDetail> {
        if (viewList == null) {
            viewList = ArrayList()
        }
        return viewList
    }

    /**
     * The inherited answer reports every existing page as unchanged, so notifyDataSetChanged in
     * setData does not rebuild pages already built, and only pages instantiated later read the new
     * list.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and attached by hand with addView at the end of this method.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_location_detail, null)
        val yuny = view.findViewById<View>(R.id.tv_yuny) as TextView
        val timez = view.findViewById<View>(R.id.tv_timez) as TextView
        val plan = view.findViewById<View>(R.id.tv_plan) as TextView
        val startlocation = view.findViewById<View>(R.id.tv_startlocation) as TextView
        val endlocation = view.findViewById<View>(R.id.tv_endlocation) as TextView
        val vehiclecode = view.findViewById<View>(R.id.tv_vehiclecode) as TextView
        val licenseplate = view.findViewById<View>(R.id.tv_licenseplate) as TextView
        val phone = view.findViewById<View>(R.id.tv_phone) as TextView
        val ytname = view.findViewById<View>(R.id.tv_emplname) as TextView
        val linearCar = view.findViewById<View>(R.id.linear_car) as LinearLayout
        val linearHistory = view.findViewById<View>(R.id.linear_history) as LinearLayout
        val image_no_site = view.findViewById<View>(R.id.im_nosite) as ImageView
        val linear_time = view.findViewById<View>(R.id.linear_time) as LinearLayout
        val linear_site = view.findViewById<View>(R.id.linear_site) as LinearLayout
        val linear_no_site = view.findViewById<View>(R.id.linear_nosite) as LinearLayout
        // Entries with attr 2 and status 0 get the no-site panel instead of the time and station
        // rows, and in that branch the status text is left as the layout sets it.
        if ((viewList!!.get(position).attr == 2)&&(viewList!!.get(position).status == 0)){
            linear_no_site.setVisibility(View.VISIBLE)
            linear_time.setVisibility(View.GONE)
            linear_site.setVisibility(View.GONE)
        }else {
            image_no_site.setVisibility(View.GONE)
            linear_time.setVisibility(View.VISIBLE)
            linear_site.setVisibility(View.VISIBLE)
            linear_no_site.setVisibility(View.GONE)

            // Status codes 0 to 4 map to fixed labels, and any other code shows empty text.
            yuny.setText(getStatusText(viewList!!.get(position).status))
        }


        // Real times are read as millisecond timestamps and formatted as hour and minute, with '/'
        // for each missing end, so a start of 08:05 with no arrival gives '08:05-/' and two
        // missing values give '/-/'.
        val planTimeReal = viewList!!.get(position).planTimeReal
        val arriveTimeReal = viewList!!.get(position).arriveTimeReal
        val buffer = StringBuffer()
        if (!StringUtils.isEmpty(planTimeReal)) {
            buffer.append(StringUtils.isEmptyStr(
                    DateUtils.date2HHmm(Date(planTimeReal.toLong())), "/"))
        } else {
            buffer.append("/")
        }
        if (!StringUtils.isEmpty(arriveTimeReal)) {
            buffer.append("-" + StringUtils.isEmptyStr(
                    DateUtils.date2HHmm(Date(arriveTimeReal.toLong())), "/"))
        } else {
            buffer.append("-/")
        }
        timez.setText(buffer.toString())

        // Planned times follow the same rules and end up wrapped with the 计划 label, for example
        // '(计划08:00-08:40)'.
        val planTime = viewList!!.get(position).planTime
        val arriveTime = viewList!!.get(position).arriveTime
        val buffer2 = StringBuffer()
        if (!StringUtils.isEmpty(planTime)) {
            buffer2.append(StringUtils.isEmptyStr(
                    DateUtils.date2HHmm(Date(planTime.toLong())), "/"))
        } else {
            buffer2.append("/")
        }
        if (!StringUtils.isEmpty(arriveTime)) {
            buffer2.append("-" + StringUtils.isEmptyStr(
                    DateUtils.date2HHmm(Date(arriveTime.toLong())), "/"))
        } else {
            buffer2.append("-/")
        }
        plan.setText("(" + "计划" + buffer2 + ")")
        startlocation.setText(viewList!!.get(position).startStationName)
        endlocation.setText(viewList!!.get(position).endStationName)
        vehiclecode.setText(viewList!!.get(position).vehicleCode.toString())
        licenseplate.setText(viewList!!.get(position).plateNumber)
        ytname.setText(viewList!!.get(position).emplName)
        // An empty phone shows as empty text, using the fallback passed to isEmptyStr.
        phone.setText(StringUtils.isEmptyStr(viewList!!.get(position).phone, ""))
        // The list is captured when the page is built, so a tap after setData still uses this page's item.
        // Nothing happens when the phone is empty. ACTION_DIAL only opens the dialer with the
        // number filled in.
        val pageList = viewList
        phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val viewList = pageList
                if (!StringUtils.isEmpty(viewList!!.get(position).phone)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:" + viewList!!.get(position).phone)
                    intent.data = data
                    mContext.startActivity(intent)
                }
            }

        })

        // Opens video playback for this entry, sending lineId and vehicleId as strings; group is
        // read from the field at tap time, so a setGroup call after the page is built changes what
        // is sent.
        linearCar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val viewList = pageList
                var intent = Intent(mContext, VideoPlayActivity::class.java)
                intent.putExtra("lineId", viewList!!.get(position).lineId.toString())
                intent.putExtra("lineName", viewList!!.get(position).lineName)
                intent.putExtra("deviceId", viewList!!.get(position).deviceId)
                intent.putExtra("vehicleCode", viewList!!.get(position).vehicleCode)
                intent.putExtra("title",
                        viewList!!.get(position).vehicleCode + "-" + viewList!!.get(position).plateNumber)
                intent.putExtra("group", group)
                intent.putExtra("vehicleId", viewList!!.get(position).vehicleId.toString())
                // deviceType goes only to video playback, not to track replay.
                intent.putExtra("deviceType", viewList!!.get(position).deviceType)
                mContext.startActivity(intent)

            }

        })
        // Opens track replay with the same extras as the vehicle row, except deviceType.
        linearHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val viewList = pageList
                var intent = Intent(mContext, TrackReplayActivity::class.java)
                intent.putExtra("lineId", viewList!!.get(position).lineId.toString())
                intent.putExtra("lineName", viewList!!.get(position).lineName)
                intent.putExtra("deviceId", viewList!!.get(position).deviceId)
                intent.putExtra("vehicleCode", viewList!!.get(position).vehicleCode)
                intent.putExtra("title",
                        viewList!!.get(position).vehicleCode + "-" + viewList!!.get(position).plateNumber)
                intent.putExtra("group", group)
                intent.putExtra("vehicleId", viewList!!.get(position).vehicleId.toString())
                mContext.startActivity(intent)
            }
        })
        // Adding the page to the container is what puts it on screen, and the same view is
        // returned as the key that destroyItem later removes.
        container.addView(view)
        return view

    }

    /**
     * Pages are matched by the view itself, because instantiateItem returns the view as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Swaps the list and tells the pager its count may have changed; pages already built keep
     * their old content, as getItemPosition explains.
     */
    fun setData(list: List<LocationDetail>?) {
        viewList = list!!
        notifyDataSetChanged()
    }

    /**
     * Changes the group sent by later taps on the vehicle and history rows of every page, built or
     * not.
     */
    fun setGroup(grop: String) {
        group = grop
    }


    /**
     * Maps the operating status code to its label, returning empty text for unknown codes.
     */
    private fun getStatusText(status: Int): String {
        var str = ""
        if (status == 0) {
            str = "未开始"
        } else if (status == 1) {
            str = "待发车"
        } else if (status == 2) {
            str = "营运中"
        } else if (status == 3) {
            str = "营运完成"
        } else if (status == 4) {
            str = "失效"
        }
        return str
    }


}
