/*
 * Shows a paged list of violation records for one employee, filtered by a day and a violation type
 * that the user picks from two wheel pickers. The employee, title and starting day come from the
 * fragment arguments, or from stored preferences when no employee id was passed. Any change of
 * filter, pull-to-refresh or load-more calls loadViolations, which keeps the request's filter and
 * page number and folds the response into allViolations. The type menu is filled by a separate
 * dictionary request, and the type picker opens only after that request has returned at least one
 * type.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.annotation.SuppressLint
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
import com.valdato.smartbus.base.BaseBusFragment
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
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import java.util.Calendar

class ViolationRecordFragment : BaseBusFragment() {

    /**
     * Position of the current choice in menuItems; 0 is the leading "all" entry, which matches the
     * empty violationType at start.
     */
    private var selectedTypeIndex: Int = 0
    private var noDataView: View? = null
    private var employeeId: String? = ""
    private var employeeName: String? = ""
    private var planData: String? = ""
    private val recyclerView: RecyclerView by bindView(R.id.recy_alarmre)
    private val naviTitle: TextView by bindView(R.id.navi_title)
    private val naviBack: ImageView by bindView(R.id.navi_back)
    private val linearAlarmTime: LinearLayout by bindView(R.id.linear_alarmtime)
    private val linearType: LinearLayout by bindView(R.id.linear_type)
    private val textTime: TextView by bindView(R.id.text_time)
    private val textType: TextView by bindView(R.id.text_type)
    private val refreshLayout: SmartRefreshLayout by bindView(R.id.refresh_layout)
    private var refreshHeader: BusRefreshHeader? = null
    /**
     * Code of the chosen type, sent as the status parameter; empty means no type filter.
     */
    private var violationType: String = ""
    private var spUtils: SPUtils? = null
    /**
     * Same list object is handed to the adapter and filled later by loadViolationTypes.
     */
    private var menuItems = ArrayList<TMenuItem>()

    /**
     * Today's year, month and day, set in initView and used as the latest day the date picker
     * allows.
     */
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private var currentDay: Int = 0
    /**
     * Day sent with each request; a response whose request day differs from this one is dropped.
     */
    private var listDate: String? = ""
    /**
     * Rows parsed from the most recent response only; allViolations gathers every page and is what
     * the adapter shows.
     */
    private var violations: List<ViolationRecordsBean> = ArrayList()
    /**
     * Page last asked for; load-more raises it before the request, and a failed later page lowers
     * it again.
     */
    private var pageNo: Int = 1
    private var allViolations = ArrayList<ViolationRecordsBean>()
    private var violationAdapter: ViolationRecordsAdapter? = null
    /**
     * 时间选择
     */
    private fun showDatePicker(date: String?) {
        // Expects the text as three dash-separated numbers read as year, month and day; an empty
        // text keeps the picker on today.
        var initDate = date

        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        picker.setRangeEnd(currentYear, currentMonth, currentDay)
        var year = currentYear
        var month = currentMonth
        var day = currentDay
        if (!StringUtils.isEmpty(initDate)) {
            val items = initDate!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            year = Integer.parseInt(items[0])
            month = Integer.parseInt(items[1])
            day = Integer.parseInt(items[2])
        }
        // The start is fixed, so the picker cannot scroll back past it.
        picker.setRangeStart(2016, 1, 1)
        picker.setSelectedItem(year, month, day)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The picked parts are reformatted with the same pattern used for today's date in
                // onViewCreated, so the label and the request parameter share one format.
                var MyText = DateUtils.dateStringFormat("$year-$month-$day", DateUtils.DATE_YEAR_MONTH_DAY)
                textTime.text =MyText
                listDate = MyText
                // A new day starts the list again from page one.
                pageNo = 1
                loadViolations(violationType, employeeId, listDate, pageNo)
            }
        })
        picker.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarmrecord
    }

    /**
     * Reads the clock and the arguments once; spUtils set here is used later by onViewCreated.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        val date = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        currentYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so January reads 0 and is stored as 1 to match the
        // picker's 1-based months.
        currentMonth = cal.get(Calendar.MONTH) + 1
        currentDay = cal.get(Calendar.DAY_OF_MONTH)
        employeeId = arguments?.getString("emplId")
        employeeName = arguments?.getString("emplName")
        planData = arguments?.getString("planData")
    }
    /**
     * Works on an instance but returns a different, new fragment; its argument keys must match the
     * ones initView reads.
     */
    fun newInstance(emplId: String?, emplName: String?,planData:String?): ViolationRecordFragment {
        val fragment = ViolationRecordFragment()
        val arg = Bundle()
        arg.putString("emplId", emplId)
        arg.putString("emplName", emplName)
        arg.putString("planData", planData)
        fragment.arguments = arg
        return fragment
    }
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an employee passed in, the list opens on the planData day for that employee;
        // otherwise it uses the logged-in id from preferences and today's date.
        if(!StringUtils.isEmpty(employeeId)){
            naviTitle.text = "违规记录-$employeeName"
            textType.text = "违规类型"
            listDate= planData
        }else{
            naviTitle.text = "违规记录-${StringUtils.isEmptyStr(spUtils!!.getString(AppConstants.empIdNameKey,""))}"
            textType.text = "违规类型"
            employeeId = spUtils!!.getString(AppConstants.userEmpIdKey)
            listDate = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY)
        }
        textTime.text = listDate
        linearAlarmTime.setOnClickListener {
            // The label is passed back so the picker opens on the day already shown.
            showDatePicker(textTime.text.toString())
        }

        naviBack.setOnClickListener {
            activity?.finish()
        }

        linearType.setOnClickListener {
            // Does nothing until loadViolationTypes has filled the menu.
            if (!menuItems.isEmpty()) {
                val picker = SinglePicker(activity, menuItems)
                picker.setCanceledOnTouchOutside(true)
                picker.setSelectedIndex(selectedTypeIndex)
                picker.setCycleDisable(true)
                picker.setTextColor(Color.parseColor("#333333"))
                picker.setCancelTextColor(Color.parseColor("#333333"))
                picker.setSubmitTextColor(Color.parseColor("#333333"))
                picker.setTopLineColor(Color.parseColor("#333333"))
                picker.setDividerColor(Color.parseColor("#999999"))
                picker.setSubmitTextSize(14)
                picker.setCancelTextSize(14)
                picker.setTextSize(13)
                picker.setLineSpaceMultiplier(3.0f)
                picker.setOnItemPickListener { index, item ->
                    violationType = item.type
                    textType.text = item.text
                    selectedTypeIndex = index
                    pageNo = 1
                    loadViolations(violationType, employeeId, listDate, pageNo)
                }
                picker.show()
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Starts from the empty violations list; rows arrive through setNewData after each
        // response.
        violationAdapter = ViolationRecordsAdapter(R.layout.layout_violation_item, violations, menuItems)
        recyclerView.adapter = violationAdapter

        // Inflated against the list's parent for layout parameters but not attached; the adapter
        // shows it when it has no rows.
        noDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
        noDataView!!.findViewById<TextView>(R.id.text_content).visibility = View.VISIBLE
        noDataView!!.findViewById<TextView>(R.id.text_content).text = "暂无违规记录"

        refreshHeader = refreshLayout.refreshHeader as BusRefreshHeader
        refreshLayout.layout.bringChildToFront(recyclerView)
        refreshLayout.setDragRate(0.5f)
        refreshLayout.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh keeps the current filters and starts again from page one.
                pageNo = 1
                loadViolations(violationType, employeeId, listDate, pageNo)
            }
        })
        refreshLayout.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The counter moves before the request; loadViolations lowers it again if this
                // page fails.
                pageNo++
                loadViolations(violationType, employeeId, listDate, pageNo)
            }
        })

        // Types and the first page are requested in parallel; the list does not wait for the menu.
        loadViolationTypes("volation_type")
        loadViolations(violationType, employeeId, listDate, pageNo)
    }

    private fun loadViolationTypes(type: String) {
        val params: RequestParams = RequestParams("http://api.transit-platform.example/org/dict/data")
        params.addBodyParameter("type", type)
        HttpManager.getInstance().get(params, object :HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (resultBean != null) {
                    // Menu is replaced only when the call succeeds with a non-empty, parsed list;
                    // on any error the menu stays as it was.
                    if (resultBean.result && !StringUtils.isEmpty(resultBean.data)) {
                        var typesOfBeans = JSON.parseArray<TypesOfBean>(resultBean.data, TypesOfBean::class.java)
                        if (!typesOfBeans.isEmpty()) {
                            menuItems.clear()
                            // First entry has an empty code, so picking it clears the type filter.
                            menuItems.add(TMenuItem("全部", "", false))
                            for (i in typesOfBeans.indices) {
                                // Entries with a null name are skipped, and of the rest only the
                                // three listed names are added; any other type from the dictionary
                                // never reaches the menu.
                                when (typesOfBeans[i].name ?: continue) {
                                    "未按时发车" -> menuItems.add(TMenuItem(typesOfBeans.get(i).name, typesOfBeans.get(i).code, false))
                                    "未按时回场" -> menuItems.add(TMenuItem(typesOfBeans.get(i).name, typesOfBeans.get(i).code, false))
                                    "违规出场" -> menuItems.add(TMenuItem(typesOfBeans.get(i).name, typesOfBeans.get(i).code, false))
                                }
                            }
                            // Gives the adapter the new items so rows can map type codes to names.
                            violationAdapter!!.setTMenuItemList(menuItems)
                        }
                    }
                }

            }

            // Cancellation and failure of the dictionary call are ignored, leaving the type picker
            // inactive.
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * searchContext carries the employee id; page is captured per request so the callbacks can
     * tell which page they answer.
     */
    private fun loadViolations(status: String?, searchContext: String?, listDate: String?, page: Int) {
        val params: RequestParams = RequestParams("http://api.transit-platform.example/dispatch/scheViolstion")
        params.addBodyParameter("status", status)
        params.addBodyParameter("searchContext", searchContext)
        params.addBodyParameter("listDate", listDate)
        // Each page holds up to 15 rows.
        params.addBodyParameter("pageSize","15")
        params.addBodyParameter("pageNo",page.toString())
        HttpManager.getInstance().get(params,object :HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                // Drops responses for a filter or day the user has since changed, e.g. a page-one
                // reply for "all" that arrives after a specific type was picked would otherwise
                // overwrite the newer list.
                if (status != violationType || listDate != this@ViolationRecordFragment.listDate) return
                LogUtils.e(result)
                val resultBean = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (resultBean != null) {
                    if (resultBean.result) {
                        if (!StringUtils.isEmpty(resultBean.data)) {
                            violations = JSON.parseArray<ViolationRecordsBean>(resultBean.data, ViolationRecordsBean::class.java)
                            // A later page that parses to no rows leaves the shown list unchanged.
                            if (!violations.isEmpty() || page == 1) {
                                // Page one replaces the whole list and shows the empty view when
                                // it has no rows; later pages append to allViolations and pass the
                                // same list again.
                                if (page == 1) {
                                    allViolations.clear()
                                    allViolations.addAll(violations)
                                    violationAdapter!!.setNewData(allViolations)
                                    if (allViolations.isEmpty()) violationAdapter!!.setEmptyView(noDataView)
                                } else if (page > 1) {
                                    allViolations.addAll(violations)
                                    violationAdapter!!.setNewData(allViolations)
                                }
                            }
                        } else {
                            // A successful reply with no data clears the list only on page one; a
                            // later page is then left as it was.
                            if (page == 1) {
                                allViolations.clear()
                                violationAdapter!!.setNewData(allViolations)
                                violationAdapter!!.setEmptyView(noDataView)
                            }
                        }
                    } else {
                        // Rolls back only when this page is still the latest asked for, e.g. page
                        // 3 failing with pageNo 3 sets it to 2 so the next load-more asks for 3
                        // again; an older reply leaves a newer counter alone.
                        if (page > 1 && page == pageNo) pageNo--
                        if (page == 1) {
                            allViolations.clear()
                            violationAdapter!!.setNewData(allViolations)
                            violationAdapter!!.setEmptyView(noDataView)
                        }
                    }

                    // Both indicators are closed because the same callback serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }

            // The list is not cleared on failure; the empty view shows only when there are no
            // rows. A failed later page is requested again on the next load-more.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Same rollback rule as an unsuccessful reply, with the filter check added since
                // this path skips the stale-response check at the top.
                if (page > 1 && page == pageNo && status == violationType && listDate == this@ViolationRecordFragment.listDate) pageNo--
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                violationAdapter!!.setEmptyView(noDataView)
            }

            // Cancelled or finished requests need no extra handling; indicators are closed in
            // onSuccess and onError.
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Loading starts in onViewCreated, so this override does no work.
     */
    override fun initData() {
    }

    /**
     * No extra cleanup beyond the base class; pending request callbacks are not cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
