/*
 * Shows a summary of operating time for a selected group or line on one date: the total minutes,
 * the change from the day before, a per-item comparison chart and a top-three ranking. A refresh
 * starts from one of two places: queryData, which is given a group code and a date, or getMessage,
 * which receives EventBus selection events with id 409. Both store the filter in groupCode, lineId
 * and listDate, then send two separate HTTP requests, one for the day-over-day contrast and one
 * for the ranking. Each callback writes straight into the bound views.
 */
package com.valdato.smartbus.ui.operatingtime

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

class OperatingOverviewFragment : BaseBusFragment() {

    private var spUtils: SPUtils? = null

    /**
     * These fields hold the current filter. Only queryData sets listDate, so events handled by
     * getMessage reuse the date from the last query.
     */
    private var groupCode = ""
    private var listDate = ""

    private val mTotalRateView: TotalDataCompareView by bindView(R.id.totalview)
    private val mTextArrivalrate: TextView by bindView(R.id.text_arrivalrate)
    private val mTextUpdown: TextView by bindView(R.id.text_updown)
    private val mImPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    private val mTextShowTypeName: TextView by bindView(R.id.text_showtypename)
    private val mTextOverYesterdayName: TextView by bindView(R.id.text_over_yesterdayname)
    private val mTextOverYesterDay: TextView by bindView(R.id.text_over_yesterday)

    /**
     * When empty, no single line is selected and the requests cover the whole group. queryData
     * does not reset it, so a line chosen by an earlier event stays in effect.
     */
    private var lineId = ""

    private val mLinearAddView: LinearLayout by bindView(R.id.linear_addcontent)

