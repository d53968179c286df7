/*
 * Shows mileage figures for a selected company group or bus line on a report date. These are a
 * headline total with its change from the previous day, a comparison chart and a ranked top list.
 * queryData stores the group and date, then starts two independent HTTP requests. loadContrastData
 * fills the total, the change indicator and the TotalDataCompareView, while getPhoneStationRateTop
 * parses ranked TripTop rows and hands them to createTopView. EventBus messages on the main thread
 * switch the group or line and rerun both requests with the date last stored by queryData, so
 * groupCode, lineId and listDate are state shared by both paths.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.ArrivalRateChlidOverviewBean
import com.valdato.smartbus.entity.ArrivalRateOverviewBean
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.entity.TripTop
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.TotalDataCompareView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class MileageOverviewFragment : BaseBusFragment() {

    private val totalRateView: TotalDataCompareView by bindView(R.id.totalview)
    private val textArrivalrate: TextView by bindView(R.id.text_arrivalrate)
    private val textUpdown: TextView by bindView(R.id.text_updown)
    private val imPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    private val textShowTypeName: TextView by bindView(R.id.text_showtypename)
    private val textOverYesterdayName: TextView by bindView(R.id.text_over_yesterdayname)
    private val textOverYesterDay: TextView by bindView(R.id.text_over_yesterday)
    /**
     * Empty when a group rather than a line is selected (see getMessage), so requests then name no
     * specific line.
     */
    private var lineId = ""
    private val linearAddView: LinearLayout by bindView(R.id.linear_addcontent)
    private lateinit var spUtils: SPUtils

    /**
     * 分公司code
     */
    private var groupCode = ""
    /**
     * Report date last passed to queryData; getMessage reuses it, so event-driven reloads rely on
     * queryData having run first.
     */
    private var listDate = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_overview
    }

    override fun initData() {}

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        // Paired with the unregister in onDestroy; without this registration getMessage never
        // receives events.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        // Clears earlier rows so each load replaces the ranking instead of appending to it.
        linearAddView.removeAllViews()
        for (i in tripTopList.indices) {
            val topView = LayoutInflater.from(activity).inflate(
                R.layout.layout_ratetop_item,
                linearAddView,
                false
            )
            val imageView = topView.findViewById<ImageView>(R.id.im_top)
            val lineView = topView.findViewById<TextView>(R.id.tv_topline)
            val rateView = topView.findViewById<TextView>(R.id.tv_toprete)
            // Index 0 gets the second-place icon and index 1 the first-place icon, which matches
            // the swap done before this call; rows past index 2 keep the layout's own image.
            when (i) {
                0 -> imageView.setImageResource(R.mipmap.icon_second)
                1 -> imageView.setImageResource(R.mipmap.icon_thefirst)
                2 -> imageView.setImageResource(R.mipmap.icon_third)
            }
            lineView.text = StringUtils.isEmptyStr(tripTopList[i].getLineName())
            // Mileage arrives as a string and is parsed, then shown with two decimals, e.g.
            // "123.456" becomes 123.46; an empty value shows 0.
            if (!StringUtils.isEmpty(tripTopList[i].getMileage())) {
                rateView.text = "里程数  "+ StringUtils.isEmptyStr(String.format("%.2f", tripTopList[i].getMileage().toFloat()))
            } else {
                rateView.text = "里程数  0"
            }
            linearAddView.addView(topView)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        // Only messages with id 409 are handled; all others are ignored.
        if (409 == eventLoopMessage.id) {
            val children = eventLoopMessage.obj as Children
            // A "line" selection takes its group from parentId and its line from value; any other
            // tag is treated as a group and clears the line filter.
            if (children.tag == "line") {
                groupCode = children.parentId
                lineId = children.value
            } else {
                groupCode = children.value
                lineId = ""
            }
            // The start date is the day before listDate: 24*60*60*1000 = 86,400,000 ms is
            // subtracted and the result is formatted as yyyy-MM-dd, so the contrast covers the
            // previous day and the report day.
            loadContrastData(groupCode, lineId, DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 24 * 60 * 60 * 1000, "yyyy-MM-dd"), listDate)
            getPhoneStationRateTop(lineId, groupCode, listDate)
        }
    }

    fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        val requestParams = RequestParams("http://api.busreport.example/report/phone/mileageTop")
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("groupCode", groupcode)
        requestParams.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // When result is false nothing is redrawn and the current rows stay.
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val topList = JSON.parseArray(responseBeans.data, TripTop::class.java)
                        if (!topList.isEmpty()) {
                            // Swaps the first two entries: set returns the old element at index 1
                            // and that value is written to index 0, so [A, B, C] becomes [B, A, C]
                            // and A lands in the first-place icon slot.
                            if (topList.size > 1) topList[0] = topList.set(1, topList[0])
                            createTopView(topList)
                        }
                    } else {
                        // With no data, three blank TripTop rows are drawn so the ranking area
                        // still shows three entries; the swap on identical blanks changes nothing
                        // visible.
                        val topList = java.util.ArrayList<TripTop>()
                        for (i in 1..3) {
                            topList.add(TripTop())
                        }
                        topList[0] = topList.set(1, topList[0])
                        createTopView(topList)
                    }

                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // Errors, cancellation and completion are all ignored here and in loadContrastData, so
            // a failed request leaves the previous figures on screen.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy, not onDestroyView, so events can still arrive while the view
        // is being torn down.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the layout's label texts with mileage captions for the headline value and the
        // previous-day figure.
        textShowTypeName.text = "里程数(km)"
        textOverYesterdayName.text = "昨日里程数"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the host: stores the group and date, keeps the lineId from the last event, and
     * fires the contrast and ranking requests, which can finish in either order.
     */
    fun queryData(groupcode: String, listDate: String) {
        this.groupCode = groupcode
        this.listDate = listDate
        loadContrastData(groupcode, lineId, DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 24 * 60 * 60 * 1000, "yyyy-MM-dd"), listDate)
        getPhoneStationRateTop(lineId, groupCode, listDate)
    }


    private fun loadContrastData(
        groupCode: String,
        lineId: String,
        startDate: String,
        endDate: String
    ) {
        val requestParams = RequestParams("http://api.busreport.example/report/phone/mileageContrast")
        requestParams.addBodyParameter("groupCode", groupCode)
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("startDate", startDate)
        requestParams.addBodyParameter("endDate", endDate)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val slidesBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (slidesBean.result) {
                    val dataOverviewBean = JSON.parseObject(slidesBean.data, ArrivalRateOverviewBean::class.java)
                    // The chart is replaced only when the trip list is non-empty; otherwise the
                    // old chart stays. Before the hand-off, each entry's maxValue is filled from
                    // its mileage.
                    if (dataOverviewBean.getTrip().isNotEmpty()) {
                        for (i in dataOverviewBean.getTrip().indices) {
                            (dataOverviewBean.getTrip()[i] as ArrivalRateChlidOverviewBean).maxValue = (dataOverviewBean.getTrip()[i] as ArrivalRateChlidOverviewBean).mileage
                        }
                        totalRateView.setTypeOverview(1)
                        totalRateView.overviewReportsList = dataOverviewBean.getTrip() as ArrayList<ArrivalRateChlidOverviewBean>
                    }
                    // The headline total is written with two decimals even when the trip list was
                    // empty.
                    textArrivalrate.text = String.format("%.2f", dataOverviewBean.getMileage())
                    val completionMileage = dataOverviewBean.getCompletionMileage()
                    // The sign of completionMileage picks the style: 12.345 shows +12.35 with the
                    // up icon, 0 shows the flat label with no icon, and -3.1 shows -3.10 with the
                    // down icon, the minus coming from the format itself; NaN matches no branch
                    // and keeps the previous state.
                    when {
                        completionMileage > 0 -> {
                            textUpdown.setTextColor(Color.parseColor("#14c49c"))
                            textUpdown.text = "+" + String.format("%.2f", dataOverviewBean.getCompletionMileage())
                            imPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                            imPlanTripRate.visibility = View.VISIBLE
                        }
                        completionMileage == 0f -> {
                            textUpdown.setTextColor(Color.parseColor("#333333"))
                            textUpdown.text = "持平"
                            imPlanTripRate.visibility = View.GONE
                        }
                        completionMileage < 0 -> {
                            textUpdown.setTextColor(Color.parseColor("#ff5f18"))
                            textUpdown.text = String.format("%.2f", dataOverviewBean.getCompletionMileage())
                            imPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                            imPlanTripRate.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }


}
