/*
 * Shows a driver's trip statistics: a month calendar that marks each day with its trip count, a
 * monthly total, and a list of trip records for one chosen day. onViewCreated reads the stored
 * user and employee ids, wires the navigation bar, the month picker and the calendar listeners,
 * then loads the current month and today's records. Changing the month through the calendar
 * updates the header text and reloads the month's markers, and selecting a day reloads the record
 * list. The month totals live in schemeDates and monthDataList, and the day's records in
 * scheSites, which backs the list adapter.
 */
package com.valdato.smartbus.ui.linedetail

import android.annotation.SuppressLint
import android.content.Intent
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.MonthDataBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.ScheSite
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

class DrivingStatisticsFragment : BaseBusFragment() {
    private var emptyText: TextView? = null

    private var spUtils: SPUtils? = null

    /**
     * Upper bound of the calendar and picker ranges, set in initData; the month is 1-based.
     */
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private var emplId: String? = ""
    private var drivingRecordAdapter: DrivingRecordAdapter? = null
    private var notDataView: View? = null
    private var loadingDialog: LoadingDialog? = null

    private val mNaviRight: TextView by bindView(R.id.tv_navi_right)
    private val mNaviTitle: TextView by bindView(R.id.tv_navi_title)
    private val mNaviBack: ImageView by bindView(R.id.iv_navi_left)

    private val mCalendarView: CalendarView by bindView(R.id.calendarView)
    /**
     * Calendar markers, one per day with trips; reused and cleared on each successful month
     * response.
     */
    private val schemeDates = ArrayList<Calendar>()

    private val mRcyStatistics: NoScrollRecycleView by bindView(R.id.recy_mothday)

    private val mSignDayCount: TextView by bindView(R.id.tv_signdaycount)
    private val mRestDayCount: TextView by bindView(R.id.tv_restdaycount)
    private val mTvMonth: TextView by bindView(R.id.text_month)
    private val mTvTypeName: TextView by bindView(R.id.tv_typename)

    /**
     * Backs the record adapter; a successful response with data replaces it with a freshly parsed
     * list.
     */
    private var scheSites = ArrayList<ScheSite>()
    private var monthDataList: List<MonthDataBean> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.fragment_drivingstatistics
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val currentTimeMillis = System.currentTimeMillis()
        val instance = java.util.Calendar.getInstance()
        instance.timeInMillis = currentTimeMillis
        this.currentYear = instance[java.util.Calendar.YEAR]
        // Calendar.MONTH counts from zero, so March comes back as 2 and is stored as 3, matching
        // the 1-based months used by the calendar and picker.
        this.currentMonth = instance[java.util.Calendar.MONTH] + 1
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spUtils = SPUtils(activity)
        loadingDialog = LoadingDialog(activity, "")
        mNaviRight.visibility = View.VISIBLE
        mTvMonth.setText("车次月历")

