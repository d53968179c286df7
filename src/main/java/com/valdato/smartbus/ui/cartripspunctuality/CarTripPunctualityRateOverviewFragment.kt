/*
 * Shows trip on-time punctuality for a bus group or a single line. It has a headline rate with its
 * day-over-day change, a per-trip chart in TotalRateDataView, and a ranked list of lines.
 * queryData stores the group and date and fires two HTTP requests: loadRateContrast for the
 * summary and getPhoneStationRateTop for the ranking. Both callbacks write straight into the bound
 * views. EventBus messages with id 409 switch the selection to a line or a group and re-run both
 * requests with the stored listDate, so queryData has to have set that date first.
 */
package com.valdato.smartbus.ui.cartripspunctuality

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

class CarTripPunctualityRateOverviewFragment : BaseBusFragment() {
    private var spUtils: SPUtils? = null

    /**
     * groupCode and lineId hold the current selection; an empty lineId asks the server for the
     * whole group.
     */
    private var groupCode = ""
    /**
     * Set only by queryData and reused by getMessage, so events arriving before any queryData call
     * send an empty date.
     */
    private var listDate = ""
    private val totalRateView: TotalRateDataView by bindView(R.id.totalview)
    private val textArrivalRate: TextView by bindView(R.id.text_arrivalrate)
    private val textUpdown: TextView by bindView(R.id.text_updown)
    private val imPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    private val textYesterday: TextView by bindView(R.id.tv_yesterday)
    private val textTypeName: TextView by bindView(R.id.tv_typename)
    private var lineId = ""
    private val linearAddView: LinearLayout by bindView(R.id.linear_addcontent)

    override fun getLayoutId(): Int = R.layout.fragment_arrivalrateoverview

    override fun initData() {

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        // Registration here is paired with unregister in onDestroy; getMessage receives nothing
        // until this runs.
        EventBus.getDefault().register(this)
    }

    /**
     * 查询车次准点率排名前三的线路
     */

