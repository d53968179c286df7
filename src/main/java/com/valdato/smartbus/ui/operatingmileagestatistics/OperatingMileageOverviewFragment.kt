/*
 * Shows operating-mileage figures for one group or line on one day: a comparison block against the
 * previous day and a ranked list of lines. queryData stores groupCode and listDate, then fires
 * both requests. A TripMessage with id 409, delivered on the main thread through EventBus, swaps
 * the group and line filters and reissues both requests with the stored date. requestContrast
 * fills the totals view, the mileage text and the up/down indicator, while getPhoneStationRateTop
 * feeds createTopView. EventBus registration is made in initView and released in onDestroy.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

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

class OperatingMileageOverviewFragment : BaseBusFragment() {
    private var spUtils: SPUtils? = null
    /**
     * Group filter sent with both requests; overwritten by queryData and by each 409 event.
     */
    private var groupCode = ""
    /**
     * Report day; only queryData sets it, and getMessage derives the previous day from it.
     */
    private var listDate: String = ""

    private val mTotalRateView by bindView<TotalDataCompareView>(R.id.totalview)
    private val mTextArrivalrate by bindView<TextView>(R.id.text_arrivalrate)
    private val mTextUpdown by bindView<TextView>(R.id.text_updown)
    private val mImPlanTripRate by bindView<ImageView>(R.id.im_plantriprate)
    private val mTextShowTypeName by bindView<TextView>(R.id.text_showtypename)
    private val mTextOverYesterdayName by bindView<TextView>(R.id.text_over_yesterdayname)
    private val mTextOverYesterDay by bindView<TextView>(R.id.text_over_yesterday)
    /**
     * Empty means the whole group; only a 409 event whose tag is "line" sets it, and queryData
     * keeps whatever the last event left.
     */
    private var lineId = ""

    private val mLinearAddView by bindView<LinearLayout>(R.id.linear_addcontent)


    override fun getLayoutId(): Int {
        return R.layout.fragment_overview
    }

    override fun initView(inflatedView: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        // Paired with the unregister in onDestroy, so getMessage receives events for as long as
        // the fragment is registered.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
    }


    /**
     * Rebuilds the rows from scratch, one inflated item per entry. Callers swap the first two
     * entries beforehand, so index 0 gets the second-place icon and index 1 the first-place icon,
     * putting first place in the middle; rows past index 2 get no icon.
     */
    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        mLinearAddView.removeAllViews()
        for (i in 0 until tripTopList.size) {
            // Inflating with attachToRoot false keeps the parent's layout params, and the addView
            // call below attaches the row.
            val topView = LayoutInflater.from(activity).inflate(
                R.layout.layout_ratetop_item, mLinearAddView, false
            )
            val imageView = topView.findViewById<ImageView>(R.id.im_top)
            val tvLine = topView.findViewById<TextView>(R.id.tv_topline)
            val tvRate = topView.findViewById<TextView>(R.id.tv_toprete)
            when (i) {
                0 -> {
                    imageView.setImageResource(R.mipmap.icon_second)
                }
                1 -> {
                    imageView.setImageResource(R.mipmap.icon_thefirst)
                }
                2 -> {
                    imageView.setImageResource(R.mipmap.icon_third)
                }
            }
            tvLine.text = StringUtils.isEmptyStr(tripTopList[i].lineName)
            // Mileage arrives as text; it is parsed to Float and shown with two decimals, e.g.
            // "12.5" becomes "12.50", while an empty value shows 0.
            if (!StringUtils.isEmpty(tripTopList[i].mileage)) {
                val strRate = tripTopList[i].mileage.toFloat()
                val rate = String.format("%.2f", strRate)

                tvRate.text = "营运里程  " + StringUtils.isEmptyStr(rate)
            } else {
                tvRate.text = "营运里程  0"
            }
            mLinearAddView.addView(topView)
        }
    }


    /**
     * Only id 409 is acted on, and the cast of obj to Children assumes the sender stored a
     * Children there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        when (eventLoopMessage.id) {
            409 -> {
                val data = eventLoopMessage.obj as Children

                // A line selection carries its group in parentId and its own id in value; any
                // other tag is treated as a group and clears the line filter.
                if (data.tag == "line") {
                    groupCode = data.parentId
                    lineId = data.value
                } else {
                    groupCode = data.value
                    lineId = ""
                }
                // Subtracting 86,400,000 ms (60 × 60 × 24 × 1000, which fits in Int) from the
                // stored day gives the previous day, the start of a comparison range that ends on
                // listDate.
                val time = DateUtils.getTimeToMillis(listDate) - 60 * 60 * 24 * 1000
                val yestreday = DateUtils.date2String(time, "yyyy-MM-dd")
                requestContrast(groupCode, lineId, yestreday, listDate)
                getPhoneStationRateTop(lineId, groupCode, listDate)
            }
            else -> {
            }
        }
    }


    /**
     * Fetches the ranked lines for the day and renders them through createTopView; the listDate
     * parameter shadows the field of the same name.
     */
    fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        val params = RequestParams("http://apis.busreport.example/report/phone/operatmileTop")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("groupCode", groupcode)
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A failed request clears every ranking row.
                mLinearAddView.removeAllViews()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // A false result or a cancel leaves the views showing the previous data; an error
                // empties them.
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val parseArray = JSON.parseArray(
                            responseBeans.data,
                            TripTop::class.java
                        )
                        // An empty array leaves the existing rows untouched.
                        if (parseArray.isNotEmpty()) {
                            // the first place is shown in the middle slot
                            if (parseArray.size > 1) {
                                // List.set returns the element it replaced, so this single line
                                // swaps indexes 0 and 1: [A, B, C] becomes [B, A, C].
                                parseArray[0] = parseArray.set(1, parseArray[0])
                            }
                            createTopView(parseArray)
                        }


                    } else {
                        // With no data, three blank TripTop rows still fill the three places,
                        // swapped the same way as real data.
                        val topList = arrayListOf<TripTop>()
                        for (index in 1..3) {
                            topList.add(TripTop())
                        }
                        topList[0] = topList.set(1, topList[0])
                        createTopView(topList)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed headings for the comparison block, set each time the view is created.
        mTextShowTypeName.text = "营运里程数(km)"
        mTextOverYesterdayName.text = "昨日营运里程数"
    }


    /**
     * Entry point for the host. lineId is not reset here, so a line chosen by an earlier event
     * stays applied to both requests.
     */
    fun queryData(groupcode: String, listDate: String) {
        groupCode = groupcode
        this.listDate = listDate
        val time =
            DateUtils.getTimeToMillis(listDate) - 60 * 60 * 24 * 1000
        val yestreday = DateUtils.date2String(time, "yyyy-MM-dd")
        requestContrast(groupcode, lineId, yestreday, listDate)
        getPhoneStationRateTop(lineId, groupCode, listDate)
    }

    //请求昨日和今天的对比
    @SuppressLint("SetTextI18n")
    private fun requestContrast(
        groupcode: String,
        lineId: String,
        startDate: String,
        endDate: String
    ) {
        // Sends the range startDate to endDate; both callers pass the day before endDate as
        // startDate.
        val params = RequestParams("http://apis.busreport.example/report/phone/operatmileContrast")
        params.addBodyParameter("groupCode", groupcode)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // On failure the block resets to zero mileage and the flat text, with no arrow.
                mTextArrivalrate.text = "0.00"
                mTextUpdown.setTextColor(Color.parseColor("#333333"))
                mTextUpdown.text = "持平"
                mImPlanTripRate.visibility = View.GONE
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {
                    val beanOview = JSON.parseObject(
                        responseBeans.data,
                        ArrivalRateOverviewBean::class.java
                    ) ?: return
                    // Each trip entry's maxValue is copied from its mileage before the list goes
                    // to TotalDataCompareView in mode 1; an empty trip list leaves the view's
                    // previous data in place.
                    if (beanOview.trip.isNotEmpty()) {
                        for (i in 0 until beanOview.trip.size) {
                            beanOview.trip[i].maxValue = beanOview.trip[i].mileage
                        }
                        mTotalRateView.setTypeOverview(1)
                        mTotalRateView.overviewReportsList = beanOview.trip as ArrayList<ArrivalRateChlidOverviewBean>
                    }

                    // Total mileage with two decimals, e.g. 1234.5 shows as 1234.50.
                    mTextArrivalrate.text = String.format("%.2f", beanOview.mileage)

                    val res = beanOview.completionMileage
                    // The sign of completionMileage picks colour, text and arrow. For example,
                    // 3.456 shows "+3.46" with the up arrow, 0 shows the flat text, and -2.1 shows
                    // "-2.10" (the minus comes from the format) with the down arrow. NaN matches
                    // no branch and leaves the previous state.
                    if (res > 0) {
                        mTextUpdown.setTextColor(Color.parseColor("#14c49c"))
                        mTextUpdown.text = "+" + String.format("%.2f", beanOview.completionMileage)
                        mImPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                        mImPlanTripRate.visibility = View.VISIBLE
                    } else if (res == 0.0f) {
                        mTextUpdown.setTextColor(Color.parseColor("#333333"))
                        mTextUpdown.text = "持平"
                        mImPlanTripRate.visibility = View.GONE
                    } else if (res < 0) {
                        mTextUpdown.setTextColor(Color.parseColor("#ff5f18"))
                        mTextUpdown.text = String.format("%.2f", beanOview.completionMileage)
                        mImPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                        mImPlanTripRate.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
