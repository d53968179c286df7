/*
 * Shows one line's staff rotation for a month, with a calendar header above a list of drivers, and
 * lets the user set a driver's rest or work status for a chosen day. A month is chosen by swiping
 * the calendar or with a year-month picker. Both write the month as "yyyy.MM" into naviRight and
 * call loadMonthRotation, which fills the driver list, selects the first driver and then calls
 * loadEmplRotation to mark that driver's days on the calendar. Each mark carries that day's data
 * as JSON, so a click on a marked day can be parsed back and sent through updateDriverStatus,
 * which reloads the month when it succeeds. naviRight's text is the shared month state: every
 * reload reads it and turns its dots into dashes.
 */
package com.valdato.smartbus.ui.staffrotation

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.StaffDataChild
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * @desc 人员轮休页面页面
 */
class StaffRotationDriversFragment : BaseBusFragment() {

    /**
     * These views are bound lazily from the fragment layout; naviRight also holds the chosen month
     * as "yyyy.MM", which every reload reads.
     */
    private val naviRight: TextView by bindView(this, R.id.navi_right)
    private val naviTitle: TextView by bindView(this, R.id.navi_title)
    private val naviBack: ImageView by bindView(this, R.id.navi_back)
    private val recyDrivers: RecyclerView by bindView(this, R.id.recy_drivers)
    private var adapter: StaffRotationDriversAdapter? = null
    private var spUtils: SPUtils? = null
    private var lineId: String? = null
    private var lineName: String? = null
    /**
     * Calendar marks for the driver shown; loadEmplRotation clears and rebuilds the whole list,
     * then hands it to the calendar in one call.
     */
    private val schemeDates = ArrayList<Calendar>()
    private var calendarView: CalendarView? = null
    private var restText: TextView? = null
    private var workText: TextView? = null
    /**
     * Set as "yyyy-MM-dd" on every calendar selection, but a status update is sent only when the
     * selection came from a click.
     */
    private var selectedDate: String? = null
    private var yearMonth = ""
    private var headerView: View? = null
    /**
     * Backing list shared with the adapter; loadMonthRotation clears and refills this same list
     * before each setNewData.
     */
    private var dateList = ArrayList<StaffDataChild>()
    /**
     * Filled from the clock in initView; the month is 1-based. They set the default picker month
     * and the upper range limit, which is December of currentYear + 1.
     */
    private var currentYear = 0
    private var currentMonth = 0
    /**
     * Inflated once in onViewCreated and shown through setEmptyView when a month has no drivers or
     * its request fails.
     */
    private var noDataView : View? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_staffrotationdrivers
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life, not only while its view exists.
        EventBus.getDefault().register(this)
        lineId = arguments?.getString("lineId")
        lineName = arguments?.getString("lineName")

