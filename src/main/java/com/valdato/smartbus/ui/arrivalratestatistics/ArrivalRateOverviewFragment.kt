/*
 * Shows an arrival-rate overview for a bus group or line: a total rate, its change against the
 * previous day, per-trip rates in a chart view, and a ranked podium of lines. queryData stores the
 * group code and date, then fires two GET requests: loadContrastData fills the summary and chart,
 * and getPhoneStationRateTop feeds createTopView, which inflates one row per ranked entry. An
 * EventBus message with id 409 swaps the group/line selection and refetches using the date that
 * queryData stored. groupCode, lineId and listDate are shared between these paths, and the
 * fragment is registered on the bus in initView and unregistered in onDestroy.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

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
import com.valdato.smartbus.widget.TotalRateDataView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class ArrivalRateOverviewFragment : BaseBusFragment() {
    private var spUtils: SPUtils? = null
    /**
     * Set by queryData or by a 409 event; sent as groupCode in both requests.
     */
    private var groupCode = ""
    /**
     * Only queryData sets this, so a 409 event refetches with whatever date the last queryData
     * call stored.
     */
    private var listDate = ""

    private val totalRateView: TotalRateDataView by bindView(R.id.totalview)
    private val textArrivalRate: TextView by bindView(R.id.text_arrivalrate)//总到站率
    private val textUpDown: TextView by bindView(R.id.text_updown)
    private val imPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    private val textTypeName: TextView by bindView(R.id.tv_typename)
    /**
     * Empty while a whole group is selected; a "line" event sets it and a non-line event clears
     * it.
     */
    private var lineId = "" //线路ID

    /**
     * Container for the podium rows; createTopView empties it before adding rows, and a failed
     * request empties it too.
     */
    private val linearAddView: LinearLayout by bindView(R.id.linear_addcontent)
    private val textYesterday: TextView by bindView(R.id.tv_yesterday)
    /**
     * Requests the ranked line list for one date and hands it to createTopView after reordering it
     * for podium display.
     */
    private fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        val requestParams = RequestParams(
            "http://apis.example/report/bus_index/phoneStationRateTop"
        )
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("groupCode", groupcode)
        requestParams.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {

            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                linearAddView.removeAllViews()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Only a true result updates the view. A failed result leaves the previous content
                // as is; an error empties the podium.
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val lineRateList = JSON.parseArray(
                            responseBeans.data,
                            TripTop::class.java
                        )
                        if (lineRateList.isNotEmpty()) {
                            // Swaps the first two entries so the top-ranked line lands at index 1,
                            // the middle slot with the first-place icon; e.g. [A, B, C] becomes
                            // [B, A, C]. A one-entry list is left unchanged.
                            if (lineRateList.size > 1) lineRateList[0] = lineRateList.set(1, lineRateList[0])
                            createTopView(lineRateList)
                        }
                    } else {
                        // With a true result but no data, three empty placeholder entries are
                        // drawn, so the podium still shows three rows, each reading 0%.
                        val tmpList = mutableListOf<TripTop>()
                        (1..3).forEach() {
                            tmpList.add(TripTop())
                        }
                        tmpList[0] = tmpList.set(1, tmpList[0])
                        createTopView(tmpList)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textYesterday.text = "昨日到站率"
        textTypeName.text = "到站率(%)"
    }

    override fun getLayoutId(): Int = R.layout.fragment_arrivalrateoverview
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    fun createTopView(lineRateList: List<TripTop>) {
        linearAddView.removeAllViews()

        for (i in 0 until lineRateList.size) {
            val convertView =
                LayoutInflater.from(activity).inflate(R.layout.layout_ratetop_item, linearAddView, false)
            val imRound: ImageView = convertView.findViewById(R.id.im_top)
            val textView: TextView = convertView.findViewById(R.id.tv_topline)
            val textRightName: TextView = convertView.findViewById(R.id.tv_toprete)

            when (i) {
                0 -> imRound.setImageResource(R.mipmap.icon_second)
                1 -> imRound.setImageResource(R.mipmap.icon_thefirst)
                2 -> imRound.setImageResource(R.mipmap.icon_third)
            }

            textView.text = StringUtils.isEmptyStr(lineRateList[i].lineName)
            // stationRate arrives as a fraction and is shown as a percentage with two decimals,
            // e.g. "0.8534" becomes "到站率  85.34%"; an empty or zero value shows 0%.
            if (!StringUtils.isEmpty(lineRateList[i].stationRate)) {
                if (lineRateList[i].stationRate.toFloat() == 0f) {
                    textRightName.text = "到站率  0%"
                } else {
                    val ret = String.format("%.2f", lineRateList[i].stationRate.toFloat() * 100)
                    textRightName.text = "到站率  $ret%"
                }
            } else {
                textRightName.text = "到站率  0%"
            }

            linearAddView.addView(convertView)
        }
    }

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        when (eventLoopMessage.id) {
            // A "line" child carries the line id in value and its group in the parent id; any
            // other tag means the value is itself a group code and no line filter applies.
            409 -> {
                val children = eventLoopMessage.obj
                if (children.tag == "line") {
                    groupCode = children.getParentId()
                    lineId = children.value
                } else {
                    groupCode = children.value
                    lineId = ""
                }
                // The comparison window starts one day (86,400,000 ms) before listDate and ends on
                // listDate.
                val tmpDate = DateUtils.getTimeToMillis(listDate) - (1000 * 60 * 60 * 24)
                val startDate = DateUtils.date2String(tmpDate, "yyyy-MM-dd")
                loadContrastData(groupCode, lineId, startDate, listDate)
                getPhoneStationRateTop(lineId, groupCode, listDate)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Entry point for the hosting screen; stores the group and date so later 409 events reuse
     * them, and keeps the current lineId.
     */
    fun queryData(groupcode: String, listDate: String) {
        this.groupCode = groupcode
        this.listDate = listDate
        val tmpDate = DateUtils.getTimeToMillis(listDate) - (1000 * 60 * 60 * 24)
        val startDate = DateUtils.date2String(tmpDate, "yyyy-MM-dd")
        loadContrastData(groupCode, lineId, startDate, listDate)
        getPhoneStationRateTop(lineId, groupCode, listDate)
    }

    /**
     * 获取对比数据 - 昨日到站率
     */
    private fun loadContrastData(
        groupCode: String,
        lineId: String,
        startDate: String,
        endDate: String
    ) {
        val requestParams = RequestParams("http://apis.example/report/bus_index/stationRateContrast")
        requestParams.addBodyParameter("groupCode", groupCode)
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.addBodyParameter("startDate", startDate)
        requestParams.addBodyParameter("endDate", endDate)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultObj = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultObj.result) {
                    val overviewBean = JSON.parseObject(
                        resultObj.data,
                        ArrivalRateOverviewBean::class.java
                    ) ?: return

                    // Copies each trip's stationRate into maxValue before handing the list to
                    // totalRateView; an empty trip list leaves the chart showing its previous
                    // data.
                    if (!overviewBean.trip.isEmpty()) {
                        for (i in 0 until overviewBean.trip.size) {
                            overviewBean.trip[i].maxValue = overviewBean.trip[i].stationRate.toFloat()
                        }
                        totalRateView.overviewReportsList = overviewBean.trip as ArrayList<ArrivalRateChlidOverviewBean>

                    }

                    // The overall rate may include a percent sign and is not multiplied by 100,
                    // e.g. "85.3%" becomes "85.30%"; empty shows 0%.
                    textArrivalRate.text = if (!StringUtils.isEmpty(overviewBean.stationRate)) {
                        val tmp = String.format("%.2f",overviewBean.stationRate.replace("%", "").toFloat())
                        "$tmp%"
                    } else {
                        "0%"
                    }

                    // completionStationRate is the change against the previous day: positive shows
                    // a plus sign and up icon, e.g. "1.5" becomes "+1.50%"; zero shows "持平" with
                    // the icon hidden; negative keeps its minus sign with the down icon, e.g. "-2"
                    // becomes "-2.00%".
                    val difference = if (!StringUtils.isEmpty(overviewBean.completionStationRate)) {
                        overviewBean.completionStationRate.replace("%", "")
                    } else {
                        "0"
                    }
                    if (difference.toFloat() > 0) {
                        textUpDown.setTextColor(Color.parseColor("#14c49c"))
                        textUpDown.text = "+" + String.format("%.2f",difference.toFloat()) + "%"
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                        imPlanTripRate.visibility = View.VISIBLE
                    } else if (difference.toFloat() == 0f || StringUtils.isEmpty(difference)) {
                        textUpDown.setTextColor(Color.parseColor("#333333"))
                        textUpDown.text = "持平"
                        imPlanTripRate.visibility = View.GONE
                    } else if (difference.toFloat() < 0) {
                        textUpDown.setTextColor(Color.parseColor("#ff5f18"))
                        textUpDown.text = String.format("%.2f",difference.toFloat()) + "%"
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                        imPlanTripRate.visibility = View.VISIBLE
                    }

                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // On failure the summary falls back to 0% and the no-change state, while the chart
            // keeps whatever it showed before.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                textArrivalRate.text = "0%"
                textUpDown.setTextColor(Color.parseColor("#333333"))
                textUpDown.text = "持平"
                imPlanTripRate.visibility = View.GONE
            }

            override fun onFinished() {
            }

        })
    }

}
