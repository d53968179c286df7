/*
 * Shows a paged list of violation records for the employee whose id is stored under userEmpIdKey,
 * filtered by one day and one violation type. initView reads that id, sets today as the date and
 * wires the date picker, the type picker, pull-to-refresh and load-more. Each of these resets or
 * advances pageNo and calls loadViolations. initData then requests the type menu and the first
 * page. selectedType, selectedDate and pageNo are shared state: they are read when a request is
 * built and again when its response arrives, and the merged rows live in allViolations, which the
 * adapter displays.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TypesOfBean
import com.valdato.smartbus.entity.ViolationRecordsBean
import com.valdato.smartbus.utils.BusRefreshHeader
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import java.util.Calendar
import org.xutils.common.Callback.CancelledException
import org.xutils.http.RequestParams

class ViolationRecordsActivity : BaseBusActivity() {
    private val recyVio: RecyclerView by bindView(R.id.recy_alarmre)
    private val naviTitle: TextView by bindView(R.id.navi_title)
    private val naviBack: ImageView by bindView(R.id.navi_back)
    private val linearAlarmTime: LinearLayout by bindView(R.id.linear_alarmtime)
    private val linearType: LinearLayout by bindView(R.id.linear_type)
    private val textTime: TextView by bindView(R.id.text_time)
    private val textType: TextView by bindView(R.id.text_type)
    private val refreshLayout: SmartRefreshLayout by bindView(R.id.refresh_layout)
    private var notDataView: View? = null
    private var refreshHeader: BusRefreshHeader? = null
    private var spUtils: SPUtils? = null
    private var curYear: Int = 0
    private var curMonth: Int = 0
    private var curDay: Int = 0
    private var violationAdapter: ViolationRecordsAdapter? = null
    /**
     * Row of the last picked type, used to preselect it when the type picker reopens; 0 is the
     * leading entry with an empty code.
     */
    private var menuIndex: Int = 0
    /**
     * Type menu shared by reference with the adapter and each SinglePicker; fetchViolationTypes
     * refills it in place.
     */
    private var menuItems = java.util.ArrayList<TMenuItem>()

    /**
     * Holds only the rows parsed from the latest successful response; they are copied into
     * allViolations, never shown directly after setup.
     */
    private var violationList: List<ViolationRecordsBean> = ArrayList<ViolationRecordsBean>()
    /**
     * Every row loaded for the current type and date from page 1 onward; each setNewData call
     * hands the adapter this same list.
     */
    private var allViolations = ArrayList<ViolationRecordsBean>()
    /**
     * Empty until a type is picked; it is sent as the status parameter and compared against
     * responses to drop stale ones.
     */
    private var selectedType: String = ""
    private var selectedDate: String = ""
    private var empId: String  = ""
    /**
     * One-based page last requested; load-more increments it before the request, while refresh, a
     * new date or a new type set it back to 1.
     */
    private var pageNo: Int = 1

    /**
     * Loads the dictionary entries for the given type and rebuilds menuItems from them; nothing
     * happens on error, so the type picker stays closed until a call succeeds.
     */
    private fun fetchViolationTypes(type: String){
        val params = RequestParams("http://apis.transit.example/org/dict/data")
        params.addBodyParameter("type", type)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                beans?.let {
                    // A false result or empty data leaves menuItems untouched, which is still
                    // empty on the first load.
                    if (beans.result && !StringUtils.isEmpty(beans.data)) {
                        val list = JSON.parseArray(beans.data, TypesOfBean::class.java)
                        if (list.isNotEmpty()){
                            // Cleared first so a repeated call does not add the same entries
                            // twice.
                            menuItems.clear()
                            // The leading entry has an empty code, the same value selectedType
                            // holds before any choice.
                            menuItems.add(TMenuItem("全部", "", false))
                            // Only these violation types are offered in the filter
                            list.forEach {
                                when(it.name) {
                                    "未按时发车" -> menuItems.add(TMenuItem(it.name, it.code, false))
                                    "未按时回场" -> menuItems.add(TMenuItem(it.name, it.code, false))
                                    "违规出场" -> menuItems.add(TMenuItem(it.name, it.code, false))
                                }
                            }
                            // Depends on violationAdapter having been assigned in initView before
                            // this response arrives.
                            violationAdapter!!.setTMenuItemList(menuItems)
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {}

            override fun onCancelled(cex: CancelledException?) {}

            override fun onFinished() {}
        })
    }

    /**
     * Opens a day picker preselected on the date parsed from time, or on today when time is empty;
     * selection is limited to a fixed start and today.
     */
    private fun showDatePicker(time: String) {
        val datePicker = DatePicker(this)
        datePicker.setCanceledOnTouchOutside(true)
        datePicker.setGravity(Gravity.CENTER)
        datePicker.setUseWeight(true)
        datePicker.setWidth(DeviceUtils.deviceWidth(this) - DeviceUtils.dip2px(this, 40F))
        datePicker.setRangeEnd(curYear, curMonth, curDay)
        var startY = curYear
        var startM = curMonth
        var startD = curDay
        if (!StringUtils.isEmpty(time)) {
            // Expects at least three dash-separated numbers in year, month, day order;
            // dropLastWhile only removes empty pieces after a trailing dash.
            val str = time.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            startY = Integer.parseInt(str[0])
            startM = Integer.parseInt(str[1])
            startD = Integer.parseInt(str[2])
        }
        datePicker.setRangeStart(2016, 1, 1)
        datePicker.setSelectedItem(startY, startM, startD)
        datePicker.setTextColor(Color.parseColor("#333333"))

        datePicker.setCancelTextColor(Color.parseColor("#333333"))
        datePicker.setSubmitTextColor(Color.parseColor("#333333"))
        datePicker.setSubmitTextSize(14)
        datePicker.setCancelTextSize(14)
        datePicker.setDividerColor(Color.parseColor("#999999"))
        datePicker.setTopLineColor(Color.parseColor("#E0E0E0"))
        datePicker.setResetWhileWheel(false)

        datePicker.setDividerRatio(0.2f)

        datePicker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The picker gives the parts as strings; reformatting with DATE_YEAR_MONTH_DAY
                // keeps the label, the request parameter and the next parse of textTime in one
                // format.
                val propertyTimeStr = year + "-" + month + "-" + day
                val c = DateUtils.dateStringFormat(propertyTimeStr, DateUtils.DATE_YEAR_MONTH_DAY)
                textTime.text = c
                selectedDate = c
                // A new date restarts at page 1, so its response replaces the list instead of
                // appending to it.
                pageNo = 1
                loadViolations(selectedType, empId, selectedDate, pageNo)
            }
        })
        datePicker.show()
    }

    /**
     * Both requests run independently and may answer in either order; the page-1 request uses the
     * empId and selectedDate that initView stores.
     */
    override fun initData() {
        fetchViolationTypes("volation_type")
        loadViolations(selectedType, empId, selectedDate, pageNo)
    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        naviTitle.text = "违规记录"
        textType.text = "违规类型"
        // Sent as searchContext in every list request.
        empId = spUtils!!.getString(AppConstants.userEmpIdKey)

        val millis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        curYear = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based, so adding 1 gives 1 to 12, the same numbering as the
        // parsed date text.
        curMonth = calendar.get(Calendar.MONTH) + 1
        curDay = calendar.get(Calendar.DATE)
        // Today in the same format as picked dates, used as listDate for the first request.
        val time = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY)
        selectedDate = time
        textTime.text = selectedDate

        linearAlarmTime.setOnClickListener {
            showDatePicker(textTime.text.toString())
        }

        naviBack.setOnClickListener { finish() }

        linearType.setOnClickListener {
            // The picker only opens once fetchViolationTypes has filled the menu.
            if (!menuItems.isNullOrEmpty()) {
                val singlePicker = SinglePicker<TMenuItem>(this@ViolationRecordsActivity, menuItems)
                singlePicker.setCanceledOnTouchOutside(true)
                singlePicker.setSelectedIndex(menuIndex)
                singlePicker.setCycleDisable(true)
                singlePicker.setTextColor(Color.parseColor("#333333"))
                singlePicker.setCancelTextColor(Color.parseColor("#333333"))
                singlePicker.setSubmitTextColor(Color.parseColor("#333333"))
                singlePicker.setTopLineColor(Color.parseColor("#333333"))
                singlePicker.setDividerColor(Color.parseColor("#999999"))
                singlePicker.setSubmitTextSize(14)
                singlePicker.setCancelTextSize(14)
                singlePicker.setTextSize(13)
                singlePicker.setLineSpaceMultiplier(3f)
                singlePicker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<TMenuItem> {
                    // The chosen entry's code becomes selectedType, and its index is stored so the
                    // picker reopens on it.
                    override fun onItemPicked(index: Int, item: TMenuItem) {
                        val type = item.type
                        val text = item.text
                        selectedType = type
                        textType.text = text
                        menuIndex = index
                        pageNo = 1
                        loadViolations(selectedType, empId, selectedDate, pageNo)
                    }
                })
                singlePicker.show()
            }
        }

        recyVio.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the empty violationList and the shared menuItems; rows arrive
        // later through setNewData.
        violationAdapter = ViolationRecordsAdapter(R.layout.layout_violation_item, violationList, menuItems)
        recyVio.adapter = violationAdapter

        // Inflated once and reused as the empty view for every empty or failed load.
        notDataView = layoutInflater.inflate(R.layout.empty_view, recyVio.parent as ViewGroup, false)
        refreshHeader = refreshLayout.refreshHeader as BusRefreshHeader?
        (refreshLayout.layout).bringChildToFront(recyVio)
        refreshLayout.setDragRate(0.5f)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh reloads from page 1, which clears and replaces the rows.
                pageNo = 1
                loadViolations(selectedType, empId, selectedDate, pageNo)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Incremented before the request; a failed later page steps it back so the same
                // page is asked for again.
                pageNo++
                loadViolations(selectedType, empId, selectedDate, pageNo)
            }
        })
    }

    /**
     * Requests one page of 15 rows for the given type code, employee id and date, then merges it:
     * page 1 replaces allViolations and later pages append to it.
     */
    private fun loadViolations(status: String, searchContext: String, listDate: String, page: Int) {
        val params = RequestParams("http://apis.transit.example/dispatch/scheViolstion")
        params.addBodyParameter("status", status)
        params.addBodyParameter("searchContext", searchContext)
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("pageSize", 15.toString())
        params.addBodyParameter("pageNo", page.toString())

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                // A response for a type or date that is no longer selected is dropped so it cannot
                // overwrite the current rows; in that case this call stops neither indicator.
                if (status != selectedType || listDate != selectedDate) return
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                beans?.let {
                    if (beans.result){
                        if (!StringUtils.isEmpty(beans.data)) {
                            violationList = JSON.parseArray(beans.data, ViolationRecordsBean::class.java)
                            // An empty later page changes nothing, whereas page 1 is always
                            // applied so an empty result clears old rows.
                            if (!violationList.isNullOrEmpty() || page == 1){
                                when(page) {
                                    1 -> {
                                        allViolations.clear()
                                        allViolations.addAll(violationList)
                                        violationAdapter!!.setNewData(allViolations)
                                        // For example, a page-1 response with zero rows leaves
                                        // allViolations empty and shows notDataView.
                                        if (allViolations.isEmpty()) violationAdapter!!.setEmptyView(notDataView)
                                    }

                                    in 2..Int.MAX_VALUE -> {
                                        allViolations.addAll(violationList)
                                        violationAdapter!!.setNewData(allViolations)
                                    }
                                }
                            }
                        } else {
                            // Empty data clears the list only for page 1; a later page keeps what
                            // is loaded.
                            when(page) {
                                1 -> {
                                    allViolations.clear()
                                    violationAdapter!!.setNewData(allViolations)
                                    violationAdapter!!.setEmptyView(notDataView)
                                }
                            }
                        }
                    } else {
                        // Steps back only when this is still the latest page asked for: if pageNo
                        // is 3 and page 3 fails, pageNo becomes 2 and the next load-more asks for
                        // 3 again.
                        if (page > 1 && page == pageNo) pageNo--
                        when(page) {
                            1 -> {
                                allViolations.clear()
                                violationAdapter!!.setNewData(allViolations)
                                violationAdapter!!.setEmptyView(notDataView)
                            }
                        }
                    }
                    // Both indicators are stopped whichever gesture started the request, for every
                    // branch above.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }

            // Rows already loaded are kept. The empty view is set, both indicators are stopped
            // and a failed later page is requested again on the next load-more.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Matching the filters keeps a failure from an earlier selection from moving the
                // page counter of the current one.
                if (page > 1 && page == pageNo && status == selectedType && listDate == selectedDate) pageNo--
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                violationAdapter!!.setEmptyView(notDataView)
            }

            override fun onCancelled(cex: CancelledException?) {}

            override fun onFinished() {}
        })
    }

    /**
     * Layout inflated by the base activity; the views bound above must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.activity_alarmrecord

    override fun getStatusBarMode(): Int = 0
}
