/*
 * Shows a searchable grid of on-time-rate entries for lines, employees or vehicles, with the mode
 * chosen by the bigType extra, and reports the picked entry back over EventBus. initData reads the
 * query extras, starts the HTTP load and wires the adapter and click handler. A successful
 * response fills mMoreLineBusList with LineRate rows and copies them into mMoreLineFilterList,
 * which the adapter displays. The text watcher set up in initView rebuilds the filter list from
 * the full list on every edit, and a tap posts that entry's index in the full list before closing.
 */
package com.valdato.smartbus.ui.bigstationrate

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

class BigStationRateMoreLineActivity : BaseBusActivity() {
    private val mMoreReportsbus: GridView by bindView(R.id.gv_moreline_report)
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mEdSearch: TextView by bindView(R.id.ed_search)
    private lateinit var spUtils: SPUtils
    /**
     * Full result set from the last successful load; the index posted on click refers to this
     * list.
     */
    private var mMoreLineBusList = ArrayList<LineRate>()
    /**
     * Rows currently matching the search; it is the adapter's backing list except after an empty
     * query, which swaps in the full list.
     */
    private var mMoreLineFilterList = ArrayList<LineRate>()
    private var mMoreReportAdapter: ArrivalRateMoreAdapter?=null
    private var bigType=1  //1线路 2驾驶员 3车辆
    private var  defaultStartTime=""
    private var defaultEndTime=""
    private var groupCode=""
    private var  timeType=1
    private var lineId=""

