/*
 * Shows one employee's violation statistics: a month calendar whose days are marked with violation
 * counts, a monthly total, and a paged list of violation records for the selected day.
 * onViewCreated takes the employee and start date from the arguments, or from stored preferences
 * when no employee id was passed. It then starts two independent GET requests through HttpManager.
 * The month summary fills schemeDates and the total, and the type dictionary fills menuItems and
 * then triggers the first record request. After that, the calendar drives loading: a month change
 * reloads the summary, and a day selection reloads page one of the records, with selectedDate,
 * pageNo and allRecords carrying state between these callbacks.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdato.smartbus.R
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.MonthDataBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TypesOfBean
import com.valdato.smartbus.entity.ViolationRecordsBean
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.utils.NoScrollRecycleView
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Views are bound through the bindView property delegate and are first read in onViewCreated and
 * in the request callbacks.
 */
class ViolationRecordStatisticsFragment : BaseBusFragment() {
    private var violationAdapter: ViolationRecordsAdapter? = null
    private val mNaviRight by bindView<TextView>(R.id.navi_right)
    private val mNaviTitle by bindView<TextView>(R.id.navi_title)
    private val mNaviBack by bindView<ImageView>(R.id.navi_back)
    private val mCalendarView by bindView<CalendarView>(R.id.calendarView)
    /**
     * Marks for the month last loaded; loadMonthData clears and refills it on each successful
     * response, so marks from an earlier month do not stay on the calendar.
     */
    private val schemeDates = ArrayList<Calendar>()
    private val mRcyStatistics by bindView<NoScrollRecycleView>(R.id.recy_mothday)
    private val mSignDayCount by bindView<TextView>(R.id.tv_signdaycount)
    private val mTvMonth by bindView<TextView>(R.id.text_month)
    private val mTvTypeName by bindView<TextView>(R.id.tv_typename)
    private var monthDataList: List<MonthDataBean> = mutableListOf()
    /**
     * Page of the record list last requested: reset to 1 on day selection and incremented by
     * load-more. loadViolationTypes also reads it when it starts its record request.
     */
    private var pageNo: Int = 1
    /**
     * pageRecords holds only the latest parsed page, while allRecords accumulates every page shown
     * for selectedDate and is the list object given to the adapter.
     */
    private var pageRecords: List<ViolationRecordsBean> = mutableListOf()
    private var allRecords = ArrayList<ViolationRecordsBean>()
    private val mRefreshLayout by bindView<SmartRefreshLayout>(R.id.refresh_layout)
    /**
     * Holds yyyy-MM at start and yyyy-MM-dd after the calendar reports a day. It is sent as
     * listDate for records, and its first seven characters feed the first month request.
     */
    private var selectedDate: String = ""
    /**
     * Filter entries built from the type dictionary; once the dictionary loads, index 0 is "全部"
     * with an empty code.
     */
    private var menuItems = ArrayList<TMenuItem>()
    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""
    /**
     * Current year and 1-based month, used as the upper bound for both the calendar range and the
     * date picker.
     */
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private var spUtils: SPUtils? = null
    private var notDataView: View? = null
    private var loadingDialog: LoadingDialog? = null
    private var emptyTextView: TextView? = null