    override fun getLayoutId(): Int = R.layout.fragment_overview

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        spUtils = SPUtils(activity)
        // This registration is paired with the unregister call in onDestroy. Without it,
        // getMessage never receives selection events.
        EventBus.getDefault().register(this)
    }

    /**
     * Rebuilds the ranking rows from scratch, inflating one row per entry in list order. Icons are
     * assigned by position: index 0 gets the second-place icon, index 1 the first-place icon and
     * index 2 the third. Callers therefore swap the first two entries beforehand, which puts the
     * top item in the middle. Entries past index 2 get no icon set.
     */
    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        mLinearAddView.removeAllViews()
        for (i in tripTopList.indices) {
            val view =
                LayoutInflater.from(activity).inflate(
                    R.layout.layout_ratetop_item,
                    mLinearAddView,
                    false
                )
            val mIm_top = view.findViewById(R.id.im_top) as ImageView
            val mTv_topline = view.findViewById(R.id.tv_topline) as TextView
            val mTv_toprete = view.findViewById(R.id.tv_toprete) as TextView

            when (i) {
                0 -> mIm_top.setImageResource(R.mipmap.icon_second)
                1 -> mIm_top.setImageResource(R.mipmap.icon_thefirst)
                2 -> mIm_top.setImageResource(R.mipmap.icon_third)
            }
            mTv_topline.text = StringUtils.isEmptyStr(tripTopList[i].lineName)
            // The duration is rounded to whole minutes, so 125.6 prints as 126 and 125.4 as 125.
            if (!StringUtils.isEmpty(tripTopList[i].totalMinute.toString())) {
                val str = String.format("%.0f", tripTopList[i].totalMinute)
                mTv_toprete.text = "营运时长  " + StringUtils.isEmptyStr(str)
            } else {
                mTv_toprete.text = "营运时长  0"
            }

            mLinearAddView.addView(view)
        }
    }

    /**
     * Only events with id 409 are handled. Their obj is cast to Children, so any other payload
     * under that id would fail the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        if (eventLoopMessage.id == 409) {

            val children = eventLoopMessage.obj as Children

            // A "line" node carries its line id in value and its group in parentId. Any other node
            // is treated as a group whose code is in value, and the line filter is cleared.
            if (children.tag == "line") {
                groupCode = children.parentId
                lineId = children.value
            } else {
                groupCode = children.value
                lineId = ""
            }

            // The contrast range starts one day (86,400,000 ms) before listDate and ends on
            // listDate, formatted yyyy-MM-dd. The response therefore compares the selected day
            // with the day before.
            val beforeListDate =
                DateUtils.date2String(
                    DateUtils.getTimeToMillis(listDate) - 24 * 60 * 60 * 1000,
                    "yyyy-MM-dd"
                )

            loadArrivalRate(groupCode, lineId, beforeListDate, listDate)
            getPhoneStationRateTop(lineId, groupCode, listDate)
        }
    }

    //获取营运时长排名前三
    private fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        val requestParams = RequestParams("http://apis.transit.example/report/phone/timeTop")
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("groupCode", groupcode)
        requestParams.addBodyParameter("listDate", listDate)

        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                // When result is false nothing is redrawn, so the views keep their last values; an
                // error empties the ranking.
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val tripTopList =
                            JSON.parseArray(responseBeans.data, TripTop::class.java)

                        if (tripTopList.isNotEmpty()) {
                            //model换位置
                            if (tripTopList.size > 1) tripTopList[0] = tripTopList.set(1, tripTopList[0])
                            createTopView(tripTopList)
                        }
                    } else {
                        // With no data, three default TripTop placeholders still fill the podium,
                        // so three rows are shown instead of an empty area.
                        val tripTopList: MutableList<TripTop> = arrayListOf()

                        for (i in 1..3) {

                            tripTopList.add(TripTop())
                        }

                        //model换位置
                        tripTopList[0] = tripTopList.set(1, tripTopList[0])

                        createTopView(tripTopList)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            // An error clears only the ranking; every other view keeps what it showed before.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mLinearAddView.removeAllViews()
            }

            override fun onFinished() {

            }
        })

    }


    /**
     * Unregisters the subscriber that initView registered, so the bus stops delivering events to
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The header labels are set in code: the value column is named as minutes and the comparison
     * as yesterday's operating time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTextShowTypeName.text = "时长(分)"
        mTextOverYesterdayName.text = "昨日营运时长"
    }

    /**
     * Stores the group and date for later events and refreshes both panels. The current lineId is
     * passed along unchanged.
     */
    fun queryData(groupcode: String, listDate: String) {
        this.groupCode = groupcode
        this.listDate = listDate
        val beforeListDate =
            DateUtils.date2String(
                DateUtils.getTimeToMillis(listDate) - 24 * 60 * 60 * 1000,
                "yyyy-MM-dd"
            )

        loadArrivalRate(groupcode, lineId, beforeListDate, listDate)

        getPhoneStationRateTop(lineId, groupCode, listDate)
    }


    //获取营运时长对比
    private fun loadArrivalRate(
        groupCode: String,
        lineId: String,
        startDate: String,
        endDate: String
    ) {
        // Fetches totals for startDate through endDate, then fills in the total, the comparison
        // chart and the up/down indicator.
        val requestParams = RequestParams("http://apis.transit.example/report/phone/timeContrast")
        requestParams.addBodyParameter("groupCode", groupCode)
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("startDate", startDate)
        requestParams.addBodyParameter("endDate", endDate)

        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                if (responseBeans.result) {
                    val arrivalRate =
                        JSON.parseObject(responseBeans.data, ArrivalRateOverviewBean::class.java) ?: return

                    val trip = arrivalRate.trip

                    if (trip.isNotEmpty()) {
                        // Each entry's maxValue is overwritten with its own minute value before
                        // the list is passed to the chart view.
                        for (i in trip.indices) {
                            trip[i].maxValue = trip[i].minute
                        }

                        // If trip is empty, the chart keeps its previous list. The cast requires
                        // the parsed list to be an ArrayList.
                        mTotalRateView.overviewReportsList = trip as ArrayList<ArrivalRateChlidOverviewBean>
                    }

                    val total = arrivalRate.minute

                    // toInt truncates toward zero, so 59.9 minutes shows as 59.
                    mTextArrivalrate.text = "${total.toInt()}"
                    val completionRate = arrivalRate.completiongMinute

                    // The sign of completiongMinute picks the style. A positive value shows green
                    // "+N" with the up icon (12.7 becomes "+12"). Exactly zero shows grey "持平"
                    // with no icon. A negative value shows orange "N", keeping its minus sign,
                    // with the down icon (-3.2 becomes "-3").
                    if (completionRate>0){
                        mTextUpdown.setTextColor(Color.parseColor("#14c49c"))
                        mTextUpdown.text = "+${arrivalRate.completiongMinute.toInt()}"
                        mImPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                        mImPlanTripRate.visibility  = View.VISIBLE
                    }else if(completionRate == 0f){
                        mTextUpdown.setTextColor(Color.parseColor("#333333"))
                        mTextUpdown.text = "持平"

                        mImPlanTripRate.visibility  = View.GONE
                    }else if (completionRate<0){
                        mTextUpdown.setTextColor(Color.parseColor("#ff5f18"))
                        mTextUpdown.text = "${arrivalRate.completiongMinute.toInt()}"
                        mImPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                        mImPlanTripRate.visibility  = View.VISIBLE
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            // On failure the total and change fall back to the neutral zero state, the same as the
            // zero branch of onSuccess. The chart is left unchanged.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mTextArrivalrate.text = "0"
                mTextUpdown.setTextColor(Color.parseColor("#333333"))
                mTextUpdown.text = "持平"
                mImPlanTripRate.visibility = View.GONE
            }

            override fun onFinished() {

            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
