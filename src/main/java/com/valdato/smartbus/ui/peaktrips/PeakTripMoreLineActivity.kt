/*
 * Shows every row of one peak-trip report in a grid, lets a search box narrow them, and hands the
 * tapped row back through EventBus. initData reads the launch extras, starts the request and
 * attaches an adapter built over filteredLineRates. The request callback later refills
 * allLineRates and copies it into filteredLineRates. The search watcher rebuilds filteredLineRates
 * from allLineRates on each text change. A tap posts message code 5479 carrying the row's index in
 * allLineRates, then closes the screen.
 */
package com.valdato.smartbus.ui.peaktrips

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
import com.valdato.smartbus.entity.LineRate
import com.valdato.smartbus.entity.PeakTrips
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class PeakTripMoreLineActivity : BaseBusActivity() {


    private val reportsGridView: GridView by bindView(R.id.gv_moreline_report)
    private val cancelView: TextView by bindView(R.id.tv_cancel)
    private val searchEdit: TextView by bindView(R.id.ed_search)

    /**
     * Created in initData; the network callback dereferences it with !!, so it must be set before
     * a response is handled.
     */
    private var adapter: PeakTripMoreAdapter? = null
    /**
     * Every row from the last successful load, in server order; tap indexes are positions in this
     * list, not in the filtered one.
     */
    private var allLineRates = ArrayList<LineRate>()
    /**
     * The list the adapter is constructed with; searches clear and refill it in place rather than
     * replacing it.
     */
    private var filteredLineRates = ArrayList<LineRate>()
    private lateinit var spUtils: SPUtils

    /**
     * Report type 1 to 4: it picks the search hint, the request path and the fields a search looks
     * at. Type 4 gets the generic hint.
     */
    private var bigType = 1
    private var startTime = ""
    private var endTime = ""
    private var groupCode = ""
    private var timeType = 1
    private var lineId = ""


    override fun initData() {
        bigType = intent.getIntExtra("bigType", 1)
        startTime = intent.getStringExtra("defaultStartTime")
        endTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType", 1)
        lineId = intent.getStringExtra("lineId")

        when (bigType) {
            1 -> searchEdit.hint = "搜索线路"
            2 -> searchEdit.hint = "搜索驾驶员"
            3 -> searchEdit.hint = "搜索车辆"
            else -> searchEdit.hint = "搜索"
        }

        // The request starts before the adapter is built; the callback fills the lists and calls
        // adapter!!, so it must arrive after the assignment just below.
        loadReports(startTime, endTime, groupCode, timeType, bigType, lineId)

        adapter = PeakTripMoreAdapter(applicationContext, filteredLineRates, bigType)
        reportsGridView.adapter = adapter
        reportsGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val lineRate = adapter!!.getItem(position) as LineRate
                // Filtered rows are the same objects as in allLineRates, so indexOf gives the
                // full-list position: if a search leaves only the fourth loaded row and it is
                // tapped, the posted text is "3".
                val index = allLineRates.indexOf(lineRate)
                // The index travels as a string in the second argument; the third argument is
                // null.
                EventBus.getDefault().post(TripMessage<Any>(5479, index.toString(), null))
                finish()
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)

        cancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query empties filteredLineRates and points the adapter at allLineRates,
                // so every loaded row shows again.
                if (StringUtils.isEmpty(s)) {
                    filteredLineRates.clear()
                    adapter?.setNewData(allLineRates)
                } else {
                    // Before any rows have loaded, typing changes nothing.
                    if (allLineRates.isNotEmpty()) {
                        filteredLineRates.clear()
                        // the searched fields depend on the report type
                        for (lineRate in allLineRates) {
                            // Matching is a case-sensitive substring test. Types 2 to 4 need both
                            // of their fields non-empty before either is tested: with type 3 and
                            // the query "12", a row whose vehicleNo is "A12" but whose plateNumber
                            // is empty is left out. Any other type matches nothing, so the list
                            // goes empty.
                            when (bigType) {
                                1 -> if (!StringUtils.isEmpty(lineRate.lineName)) {
                                    // The query is escaped, so it matches as plain text: a '.' or
                                    // a '(' in it matches only itself.
                                    if(lineRate.lineName.contains(Regex.escape(s.toString()).toRegex())) {
                                        filteredLineRates.add(lineRate)
                                    }
                                }
                                2 -> if (!StringUtils.isEmpty(lineRate.emplName) && !StringUtils.isEmpty(lineRate.lineName)) {
                                    if(lineRate.emplName.contains(Regex.escape(s.toString()).toRegex()) || lineRate.lineName.contains(Regex.escape(s.toString()).toRegex())){
                                        filteredLineRates.add(lineRate)
                                    }
                                }
                                3 -> if (!StringUtils.isEmpty(lineRate.vehicleNo) && !StringUtils.isEmpty(lineRate.plateNumber)) {
                                    if(lineRate.vehicleNo.contains(Regex.escape(s.toString()).toRegex()) || lineRate.plateNumber.contains(Regex.escape(s.toString()).toRegex())){
                                        filteredLineRates.add(lineRate)
                                    }
                                }
                                4 -> if (!StringUtils.isEmpty(lineRate.vehicleCode) && !StringUtils.isEmpty(lineRate.emplName)) {
                                    if(lineRate.vehicleCode.contains(Regex.escape(s.toString()).toRegex()) || lineRate.emplName.contains(Regex.escape(s.toString()).toRegex())){
                                        filteredLineRates.add(lineRate)
                                    }
                                }
                            }
                        }

                        // Handing the filter list over again covers the case where an earlier
                        // empty query left the adapter on allLineRates.
                        adapter?.setNewData(filteredLineRates)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    private fun loadReports(startDate: String, endDate: String, groupCode: String, timeType: Int, bigType: Int, lineId: String) {
        // A bigType outside 1 to 4 keeps the empty path, so the request goes to the bare base
        // address.
        var path = ""
        when (bigType) {
            1 ->
                path = "/report/linepeakTrip/department/overall"
            2 ->
                path = "/report/peakTrip/employee/overall"
            3 ->
                path = "/report/peakTrip/vehicle/overall"
            4 ->
                path = "/report/emplLineTrip/peakTrip/employee/overall"
        }

        val uri = "http://apis.example" + path
        val params = RequestParams(uri)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        // The same group code is sent under both groupCode and userGroupCode.
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize", "0")
        params.addBodyParameter("pageNo", "0")
        params.addBodyParameter("timeType", timeType.toString() + "")
        params.addBodyParameter("lineId", lineId)

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                // The body is a ResponseBeans wrapper whose data field holds the row array as a
                // JSON string, which is parsed a second time below.
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                // Only a successful result with non-empty data replaces the lists. On failure, or
                // on onError (which also shows a message), the previous rows stay on screen.
                if (responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val peakTripList = JSON.parseArray(responseBeans.data, PeakTrips::class.java)
                    // Both lists are cleared before refilling, so a repeated load replaces rows
                    // instead of appending to them.
                    allLineRates.clear()
                    filteredLineRates.clear()
                    if (!peakTripList.isEmpty()) {
                        for (i in peakTripList.indices) {
                            val peakTrip = peakTripList[i]
                            val lineRate = LineRate()
                            lineRate.lineName = peakTrip.lineName
                            // Each row is tagged with the report type it was requested for.
                            lineRate.type = bigType
                            lineRate.lineId = peakTrip.lineId
                            // The server's listTrip becomes lineRateList; every other copied field
                            // keeps its name.
                            lineRate.lineRateList = peakTrip.listTrip
                            lineRate.uuid = peakTrip.uuid
                            lineRate.listDate = peakTrip.listDate
                            lineRate.totalTrip = peakTrip.totalTrip
                            lineRate.dayTrip = peakTrip.dayTrip
                            lineRate.peakTrip = peakTrip.peakTrip
                            lineRate.plateNumber = peakTrip.plateNumber
                            lineRate.vehicleId = peakTrip.vehicleId
                            lineRate.vehicleNo = peakTrip.vehicleNo
                            lineRate.emplName = peakTrip.emplName
                            lineRate.emplId = peakTrip.emplId
                            lineRate.workNo = peakTrip.workNo
                            lineRate.vehicleCode = peakTrip.vehicleCode
                            allLineRates.add(lineRate)
                        }

                        // The grid starts with the full set; text already in the search box is not
                        // reapplied until it changes again.
                        filteredLineRates.addAll(allLineRates)
                        adapter!!.setNewData(filteredLineRates)
                    }
                }
            }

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

}
