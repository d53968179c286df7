/*
 * Shows a grid of punctuality-rate entries for lines or employees, loaded once from the report API
 * and then filtered locally as the user types. initData reads the query values from the launching
 * intent, sets the search hint, starts the request and binds the adapter to moreLineFilterList.
 * The HTTP callback refills both lists from the response, and the text watcher rebuilds only the
 * filtered list from the full one. Tapping an entry posts a TripMessage with that entry's index in
 * the full list on the default EventBus and closes the screen.
 */
package com.valdato.smartbus.ui.cartripspunctuality

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.ArrivalRate
import com.valdato.smartbus.entity.LineRate
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.ui.arrivalratestatistics.ArrivalRateMoreAdapter
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

import java.util.regex.Pattern

class CarTripPunctualityRateMoreLineActivity : BaseBusActivity() {
    private var spUtils: SPUtils? = null
    private var moreReportAdapter: ArrivalRateMoreAdapter? = null
    private val moreReportsBus: GridView by bindView(R.id.gv_moreline_report)

    private val cancelView: TextView by bindView(R.id.tv_cancel)

    private val searchView: TextView by bindView(R.id.ed_search)

    /**
     * Holds every entry from the last successful response, unfiltered; search filters from it, and
     * the click handler reports positions relative to it.
     */
    private var moreLineBusList: ArrayList<LineRate> = arrayListOf()

    /**
     * The list the grid displays, handed to the adapter at construction; cleared and refilled by
     * both the load callback and the search watcher.
     */
    private var moreLineFilterList: ArrayList<LineRate> = arrayListOf()

    /**
     * Chooses the search hint, the request path and which fields the search matches; only 1 and 2
     * map to a request path.
     */
    private var bigType = 1

    private var defaultStartTime = ""

    private var defaultEndTime = ""

    private var groupCode = ""

    private var timeType = 1

    private var lineId = ""

