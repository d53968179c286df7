/*
 * Shows an employee's non-operating records as a month calendar and, below it, a paged list of the
 * records for the selected day. onViewCreated takes the employee and start date from the arguments
 * written by newInstance, or from SPUtils when emplId is empty. It then sets up the month, date
 * and load-more listeners and sends the first month and list requests. A month change goes through
 * loadMonthData, which rebuilds schemeCalendars and the total count, while a day selection resets
 * pageNo and calls loadRecords, which fills nonOperatingAll, the list the adapter shows.
 * selectedDate and pageNo are the state that later page requests reuse.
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
import com.apkfuns.logutils.LogUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.MonthDataBean
import com.valdato.smartbus.entity.NonOperating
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

class NonOperatingStatisticsFragment : BaseBusFragment() {
    /**
     * Built in onViewCreated over nonOperatingAll, and dereferenced with !! in the request
     * callbacks, so those callbacks expect onViewCreated to have run.
     */
    private var nonOperatingAdapter: NonOperatingNotesAdapter? = null
    private var spUtils: SPUtils? = null
    /**
     * curYear and curMonth hold today's year and 1-based month, set in initView; they are the end
     * of both the calendar range and the picker range.
     */
    private var curYear: Int = 0
    private var curMonth: Int = 0
    /**
     * Inflated once in onViewCreated and handed to the adapter whenever a request leaves no rows
     * to show.
     */
    private var notDataView: View? = null
    private var loadingDialog: LoadingDialog? = null
    private lateinit var emptyTextView: TextView
    /** 顶部日期按钮 */
    private val mNaviRight by bindView<TextView>(R.id.navi_right)
    private val mNaviTitle by bindView<TextView>(R.id.navi_title)
    private val mNaviBack by bindView<ImageView>(R.id.navi_back)
    //日历
    private val mCalendarView by bindView<CalendarView>(R.id.calendarView)
    /** 日历标注数据 */
    private val schemeCalendars = ArrayList<Calendar>()
    //统计
    private val mRcyStatistics by bindView<NoScrollRecycleView>(R.id.recy_mothday)
    private val mSignDayCount by bindView<TextView>(R.id.tv_signdaycount)
    private val mRestDayCount by bindView<TextView>(R.id.tv_restdaycount)
    private val mTvMonth by bindView<TextView>(R.id.text_month)
    private val mTvTypeName by bindView<TextView>(R.id.tv_typename)

    /**
     * Replaced on each successful month response; an unparseable data field yields an empty list
     * instead of null.
     */
    private var monthDataList: List<MonthDataBean> = ArrayList()

    /**
     * Sent as emplId in the month request and as searchContext in the records request; if the
     * arguments give an empty value, the stored user id replaces it.
     */
    private var emplId: String? = ""
    private var emplName: String? = ""

    /**
     * 1-based page for the records request: reset to 1 on each day selection and raised by
     * load-more.
     */
    private var pageNo: Int = 1
    /**
     * Only the most recent page; nonOperatingAll holds the running total.
     */
    private var pageData: List<NonOperating> = ArrayList()
    /**
     * This same list instance is given to the adapter, so clear and addAll here change what the
     * adapter shows once it is notified.
     */
    private var nonOperatingAll = ArrayList<NonOperating>()
    private val mRefreshLayout by bindView<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * Sent as listDate in both requests (the first month request takes its yyyy-MM part). It holds
     * a month until the date listener is set, then the selected day.
     */
    private var selectedDate = ""
    /**
     * Day in yyyy-MM-dd form from the arguments; when present, it picks both the first month shown
     * and the day the calendar scrolls to.
     */
    private var planData:String? = ""

    /**
     * 日期选择：yyyy.MM
     */
    private fun showDatePicker(selectDate: String) {
        val picker = DatePicker(activity, 1)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        // The range is January 2016 to the current month, the same bounds given to the calendar
        // with setRange.
        picker.setRangeEnd(curYear, curMonth)
        picker.setRangeStart(2016, 1)
        var year = curYear
        var month = curMonth
        // selectDate is the navigation text in yyyy.MM form, split on the dot, e.g. "2019.03"
        // gives year 2019 and month 3 (toInt drops the leading zero); when empty, the current
        // month is preselected.
        if (!StringUtils.isEmpty(selectDate)) {
            year = selectDate.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }[0].toInt()
            month = selectDate.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }[1].toInt()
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
        // A pick rewrites the navigation text and scrolls the calendar to day 1 of that month; no
        // request is sent here, so any loading comes from the calendar's own listeners.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
            override fun onDatePicked(year: String, month: String) {
                val date = DateUtils.dateStringFormat(year + "." + month, DateUtils.DATE_YEAR_MONTHS)
                mNaviRight.text = date
                mCalendarView.scrollToCalendar(year.toInt(), month.toInt(), 1)
            }
        })
        picker.show()
    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // java.util.Calendar months are 0-based, hence the +1 below, e.g. 0 for January becomes 1.
        val curTime = System.currentTimeMillis()
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = curTime
        curYear = calendar.get(java.util.Calendar.YEAR)
        curMonth = calendar.get(java.util.Calendar.MONTH) + 1
        spUtils = SPUtils(activity)
        loadingDialog = LoadingDialog(activity, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    /**
     * Builds a separate fragment; the three keys written here are the ones onViewCreated reads
     * back, and planData must be yyyy-MM-dd for the parsing there.
     */
    fun newInstance(emplId: String?, emplName: String?,planData:String?): NonOperatingStatisticsFragment {
        val fragment = NonOperatingStatisticsFragment()
        val bundle = Bundle()
        bundle.putString("emplId", emplId)
        bundle.putString("emplName", emplName)
        bundle.putString("planData", planData)
        fragment.arguments = bundle
        return fragment
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNaviRight.visibility = View.VISIBLE
        mTvMonth.text = "非运营月历"
        mTvTypeName.text = "非运营："

        emplId = arguments?.getString("emplId")
        emplName = arguments?.getString("emplName")
        planData = arguments?.getString("planData")
        // A non-empty emplId means another employee was passed in, so the title uses emplName and
        // the month comes from planData.
        if (!StringUtils.isEmpty(emplId)) {
            mNaviTitle.text = "统计-" + emplName
            mNaviRight.text = DateUtils.date2yyyyMM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
            // selectedDate takes the same month until the date listener reports planData's day.
            selectedDate = DateUtils.dateYyyy_MM(DateUtils.string2Date(planData, "yyyy-MM-dd"))
        }else{
            // No employee was passed, so the stored user id, the stored name and the system month
            // are used instead.
            emplId = spUtils!!.getString(AppConstants.userEmpIdKey)
            mNaviRight.text = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTHS)
            mNaviTitle.text = "统计-" + spUtils!!.getString(AppConstants.empIdNameKey)
            selectedDate = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH)
        }

        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setNestedScrollingEnabled(true)

        mNaviBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        // The current navigation text seeds the picker, so it must stay in the yyyy.MM form
        // written by the picker and the month listener.
        mNaviRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(mNaviRight.text.toString())
            }
        })

        mCalendarView.setRange(2016, 1, curYear, curMonth)
        // Opened for planData's day: that day is selected, so the date listener set below reports it.
        if (!StringUtils.isEmpty(planData)) planData!!.split("-").let { mCalendarView.scrollToCalendar(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
        mCalendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // For example, year 2019 and month 3 show "2019.03" in the navigation and send
                // "2019-03" as listDate.
                mNaviRight.text = year.toString() + "." + DateUtils.fillZero(month)
                loadMonthData(year.toString() + "-" + DateUtils.fillZero(month))
            }
        })

        mCalendarView.setOnDateSelectedListener(object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(calendar: Calendar, isClick: Boolean) {
                // Back to page 1, so the response replaces the list rather than appending to it.
                pageNo = 1
                // Setting this listener reports the selected day at once, so from here on
                // selectedDate is yyyy-MM-dd.
                selectedDate = calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day)
                loadRecords("", emplId, selectedDate, pageNo, "")
            }
        })

        // The next page is requested only while some rows are already loaded; otherwise the footer
        // is finished at once.
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo += 1
                if (!nonOperatingAll.isEmpty()) {
                    loadRecords("", emplId, selectedDate, pageNo, "")
                } else {
                    refreshLayout.finishLoadMore(true)
                }
            }
        })

        mRcyStatistics.layoutManager = LinearLayoutManager(activity)
        nonOperatingAdapter = NonOperatingNotesAdapter(R.layout.layout_nonoperatingnotes_item, nonOperatingAll)
        mRcyStatistics.adapter = nonOperatingAdapter
        // Adds an 8 dp vertical gap between record rows.
        mRcyStatistics.addItemDecoration(SpaceVerticalDecoration(mContext, 1, DeviceUtils.dip2px(activity, 8f),
                Color.parseColor("#fafafa")))
        // Inflated against the recycler's parent for layout params but not attached to it; the
        // adapter decides when to show it.
        notDataView = layoutInflater.inflate(R.layout.empty_view, mRcyStatistics.parent as ViewGroup, false)
        emptyTextView = notDataView!!.findViewById(R.id.text_content)
        emptyTextView.visibility = View.VISIBLE
        emptyTextView.text = "暂无非营运记录"

        // On first show, the month marks ask for selectedDate's month (yyyy-MM) and the record
        // list for selectedDate itself.
        loadMonthData(selectedDate.take(7))
        loadRecords("", emplId, selectedDate, pageNo, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 非运营记录分页获取数据
     */
    private fun loadRecords(status: String?, searchContext: String?, listDate: String?, pageNo: Int, results: String?) {
        // Each request carries a fixed page size of 15 and empty status and results. Inside the
        // callback, pageNo means this method's parameter, which shadows the field, so the checks
        // below compare against the page that was actually requested.
        val params = RequestParams("http://apis.transit.example/dispatch/scheNonescheRecord")
        params.addBodyParameter("status", status)
        params.addBodyParameter("searchContext", searchContext)
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("pageSize", "15")
        params.addBodyParameter("pageNo", pageNo.toString())
        params.addBodyParameter("results", results)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onFinished() {
            }

            // On failure the footer stops and the empty view is set; rows already in
            // nonOperatingAll stay.
            override fun onError(t: Throwable?, isOnCallback: Boolean) {
                mRefreshLayout.finishLoadMore()
                nonOperatingAdapter!!.setEmptyView(notDataView)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // fastjson parses the body into ResponseBeans, whose data field is itself a JSON
                // array string that is parsed again into NonOperating. If the body parses to null,
                // nothing changes and the footer is not finished.
                val responseBean = com.alibaba.fastjson.JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBean != null) {
                    if (responseBean.result) {
                        if (!StringUtils.isEmpty(responseBean.data)) {
                            pageData = com.alibaba.fastjson.JSON.parseArray(responseBean.data, NonOperating::class.java)
                            // Page 1 replaces the whole list and later pages append to it. An
                            // empty later page leaves the rows as they are.
                            if (pageNo == 1) {
                                nonOperatingAll.clear()
                                nonOperatingAll.addAll(pageData)
                                nonOperatingAdapter!!.setNewData(nonOperatingAll)
                                if (pageData.isEmpty()) nonOperatingAdapter!!.setEmptyView(notDataView)
                            } else if (pageNo > 1 && !pageData.isEmpty()) {
                                nonOperatingAll.addAll(pageData)
                                nonOperatingAdapter!!.setNewData(nonOperatingAll)
                            } else {
                                // Reached for a later page that came back empty: the rows stay as
                                // they are and are only redrawn.
                                nonOperatingAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // An empty data string on page 1 clears the list and shows the empty
                            // view; on a later page it changes nothing.
                            if (pageNo == 1) {
                                nonOperatingAll.clear()
                                nonOperatingAdapter!!.setNewData(nonOperatingAll)
                                nonOperatingAdapter!!.setEmptyView(notDataView)
                            }
                        }
                        // The footer is finished whichever branch ran above.
                        mRefreshLayout.finishLoadMore()
                    } else {
                        // When result is false on a later page, rows already shown are kept. On
                        // page 1, or if nothing was loaded, the list is cleared and the empty view appears.
                        if (pageNo > 1 && !nonOperatingAll.isEmpty()) {
                            nonOperatingAdapter!!.notifyDataSetChanged()
                        } else {
                            nonOperatingAll.clear()
                            nonOperatingAdapter!!.setNewData(nonOperatingAll)
                            nonOperatingAdapter!!.setEmptyView(notDataView)
                        }
                        mRefreshLayout.finishLoadMore()
                    }
                }
            }
        })
    }

    /**
     * 非运营月历数据：标注日期
     */
    private fun loadMonthData(listDate: String) {
        // listDate is a month in yyyy-MM form, e.g. "2019-03", as sent from onViewCreated and the
        // month listener.
        val params = RequestParams("http://apis.transit.example/dispatch/scheNonescheRecord/nonescheRecordMonth")
        params.addBodyParameter("emplId", emplId)
        params.addBodyParameter("listDate", listDate)

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onFinished() {
            }

            // Errors are ignored, so the marks and count from the previous month stay on screen.
            override fun onError(t: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBean: ResponseBeans? = com.alibaba.fastjson.JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBean != null && responseBean.result) {
                    // Cleared before the rebuild so that marks from a previously shown month do
                    // not carry over.
                    schemeCalendars.clear()
                    monthDataList = com.alibaba.fastjson.JSON.parseArray(responseBean.data, MonthDataBean::class.java) ?: ArrayList()
                    var countNum = 0
                    if (!monthDataList.isEmpty()) {
                        monthDataList.forEach {
                            // Each entry's date is split as yyyy-MM-dd, and its obj is a count in
                            // text form. For example, entries with obj "2" and "3" give countNum
                            // 5, shown as "5次", and each day is marked with its own obj text.
                            val dateSplit = it.date.split("-".toRegex())
                            countNum += it.obj.toInt()
                            schemeCalendars.add(buildCalendar(dateSplit[0].toInt(), dateSplit[1].toInt(), dateSplit[2].toInt(), 0xffe69138.toInt(), it.obj))
                        }
                    }
                    mSignDayCount.text = "$countNum" + "次"
                    // The whole rebuilt list is passed on each response, so days missing from this
                    // response show no mark.
                    mCalendarView.setSchemeDate(schemeCalendars)
                }
            }
        })
    }

    /**
     * 日历标注
     */
    private fun buildCalendar(year: Int, month: Int, day: Int, schemeColor: Int, scheme: String): Calendar {
        // Builds a calendar-library day that carries only the date and its mark; the month is
        // 1-based, as in the values parsed in loadMonthData.
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = schemeColor
        calendar.scheme = scheme
        return calendar
    }
}
