/*
 * Shows a rest-time report: a total in minutes with its change from the previous day, a chart of
 * per-trip minutes, and a ranked list of lines by rest time. A query starts either from queryData,
 * which stores the group and date, or from an EventBus message with id 409, which picks a line or
 * group and reuses the stored date. Both paths compute the previous day, call loadContrastData for
 * the total and chart, then getPhoneStationRateTop for the ranking. The two HTTP callbacks write
 * straight into the bound views, and the fragment listens for events from initView until
 * onDestroy.
 */
package com.valdato.smartbus.ui.resttimereport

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
import java.util.concurrent.TimeUnit

class RestTimeOverviewFragment : BaseBusFragment() {
    /**
     * Group, date and line are kept here so a 409 selection can re-query with the last date from
     * queryData; an empty lineId asks for group-level figures.
     */
    private var groupCode: String = ""
    private var listDate: String = ""
    private var spUtils: SPUtils? = null
    private val totalRateView: TotalDataCompareView by bindView(R.id.totalview)
    private val textArrivalrate: TextView by bindView(R.id.text_arrivalrate)
    private val textUpdown: TextView by bindView(R.id.text_updown)
    private val imPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    private val textShowTypeName: TextView by bindView(R.id.text_showtypename)
    private val textOverYesterdayName: TextView by bindView(R.id.text_over_yesterdayname)
    private val textOverYesterDay: TextView by bindView(R.id.text_over_yesterday)
    private var lineId: String = ""
    private val linearAddView: LinearLayout by bindView(R.id.linear_addcontent)

    override fun getLayoutId(): Int {
        return R.layout.fragment_overview
    }

    /**
     * EventBus registration here is paired with unregister in onDestroy, so messages reach
     * getMessage only in that span.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        EventBus.getDefault().register(this)
    }

    /**
     * 休息时长排行查询
     */
    private fun getPhoneStationRateTop(lineId: String, groupcode: String,listDate: String) {
        // Rankings for the given line, group and date; the parsed list replaces the rows in
        // linearAddView through createTopView.
        val url = "http://apis.example/report/phone/restMinuteTop"
        val params = RequestParams(url)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("groupCode", groupcode)
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {
                    //直接判断异常信息，只有成功后才去创建View即可
                    if (StringUtils.isEmpty(responseBeans.getData())) {
                        //如果数据为空则按照默认的数据去展示列表
                        val top = ArrayList<TripTop>()
                        // Three empty TripTop placeholders keep the ranking at three rows when the
                        // response carries no data.
                        for (i in 1..3) {
                            top.add(TripTop())
                        }
                        //交换前两项，第一名显示在第二个位置
                        top[0] = top.set(1, top[0])
                        createTopView(top)
                    } else {

                        val top = JSON.parseArray(responseBeans.data, TripTop::class.java)
                        // An empty array leaves the previously shown ranking in place, as does a
                        // failed result; an error empties it.
                        if (!top.isEmpty()) {
                            // The swap needs two entries; a single entry is shown unswapped in the
                            // first row.
                            if (top.size > 1) top[0] = top.set(1, top[0])
                            createTopView(top)
                        }
                    }

                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A failed request clears the ranking rows but leaves the total and chart as they
                // were.
                linearAddView.removeAllViews()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        // Clearing first makes each call replace the rows instead of appending to earlier results.
        linearAddView.removeAllViews()
        val size = tripTopList.size
        for (i in 0 until size) {
            // Inflated without attaching so the parent's layout params apply, then added
            // explicitly below.
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_ratetop_item, linearAddView, false)
            val imTop = view.findViewById<ImageView>(R.id.im_top)
            val tvTopline = view.findViewById<TextView>(R.id.tv_topline)
            val tvToprete = view.findViewById<TextView>(R.id.tv_toprete)
            // Row icons follow the swapped order: row 0 gets the second-place icon and row 1 the
            // first-place one, so the top entry sits in the middle. Rows past index 2 keep the
            // layout's own image.
            when (i) {
                0 -> imTop.setImageResource(R.mipmap.icon_second)
                1 -> imTop.setImageResource(R.mipmap.icon_thefirst)
                2 -> imTop.setImageResource(R.mipmap.icon_third)

            }
            tvTopline.text = StringUtils.isEmptyStr(tripTopList[i].lineName)
            if (tripTopList[i].restMinute != 0) {
                tvToprete.text = "休息时长  " + tripTopList[i].restMinute
            } else {
                tvToprete.text = "休息时长  " + "0"
            }
            linearAddView.addView(view)
        }
    }