        val currentTime = System.currentTimeMillis()
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = currentTime
        currentYear = calendar.get(java.util.Calendar.YEAR)
        // java.util.Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, which matches the
        // 1-based months used by the calendar and the picker.
        currentMonth = calendar.get(java.util.Calendar.MONTH) + 1
    }

    override fun initData() {

    }

    /**
     * Delivered on the main thread. Only id 1671170 reloads the shown month, with "yyyy.MM" turned
     * into "yyyy-MM"; any other id, including the 1671169 posted by updateDriverStatus, does
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(staffRotationType: StaffRotationType) {
        if (staffRotationType.id == 1671170 && naviRight != null) {
            loadMonthRotation(lineId, naviRight.text.toString().replace(".", "-"))
        }
    }

    /**
     * Declared on an instance, so a caller needs an existing fragment to make a new one; lineId
     * and lineName travel in the arguments, and initView reads them back.
     */
    fun newInstance(lineId: String?, lineName: String?): StaffRotationDriversFragment {
        val args = Bundle()
        args.putString("lineId", lineId)
        args.putString("lineName", lineName)
        val fragment = StaffRotationDriversFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        naviBack.setOnClickListener { activity?.finish() }
        naviRight.visibility = View.VISIBLE
        naviTitle.text = "人员轮休"

        val dateStr = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH)

        // The initial month comes from the system date; dashes become dots, because the picker
        // parser and the reloads expect dots here.
        naviRight.text = dateStr.replace("-",".")

        recyDrivers.layoutManager = LinearLayoutManager(activity)
        adapter = StaffRotationDriversAdapter(R.layout.layout_staffrotationdrivers_item, dateList)
        recyDrivers.adapter = adapter
        headerView = getHeaderView()
        // setHeaderAndEmpty(true) keeps the calendar header on screen when the empty view replaces
        // the list.
        adapter!!.addHeaderView(headerView)
        adapter!!.setHeaderAndEmpty(true)
        // The divider is added once here; loadMonthRotation removes decoration 0 on empty or
        // failed loads and adds one again only when none is left, so at most one divider exists.
        recyDrivers.addItemDecoration(SpaceVerticalDecoration(activity, 1, 1, Color.parseColor("#cdd9e6")))
        // Inflated against the list's parent only for layout params and not attached; the adapter
        // shows it when needed.
        noDataView = layoutInflater.inflate(R.layout.empty_nodata_view, recyDrivers.parent as ViewGroup, false)
        val textLog = noDataView!!.findViewById<TextView>(R.id.text_content)
        textLog.visibility = View.VISIBLE
        textLog.text = "暂无人员轮休"

        // The lambda's adapter parameter hides the field, so the field is reached through this@.
        // All items are cleared before the tapped one is marked, so only one row stays selected.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            var selectChild = adapter.getItem(position) as StaffDataChild
            (adapter.data as MutableList<StaffDataChild>).map { child ->
                child.isSelected = false
            }
            selectChild.isSelected = true
            this@StaffRotationDriversFragment.adapter!!.notifyDataSetChanged()
            restText!!.text = "${selectChild.restDay}天"
            workText!!.text = "${selectChild.workDay}天"
            // Scrolling to position 0 brings the header back into view, so the tapped driver's
            // counts and calendar can be seen.
            recyDrivers.scrollToPosition(0)
            naviTitle.text = "人员轮休-${selectChild.emplName}"
            loadEmplRotation(lineId, naviRight.text.toString().replace(".", "-"), selectChild.emplId)
        }
        //月份选择
        naviRight.setOnClickListener { showDatePicker(naviRight.text.toString()) }
    }


    @SuppressLint("SetTextI18n")
    private fun getHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.layout_staffrotationdrivers_header, recyDrivers.parent as ViewGroup, false)
        calendarView = headerView.findViewById<CalendarView>(R.id.calendarView)
        restText = headerView.findViewById<TextView>(R.id.text_rest)
        workText = headerView.findViewById<TextView>(R.id.text_work)
        // Allowed months run from January 2016 to December of next year, the same range the picker
        // offers.
        calendarView!!.setRange(2016, 1, currentYear + 1, 12)
        calendarView!!.scrollToCurrent()

        calendarView!!.setOnMonthChangeListener { year, month ->
            naviRight.text = year.toString() + "." + DateUtils.fillZero(month)
            yearMonth = year.toString() + "-" + DateUtils.fillZero(month)
            loadMonthRotation(lineId, year.toString() + "-" + DateUtils.fillZero(month))
        }
        // Any selection records selectedDate, but only a user click goes on to change a status.
        calendarView!!.setOnDateSelectedListener { calendar, isClick ->
            selectedDate = calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day)
            if (isClick) {
                // The scheme is the JSON written by loadEmplRotation; days without a mark give no
                // object and are skipped.
                val staffDataChild = JSON.parseObject(calendar.scheme, StaffDataChild::class.java)
                if (staffDataChild != null) {
                    // A day with restDay 1 sends status "3"; any other value sends "1".
                    val changeType = if (staffDataChild.restDay == 1) 3 else 1
                    // loadEmplRotation puts emplId into every day it marks, so the selected
                    // driver's id comes back with the scheme.
                    if (!StringUtils.isEmpty(staffDataChild.emplId)) {
                        val selectTimes = DateUtils.getTimeToMillis(selectedDate)
                        val sysTimes = DateUtils.getTimeToMillis(DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY))
                        // Both sides are dates without a time, so today passes (equal millis) and
                        // only earlier days are refused.
                        if (selectTimes >= sysTimes) {
                            updateDriverStatus(lineId, selectedDate, staffDataChild.emplId, changeType.toString())
                        } else {
                            ToastUtils.show(activity, "不能对历史时间设置轮休", Toast.LENGTH_SHORT)
                        }
                    }

                }
            }
        }
        return headerView
    }

    /**
     * 显示日期选择器
     */
    private fun showDatePicker(lastDate: String) {
        val picker = DatePicker(activity, 1)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        picker.setRangeEnd(currentYear + 1, 12) //12月
        picker.setRangeStart(2016, 1)
        var startYear = currentYear
        var startMonth = currentMonth
        // "yyyy.MM" is split on an escaped dot, because a bare "." in a regex would match every
        // character.
        if (!StringUtils.isEmpty(lastDate)) {
            val selectTimes = lastDate.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            startYear = selectTimes[0].toInt()
            startMonth = selectTimes[1].toInt()
        }
        picker.setSelectedItem(startYear, startMonth)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        // Picked values set the title text, move the calendar to day 1 of that month and load the
        // month's rotation.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthPickListener {
            @SuppressLint("SetTextI18n")
            override fun onDatePicked(year: String, month: String) {
                val dateStr = DateUtils.dateStringFormat(year + "." + month, DateUtils.DATE_YEAR_MONTHS)
                naviRight.text = dateStr

                headerView?.let {
                    it.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(year.toInt(), month.toInt(), 1)
                    loadMonthRotation(lineId, "$year-$month") //月份转换
                }
            }
        })
        picker.show()
    }

    /**
     * 司机一个月内的排班(某司机某年/月)
     */
    private fun loadEmplRotation(lineId: String?, date: String?, emplId: String?) {
        // Fetches one driver's day-by-day rotation for a month, as a GET carrying lineId, month
        // and emplId.
        val params = RequestParams("https://apis.schedule.example/schedule/driverstatuses/oneEmplRotation")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("month", date)
        params.addBodyParameter("emplId", emplId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // Cleared on every successful response, but the calendar only gets the new marks
                // when result is true and data is not empty.
                schemeDates.clear()
                val params = JSON.parseObject(result, ResponseBeans::class.java)
                if (params.result && !StringUtils.isEmpty(params.data)) {
                    val staffDataChild = JSON.parseObject(params.data, StaffDataChild::class.java)
                    if (staffDataChild != null) {
                        if (staffDataChild.list.isNotEmpty()) {
                            for (childItem in staffDataChild.list) {
                                val itemDate = childItem.listDate
                                // listDate is read as "yyyy-MM-dd", and its three parts become the
                                // calendar's year, month and day.
                                val selectTimes = itemDate.split("-".toRegex())
                                childItem.emplId = emplId
                                val year = selectTimes[0].toInt()
                                val month = selectTimes[1].toInt()
                                val day = selectTimes[2].toInt()
                                // The whole day, emplId included, is stored as the mark's scheme
                                // for the click handler to read back.
                                val scheme = JSON.toJSONString(childItem)
                                schemeDates.add(buildCalendar(year, month, day, scheme))
                            }

                            applySchemeDates(headerView)
                        } else {
                            // An empty list still applies the cleared marks, so the previous
                            // driver's days disappear.
                            applySchemeDates(headerView)
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {}
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }

    @SuppressLint("SetTextI18n")
    private fun applySchemeDates(headerView: View?) {
        headerView?.let { calendarView!!.setSchemeDate(schemeDates)
        }
    }

    /**
     * 司机月份排班状态
     */
    private fun loadMonthRotation(lineId: String?, yearMonth: String?) {
        val params = RequestParams("https://apis.schedule.example/schedule/driverstatuses/emplMonthRotation")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("month", yearMonth)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            // On failure the divider is removed and the empty view is set, leaving only the header
            // visible.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (recyDrivers.itemDecorationCount > 0) {
                    recyDrivers.removeItemDecoration(recyDrivers.getItemDecorationAt(0))
                }
                adapter!!.setEmptyView(noDataView)
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val params = JSON.parseObject(result, ResponseBeans::class.java)
                // Cleared before the result is checked, so every branch below that calls
                // setNewData shows only this response.
                dateList.clear()
                if (params.result && !StringUtils.isEmpty(params.data)) {
                    val calendarList = JSON.parseObject(params.data, StaffDataChild::class.java)
                    if (calendarList.list.isNotEmpty()){
                        // Adds the divider back if an earlier empty or failed load removed it.
                        if (recyDrivers.itemDecorationCount == 0) {
                            recyDrivers.addItemDecoration(SpaceVerticalDecoration(activity, 1, 1, Color.parseColor("#cdd9e6")))
                        }
                        val mSize = calendarList.list.size
                        for (i in 0 until mSize) {
                            // The first driver is marked selected and named in the title, matching
                            // the driver whose days are fetched at the end of this branch.
                            if (i == 0) {
                                calendarList.list[i].isSelected = true
                                naviTitle.text = "人员轮休-${calendarList.list[i].emplName}"
                            }
                            dateList.add(calendarList.list[i])
                        }
                        adapter!!.setNewData(dateList)
                        // The list is not empty in this branch, so index 0 exists.
                        restText!!.text = "${dateList[0].restDay}天"
                        workText!!.text = "${dateList[0].workDay}天"
                        var dateStr = naviRight.text.toString().replace(".", "-") //月份转换
                        loadEmplRotation(lineId, dateStr, calendarList.list[0].emplId)
                    } else {
                        adapter!!.setEmptyView(noDataView)
                        adapter!!.setNewData(dateList)
                    }
                } else {
                    // An unsuccessful result or empty data is handled like an empty month: no
                    // divider, the empty view, and an empty list.
                    if (recyDrivers.itemDecorationCount > 0) {
                        recyDrivers.removeItemDecoration(recyDrivers.getItemDecorationAt(0))
                    }
                    adapter!!.setEmptyView(noDataView)
                    adapter!!.setNewData(dateList)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }



    /**
     * Makes one calendar mark; content is the day's JSON, which the date selection listener parses
     * back.
     */
    private fun buildCalendar(year: Int, month: Int, day: Int, content: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = content
        return calendar
    }

    /**
     * 更改轮休状态
     *
     * @param emplId 司机id
     * @param date   日期
     * @param status 轮休状态
     */
    private fun updateDriverStatus(lineId: String?, date: String?, emplId: String?, status: String?) {
        // Sends one day's new status as a PUT with a JSON body; all four values are forced with
        // !!, so none may be null.
        val params = RequestParams("https://apis.schedule.example/schedule/driverstatuses/")
        val bodyParams: MutableMap<String, String> = HashMap()
        bodyParams["lineId"] = lineId!!
        bodyParams["date"] = date!!
        bodyParams["emplId"] = emplId!!
        bodyParams["status"] = status!!

        params.setBodyContent(JSON.toJSONString(bodyParams))
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val params = JSON.parseObject(result, ResponseBeans::class.java)
                // On success the server message is shown, an event with id 1671169 is posted, and
                // the month reloads so the list and calendar show the change.
                if (params.result) {
                    ToastUtils.show(activity, params.resultDesc, Toast.LENGTH_SHORT)
                    EventBus.getDefault().post(StaffRotationType(1671169, null))
                    loadMonthRotation(lineId, naviRight.text.toString().replace(".", "-"))
                } else {
                    // A refused change shows the server message and keeps the current data.
                    ToastUtils.show(activity, params.resultDesc, Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            // A failed request shows a fixed message and keeps the current data.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ToastUtils.show(activity, "轮休设置失败", Toast.LENGTH_SHORT)
            }
            override fun onFinished() {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
