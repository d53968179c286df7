/*
 * Shows a searchable grid of report entries of one kind, picked by the bigType extra, and returns
 * the chosen entry's index to the caller through the event bus. initData reads the query from the
 * intent, starts the request and attaches the adapter over the filter list; the response fills
 * both the full list and the filter list. Typing in the search box rebuilds the filter list from
 * the full list and hands it to the adapter, and a tap posts the tapped item's index within the
 * full list before closing.
 */
package com.valdato.smartbus.ui.reports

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
import com.valdato.smartbus.entity.ReportsLine
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class MoreLineReportsActivity : BaseBusActivity() {
    private val mMoreReportsbus: GridView by bindView(R.id.gv_moreline_report)
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mEdSearch: TextView by bindView(R.id.ed_search)
    private var mMoreReportAdapter: MoreLineAdapter? = null
    private var mSpUtils: SPUtils? = null
    /**
     * Every entry from the last non-empty response; searches always filter from here and tap
     * indexes refer to it.
     */
    private val mMoreLineBusList = ArrayList<ReportsLine>()
    /**
     * Entries currently shown; refilled by each search and by each response.
     */
    private val mMoreLineFilterList = ArrayList<ReportsLine>()
    /**
     * Report kind 1 to 4; selects the endpoint, the search hint and the fields searched, and is
     * passed to the adapter.
     */
    private var mBigType: Int = 1
    //请求参数
    private var mDefaultStartTime = ""
    private var mDefaultEndTime = ""
    private var mGroupCode = ""
    private var mTimeType = 1
    private var mLineId = ""


    override fun getStatusBarMode() = 0
    override fun getLayoutId(): Int = R.layout.activity_more_reports

    override fun initData() {
        mBigType = intent.getIntExtra("bigType", 1)//1  2 3 4
        mDefaultStartTime = intent.getStringExtra("defaultStartTime")
        mDefaultEndTime = intent.getStringExtra("defaultEndTime")
        mGroupCode = intent.getStringExtra("groupCode")
        mTimeType = intent.getIntExtra("timeType", 1)
        mLineId = intent.getStringExtra("lineId")
        mEdSearch.hint = when (mBigType) {
            1 -> "搜索线路"
            2 -> "搜索驾驶员"
            3 -> "搜索车辆"
            else -> {
                "搜索"
            }
        }

        // The request is started before the adapter exists, but the success path uses
        // mMoreReportAdapter with !!, so the adapter has to be assigned by the time a response is
        // handled.
        loadReports(mDefaultStartTime, mDefaultEndTime, mGroupCode, mTimeType, mBigType, mLineId)
        mMoreReportAdapter = MoreLineAdapter(applicationContext, mMoreLineFilterList, mBigType)
        mMoreReportsbus.adapter = mMoreReportAdapter
        mMoreReportsbus.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val item = mMoreReportAdapter!!.getItem(position) as ReportsLine
                    // The index is looked up in the full list rather than taken from position, so
                    // it stays correct while a search shows a subset: if the only match is the
                    // fourth entry of the full list, "3" is posted. A duplicate entry yields the
                    // index of its first occurrence.
                    EventBus.getDefault().post(TripMessage(5479, mMoreLineBusList.indexOf(item).toString(), null))
                    finish()
                }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(applicationContext)
        mTvCancel.setOnClickListener { finish() }
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the search shows the full list again rather than the filter list.
                if (StringUtils.isEmpty(str)) {
                    mMoreLineFilterList.clear()
                    mMoreReportAdapter?.setNewData(mMoreLineBusList)
                } else {
                    // With no loaded entries the search does nothing and the grid keeps what it
                    // showed.
                    if (mMoreLineBusList.isNotEmpty()) {
                        mMoreLineFilterList.clear()
                        run forEax@{
                            mMoreLineBusList.forEach { item: ReportsLine ->
                                when (mBigType) {
                                    1 -> {
                                        if (!StringUtils.isEmpty(item.lineName)) {
                                            // Regex.escape makes the typed text match literally,
                                            // so each check is a case-sensitive substring search;
                                            // for example "12" matches a lineName of "K120".
                                            if (Regex(Regex.escape(str.toString())).containsMatchIn(item.lineName)) {
                                                mMoreLineFilterList.add(item)
                                            }
                                        }
                                    }
                                    2 -> {
                                        // Both fields must be non-empty; an entry missing either
                                        // is never shown by a search, even if the other would
                                        // match.
                                        if (!StringUtils.isEmpty(item.emplName) && !StringUtils.isEmpty(item.lineName)) {
                                            val strName = Regex(Regex.escape(str.toString())).containsMatchIn(item.emplName) || Regex(Regex.escape(str.toString())).containsMatchIn(item.lineName)
                                            if (strName) mMoreLineFilterList.add(item)
                                        }
                                    }
                                    3 -> {
                                        if (!StringUtils.isEmpty(item.vehicleNo) && !StringUtils.isEmpty(item.plateNumber)) {
                                            val strName = Regex(Regex.escape(str.toString())).containsMatchIn(item.vehicleNo) || Regex(Regex.escape(str.toString())).containsMatchIn(item.plateNumber)
                                            if (strName) mMoreLineFilterList.add(item)
                                        }
                                    }
                                    4 -> {
                                        // Type 4 searches vehicleCode or emplName and, as above,
                                        // needs both non-empty.
                                        if (!StringUtils.isEmpty(item.vehicleCode) && !StringUtils.isEmpty(item.emplName)) {
                                            val strName = Regex(Regex.escape(str.toString())).containsMatchIn(item.vehicleCode) || Regex(Regex.escape(str.toString())).containsMatchIn(item.emplName)
                                            if (strName) mMoreLineFilterList.add(item)
                                        }
                                    }
                                }
                            }
                        }
                        // The adapter gets the filter list even when nothing matched, which shows
                        // an empty grid.
                        mMoreReportAdapter?.setNewData(mMoreLineFilterList)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun loadReports(startDate: String, endDate: String, groupCode: String?, timeType: Int, bigType: Int, lineId: String?) {
        // A bigType outside 1 to 4 gives an empty path, so the request goes to the bare base
        // address.
        var url = when (bigType) {
            1 -> "/report/department/overall"
            2 -> "/report/employee/overall"
            3 -> "/report/vehicle/overall"
            4 -> "/report/emplLineTrip/employee/overall"
            else -> ""
        }
        url = "http://api.reports.example" + url
        val params = RequestParams(url)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", timeType.toString())
        params.addBodyParameter("lineId", lineId)

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The body is read as a ResponseBeans envelope whose data field holds the entries
                // as a JSON array string; only a true result with non-empty data is parsed
                // further.
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    if (beans.result) {
                        if (!StringUtils.isEmpty(beans.data)) {
                            val list = JSON.parseArray(beans.data, ReportsLine::class.java)
                            // An empty list, a false result or an unparsable body leaves the
                            // current lists and adapter unchanged. An error leaves them too and
                            // shows a message.
                            if (list.isNotEmpty()) {
                                // Both lists are replaced with the same entries, so a response
                                // resets the view to the unfiltered set.
                                mMoreLineBusList.clear()
                                mMoreLineFilterList.clear()
                                mMoreLineBusList.addAll(list)
                                mMoreLineFilterList.addAll(list)
                                mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
                            }
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                // The toast is the only feedback; the request is not retried.
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }
}
