/*
 * Shows a grid of mileage rows fetched from one of three report endpoints, chosen by the bigType
 * extra. The user can narrow the rows by typing, and a tap reports the chosen row back through an
 * event and closes the screen. initData reads the extras, sets the search hint, starts the
 * request, and then binds the adapter to mMoreLineFilterList. A successful response rebuilds
 * mMoreLineBusList and copies it into the filter list. The text watcher refills the filter list
 * from the full list, or gives the adapter the full list when the text is empty.
 */
package com.valdato.smartbus.ui.operatingmileagestatistics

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
import java.util.ArrayList

/**
 * 更多方式选择运营里程
 */
class OperatingMileageMoreLineActivity : BaseBusActivity() {
    private var spUtils: SPUtils? = null
    private val mMoreReportsbus by bindView<GridView>(R.id.gv_moreline_report)
    private val mTvCancel by bindView<TextView>(R.id.tv_cancel)
    private val mEdSearch by bindView<TextView>(R.id.ed_search)
    private var mMoreReportAdapter: OperatingMileageMoreAdapter? = null //线路列表adapter
    /**
     * Holds every row from the last non-empty response; a tap posts a row's index in this list,
     * not its position in the grid.
     */
    private val mMoreLineBusList: ArrayList<LineRate> = ArrayList()
    /**
     * The adapter is built on this list, so clearing and refilling it changes what the grid shows.
     */
    private val mMoreLineFilterList: ArrayList<LineRate> = ArrayList()// 搜索筛选后的线路列表
    /**
     * Selects the endpoint, the search hint and which fields the search matches, and is passed to
     * the adapter. A missing extra defaults to 1.
     */
    private var bigType = 1 //1：线路里程 2：人员里程 3：车辆里程
    private var startTime = ""
    private var endTime = ""
    private var groupCode = ""
    private  var timeType = 1
    private var lineId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_more_reports
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        //取消
        mTvCancel.setOnClickListener(View.OnClickListener { finish() })
        //线路搜索
        (mEdSearch.addTextChangedListener(object : TextWatcher {
            override  fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hands the adapter the full list rather than the emptied filter list.
                if (StringUtils.isEmpty(s)) {
                    mMoreLineFilterList.clear()
                    if (mMoreReportAdapter != null) {
                        mMoreReportAdapter!!.setNewData(mMoreLineBusList)
                    }
                } else {
                    // Before any data has loaded, non-empty text does nothing and the grid keeps
                    // its current rows.
                    if (!mMoreLineBusList.isNullOrEmpty()) {
                        mMoreLineFilterList.clear()
                        for (line in mMoreLineBusList) {
                            when(bigType){
                                1->{
                                    if (!StringUtils.isEmpty(line.lineName)) {
                                        if (Regex(Regex.escape(s.toString())).containsMatchIn(line.lineName)) {
                                            mMoreLineFilterList.add(line)
                                        }
                                    }
                                }
                                2->{
                                    // Both the driver name and the line name must be non-empty, so
                                    // a row with a matching driver but no line name is skipped.
                                    if (!StringUtils.isEmpty(line.emplName) && !StringUtils.isEmpty(line.lineName)) {
                                        if (Regex(Regex.escape(s.toString())).containsMatchIn(line.emplName) ||
                                            Regex(Regex.escape(s.toString())).containsMatchIn(line.lineName)
                                        ) {
                                            mMoreLineFilterList.add(line)
                                        }
                                    }
                                }
                                3->{
                                    // Both the vehicle code and the plate number must be non-empty
                                    // for the row to be considered, and either one may match.
                                    if (!StringUtils.isEmpty(line.vehicleCode) && !StringUtils.isEmpty(line.plateNumber)) {
                                        if (Regex(Regex.escape(s.toString())).containsMatchIn(line.vehicleCode) ||
                                            Regex(Regex.escape(s.toString())).containsMatchIn(line.plateNumber)
                                        ) {
                                            mMoreLineFilterList.add(line)
                                        }
                                    }
                                }
                            }
                        }

                        // The adapter is null until initData creates it.
                        if (mMoreReportAdapter != null) {
                            mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
                        }
                    }
                }
            }

            override  fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override  fun afterTextChanged(s: Editable?) {}
        }))
    }

    override fun initData() {
        bigType = intent.getIntExtra("bigType",1)
        // These values are forwarded unchanged as request parameters.
        startTime = intent.getStringExtra("defaultStartTime")
        endTime = intent.getStringExtra("defaultEndTime")
        groupCode = intent.getStringExtra("groupCode")
        timeType = intent.getIntExtra("timeType",1)
        lineId = intent.getStringExtra("lineId")
        // Any bigType other than 1 to 3 gets a generic hint.
        when(bigType){
            1->{mEdSearch.hint = "搜索线路"}
            2->{mEdSearch.hint = "搜索驾驶员"}
            3->{mEdSearch.hint = "搜索车辆"}
            else -> {
                mEdSearch.hint = "搜索"
            }
        }
        // The request starts before the adapter is created on the next lines; onSuccess
        // dereferences mMoreReportAdapter.
        loadMileageData(startTime,endTime,groupCode,timeType,bigType,lineId)
        mMoreReportAdapter = OperatingMileageMoreAdapter(applicationContext, mMoreLineFilterList,bigType)
        mMoreReportsbus.adapter = mMoreReportAdapter
        // position refers to the shown list, and indexOf maps the row back to the full list. For
        // example, a search that leaves one row which is third overall posts "2".
        mMoreReportsbus.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val line = mMoreReportAdapter!!.getItem(position) as LineRate
            EventBus.getDefault().post(TripMessage(
                5479,
                mMoreLineBusList.indexOf(line).toString(), null
            ))
            finish()
        }
    }

    private fun loadMileageData(startDate:String,endDate:String,groupCode:String,timeType:Int,type:Int,lineId:String) {
        var url = ""
        // Any other type leaves url empty, so only the base address is requested.
        when(type){
            1->{
                url = "/report/operatMile/line"
            }
            2->{
                url = "/report/operatMile/empl"

            }
            3->{
                url = "/report/operatMile/veh"

            }
        }
        val params = RequestParams("https://apis.transit.example" + url)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        params.addBodyParameter("groupCode", groupCode)
        // The same group code is sent under two parameter names.
        params.addBodyParameter("userGroupCode", groupCode)
        params.addBodyParameter("pageSize","0")
        params.addBodyParameter("pageNo","0")
        params.addBodyParameter("timeType",timeType.toString())
        params.addBodyParameter("lineId",lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // A failed result or empty data returns here without touching either list, so
                // earlier rows remain.
                if (!responseBeans.result) return
                if (StringUtils.isEmpty(responseBeans.data)) return
                val mileagelist = JSON.parseArray(responseBeans.data, Mileage::class.java)
                // Both lists are cleared before the parsed array is checked, so an empty array
                // empties them and then returns before the adapter is refreshed.
                mMoreLineBusList.clear()
                mMoreLineFilterList.clear()
                if (mileagelist.isNullOrEmpty()) return
                for (i in mileagelist.indices) {
                    // Each Mileage becomes a new LineRate tagged with the request type; listTrip
                    // is stored as lineRateList.
                    val lineRateInfo = LineRate()
                    val mileage = mileagelist[i]
                    lineRateInfo.emplName = mileage.emplName
                    lineRateInfo.lineName = mileage.lineName
                    lineRateInfo.type = type
                    lineRateInfo.lineId = mileage.lineId
                    lineRateInfo.lineRateList = mileage.listTrip
                    lineRateInfo.totalMile = mileage.totalMile
                    lineRateInfo.uuid = mileage.uuid
                    lineRateInfo.listDate = mileage.listDate
                    lineRateInfo.plateNumber = mileage.plateNumber
                    lineRateInfo.vehicleCode = mileage.vehicleCode
                    mMoreLineBusList.add(lineRateInfo)
                }
                // The grid starts with every row; any search text typed before the response is not
                // applied again.
                mMoreLineFilterList.addAll(mMoreLineBusList)
                mMoreReportAdapter!!.setNewData(mMoreLineFilterList)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            // On error the lists are left as they were, and only a short toast is shown.
            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(throwable)
                Toast.makeText(applicationContext, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {

            }
        })
    }
}