    /**
     * Runs on the main thread, so the network calls it starts and any view changes begin there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(tripmessage: TripMessage<Children>) {
        when (tripmessage.getId()) {
            409 -> {
                val data = tripmessage.getObj() as Children
                // A "line" node supplies its parent id as the group and its own value as the line;
                // any other node is a group, and the line is cleared so the query is group-wide.
                if (data.tag == "line") {
                    //线路
                    groupCode = data.getParentId()
                    lineId = data.getValue()
                } else {
                    //非线路
                    groupCode = data.getValue()
                    lineId = ""
                }
                // One day (86,400,000 ms) is subtracted from the stored date and formatted as
                // yyyy-MM-dd to give the comparison start date.
                val yesterday = DateUtils.date2String(
                    DateUtils.getTimeToMillis(listDate) - TimeUnit.DAYS.toMillis(1),
                    "yyyy-MM-dd"
                )
                loadContrastData(groupCode, lineId, yesterday, listDate)
                getPhoneStationRateTop(lineId,groupCode,listDate)
            }
            else -> {
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared overview layout is relabelled for rest time once its views exist.
        textShowTypeName.text = "时长(分)"
        textOverYesterdayName.text = "昨日休息时长"
    }

    /**
     * 请求数据
     *
     * @param groupCode
     * @param listDate
     */
    fun queryData(groupCode: String, listDate: String) {
        // Stores the group and date for later 409 selections; lineId keeps whatever the last
        // selection set.
        this.groupCode = groupCode
        this.listDate = listDate
        val yesterday = DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - TimeUnit.DAYS.toMillis(1), "yyyy-MM-dd")
        loadContrastData(groupCode, lineId, yesterday, listDate)
        getPhoneStationRateTop(lineId, groupCode,listDate)
    }

    /**
     * 报表接口
     *
     * @param groupCode
     * @param lineId
     * @param startDate
     * @param endDate
     */
    private fun loadContrastData(groupCode: String, lineId: String, startDate: String, endDate: String) {
        // Comparison report from startDate to endDate, the day before and the chosen day; it fills
        // the chart, the total and the change indicator.
        val url = "http://apis.example/report/phone/restMinuteContrast"
        val params = RequestParams(url)
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {

                    // A data field that parses to null ends the callback with every view
                    // unchanged.
                    val bean = JSON.parseObject(responseBeans.data, ArrivalRateOverviewBean::class.java) ?: return
                    //设置图表展示
                    if (!bean.trip.isEmpty()) {
                        val size = bean.trip.size
                        for (i in 0 until size) {
                            // Each trip's maxValue is set to its own minutes before the list goes
                            // to the chart.
                            bean.trip[i].maxValue = bean.trip[i].minute
                        }
                        // The chart is updated only when trips exist; an empty list leaves the
                        // previous chart in place.
                        totalRateView.overviewReportsList = bean.trip as ArrayList<ArrivalRateChlidOverviewBean>
                    }

                    // toInt drops any fraction, so 37.8 minutes shows as "37".
                    textArrivalrate.text = bean.minute.toInt().toString()
                    //判断增长或者下降
                    val rateCompare = bean.completiongMinute
                    // The sign of the float change picks colour, text and arrow, while the text is
                    // truncated. Example: 5.6 shows "+5" with the up arrow, -3.2 shows "-3" with
                    // the down arrow, and 0.4 shows "+0" because only exactly 0 counts as level.
                    if (rateCompare > 0f) {
                        textUpdown.setTextColor(Color.parseColor("#14c49c"))
                        textUpdown.text = "+" + bean.completiongMinute.toInt()
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                        imPlanTripRate.visibility = View.VISIBLE
                    } else if (rateCompare == 0f) {
                        textUpdown.setTextColor(Color.parseColor("#333333"))
                        textUpdown.text = "持平"
                        imPlanTripRate.visibility = View.GONE
                    } else if (rateCompare < 0f) {
                        textUpdown.setTextColor(Color.parseColor("#ff5f18"))
                        textUpdown.text = bean.completiongMinute.toInt().toString()
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                        imPlanTripRate.visibility = View.VISIBLE
                    }
                }
            }

            // On error the total and change reset to "0" and level, and the chart keeps its last
            // data.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                textArrivalrate.text = "0"
                textUpdown.setTextColor(Color.parseColor("#333333"))
                textUpdown.text = "持平"
                imPlanTripRate.visibility = View.GONE
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

}