    private fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        // Results are rendered by createTopView; on any error the list is cleared instead of
        // showing stale entries.
        val params = RequestParams("http://api.example/report/phone/tripOnTimeRateTop")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("groupCode", groupcode)
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val tripTopData = JSON.parseArray(responseBeans.data, TripTop::class.java)
                        if (!tripTopData.isEmpty()) {
                            // set returns the element it replaced, so this swaps items 0 and 1:
                            // the top-ranked line moves to the middle slot, which createTopView
                            // marks as first.
                            if (tripTopData.size > 1) tripTopData[0] = tripTopData.set(1, tripTopData[0])
                            createTopView(tripTopData)
                        }

                    } else {
                        // With no data, three empty TripTop placeholders are shown, swapped the
                        // same way, so the ranking area keeps its three-item layout.
                        val tripTopData = ArrayList<TripTop>()
                        for (i in 1..3) {
                            val tripTop = TripTop()
                            tripTopData.add(tripTop)
                        }
                        tripTopData[0] = tripTopData.set(1, tripTopData[0])
                        createTopView(tripTopData)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                linearAddView.removeAllViews()
            }
        })
    }


    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        linearAddView.removeAllViews()
        for (i in tripTopList.indices) {
            val addView = LayoutInflater.from(activity).inflate(R.layout.layout_ratetop_item, linearAddView, false)
            val im_top = addView.findViewById<ImageView>(R.id.im_top)
            val tv_topname = addView.findViewById<TextView>(R.id.tv_topline)
            val tv_toprate = addView.findViewById<TextView>(R.id.tv_toprete)
            // Icons follow a podium order: index 1 is first, index 0 second, index 2 third; items
            // past index 2 get no icon.
            when (i) {
                0 -> im_top.setImageResource(R.mipmap.icon_second)
                1 -> im_top.setImageResource(R.mipmap.icon_thefirst)
                2 -> im_top.setImageResource(R.mipmap.icon_third)
            }
            tv_topname.text = StringUtils.isEmptyStr(tripTopList[i].lineName)
            // The rate arrives as a fraction: 0.8567 becomes "85.67%" after the ×100 and
            // two-decimal format, while exactly zero is shown as a plain "0%".
            if (tripTopList[i].tripOnTimeRate == 0F) {
                tv_toprate.text = "准点率  0%"
            } else {
                val rateSecond = String.format("%.2f", tripTopList[i].tripOnTimeRate * 100)
                tv_toprate.text = "准点率  $rateSecond%"
            }
            linearAddView.addView(addView)

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        // Only id 409 is handled. A "line" child supplies the line id and its parent group; any
        // other tag is treated as a group and clears the line.
        if (eventLoopMessage.id == 409) {
            val children = eventLoopMessage.obj as Children
            if (children.tag == "line") {
                groupCode = children.parentId
                lineId = children.value
            } else {
                groupCode = children.value
                lineId = ""
            }
            // 86400000 ms is one day, so the contrast request covers the day before listDate
            // through listDate itself.
            val yesterday2week = DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 86400000, "yyyy-MM-dd")
            loadRateContrast(groupCode, lineId, yesterday2week, listDate)
            getPhoneStationRateTop(lineId, groupCode, listDate)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textYesterday.text = "昨日准点率"
        textTypeName.text = "车次准点率(%)"
    }

    /**
     * Keeps whatever lineId the last event selected, so a new date or group still filters by that
     * line.
     */
    fun queryData(groupcode: String, listDate: String) {
        this.groupCode = groupcode
        this.listDate = listDate
        val yesterday2week = DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 86400000, "yyyy-MM-dd")
        loadRateContrast(groupcode, lineId, yesterday2week, listDate)
        getPhoneStationRateTop(lineId, groupcode, listDate)
    }

    /**
     * Fills the headline rate, the day-over-day change and the per-trip chart from one response.
     */
    private fun loadRateContrast(groupCode: String, lineId: String, startDate: String, endDate: String) {
        val params = RequestParams("http://api.example/report/phone/tripOnTimeRateContrast")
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
                    // A null parse of data stops here, leaving the previous values on screen.
                    val bean = JSON.parseObject(responseBeans.data, ArrivalRateOverviewBean::class.java) ?: return
                    if (!bean.trip.isEmpty()) {
                        for (i in bean.trip.indices) {
                            // Each trip's maximum is set to its own on-time rate before the list
                            // is handed to the chart view.
                            bean.trip[i].setMaxValue(bean.trip[i].onTimeRate)
                        }
                        totalRateView.overviewReportsList = bean.trip as ArrayList<ArrivalRateChlidOverviewBean>
                    }
                    //准点率
                    textArrivalRate.text = if (!StringUtils.isEmpty(bean.onTimeRate))
                        // The server string may carry a percent sign: "92.5%" is stripped, parsed
                        // and shown as "92.50%".
                        String.format("%.2f", bean.onTimeRate.replace("%", "").toFloat()) + "%"
                    else
                        "0%"
                    //日环比
                    var tripRatio = "0"
                    if (!StringUtils.isEmpty(bean.completionOnTimeRate))
                        tripRatio = bean.completionOnTimeRate.replace("%", "")
                    if (tripRatio.toFloat() > 0) {
                        textUpdown.setTextColor(Color.parseColor("#14c49c"))
                        textUpdown.text = "+" + String.format("%.2f", tripRatio.toFloat()) + "%"
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsup)
                        imPlanTripRate.visibility = View.VISIBLE
                    } else if (tripRatio.toFloat() == 0f || StringUtils.isEmpty(tripRatio)) {
                        textUpdown.setTextColor(Color.parseColor("#333333"))
                        textUpdown.text = "持平"
                        imPlanTripRate.visibility = View.GONE
                    } else if (tripRatio.toFloat() < 0) {
                        textUpdown.setTextColor(Color.parseColor("#ff5f18"))
                        textUpdown.text = String.format("%.2f", tripRatio.toFloat()) + "%"
                        imPlanTripRate.setImageResource(R.mipmap.icon_reportsdown)
                        imPlanTripRate.visibility = View.VISIBLE
                    }

                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            // Failure resets the headline to 0% and the change to the neutral "持平" state,
            // mirroring the zero case above.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                textArrivalRate.text = "0%"
                textUpdown.setTextColor(Color.parseColor("#333333"))
                textUpdown.text = "持平"
                imPlanTripRate.visibility = View.GONE
            }
        })
    }
}
