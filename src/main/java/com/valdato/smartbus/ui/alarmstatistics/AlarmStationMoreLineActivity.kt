/*
 * Shows the full list of lines, drivers or sites for an alarm report in a grid, lets the user
 * filter it by typed text and returns the chosen entry. initData reads the query from the intent,
 * sets the search hint, requests the report and attaches the adapter. The response fills
 * mMoreLineBusList, the master list, and mMoreLineFilterList, the list on screen. The search
 * watcher rebuilds the shown list from the master list on each text change. A tap posts the
 * entry's index in the master list through EventBus and closes the screen.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.GridView
import android.widget.Toast
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.LineRate
import com.valdato.smartbus.entity.Mileage
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 查看更多线路、驾驶员、站点 报表
 */
class AlarmStationMoreLineActivity : BaseBusActivity() {

    private var mMoreReportAdapter: AlarmStationMoreAdapter? = null

    private val mMoreReportsbus: GridView by bindView(R.id.gv_moreline_report)
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mEdSearch: TextView by bindView(R.id.ed_search)

    private var spUtils: SPUtils? = null
    /**
     * Master list holding every entry from the last successful response; click indexes are taken
     * from it.
     */
    private var mMoreLineBusList = ArrayList<LineRate>()
    private var mMoreLineFilterList = ArrayList<LineRate>()//自定义搜索列表

    /**
     * 1 for lines, 2 for drivers, 3 for sites. It picks the endpoint, the search hint and the
     * fields searched, and it is copied into each entry's type.
     */
    private var bigType = 1// 判断切换到线路、驾驶员还是站点的页面
    private var defaultStartTime = ""
    private var defaultEndTime = ""
    private var groupCode = ""
    private var timeType = 1
    private var lineId = ""

