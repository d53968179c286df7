/*
 * Shows all overall mileage entries of one kind (line, driver or vehicle) in a searchable grid and
 * reports the user's pick back through EventBus. initData reads the date range, group, time type,
 * kind and line id from the intent, starts the request and attaches the adapter; loadReport
 * fetches the report and converts each Mileage into a LineRate. Two lists are kept:
 * mMoreLineBusList holds everything loaded and mMoreLineFilterList holds what the search box
 * currently matches, and the text watcher set up in initView rebuilds the second from the first on
 * each change. Tapping an item posts its index in the full list and closes the screen.
 */
package com.valdato.smartbus.ui.mileagestatistics

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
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
 * 类描述：里程统计 查看更多（线路/驾驶员/车辆）activity
 */
class MileageMoreLineActivity : BaseBusActivity() {
    private val moreReportsbus by bindView<GridView>(R.id.gv_moreline_report)
    private val tvCancel by bindView<TextView>(R.id.tv_cancel)
    private val edSearch by bindView<TextView>(R.id.ed_search)

    private var mMoreReportAdapter: MileageMoreAdapter? = null
    private var mSpUtils: SPUtils? = null

    /**
     * Every LineRate from the last successful load, in server order; the posted selection index
     * refers to this list.
     */
    private var mMoreLineBusList: ArrayList<LineRate> = ArrayList()
    /**
     * Items matching the search text; this is the list given to the grid adapter at creation and
     * after each load or filter.
     */
    private var mMoreLineFilterList: ArrayList<LineRate> = ArrayList()
    /**
     * 1 for lines, 2 for drivers, 3 for vehicles; it picks the request path, the search hint, the
     * filter fields and the type stamped on each LineRate.
     */
    private var mBigType = 1

    private var mDefaultStartTime = ""
    private var mDefaultEndTime = ""
    private var mGroupCode = ""
    private var mTimeType = 1
    private var mLineId = ""


    override fun initData() {
        mBigType = intent.getIntExtra("bigType", 1)
        mDefaultStartTime = intent.getStringExtra("defaultStartTime")
        mDefaultEndTime = intent.getStringExtra("defaultEndTime")
        mGroupCode = intent.getStringExtra("groupCode")
        mTimeType = intent.getIntExtra("timeType", 1)
        mLineId = intent.getStringExtra("lineId")

        edSearch.hint = when (mBigType) {
            1 -> "搜索线路"
            2 -> "搜索驾驶员"
            3 -> "搜索车辆"
            else -> {
                "搜索"
            }
        }

        // onSuccess dereferences mMoreReportAdapter with !!, so it relies on the adapter created
        // just below being assigned before the response callback runs.
        loadReport(mDefaultStartTime, mDefaultEndTime, mGroupCode, mTimeType,
                mBigType, mLineId)

        mMoreReportAdapter = MileageMoreAdapter(applicationContext, mMoreLineFilterList, mBigType)
        moreReportsbus.adapter = mMoreReportAdapter
        moreReportsbus.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val moreLine = mMoreReportAdapter!!.getItem(position) as LineRate
            // The grid may be showing a filtered subset, so the tapped item is looked up in
            // mMoreLineBusList and that full-list index, as a string, is posted with code 5479;
            // indexOf gives -1 if the item is not found there.
            EventBus.getDefault().post(TripMessage(5479, mMoreLineBusList.indexOf(moreLine).toString(), null))
            finish()
        }
    }

    private fun loadReport(startDate: String, endDate: String, groupCode: String,
                           timeType: Int, bigType: Int, lineId: String) {
        // A bigType outside 1 to 3 leaves the path empty, so the request goes to the bare base
        // address.
        var path = ""
        when (bigType) {
            1 -> path = "/report/mile/department/overall"
            2 -> path = "/report/mile/employee/overall"
            3 -> path = "/report/mile/vehicle/overall"
        }

        val myURL = "http://apis.transit.example" + path
        val params = RequestParams(myURL)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        params.addBodyParameter("groupCode", groupCode)
        // The group code is sent both as groupCode and as userGroupCode; pageSize and pageNo are
        // both sent as 0.
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", "$timeType")
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Nothing changes unless result is true and data is non-empty; then both lists are
                // cleared even if the parsed array is empty, but the adapter is only given new
                // data when there is at least one entry.
                if (responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val mileageList = JSON.parseArray(responseBeans.data, Mileage::class.java)
                        mMoreLineBusList.clear()
                        mMoreLineFilterList.clear()
                        if (!mileageList.isEmpty()) {
                            for (i in 0 until mileageList.size) {
                                val lineRate = LineRate()
                                lineRate.emplName = mileageList[i].emplName
                                lineRate.lineName = mileageList[i].lineName
                                // The type field is what MileageLineAdapter switches on to choose
                                // which name to show; the Mileage trip list is kept as
                                // lineRateList.
                                lineRate.type = bigType
                                lineRate.lineId = mileageList[i].lineId
                                lineRate.lineRateList = mileageList[i].listTrip
                                lineRate.totalMile = mileageList[i].totalMile
                                lineRate.uuid = mileageList[i].uuid
                                lineRate.listDate = mileageList[i].listDate
                                lineRate.plateNumber = mileageList[i].plateNumber
                                lineRate.vehicleCode = mileageList[i].vehicleCode

                                mMoreLineBusList.add(lineRate)
                            }
                            // The filter list starts as a full copy, so the grid shows every entry
                            // until the user types.
                            mMoreLineFilterList.addAll(mMoreLineBusList)
                            mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
                        }
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            // Errors only log and show a short toast; the lists and the grid keep whatever they
            // held.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                Toast.makeText(applicationContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(applicationContext)
        tvCancel.setOnClickListener { finish() }

        edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // On each change the filter list is rebuilt from the full list by a case-sensitive
            // substring match (String.contains); while mMoreLineBusList is empty, a non-empty
            // query changes nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isEmpty(s)) {
                    mMoreLineFilterList.clear()
                    // An empty query hands the full list itself to the adapter, so taps then read
                    // items straight from mMoreLineBusList; the next non-empty query switches the
                    // adapter back to the filter list.
                    mMoreReportAdapter?.setNewData(mMoreLineBusList)
                } else {
                    if (!mMoreLineBusList.isEmpty()) {
                        mMoreLineFilterList.clear()
                        for (o in mMoreLineBusList) {
                            when (mBigType) {
                                1 -> if (!StringUtils.isEmpty(o.lineName))
                                    if (o.lineName.contains(s.toString()))
                                        mMoreLineFilterList.add(o)

                                2 -> {
                                    // Drivers match on name or line name, but an entry is only
                                    // considered when both are non-empty; typing "3" keeps a
                                    // driver whose line name contains "3" even if the name does
                                    // not. Vehicles likewise need both code and plate number set.
                                    if (!StringUtils.isEmpty(o.emplName) && !StringUtils.isEmpty(o.lineName))
                                        if (o.emplName.contains(s.toString()) || o.lineName.contains(s.toString()))
                                            mMoreLineFilterList.add(o)
                                }

                                3 ->
                                    if (!StringUtils.isEmpty(o.vehicleCode) && !StringUtils.isEmpty(o.plateNumber))
                                        if (o.vehicleCode.contains(s.toString()) || o.plateNumber.contains(s.toString()))
                                            mMoreLineFilterList.add(o)
                            }
                        }
                        // A query with no matches leaves the grid empty rather than falling back
                        // to the full list.
                        mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

}