        mTvTypeName.setText("车次：")
        // The header holds the shown month with a dot separator; showDatePicker later parses this
        // text back into a year and month.
        mNaviRight.text = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTHS)
        emplId = spUtils?.getString(AppConstants.userEmpIdKey)
        mNaviTitle.setText("统计-" + spUtils?.getString(AppConstants.empIdNameKey))
        mNaviBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.finish()
            }
        })

        mNaviRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDatePicker(mNaviRight.text.toString())
            }
        })

        // Browsing is limited from January 2016 to the month stored by initData; if initData has
        // not run yet, both bounds are 0.
        mCalendarView.setRange(2016, 1, currentYear, currentMonth)

        mCalendarView.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // The same year and month feed two formats: dot-separated for the header,
                // hyphen-separated for the month request.
                mNaviRight.setText(year.toString() + "." + DateUtils.fillZero(month))
                loadMonthData(year.toString() + "-" + DateUtils.fillZero(month))
            }
        })

        mCalendarView.setOnDateSelectedListener(object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(calendar: Calendar, isClick: Boolean) {
                // The selected day is sent as year-month-day joined by hyphens, with fillZero
                // applied to the month and day.
                loadDrivingRecords(spUtils?.getString("USER_ID"), spUtils?.getString("USER_CORPID"), calendar.year.toString() + "-" + DateUtils.fillZero(calendar.month) + "-" + DateUtils.fillZero(calendar.day))
            }
        })

        // The adapter starts with the scheSites instance, so clearing that list empties what the
        // adapter shows.
        drivingRecordAdapter = DrivingRecordAdapter(R.layout.layout_drivingecord_item, scheSites)
        mRcyStatistics.layoutManager = LinearLayoutManager(activity)
        mRcyStatistics.adapter = drivingRecordAdapter
        mRcyStatistics.addItemDecoration(SpaceVerticalDecoration(context, 1, DeviceUtils.dip2px(activity, 8f), Color.parseColor("#fafafa")))
        drivingRecordAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The item is read as nullable, so a missing item still starts the activity with
                // null extras.
                val item = adapter.getItem(position) as ScheSite?
                val intent = Intent(activity, LineDetailActivity::class.java)
                intent.putExtra("ROARDID", item?.guideBoardId)
                intent.putExtra("UPDOWN", item?.upDown)
                intent.putExtra("LINEID", item?.lineId)
                startActivity(intent)
            }
        })
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it only when a day has no records.
        notDataView = layoutInflater.inflate(R.layout.empty_view, mRcyStatistics.parent as ViewGroup,false)
        emptyText = notDataView?.findViewById<TextView>(R.id.text_content) as TextView
        emptyText?.visibility = View.VISIBLE
        emptyText?.let { emptyText?.setText("暂无行车记录") }
        val sysDate = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH)
        // Initial load: the current month's markers and today's records, using the same stored ids
        // as later calls.
        loadMonthData(sysDate)
        loadDrivingRecords(spUtils?.getString("USER_ID"), spUtils?.getString("USER_CORPID"), DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY))

    }

    /**
     * Builds one calendar marker; the scheme text carries the day's trip count as a string, drawn
     * in the given ARGB color.
     */
    private fun createScheme(year: Int, month: Int, day: Int, color: Int, scheme: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = scheme
        return calendar
    }

    /**
     * Requests per-day trip counts for one month by employee id; the calendar and total change
     * only when the response parses and its result is true, while errors and cancels are ignored.
     */
    private fun loadMonthData(listDate: String) {
        val params = RequestParams("http://apis.transit.example/dispatch/schetriprecords/tripMonth")
        params.addBodyParameter("emplId", spUtils?.getString(AppConstants.userEmpIdKey))
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                val beans = JSON.parseObject(s, ResponseBeans::class.java)
                if (beans != null && beans.result) {
                    schemeDates.clear()
                    monthDataList = JSON.parseArray(beans.data, MonthDataBean::class.java)
                    // On an empty list, the total label shows zero and the cleared markers are
                    // applied, so nothing from the last non-empty month stays.
                    if (monthDataList.isNotEmpty()) {
                        var count = 0
                        for (bean in monthDataList) {
                            val date = bean.date
                            // Dates are expected as year-month-day, so indexes 0, 1 and 2 are the
                            // year, month and day; fewer parts would throw.
                            val list = date.split("-".toRegex())
                            val rotsum = bean.obj
                            // The total adds each day's count; for example, days with "3" and "2"
                            // give 5 and the label shows "5次". A count that is not numeric throws
                            // NumberFormatException.
                            count += rotsum.toInt()
                            // The hex value is an opaque orange ARGB color; toInt keeps its bit
                            // pattern as a negative Int.
                            schemeDates.add(createScheme(list[0].toInt(), list[1].toInt(), list[2].toInt(), 0xFFE69138.toInt(), bean.obj))
                        }
                        mSignDayCount.setText(count.toString() + "次")

                        mCalendarView.setSchemeDate(schemeDates)
                    } else {
                        mSignDayCount.setText("0次")
                        mCalendarView.setSchemeDate(schemeDates)
                    }
                }
            }

            override fun onError(throwable: Throwable?, b: Boolean) {

            }

            override fun onCancelled(e: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Opens a year-month picker limited to January 2016 through the current month. It preselects
     * the month shown in the header, or the current month if the header is empty.
     */
    private fun showDatePicker(date: String) {
        val picker = DatePicker(activity, 1)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        picker.setRangeEnd(currentYear, currentMonth)
        picker.setRangeStart(2016, 1)
        var selectedYear = currentYear
        var selectedMonth = currentMonth
        if (!StringUtils.isEmpty(date)) {
            // Splits on a literal dot, so "2019.03" gives ["2019", "03"], which parseInt turns
            // into 2019 and 3.
            val split = date.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            selectedYear = Integer.parseInt(split[0])
            selectedMonth = Integer.parseInt(split[1])
        }
        picker.setSelectedItem(selectedYear, selectedMonth)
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
                // The picked month is reformatted into the header format, and the calendar scrolls
                // to the first day of that month.
                val monthStr = DateUtils.dateStringFormat(year + "." + month, DateUtils.DATE_YEAR_MONTHS)
                mNaviRight.setText(monthStr)
                mCalendarView.scrollToCalendar(year.toInt(), month.toInt(), 1)
            }
        })
        picker.show()
    }

    /**
     * Requests one day's trip records by user, corp and date, without cookies, and refreshes the
     * list from the result.
     */
    private fun loadDrivingRecords(userId: String?, corpId: String?, planDate: String) {
        val params: RequestParams = RequestParams("http://apis.transit.example/dispatch/schetriprecords")
        params.addBodyParameter("userId", userId)
        params.addBodyParameter("corpId", corpId)
        params.addBodyParameter("planDate", planDate)
        params.setUseCookie(false)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(s: String) {
                LogUtils.e(s)
                val responseBeans: ResponseBeans? = JSON.parseObject(s, ResponseBeans::class.java)
                // Clearing before the result check means that any response that parses empties the
                // list the adapter currently holds, so stale records from another day do not
                // remain.
                scheSites.clear()
                // A null parse result throws here, because of the non-null assertion.
                if (responseBeans!!.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        // fastjson's parseArray returns a new list; the cast assumes it is an
                        // ArrayList, and scheSites now points to it rather than to the list
                        // cleared above.
                        scheSites = JSON.parseArray(responseBeans.data, ScheSite::class.java) as ArrayList<ScheSite>
                        if (scheSites.size > 0) {
                            // setNewData hands the new list to the adapter, so the next clear() on
                            // scheSites empties the list the adapter is displaying.
                            drivingRecordAdapter?.setNewData(scheSites)

                        } else {
                            // An empty array: the cleared list is redrawn and the "暂无行车记录" view is
                            // shown.
                            drivingRecordAdapter?.notifyDataSetChanged()
                            drivingRecordAdapter?.emptyView = notDataView
                        }
                    } else {
                        // Empty data text follows the same path as an empty array.
                        drivingRecordAdapter?.notifyDataSetChanged()
                        drivingRecordAdapter?.emptyView = notDataView
                    }
                } else {
                    // A false result only redraws the cleared list; the empty view is set here
                    // only if an earlier response already set it.
                    drivingRecordAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(throwable: Throwable, b: Boolean) {

            }

            override fun onCancelled(e: Callback.CancelledException) {

            }

            override fun onFinished() {

            }

        })
    }
}