    /** 准点率 列表 */
    private fun loadRateData(
        startDate: String,
        endDate: String,
        groupCode: String,
        timeType: Int,
        type: Int,
        lineId: String
    ) {
        // Any type other than 1 or 2 gives an empty path, so the request goes to the bare host.
        val strType = when (type) {
            1 -> "/report/triplineOnTimeRate/department/overall"
            2 -> "/report/tripEmplOnTimeRate/employee/overall"
            else -> ""
        }
        val params = RequestParams("http://api.smartbus.example$strType")
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("userGroupCode", groupCode)
        // Both paging values are sent as the literal string "0".
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", timeType.toString())
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Anything is done only when the result flag is true and data is non-empty;
                // otherwise both lists keep their previous contents and nothing is shown to the
                // user.
                if (responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val arrivalRate = JSON.parseArray(
                        responseBeans.data,
                        ArrivalRate::class.java
                    )
                    // Both lists are cleared before the rebuild so a repeated load does not append
                    // duplicates; the adapter is only refreshed when at least one entry came back.
                    moreLineBusList.clear()
                    moreLineFilterList.clear()
                    if (!arrivalRate.isEmpty()) {
                        // Each ArrivalRate is copied field by field into a LineRate and tagged
                        // with the request type.
                        for (i in arrivalRate.indices) {
                            val lineRate = LineRate()
                            lineRate.emplName = arrivalRate[i].emplName
                            lineRate.lineName = arrivalRate[i].lineName
                            lineRate.type = type
                            lineRate.lineId = arrivalRate[i].lineId
                            lineRate.lineRateList = arrivalRate[i].listRate
                            lineRate.stationRate = arrivalRate[i].stationRate
                            lineRate.uuid = arrivalRate[i].uuid
                            lineRate.startTime = arrivalRate[i].startTime
                            lineRate.endTime = arrivalRate[i].endTime
                            lineRate.listDate = arrivalRate[i].listDate
                            moreLineBusList.add(lineRate)
                        }
                        // The filtered list starts as the full set, holding the same LineRate
                        // objects, so the click handler's indexOf can find a displayed item in the
                        // full list.
                        moreLineFilterList.addAll(moreLineBusList)
                        moreReportAdapter!!.setNewData(moreLineFilterList)
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                // A failed request only logs and shows a toast; the lists are left as they were.
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun initData() {
        bigType = intent.getIntExtra("bigType", 1)
        defaultStartTime = intent.getStringExtra("defaultStartTime")
        defaultEndTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType", 1)
        lineId = intent.getStringExtra("lineId")
        // Values 1, 2 and 3 get specific hints; any other bigType gets the generic one.
        when (bigType) {
            1 -> {
                searchView.hint = "搜索线路"
            }
            2 -> {
                searchView.hint = "搜索驾驶员"
            }
            3 -> {
                searchView.hint = "搜索车辆"
            }
            else -> {
                searchView.hint = "搜索"
            }
        }
        loadRateData(defaultStartTime, defaultEndTime, groupCode, timeType, bigType, lineId)
        moreReportAdapter =
            ArrivalRateMoreAdapter(applicationContext, moreLineFilterList, bigType)
        moreReportsBus.adapter = moreReportAdapter
        moreReportsBus.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position refers to the adapter's current, possibly filtered data, so the item is
                // mapped back to its index in the full list. Example: full list [A, B, C], the
                // search leaves only [C]; tapping position 0 posts "2".
                val item = moreReportAdapter!!.getItem(position) as LineRate
                EventBus.getDefault().post(
                    TripMessage(
                        5479,
                        moreLineBusList.indexOf(item).toString(),
                        null
                    )
                )
                // The screen closes right after the message is posted, so at most one selection is
                // sent per visit.
                finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        cancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the search clears the filtered list but hands the adapter the full
                // list, so every entry shows again.
                if (StringUtils.isEmpty(s)) {
                    moreLineFilterList.clear()
                    moreReportAdapter?.setNewData(moreLineBusList)
                    return
                }
                // Before any data has arrived the full list is empty and typing changes nothing.
                if (!moreLineBusList.isNullOrEmpty()) {
                    moreLineFilterList.clear()
                    for (bean in moreLineBusList) {
                        // search text is matched literally
                        val pattern = Pattern.compile(s.toString(), Pattern.LITERAL)
                        when (bigType) {
                            1 -> {
                                // Line mode matches on the line name alone; entries with an empty
                                // name are never shown while searching.
                                if (!StringUtils.isEmpty(bean.lineName)) {
                                    val lineMatcher = pattern.matcher(bean.lineName)
                                    if (lineMatcher.find()) {
                                        moreLineFilterList?.add(bean)
                                    }
                                }

                            }
                            2 -> {
                                // Employee mode needs both the employee name and the line name to
                                // be non-empty; an entry missing either is excluded even if the
                                // other would match.
                                if (!StringUtils.isEmpty(bean.emplName) && !StringUtils.isEmpty(bean.lineName)) {
                                    val driverMatcher = pattern.matcher(bean.emplName)
                                    val destMatcher = pattern.matcher(bean.lineName)
                                    if (driverMatcher.find() || destMatcher.find()) {
                                        moreLineFilterList?.add(bean)
                                    }
                                }

                            }
                            3 -> {
                                // Vehicle mode likewise needs both the vehicle number and the
                                // plate number before either is matched.
                                if (!StringUtils.isEmpty(bean.vehicleNo) && !StringUtils.isEmpty(bean.plateNumber)) {
                                    val reportDateMatcher = pattern.matcher(bean.vehicleNo)
                                    val lineNameMatcher = pattern.matcher(bean.plateNumber)
                                    if (reportDateMatcher.find() || lineNameMatcher.find()) {
                                        moreLineFilterList?.add(bean)
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is refreshed after every non-empty change; when nothing matches,
                    // the grid becomes empty.
                    moreReportAdapter?.setNewData(moreLineFilterList)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
