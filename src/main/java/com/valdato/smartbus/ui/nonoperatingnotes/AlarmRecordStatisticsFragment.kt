/*
 * Shows one employee's alarm records as a month calendar and a list of the alarms for a chosen
 * day. The month request marks each day that has alarms with its count and shows the month total.
 * The day request fills a paged list that is shared with the adapter. onViewCreated reads year,
 * month, spUtils and the employee fields that initView fills, then sets calendar listeners that
 * run both requests whenever the month or the selected day changes. The header month picker only
 * scrolls the calendar and leaves the reloading to those listeners.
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
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.AlarmBean
import com.valdato.smartbus.entity.MonthDataBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.NoScrollRecycleView
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 报警月历
 */

class AlarmRecordStatisticsFragment : BaseBusFragment() {

    /**
     * Created in onViewCreated over alarmListAll, so the callbacks below use !! on it and expect
     * the view to exist by then.
     */
    private var alarmAdapter: AlarmrecordAdapter? = null
    /**
     * year and month hold the current month, with month running 1 to 12; they set the upper end of
     * both the calendar and picker ranges.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var spUtils: SPUtils? = null
    private var notDataView: View? = null
    private var loadingDialog: LoadingDialog? = null

    private var emptyText: TextView? = null

    private val naviRight: TextView by bindView(R.id.navi_right)
    private val naviTitle: TextView by bindView(R.id.navi_title)
    private val naviBack: ImageView by bindView(R.id.navi_back)
    private val calendarView: CalendarView by bindView(R.id.calendarView)
    /**
     * Reused for every month response: cleared and refilled, then handed to the calendar as its
     * set of marked days.
     */
    private val schemeDates = ArrayList<Calendar>()
    private val rcyStatistics: NoScrollRecycleView by bindView(R.id.recy_mothday)
    private val signDayCount: TextView by bindView(R.id.tv_signdaycount)
    private val tvMonth: TextView by bindView(R.id.text_month)
    private val tvTypeName: TextView by bindView(R.id.tv_typename)
    private var monthData: List<MonthDataBean> = ArrayList()

    /**
     * Page of the day list that was last requested; it is set back to 1 whenever a day is
     * selected.
     */
    private var pageNo: Int = 1
    //报警记录
    private var alarmList: List<AlarmBean> = ArrayList()
    /**
     * Backing list of the adapter, changed in place: page 1 replaces its contents and later pages
     * append to it.
     */
    private var alarmListAll: ArrayList<AlarmBean> = ArrayList()
    private val refreshLayout by bindView<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * The selected day, which load-more requests reuse; a leading slice of it also gives the month
     * for the first month request.
     */
    private var listDate: String = ""
    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""