    override fun initData() {
        bigType=intent.getIntExtra("bigType",1)
        defaultStartTime=intent.getStringExtra("defaultStartTime")
        defaultEndTime=intent.getStringExtra("defaultEndTime")
        groupCode=intent.getStringExtra("groupCode")
        timeType=intent.getIntExtra("timeType",1)
        lineId=intent.getStringExtra("lineId")
        when(bigType){
            1->{
                mEdSearch.hint="搜索线路"
            }
            2->{
                mEdSearch.hint="搜索驾驶员"
            }
            3->{
                mEdSearch.hint="搜索车辆"
            }
            else->{
                mEdSearch.hint="搜索"
            }
        }
        // The request starts before the adapter exists. The success handler dereferences
        // mMoreReportAdapter with !!, so it must not run before the assignment below.
        loadArrivalRates(defaultStartTime,defaultEndTime,groupCode,timeType,bigType,lineId)
        // The filter list is passed by reference, so later clear and add calls on it change the
        // adapter's data directly, ahead of the notify.
        mMoreReportAdapter = ArrivalRateMoreAdapter(applicationContext, mMoreLineFilterList,bigType)
        mMoreReportsbus.adapter = mMoreReportAdapter
        mMoreReportsbus.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The item comes from whichever list the adapter currently holds, filtered or
                // full, so it is mapped back to its index in mMoreLineBusList; indexOf yields -1
                // if no equal entry is found.
                val selectLineBus=mMoreReportAdapter!!.getItem(position) as LineRate
                val listIndex = mMoreLineBusList.indexOf(selectLineBus)
                // The index travels as a string inside a TripMessage with a fixed code, and the
                // activity then closes.
                EventBus.getDefault().post(
                    TripMessage(
                        5479,
                        listIndex.toString(),
                        null
                    )
                )
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        mTvCancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        mEdSearch.addTextChangedListener(object :TextWatcher{

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty query clears the filter list and gives the adapter the full list. Any other
            // query rebuilds the filter list from scratch, but only once data has loaded; before
            // that the display is left as it is.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isEmpty(s)) {
                    mMoreLineFilterList.clear()
                    mMoreReportAdapter?.setNewData(mMoreLineBusList)
                } else {
                    if(mMoreLineBusList.isNotEmpty()){
                        mMoreLineFilterList.clear()
                        for (lineBean in mMoreLineBusList) {
                            when (bigType) {
                                1 -> {
                                    if (!StringUtils.isEmpty(lineBean.lineName)) {
                                        val vo = lineBean.lineName
                                        // Regex.fromLiteral treats the query as plain text, so
                                        // characters such as '.' or '(' match themselves, and
                                        // containsMatchIn turns it into a case-sensitive substring
                                        // test. For example, query "1" keeps "12" and "21" but not
                                        // "3".
                                        if (Regex.fromLiteral(s.toString()).containsMatchIn(vo)) {
                                            mMoreLineFilterList.add(lineBean)
                                        }
                                    }
                                }
                                2 -> {
                                    // In employee and vehicle modes both fields must be non-empty,
                                    // and a match in either one keeps the row.
                                    if (!StringUtils.isEmpty(lineBean.emplName) && !StringUtils.isEmpty(
                                            lineBean.lineName
                                        )
                                    ) {
                                        if (Regex.fromLiteral(s.toString())
                                                .containsMatchIn(lineBean.emplName) || Regex.fromLiteral(s.toString())
                                                .containsMatchIn(lineBean.lineName)
                                        ) {
                                            mMoreLineFilterList.add(lineBean)
                                        }
                                    }
                                }
                                3 ->{
                                    if (!StringUtils.isEmpty(lineBean.vehicleNo) && !StringUtils.isEmpty(
                                            lineBean.plateNumber
                                        )
                                    ) {
                                        if (Regex.fromLiteral(s.toString())
                                                .containsMatchIn(lineBean.vehicleNo) || Regex.fromLiteral(s.toString())
                                                .containsMatchIn(lineBean.plateNumber)
                                        ) {
                                            mMoreLineFilterList.add(lineBean)
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter may already hold this same list object. This call restores
                        // it after an empty query swapped in the full list, and it triggers the
                        // redraw.
                        mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                    }
                }
            }
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    private fun loadArrivalRates(
        defaultStartTime: String,
        defaultEndTime: String,
        groupCode: String,
        timeType: Int,
        bigType: Int,
        lineId: String
    ) {
        // Type 1 requests per-line totals and type 2 per-employee totals; any other type leaves
        // the path empty.
        var requestPath=""
        when(bigType){
            1 ->{
                //按线路查
                requestPath="/report/sitelineOnTimeRate/department/overall"
            }

            2->{   //按人员查
                requestPath="/report/siteEmplOnTimeRate/employee/overall"
            }
        }
        // The same group code is sent as both groupCode and userGroupCode, and pageSize and pageNo
        // are both sent as 0.
        val params = RequestParams("http://api.bus.example"+requestPath)
        params.addBodyParameter("startDate", defaultStartTime)
        params.addBodyParameter("endDate", defaultEndTime)
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize", 0.toString())
        params.addBodyParameter("pageNo", 0.toString())
        params.addBodyParameter("timeType", timeType.toString())
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // A false result flag returns quietly, leaving the earlier lists and display
                // untouched.
                if (!responseBeans.result) {
                    return
                }
                // Both lists are cleared only when data is present. If the parsed array is empty,
                // they stay cleared and the adapter is not notified.
                if (!StringUtils.isEmpty(responseBeans.data)) {
                    val reportList = JSON.parseArray(
                        responseBeans.data,
                        ArrivalRate::class.java
                    )
                    mMoreLineBusList.clear()
                    mMoreLineFilterList.clear()
                    if (reportList.isNotEmpty()) {
                        for (i in reportList.indices) {
                            // Each ArrivalRate is copied into a LineRate, with its type set to the
                            // current mode and listRate stored as lineRateList.
                            val lineRate=LineRate()
                            lineRate.emplName=reportList[i].emplName
                            lineRate.lineName=reportList[i].lineName
                            lineRate.type=bigType
                            lineRate.lineId=reportList[i].lineId
                            lineRate.lineRateList=reportList[i].listRate
                            lineRate.stationRate=reportList[i].stationRate
                            lineRate.uuid=reportList[i].uuid
                            lineRate.startTime=reportList[i].startTime
                            lineRate.endTime = reportList[i].endTime
                            lineRate.listDate = reportList[i].listDate
                            mMoreLineBusList.add(lineRate)
                        }
                        // The filter list starts as a full copy, so the grid shows every entry
                        // until the user types.
                        mMoreLineFilterList.addAll(mMoreLineBusList)
                        mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
                    }
                }
            }

            // Errors are logged and a short toast is shown; the lists keep their previous
            // contents.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {
            }
        }]
    }
}
