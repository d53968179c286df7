/*
 * Shows a searchable grid of arrival-rate rows for one category chosen by bigType. initData reads
 * the query parameters from the Intent, sets the search hint, starts the request and attaches the
 * grid adapter. The request callback fills mMoreLineBusList with every row and copies it into
 * mMoreLineFilterList, the list the adapter was given. Typing rebuilds mMoreLineFilterList from
 * the full list by literal substring match, and clearing the box shows the full list again.
 * Tapping a row posts that row's index in the full list on EventBus with code 5479, then closes
 * the screen.
 */
package com.valdato.smartbus.ui.arrivalratestatistics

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
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import java.util.regex.Pattern

/**
 * 到站率-点击部门或驾驶员-查看更多
 */

class ArrivalRateMoreLineActivity : BaseBusActivity() {
    private var mSpUtils: SPUtils? = null
    private val mMoreReportsbus: GridView by bindView(R.id.gv_moreline_report)
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mEdSearch: TextView by bindView(R.id.ed_search)

    /**
     * Every row from the last successful load; the search filters read from it and the posted
     * click index refers to it.
     */
    private var mMoreLineBusList = ArrayList<LineRate>()
    /**
     * Rows currently shown: a copy of the full list right after loading, or the search matches.
     */
    private var mMoreLineFilterList = ArrayList<LineRate>()

    private var defaultStartTime = ""
    private var defaultEndTime = ""
    private var groupCode = ""
    private var timeType = 1
    private var lineId = ""
    /**
     * Holds 1, 2 or 3, matching the line, driver and vehicle hints set in initData; it picks the
     * request endpoint, the fields searched and the adapter mode, and stamps each loaded row's
     * type.
     */
    private var bigType = 1
    private var mMoreReportAdapter: ArrivalRateMoreAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(applicationContext)
        mTvCancel.setOnClickListener { finish() }
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text drops the filter and shows every loaded row; non-empty text typed
                // before any rows have loaded leaves the grid unchanged.
                if (StringUtils.isEmpty(charSequence)) {
                    mMoreLineFilterList.clear()
                    mMoreReportAdapter?.setNewData(mMoreLineBusList)
                } else {
                    if (mMoreLineBusList.isNotEmpty()) {
                        mMoreLineFilterList.clear()
                        for (lineRate in mMoreLineBusList) {
                            // LITERAL makes typed characters such as '.' or '(' match themselves,
                            // so "1.2" finds "Route 1.2" but not "152", and no input can fail to
                            // compile.
                            val pattern = Pattern.compile(charSequence.toString(), Pattern.LITERAL)
                            // Type 1 searches the line name; type 2 keeps a row whose employee or
                            // line name contains the text; type 3 checks vehicle number or plate.
                            // Types 2 and 3 skip rows missing either field, and any other bigType
                            // matches nothing, leaving the grid empty.
                            when (bigType) {
                                1 -> {
                                    if (!StringUtils.isEmpty(lineRate.lineName)) {
                                        val matcher = pattern.matcher(lineRate.lineName)
                                        if (matcher.find()) {
                                            mMoreLineFilterList.add(lineRate)
                                        }
                                    }
                                }
                                2 -> {
                                    if (!StringUtils.isEmpty(lineRate.emplName) && !StringUtils.isEmpty(lineRate.lineName)) {
                                        val matcherEmplName = pattern.matcher(lineRate.emplName)
                                        val matcherLineName = pattern.matcher(lineRate.lineName)
                                        if (matcherEmplName.find() || matcherLineName.find()) {
                                            mMoreLineFilterList.add(lineRate)
                                        }
                                    }
                                }
                                3 -> {
                                    if (!StringUtils.isEmpty(lineRate.vehicleNo) && !StringUtils.isEmpty(lineRate.plateNumber)) {
                                        val matcherVehicleNo = pattern.matcher(lineRate.vehicleNo)
                                        val matcherPlateNumber = pattern.matcher(lineRate.plateNumber)
                                        if (matcherVehicleNo.find() || matcherPlateNumber.find()) {
                                            mMoreLineFilterList.add(lineRate)
                                        }
                                    }
                                }
                            }
                        }
                        mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    override fun initData() {
        // The string extras have no defaults, unlike the two ints, which fall back to 1.
        bigType = intent.getIntExtra("bigType", 1)
        defaultStartTime = intent.getStringExtra("defaultStartTime")
        defaultEndTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType", 1)
        lineId = intent.getStringExtra("lineId")
        when (bigType) {
            1 -> mEdSearch.hint = "搜索线路"
            2 -> mEdSearch.hint = "搜索驾驶员"
            3 -> mEdSearch.hint = "搜索车辆"
            else -> mEdSearch.hint = "搜索"
        }
        loadArrivalRates(defaultStartTime, defaultEndTime, groupCode, timeType, bigType, lineId)
        // The adapter holds mMoreLineFilterList itself, the same list that the load callback and
        // the search refill.
        mMoreReportAdapter = ArrivalRateMoreAdapter(applicationContext, mMoreLineFilterList, bigType)
        mMoreReportsbus.adapter = mMoreReportAdapter
        mMoreReportsbus.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position indexes the shown, possibly filtered, list; both lists hold the same
                // LineRate objects, so if the filter shows full-list rows 4 and 9, tapping
                // position 1 posts "9".
                val lineRate = mMoreReportAdapter!!.getItem(position) as LineRate
                // 发送所选条目在完整列表中的下标
                EventBus.getDefault().post(TripMessage(5479, mMoreLineBusList.indexOf(lineRate).toString(), null))
                finish()
            }
        }
    }