    /**
     * Builds the request for the chosen report kind, converts each returned Mileage into a
     * LineRate and replaces both lists with the result.
     */
    private fun loadReport(startDate: String, endDate: String, groupCode: String, timeType: Int, bigType: Int, lineId: String) {
        var alarmsstatisticsurl = ""
        // An unknown bigType leaves the path empty, so the request goes to the base address alone.
        when (bigType) {
            1 -> {
                alarmsstatisticsurl = "/report/lineAlarm/department/overall"
            }

            2 -> {
                alarmsstatisticsurl = "/report/emplAlarm/employee/overall"
            }

            3 -> {
                alarmsstatisticsurl = "/report/siteAlarm/site/overall"
            }
        }

        val params = RequestParams("http://api.example" + alarmsstatisticsurl)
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

                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Nothing changes unless the response reports success with non-empty data, so a
                // failed or empty reply keeps the previous lists.
                if (responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val lineRateListData = JSON.parseArray(responseBeans.data, Mileage::class.java)

                    // Both lists are cleared before refilling. A reply holding an empty array
                    // therefore empties them without calling setNewData.
                    mMoreLineBusList.clear()
                    mMoreLineFilterList.clear()

                    if (lineRateListData.isNotEmpty()) {
                        for (i in lineRateListData.indices) {
                            val lineRate = LineRate()
                            val mileage = lineRateListData[i]
                            lineRate.emplName = mileage.emplName
                            lineRate.lineName = mileage.lineName
                            // Every entry takes this page's bigType as its type, whatever the
                            // server returns.
                            lineRate.type = bigType
                            lineRate.lineId = mileage.lineId
                            lineRate.lineRateList = mileage.listTrip
                            lineRate.totalAlarm = mileage.totalAlarm
                            lineRate.dayAlarm = mileage.dayAlarm
                            lineRate.uuid = mileage.uuid
                            lineRate.listDate = mileage.listDate
                            lineRate.plateNumber = mileage.plateNumber
                            lineRate.vehicleCode = mileage.vehicleCode
                            lineRate.siteId = mileage.siteId
                            lineRate.siteName = mileage.siteName
                            lineRate.siteNo = mileage.siteNo
                            mMoreLineBusList.add(lineRate)
                        }
                        // The shown list starts as a full copy of the master list. The safe call
                        // skips the refresh while the adapter is still null.
                        mMoreLineFilterList.addAll(mMoreLineBusList)
                        mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            // Errors are logged and reported with a short toast, and the lists keep their earlier
            // contents.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {
            }
        })

    }

    override fun initData() {
        // bigType and timeType fall back to 1 when the intent lacks them.
        bigType = intent.getIntExtra("bigType", 1)
        defaultStartTime = intent.getStringExtra("defaultStartTime")
        defaultEndTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType", 1)
        lineId = intent.getStringExtra("lineId")
        when (bigType) {
            1 -> {
                mEdSearch.hint = "搜索线路"
            }
            2 -> {
                mEdSearch.hint = "搜索驾驶员"
            }
            3 -> {
                mEdSearch.hint = "搜索站点"
            }
            else ->{
                mEdSearch.hint = "搜索"
            }
        }

        // The request is issued before the adapter exists. The adapter is then built on
        // mMoreLineFilterList, the same list object that the response handler fills.
        loadReport(defaultStartTime, defaultEndTime, groupCode, timeType, bigType, lineId)

        mMoreReportAdapter = AlarmStationMoreAdapter(applicationContext, mMoreLineFilterList, bigType)
        mMoreReportsbus.adapter = mMoreReportAdapter
        // The index is looked up in the master list, not the filtered one. With entries A, B, C
        // and the filter showing only C, tapping grid position 0 posts "2" with event code 5479.
        mMoreReportsbus.setOnItemClickListener { _, _, position, _ ->
            val lineRate = mMoreReportAdapter!!.getItem(position) as LineRate
            EventBus.getDefault().post(TripMessage(5479, mMoreLineBusList.indexOf(lineRate)!!.toString(), null))

            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)

        // Cancel closes the screen without posting any event.
        mTvCancel.setOnClickListener { finish() }

        // 搜索框监听
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query clears the filter list and gives the master list back to the
                // adapter. A non-empty query changes nothing while no data has loaded.
                if (StringUtils.isEmpty(s)) {
                    mMoreLineFilterList.clear()
                    mMoreReportAdapter?.setNewData(mMoreLineBusList)
                } else if (mMoreLineBusList.isNotEmpty()) {
                    mMoreLineFilterList.clear()
                    for (lineRate in mMoreLineBusList) {
                        if (bigType == 1) {
                            if (!StringUtils.isEmpty(lineRate.lineName)) {
                                val companyname = lineRate.lineName
                                val pattern = Regex(Regex.escape(s.toString()))
                                if (pattern.containsMatchIn(companyname)) {
                                    mMoreLineFilterList.add(lineRate)
                                }
                            }
                        } else if (bigType == 2) {
                            // A driver entry is skipped when either its employee name or its line
                            // name is empty. Otherwise a match on either field keeps it.
                            if (!StringUtils.isEmpty(lineRate.emplName) && !StringUtils.isEmpty(lineRate.lineName)) {
                                val userName = lineRate.emplName
                                val searchRecord = lineRate.lineName
                                val pattern = Regex(Regex.escape(s.toString()))
                                if (pattern.containsMatchIn(userName) || pattern.containsMatchIn(searchRecord)) {
                                    mMoreLineFilterList.add(lineRate)
                                }
                            }
                        }else if (bigType == 3){
                            // Site entries follow the same rule with the site number and site
                            // name.
                            if (!StringUtils.isEmpty(lineRate.siteNo) && !StringUtils.isEmpty(lineRate.siteName)) {
                                val userName = lineRate.siteNo
                                val searchRecord = lineRate.siteName
                                val pattern = Regex(Regex.escape(s.toString()))
                                if (pattern.containsMatchIn(userName) || pattern.containsMatchIn(searchRecord)) {
                                    mMoreLineFilterList.add(lineRate)
                                }
                            }
                        }
                    }

                    // Any other bigType adds no entries, so the grid shows an empty list for every
                    // non-empty query.
                    mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        // Supplies the layout that holds the grid, cancel and search views bound by id above.
        return R.layout.activity_more_reports
    }

}