    /**
     * An instance member, so calling it needs an existing fragment; it returns a new one whose
     * bundle keys must match the ones initView reads back.
     */
    fun newInstance(emplId: String?, emplName: String?, planData: String?): ViolationRecordStatisticsFragment {
        val fragment = ViolationRecordStatisticsFragment()
        val bundle = Bundle()
        bundle.putString("emplId", emplId)
        bundle.putString("emplName", emplName)
        bundle.putString("planData", planData)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Requests per-day violation counts for one month, with listData in yyyy-MM form, and turns
     * each entry into a calendar mark plus a share of the monthly total.
     */
    private fun loadMonthData(listData: String) {
        val params = RequestParams("http://apis.transit.example/dispatch/scheViolstion/monthViolation")
        params.addBodyParameter("emplId", emplId)
        params.addBodyParameter("listDate", listData)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBean = JSON.parseObject(result, ResponseBeans::class.java)
                // On a null parse or a false result nothing is cleared, so the calendar keeps its
                // previous marks and total.
                if (responseBean != null && responseBean.getResult()) {
                    schemeDates.clear()
                    // A null array from the parser is replaced by an empty list, which gives the
                    // zero case handled below.
                    monthDataList = JSON.parseArray(responseBean.getData(), MonthDataBean::class.java) ?: ArrayList()
                    var count = 0
                    if (monthDataList.isNotEmpty()) {
                        for (monthData in monthDataList) {
                            // Each date is expected as yyyy-MM-dd, and its three parts become the
                            // year, month and day of the mark. obj is both the count added to the
                            // total and the text drawn on the day. For example, entries for two
                            // days with obj "2" and "1" give marks showing 2 and 1 and a total of
                            // "3次".
                            val split = monthData.getDate().split("-".toRegex())
                            val obj = monthData.getObj()
                            count = count + obj.toInt()
                            schemeDates.add(
                                    createSchemeDate(split[0].toInt(),
                                            split[1].toInt(),
                                            split[2].toInt(),
                                            0xFFE69138.toInt(),
                                            monthData.getObj())
                            )
                        }
                    }
                    // A month with no entries shows "0次" and no marks.
                    mSignDayCount.text = "$count" + "次"
                    mCalendarView.setSchemeDate(schemeDates)
                }
            }

            // Failures and cancellations leave the current marks and total untouched.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Opens a year-month picker limited to year 2016, month 1 through the current month,
     * preselected from the header text.
     */
    private fun showDatePicker(datemonth: String) {
        val picker = DatePicker(activity, 1)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        picker.setRangeEnd(currentYear, currentMonth)
        picker.setRangeStart(2016, 1)
        var year = currentYear
        var month = currentMonth
        // datemonth is the header text in year.month form, split on the literal dot. A header
        // ending in ".07" gives month 7, because toInt drops the leading zero; an empty header
        // falls back to the current month.
        if (!StringUtils.isEmpty(datemonth)) {
            val split = datemonth.split("\\.".toRegex())
            // Trailing empty parts are dropped, so text ending in a dot still yields the year and
            // month at indexes 0 and 1.
            val strings = split.dropLastWhile { it.isEmpty() }.toTypedArray()
            year = strings[0].toInt()
            month = strings[1].toInt()
        }
        picker.setSelectedItem(year, month)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
            override fun onDatePicked(year: String, month: String) {

                // Only relabels the header and moves the calendar to day 1 of the picked month. No
                // request is made here, so any reload comes from the calendar's own listeners.
                val dateStringDay = DateUtils.dateStringFormat("$year.$month", DateUtils.DATE_YEAR_MONTHS)
                mNaviRight.text = dateStringDay

                mCalendarView.scrollToCalendar(year.toInt(), month.toInt(), 1)
            }
        })
        picker.show()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    /**
     * java.util.Calendar months are 0-based, hence the +1, so currentMonth runs 1 to 12 like the
     * month numbers used in ranges and yyyy-MM strings.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val sysDate = System.currentTimeMillis()
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = sysDate
        currentYear = calendar.get(java.util.Calendar.YEAR)
        currentMonth = calendar.get(java.util.Calendar.MONTH) + 1
        spUtils = SPUtils(activity)
        loadingDialog = LoadingDialog(activity, "")
        // Arguments may be null when the fragment was created without newInstance. A null or empty
        // emplId makes onViewCreated switch to the stored user.
        emplId = arguments?.getString("emplId")
        emplName = arguments?.getString("emplName")
        planData = arguments?.getString("planData")
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNaviRight.visibility = View.VISIBLE
        mTvMonth.text = "违规月历"
        mTvTypeName.text = "违规："

        if (!StringUtils.isEmpty(emplId)) {
            // planData (yyyy-MM-dd) gives the "yyyy.MM" header and, until the date listener reports
            // planData's day, the "yyyy-MM" request date.
            mNaviRight.text = DateUtils.date2yyyyMM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
            mNaviTitle.text = "统计-$emplName"
            selectedDate = DateUtils.dateYyyy_MM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
        } else {
            mNaviRight.text = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTHS)
            // With no employee passed, it uses the logged-in user's id and name stored under the
            // AppConstants keys and starts from the system month.
            emplId = spUtils!!.getString(AppConstants.userEmpIdKey)
            mNaviTitle.text = "统计-${spUtils!!.getString(AppConstants.empIdNameKey)}"
            selectedDate = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH)
        }
        // Load-more is switched off here, so the load-more listener below stays idle while this
        // setting holds.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setNestedScrollingEnabled(true)

        mNaviBack.setOnClickListener {
            activity?.finish()
        }

        // The header text is also the picker's initial value, so it must stay in year.month form.
        mNaviRight.setOnClickListener {
            showDatePicker(mNaviRight.text.toString())
        }

        // Limits the calendar to the same span as the picker.
        mCalendarView.setRange(2016, 1, currentYear, currentMonth)
        // Opened for planData's day: that day is selected, so the date listener set below reports it.
        if (!StringUtils.isEmpty(planData)) planData!!.split("-").let { mCalendarView.scrollToCalendar(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
        // fillZero pads the month; for example, month 7 gives a header of "year.07" and a request
        // for "year-07".
        mCalendarView.setOnMonthChangeListener { year, month ->
            mNaviRight.text = "$year." + DateUtils.fillZero(month)
            loadMonthData("$year-" + DateUtils.fillZero(month))
        }

        // Any selected day restarts paging at page 1 with an empty status, meaning all violation
        // types, for that day's yyyy-MM-dd.
        mCalendarView.setOnDateSelectedListener { calendar, isClick ->
            pageNo = 1
            selectedDate = calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day)
            loadViolationRecords("", emplId, selectedDate, pageNo)
        }

        // Asks for the next page only when records are already listed; otherwise it just closes
        // the loader. pageNo is incremented in both cases.
        mRefreshLayout.setOnLoadMoreListener {
            pageNo += 1
            if (!allRecords.isEmpty()) {
                loadViolationRecords("", emplId, selectedDate, pageNo)
            } else {
                it?.finishLoadMore(true)
            }
        }

        mRcyStatistics.layoutManager = LinearLayoutManager(activity)
        // allRecords and menuItems are passed as the same objects that the response handlers later
        // mutate.
        violationAdapter = ViolationRecordsAdapter(R.layout.layout_violation_item, allRecords, menuItems)
        mRcyStatistics.adapter = violationAdapter

        mRcyStatistics.addItemDecoration(SpaceVerticalDecoration(mContext, 1, DeviceUtils.dip2px(activity, 8f), Color.parseColor("#fafafa")))
        val parent = mRcyStatistics.parent
        // Inflated against the list's parent for layout params but not attached. The adapter shows
        // it through setEmptyView when the first page comes back empty or a request fails.
        notDataView = layoutInflater.inflate(R.layout.empty_view, parent as ViewGroup, false)
        emptyTextView = notDataView?.findViewById<View>(R.id.text_content) as TextView
        emptyTextView!!.visibility = View.VISIBLE
        emptyTextView!!.text = "暂无违规记录"
        // The type list loads first, and its success handler starts the first record request, so
        // records for the selected day appear only after a non-empty type list comes back. The
        // month marks load independently, for selectedDate's month (yyyy-MM).
        loadViolationTypes("volation_type")
        loadMonthData(selectedDate.take(7))
    }


    /**
     * Builds a library Calendar used only as a mark: the date picks the day, and scheme is the
     * text shown on it, which is the count from loadMonthData.
     */
    private fun createSchemeDate(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * Fetches one page of up to 15 records for an employee and date; violationId goes in the
     * status parameter, and an empty value asks for every type. The pageNo parameter shadows the
     * field, so the branches below use the page this request was made for.
     */
    private fun loadViolationRecords(
            violationId: String?,
            emplId: String?, listDate: String?, pageNo: Int
    ) {
        val richParams = RequestParams("http://apis.transit.example/dispatch/scheViolstion")
        richParams.addBodyParameter("status", violationId)
        richParams.addBodyParameter("searchContext", emplId)
        richParams.addBodyParameter("listDate", listDate)
        richParams.addBodyParameter("pageSize", "15")
        richParams.addBodyParameter("pageNo", pageNo.toString())
        HttpManager.getInstance().get(richParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseDatas = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseDatas != null) {
                    if (responseDatas.getResult()) {
                        // An empty data string counts as no records: on page 1 the list is cleared
                        // and the empty view installed, and on later pages nothing changes.
                        if (!StringUtils.isEmpty(responseDatas.getData())) {
                            pageRecords = JSON.parseArray(responseDatas.getData(), ViolationRecordsBean::class.java)
                            // A parsed empty array on page 1 still clears the list, but only the
                            // empty-data and false-result branches install the empty view.
                            if (!pageRecords.isEmpty() || pageNo == 1) {
                                // Page 1 replaces the shown list and later pages append to it. A
                                // later page that parses to an empty array leaves the list unchanged.
                                if (pageNo == 1) {
                                    allRecords.clear()
                                    allRecords.addAll(pageRecords)
                                    violationAdapter!!.setNewData(allRecords)
                                } else {
                                    if (pageNo > 1) {
                                        allRecords.addAll(pageRecords)
                                        violationAdapter!!.setNewData(allRecords)
                                    }
                                }
                            }
                        } else {
                            if (pageNo == 1) {
                                allRecords.clear()
                                violationAdapter!!.setNewData(allRecords)
                                violationAdapter!!.setEmptyView(notDataView)
                            }
                        }
                    } else {
                        // A false result is handled the same way as empty data.
                        if (pageNo == 1) {
                            allRecords.clear()
                            violationAdapter!!.setNewData(allRecords)
                            violationAdapter!!.setEmptyView(notDataView)
                        }
                    }
                    // Reached for every response that parses, and closes a pending load-more.
                    mRefreshLayout.finishLoadMore()
                }
            }

            // A failed request closes load-more and installs the empty view without clearing
            // allRecords.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mRefreshLayout.finishLoadMore()
                violationAdapter!!.setEmptyView(notDataView)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Loads the dictionary for the given type key, rebuilds menuItems, and then requests records
     * for selectedDate with the current pageNo.
     */
    private fun loadViolationTypes(type: String) {
        val typeData = RequestParams("http://apis.transit.example/org/dict/data")
        typeData.addBodyParameter("type", type)
        HttpManager.getInstance().get(typeData, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseDatas = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseDatas != null) {
                    if (responseDatas.getResult()) {
                        if (!StringUtils.isEmpty(responseDatas.getData())) {
                            val typesOfList = JSON.parseArray(responseDatas.getData(), TypesOfBean::class.java)
                            if (typesOfList.isNotEmpty()) {
                                // Cleared first so that a repeat response does not duplicate
                                // entries. "全部" with an empty code comes first, then only the
                                // three named types in server order, all unselected. Other names
                                // are skipped, so a dictionary of five types that contains those
                                // three yields four entries.
                                menuItems.clear()
                                menuItems.add(TMenuItem("全部", "", false))
                                for (typesOf in typesOfList) {
                                    when (typesOf.getName()) {
                                        "违规出场" -> {
                                            menuItems.add(TMenuItem(typesOf.getName(), typesOf.getCode(), false))
                                        }
                                        "未按时发车" -> {
                                            menuItems.add(TMenuItem(typesOf.getName(), typesOf.getCode(), false))
                                        }
                                        "未按时回场" -> {
                                            menuItems.add(TMenuItem(typesOf.getName(), typesOf.getCode(), false))
                                        }
                                    }
                                }
                                // Runs only when the parsed type list is non-empty. An empty list,
                                // a false result or an error leaves menuItems and the record list
                                // as they were and makes no record request.
                                loadViolationRecords("", emplId, selectedDate, pageNo)
                            }
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }
}