    /**
     * Builds the request from the caller's filters: type 1 uses the department endpoint and type 2
     * the employee endpoint, while any other type leaves the path empty and queries the bare host.
     * groupCode is sent as both groupCode and userGroupCode, with pageSize and pageNo both "0".
     */
    private fun loadArrivalRates(startDate: String, endDate: String, groupCode: String, timeType: Int, type: Int, lineId: String) {
        val LOAD_APP_ARRIVALRATE_OVERALL_FORDRIVER1 = "/report/stationRate/department/overall"
        val LOAD_APP_ARRIVALRATE_OVERALL_FORDRIVER2 = "/report/stationRate/employee/overall"
        var loadType = ""
        when (type) {
            1 -> loadType = LOAD_APP_ARRIVALRATE_OVERALL_FORDRIVER1
            2 -> loadType = LOAD_APP_ARRIVALRATE_OVERALL_FORDRIVER2
        }
        val params = RequestParams("http://server.example" + loadType)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", timeType.toString())
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                // Both lists are rebuilt only when the envelope's result is true and data is
                // non-empty; a false result leaves the grid untouched, and an empty array clears
                // both lists without calling setNewData.
                if (resultBean.result) {
                    if (!StringUtils.isEmpty(resultBean.data)) {
                        val arrivalTemp = JSON.parseArray(resultBean.data, ArrivalRate::class.java)
                        mMoreLineBusList.clear()
                        mMoreLineFilterList.clear()
                        if (arrivalTemp.isNotEmpty()) {
                            for (arrivalRate in arrivalTemp) {
                                val lineRate = LineRate()
                                lineRate.emplName = arrivalRate.emplName
                                lineRate.lineName = arrivalRate.lineName
                                // Each row is stamped with the requested type so the adapter and
                                // the search know which fields apply.
                                lineRate.type = type
                                lineRate.lineId = arrivalRate.lineId
                                lineRate.lineRateList = arrivalRate.listRate
                                lineRate.stationRate = arrivalRate.stationRate
                                lineRate.uuid = arrivalRate.uuid
                                lineRate.startTime = arrivalRate.startTime
                                lineRate.endTime = arrivalRate.endTime
                                lineRate.listDate = arrivalRate.listDate
                                mMoreLineBusList.add(lineRate)
                            }
                            // The grid starts with every row; the search narrows it later.
                            mMoreLineFilterList.addAll(mMoreLineBusList)
                            mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
                        }
                    }
                }
            }

            // Errors show a short message and cancellation is ignored; the grid keeps its previous contents.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

}
