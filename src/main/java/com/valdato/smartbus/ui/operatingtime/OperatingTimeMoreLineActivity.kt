/*
 * Loads an online-time report for a report type and query range passed in the intent, turns each
 * returned record into a LineRate, and shows the rows in a grid with a live search box.
 * moreLineBusList holds all rows and moreLineFilterList the rows shown; typing rebuilds the
 * filtered list, and clearing the text shows the full list. Tapping a row posts its index in the
 * full list over EventBus and closes the screen, so the receiver can resolve it against the same
 * ordering.
 */
package com.valdato.smartbus.ui.operatingtime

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
import com.valdato.smartbus.entity.LineRate
import com.valdato.smartbus.entity.OperatingTime
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class OperatingTimeMoreLineActivity : BaseBusActivity() {

    private val moreReportsGrid: GridView by bindView(R.id.gv_moreline_report)
    private var moreReportAdapter: OperatingMoreAdapter? = null
    private val cancelView: TextView by bindView(R.id.tv_cancel)
    private val searchView: TextView by bindView(R.id.ed_search)
    private var moreLineBusList = ArrayList<LineRate>()
    private var moreLineFilterList = ArrayList<LineRate>()
    /**
     * 1 is line, 2 driver, 3 vehicle; it selects the search hint, request path, adapter labels and
     * filter fields.
     */
    private var bigType = 1        //报表大类型

    private var operatingTimes: List<OperatingTime> = ArrayList()          //在线时长
    private var defaultStartTime = ""     //起始日期
    private var defaultEndTime = ""        //结束日期
    private var groupCode = ""            //集团编码
    private var timeType = 1               //区间类型
    private var lineId = ""                //线路ID
    private var spUtils: SPUtils? = null

    override fun getStatusBarMode(): Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    /**
     * Reads the query arguments from the intent, starts the load, then attaches the adapter;
     * onSuccess dereferences the adapter with !!, so the adapter has to be in place before the
     * response callback runs.
     */
    override fun initData() {
        bigType = intent.getIntExtra("bigType",1)
        defaultStartTime = intent.getStringExtra("defaultStartTime")
        defaultEndTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType",1)
        lineId = intent.getStringExtra("lineId")
        when (bigType) {
            1 -> searchView.hint = "搜索线路"
            2 -> searchView.hint = "搜索驾驶员"
            3 -> searchView.hint = "搜索车辆"
            else -> searchView.hint = "搜索"
        }
        loadOperatingTimes(defaultStartTime, defaultEndTime, groupCode, timeType, bigType, lineId)
        // The adapter starts on moreLineFilterList, the same list object the loader and the search
        // fill, so in-place edits to it are what the grid displays.
        moreReportAdapter = OperatingMoreAdapter(applicationContext, moreLineFilterList, bigType)
        moreReportsGrid.adapter = moreReportAdapter
        moreReportsGrid.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position refers to whatever list the adapter currently shows, which may be
                // filtered; indexOf maps the row back to its place in the full list, e.g. the
                // second match of a filter that was fourth overall posts "3".
                val lineRate = moreReportAdapter!!.getItem(position) as LineRate
                EventBus.getDefault().post(
                        TripMessage(5479,
                                moreLineBusList.indexOf(lineRate).toString(), null))
                finish()
            }
        }
    }

    /**
     * Sends every query value as a body parameter, with pageSize and pageNo both 0; only types 2
     * and 3 choose an endpoint path.
     */
    private fun loadOperatingTimes(startDate: String, endDate: String, groupCode: String, timeType: Int, type: Int, lineId: String) {
        var url = ""
        if (type == 2) {     //驾驶员
            url = "/report/emplTime/employee/overall"
        } else if (type == 3) {//车辆在线
            url = "/report/vehicleTime/vehicle/overall"
        }
        val params = RequestParams("https://apis.transit.example" + url)
        params.addBodyParameter("startDate", startDate)    //起始日期
        params.addBodyParameter("endDate", endDate)        //结束日期
        params.addBodyParameter("groupCode", groupCode)    //集团编码
        params.addBodyParameter("userGroupCode", groupCode)//集团编码
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", timeType.toString())  //查询区间
        params.addBodyParameter("lineId", lineId)        //线路Id
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                var data = JSON.parseObject(result, ResponseBeans::class.java)
                // Rows are rebuilt only when the response reports success with a non-empty data
                // string; otherwise the current rows stay as they are.
                if (data.result && !StringUtils.isEmpty(data.data)) {
                    operatingTimes = JSON.parseArray(data.data, OperatingTime::class.java)
                    // Both lists are cleared before refilling so a repeated load does not
                    // duplicate rows; with an empty array they stay empty and setNewData is not
                    // called.
                    moreLineBusList.clear()
                    moreLineFilterList.clear()
                    if (!operatingTimes.isEmpty()) {
                        for (i in operatingTimes.indices) {
                            var lineRate =  LineRate()
                            lineRate.emplName = operatingTimes.get(i).emplName
                            lineRate.lineName = operatingTimes.get(i).lineName
                            lineRate.type = type
                            lineRate.lineId = operatingTimes.get(i).lineId
                            lineRate.lineRateList = operatingTimes.get(i).listTrip
                            lineRate.uuid = operatingTimes.get(i).uuid
                            lineRate.listDate = operatingTimes.get(i).listDate
                            lineRate.plateNumber = operatingTimes.get(i).plateNumber
                            lineRate.vehicleId = operatingTimes.get(i).vehicleId
                            lineRate.vehicleNo = operatingTimes.get(i).vehicleNo
                            lineRate.totalMinute = operatingTimes.get(i).totalMinute
                            lineRate.dayMinute = operatingTimes.get(i).dayMinute
                            moreLineBusList.add(lineRate)
                        }
                        // The shown list starts as a copy of the full list, so before any search
                        // every row is visible.
                        moreLineFilterList.addAll(moreLineBusList)
                        moreReportAdapter!!.setNewData(moreLineFilterList)
                    }

                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                // A failed request only logs and shows a short toast; the lists keep whatever they
                // held before.
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {}
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        cancelView.setOnClickListener {
            finish()
        }
        searchView.addTextChangedListener(object : TextWatcher {
            // Runs on every edit and rebuilds the shown rows from the full list, so narrowing or
            // widening a query is always measured against all rows.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text clears the filtered copy and points the adapter at the full list
                // itself.
                if (StringUtils.isEmpty(s)) {                 //输入为空，执行
                    moreLineFilterList.clear()
                    moreReportAdapter?.setNewData(moreLineBusList)
                    return
                }
                // Before any data has loaded the full list is empty, so typing leaves the grid
                // untouched.
                if (!moreLineBusList.isEmpty()) {
                    moreLineFilterList.clear()
                    for (lineRate in moreLineBusList) {
                        when (bigType) {
                            1 -> {          //线路
                                // Regex.escape makes the typed text match literally, so this is a
                                // plain substring test; typing "1+" matches a line named "K1+2"
                                // but not "K11".
                                if (!StringUtils.isEmpty(lineRate.lineName) && Regex.escape(s.toString()).toRegex().containsMatchIn(lineRate.lineName)) {
                                    moreLineFilterList.add(lineRate)
                                }
                            }
                            2 -> {          //驾驶员
                                // For drivers a row needs both names non-empty and then matches on
                                // either one.
                                if (!StringUtils.isEmpty(lineRate.emplName) && !StringUtils.isEmpty(lineRate.lineName)) {
                                    if (Regex.escape(s.toString()).toRegex().containsMatchIn(lineRate.emplName) || Regex.escape(s.toString()).toRegex().containsMatchIn(lineRate.lineName)) {
                                        moreLineFilterList.add(lineRate)
                                    }
                                }
                            }
                            3 -> {          //车辆
                                // For vehicles a row likewise needs both vehicle number and plate
                                // non-empty and matches on either.
                                if (!StringUtils.isEmpty(lineRate.vehicleNo) && !StringUtils.isEmpty(lineRate.plateNumber)) {
                                    if (Regex.escape(s.toString()).toRegex().containsMatchIn(lineRate.vehicleNo) || Regex.escape(s.toString()).toRegex().containsMatchIn(lineRate.plateNumber)) {
                                        moreLineFilterList.add(lineRate)
                                    }
                                }
                            }
                        }
                    }
                    // Points the adapter back at the filtered list, replacing the full list it may
                    // hold after the text was cleared.
                    moreReportAdapter?.setNewData(moreLineFilterList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}