    /**
     * Month picker for the header; its result only moves the calendar.
     */
    private fun showDatePicker(date: String?) {
        val picker = DatePicker(activity, 1)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        // Allowed range runs from January 2016 to the current month, matching
        // calendarView.setRange.
        picker.setRangeEnd(year, month)
        picker.setRangeStart(2016, 1)
        var mYear: Int = year
        var mMonth: Int = month
        if (!StringUtils.isEmpty(date)) {
            // Splits the header text on a literal dot and drops trailing empty parts, so a
            // "year.month" text gives the year first and the month second; an empty text keeps the
            // current month preselected.
            val dates = date!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            mYear = dates[0].toInt()
            mMonth = dates[1].toInt()
        }
        picker.setSelectedItem(mYear, mMonth)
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
                // Reformats the picked year and month into the header text before the calendar
                // moves.
                val s = DateUtils.dateStringFormat(year + "." + month, DateUtils.DATE_YEAR_MONTHS)
                naviRight.setText(s)
                // Scrolls to day 1 of the picked month instead of loading directly, so the
                // calendar listeners set in onViewCreated do the reloading.
                calendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), 1)
            }
        })
        picker.show()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val currentTimeMillis = System.currentTimeMillis()
        val instance = java.util.Calendar.getInstance()
        instance.timeInMillis = currentTimeMillis
        year = instance.get(java.util.Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 month that the calendar
        // and picker use.
        month = instance.get(java.util.Calendar.MONTH) + 1
        spUtils = SPUtils(activity)
        loadingDialog = LoadingDialog(activity, "")

        emplId = arguments?.getString("emplId")
        emplName = arguments?.getString("emplName")
        planData = arguments?.getString("planData")
    }

    /**
     * Stores the three values as arguments under the same keys that initView reads back.
     */
    fun newInstance(emplId: String?, emplName: String?, planData: String?): AlarmRecordStatisticsFragment {
        val instance = AlarmRecordStatisticsFragment()
        val bundle = Bundle()
        bundle.putString("emplId", emplId)
        bundle.putString("emplName", emplName)
        bundle.putString("planData", planData)
        instance.arguments = bundle
        return instance
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        naviRight.visibility = View.VISIBLE
        tvMonth.text = "报警月历"
        tvTypeName.text = "报警："
        // With an employee id passed in, the title and dates come from planData; otherwise the
        // logged-in user's stored id and name and the system month are used.
        if (!StringUtils.isEmpty(emplId)) {
            naviTitle.text = "统计-" + emplName
            listDate = DateUtils.dateYyyy_MM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
            naviRight.text = DateUtils.date2yyyyMM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
        } else {
            emplId = spUtils!!.getString(AppConstants.userEmpIdKey)
            listDate = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTHS)
            naviRight.text = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTHS)
            naviTitle.text = "统计-" + spUtils!!.getString(AppConstants.empIdNameKey)
        }
        // Load-more is switched off here, so the listener set below stays inactive while this
        // setting is false.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.isNestedScrollingEnabled = true
        naviBack.setOnClickListener { activity?.finish() }
        naviRight.setOnClickListener { showDatePicker(naviRight.text.toString()) }
        calendarView.setRange(2016, 1, year, month)
        // Opened for planData's day: that day is selected, so the date listener set below reports it.
        if (!StringUtils.isEmpty(planData)) planData!!.split("-").let { calendarView.scrollToCalendar(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
        //重写页头上下月切换监听
        calendarView.setOnMonthChangeListener { year, month ->
            naviRight.text = year.toString() + "." + DateUtils.fillZero(month)
            // Sends the month as year, a dash and the fillZero month, the same shape that
            // listDate.take(7) gives for the first load.
            loadMonthAlarms(year.toString() + "-" + DateUtils.fillZero(month))
        }
        //设置日期点击事件
        calendarView.setOnDateSelectedListener { calendar, isClick ->
            pageNo = 1
            listDate = calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day)
            // A new day restarts paging and asks for its first page with an empty status.
            loadAlarms("", emplId, calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day), pageNo)
        }

        // The page number goes up before the check; when nothing is loaded yet, no request is sent
        // and the load-more state is just ended.
        refreshLayout.setOnLoadMoreListener { pageNo++; if (!alarmListAll.isEmpty()) loadAlarms("", emplId, listDate, pageNo) else it.finishLoadMore(true) }

        rcyStatistics.layoutManager = LinearLayoutManager(activity)
        alarmAdapter = AlarmrecordAdapter(R.layout.layout_alarm_item, alarmListAll)
        rcyStatistics.adapter = alarmAdapter
        rcyStatistics.addItemDecoration(SpaceVerticalDecoration(mContext, 1, DeviceUtils.dip2px(activity, 8f), Color.parseColor("#fafafa")))
        // Inflated once against the list's parent without attaching it, and set as the adapter's
        // empty view only when a day has no alarms.
        notDataView = layoutInflater.inflate(R.layout.empty_view, rcyStatistics.parent as ViewGroup, false)
        emptyText = notDataView?.findViewById<View>(R.id.text_content) as TextView
        emptyText!!.visibility = View.VISIBLE
        emptyText!!.text = "暂无报警记录"
        // At first load, listDate holds the day the date listener reported when it was set.
        loadMonthAlarms(listDate.take(7))
        loadAlarms("", emplId, listDate, pageNo)
    }

    /**
     * Loads the per-day alarm counts for one month; only a response whose result flag is true
     * changes the calendar marks and the total.
     */
    private fun loadMonthAlarms(listDate: String) {
        val params = RequestParams("https://api.transit.example/report/alarm/monthAlarm")
        params.addBodyParameter("emplId", emplId)
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val jsonObject = JSON.parseObject(result, ResponseBeans::class.java)
                if (jsonObject != null && jsonObject.result) {
                    schemeDates.clear()
                    // A null parse result becomes an empty list, so the loop is skipped and the
                    // total shows "0次".
                    monthData = JSON.parseArray(jsonObject.data, MonthDataBean::class.java) ?: ArrayList()
                    var allCount = 0
                    if (!monthData.isEmpty()) {
                        for (bean in monthData) {
                            val split = bean.date.split("-".toRegex()).toTypedArray()
                            // Each entry's obj is a count as text; for example, two days with "3"
                            // and "2" give allCount 5 and the label "5次".
                            allCount += Integer.parseInt(bean.obj)
                            // Each date is split on dashes into year, month and day, and the count
                            // text becomes the mark label shown on that day.
                            schemeDates.add(buildScheme(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0xFFE69138.toInt(), bean.obj))
                        }
                    }
                    signDayCount.text = allCount.toString() + "次"
                    // Marks from an earlier month are dropped because schemeDates was cleared
                    // before it was refilled.
                    calendarView.setSchemeDate(schemeDates)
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

    /**
     * mothDay is stored as the month; color and scheme give the mark's color and its label.
     */
    private fun buildScheme(startYear: Int, mothDay: Int, day: Int, color: Int, scheme: String): Calendar {
        val calendar = Calendar()
        calendar.year = startYear
        calendar.month = mothDay
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = scheme
        return calendar
    }

    /**
     * Requests one page of the alarms for the given day; page decides whether the shared list is
     * replaced or extended.
     */
    private fun loadAlarms(status: String?, emplId: String?, listDate: String?, page: Int) {
        val params = RequestParams("https://api.transit.example/report/alarm/phoneAlarm")
        params.addBodyParameter("status", status)
        params.addBodyParameter("emplId", emplId)
        params.addBodyParameter("listDate", listDate)
        // Pages hold 15 records each.
        params.addBodyParameter("pageSize", "15")
        params.addBodyParameter("pageNo", page.toString())
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Ends the load-more spinner on a network error so that it does not keep spinning.
                refreshLayout.finishLoadMore()
            }

            override fun onFinished() {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val alarmBeanResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (alarmBeanResponseBeans == null) {
                    return
                }
                if (alarmBeanResponseBeans.result) {
                    if (!StringUtils.isEmpty(alarmBeanResponseBeans.data)) {
                        alarmList = JSON.parseArray(alarmBeanResponseBeans.data, AlarmBean::class.java)
                        // Page 1 is handled even when the parsed list is empty, so a day without
                        // records clears the previous day's rows.
                        if (!alarmList.isEmpty() || page == 1) {
                            // Page 1 replaces the shared list and later pages append to it. A later
                            // page that comes back empty leaves the list as it was.
                            if (page == 1) {
                                alarmListAll.clear()
                                alarmListAll.addAll(alarmList)
                                alarmAdapter!!.setNewData(alarmListAll)
                            } else if (page > 1) {
                                alarmListAll.addAll(alarmList)
                                alarmAdapter!!.setNewData(alarmListAll)
                            }
                        }
                    }else{
                        // An empty data field on page 1 clears the rows and shows the "暂无报警记录"
                        // view; on later pages it leaves the list as it was.
                        if (page == 1) {
                            alarmListAll.clear()
                            alarmAdapter!!.setNewData(alarmListAll)
                            alarmAdapter!!.setEmptyView(notDataView)
                        }
                    }
                } else {
                    // When the server reports failure, rows already shown are kept; otherwise the
                    // empty view is shown.
                    if (!alarmListAll.isEmpty()) {
                        alarmAdapter!!.notifyDataSetChanged()
                    } else {
                        alarmAdapter!!.setEmptyView(notDataView)
                    }
                }
                refreshLayout.finishLoadMore()
            }

        })
    }

    /**
     * Layout for this fragment; every view id bound through bindView above must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics
    }


    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
