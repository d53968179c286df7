/*
 * Shows one bus line's daily operation report for one driver at a time: a horizontal driver strip,
 * a date in the title bar, and four lists (summary grid, rate bars, trip counts, distribution
 * charts). Loading runs in a chain. onViewCreated wires the adapters and calls loadDrivers. A
 * successful driver load selects the first driver and calls loadViolationCharts, whose result is
 * passed into loadDailyReport, which fills every list. A driver click, an EventBus TripMessage or
 * a date pick re-enters the chain at loadViolationCharts with the date text, lineId and the emplId
 * field, which all three paths share as the current selection.
 */
package com.valdato.smartbus.ui.operationdaily

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.OpeBaseChirld
import com.valdato.smartbus.entity.OpeBaseModel
import com.valdato.smartbus.entity.OpeChartSomeModel
import com.valdato.smartbus.entity.OpeChartsModel
import com.valdato.smartbus.entity.OpeDaily
import com.valdato.smartbus.entity.OpeStatis
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_operationdailyline.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * <p/>
 * 类描述：线路运营日报
 */

class OperationDriverDailyLineFragment : BaseBusFragment() {
    /**
     * Created in initView; shown only by loadDailyReport and cancelled in its onSuccess and
     * onError, so it stays up while the report request is pending.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Backing list for driversAdapter; loadDrivers refills it and exactly one entry carries
     * isCheck = true after a load, click or event.
     */
    private var driversList: MutableList<OwnerDrivers> = ArrayList()
    private var driversAdapter: OperationDriversAdapter? = null
    /**
     * Employee id of the selected driver; written by loadDrivers, the click listener and
     * getMessage before each loadViolationCharts call, and read back when the charts response
     * triggers loadDailyReport.
     */
    private var emplId: String? = ""

    /**
     * The four adapters below are created in onViewCreated, so the network callbacks that
     * dereference them with !! assume the view was set up first.
     */
    private var topAdapter: OperationTopAdapter? = null
    private var linearAdapter: OperationLinearAdapter? = null
    private var recVechAdapter: OperationRecVechAdapter? = null
    private var chartAdapter: OperationChartAdapter? = null
    /**
     * Yesterday's date, computed in initView with a 1-based month; used as the latest selectable
     * day and the default selection of the date picker.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Both read from the fragment arguments written by newInstance; lineId is sent with every
     * request and passed to the drivers-more screen.
     */
    private var lineId: String? = ""
    private var lineName: String? = ""


    /* gridView 标题栏内容*/
    private val topTitles = arrayListOf("参运/配属车辆(辆)", "参运/配属驾驶员(人)", "", "人均营运时长", "人均休息总时长",
            "非营运(条)", "违规(条)", "报警信息(条)", "打卡记录(条)")

    /* gridView 中对应的内容*/
    private var topList: MutableList<OpeBaseChirld> = ArrayList()
    /**
     * Titles, drawables and the six rate fields built in loadDailyReport are matched by index, so
     * all three lists must keep the same length and order.
     */
    private var progressTitles = arrayListOf("计划车次完成率", "计划高峰完成率", "车次准点率", "到站率", "站点准点率", "大站准点率")
    private var progressColors = arrayListOf(R.drawable.ope_progressbar_one, R.drawable.ope_progressbar_two, R.drawable.ope_progressbar_three, R.drawable.ope_progressbar_four, R.drawable.ope_progressbar_five, R.drawable.ope_progressbar_six)
    private val progressList: MutableList<OpeBaseChirld> = ArrayList()
    /**
     * Paired by index with vechImages and the six-value vechCount list built in loadDailyReport.
     */
    private var vechTitles = arrayListOf("实际/计划总车次(次)", "实际/计划高峰车次(次)", "总车次差", "总车次超欠率", "高峰车次差", "高峰车次超欠率")
    private var vechImages = arrayListOf(R.mipmap.icon_vech_one, R.mipmap.icon_vech_two, R.mipmap.icon_vech_three, R.mipmap.icon_vech_four, R.mipmap.icon_vech_five, R.mipmap.icon_vech_six)
    private val vechList: MutableList<OpeBaseChirld> = ArrayList()
    /**
     * Palette for pie slices; buildChartItems cycles through it with a modulo, so more categories
     * than colours reuse colours from the start.
     */
    private val chartColors = arrayListOf("#519aff", "#00cbaa", "#7444f9", "#fd692b", "#ffce4d", "#57c3fe", "#639ffc", "#f15a56", "#50d166", "#df94fa", "#9bcdff")
    /**
     * Always refilled with exactly four entries in a fixed order by loadViolationCharts, then
     * handed to chartAdapter through loadDailyReport.
     */
    private val chartList: MutableList<OpeChartsModel> = ArrayList()

    /**
     * Opens a date wheel preselected to the date shown in the title bar (or yesterday when it is
     * empty) and, on confirm, updates that text and reloads the charts and report for the chosen
     * day.
     */
    private fun showDatePicker(time: String?) {
        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        // The end of the range is yesterday, so today and later cannot be picked.
        picker.setRangeEnd(year, month, day)
        var currentYear = year
        var currentMonth = month
        var currentDay = day
        if (!StringUtils.isEmpty(time)) {
            // Splits the displayed text on a literal dot (the regex is escaped) and drops trailing
            // empty pieces; the code then expects at least three numeric parts, read as year,
            // month and day.
            val times = time!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            currentYear = Integer.parseInt(times[0])
            currentMonth = Integer.parseInt(times[1])
            currentDay = Integer.parseInt(times[2])
        }
        picker.setRangeStart(2016, 1, 1)
        picker.setSelectedItem(currentYear, currentMonth, currentDay)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)

        // The callback parameters shadow the year, month and day fields, so the fields keep
        // holding yesterday's date and the range end does not move after a pick.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The title-bar text is reformatted with DATE_YEAR_MONTH_DAYS, the same format the
                // split above and the click handlers parse on dots.
                val time = DateUtils.dateStringFormat("$year.$month.$day", DateUtils.DATE_YEAR_MONTH_DAYS)
                val textView = view!!.findViewById<TextView>(R.id.navigationbar_textright)
                textView.text = time
                // The request date is built from the picker's own strings joined by dashes, while
                // lineId and emplId come from the fragment's current selection.
                loadViolationCharts("$year-$month-$day", lineId, emplId)

            }
        })
        picker.show()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operationdailyline
    }

    /**
     * Runs before onViewCreated; it registers for EventBus and reads the arguments that the
     * loaders and click handlers depend on.
     */
    override fun initView(v: View?, savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; getMessage receives events only between these two
        // calls.
        EventBus.getDefault().register(this)
        lineId = arguments?.getString("lineId")
        lineName = arguments?.getString("lineName")
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in Int before being widened to
        // the Long time value.
        val date = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based months the picker and
        // the parsed text use.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DATE)
        loadingDialog = LoadingDialog(activity, "")
    }

    /**
     * Maps a weather condition name from the report to its icon resource; null or any unlisted
     * name falls through to the overcast icon.
     */
    fun getCondCode(cond: String?): Int {
        if (cond != null)
            when (cond) {
                "晴" -> return R.mipmap.icon_qing
                "阴" -> return R.mipmap.icon_overcast
                "雾" -> return R.mipmap.icon_foggy
                "霾" -> return R.mipmap.icon_haze
                "风" -> return R.mipmap.icon_gale
                "中雨" -> return R.mipmap.icon_moderaterain
                "中雪" -> return R.mipmap.icon_moderatesnow
                "冻雨" -> return R.mipmap.icon_freezingrain
                "多云" -> return R.mipmap.icon_cloudy
                "大雨" -> return R.mipmap.icon_heavyrain
                "大雪" -> return R.mipmap.icon_heavysnow
                "小雨" -> return R.mipmap.icon_lightrain
                "小雪" -> return R.mipmap.icon_lightsnow
                "扬沙" -> return R.mipmap.icon_sand
                "暴雨" -> return R.mipmap.icon_storm
                "暴雪" -> return R.mipmap.icon_snowstorm
                "浮尘" -> return R.mipmap.icon_dust
                "阵雨" -> return R.mipmap.icon_showerrain
                "沙尘暴" -> return R.mipmap.icon_duststorm
                "雨夹雪" -> return R.mipmap.icon_sleet
                "雷阵雨" -> return R.mipmap.icon_thundershower
            }
        // Default for null or unmatched input, so the weather image always receives a valid
        // resource.
        return R.mipmap.icon_overcast
    }

    /**
     * Builds the nine cells of the summary grid in the order of topTitles; a null report yields an
     * empty list, which clears the grid.
     */
    fun getCreateTopList(mOpeDaily: OpeDaily?): List<OpeBaseChirld> {
        val mList: MutableList<OpeBaseChirld> = ArrayList()
        if (mOpeDaily != null) {
            // Looping over the title indices with a branch per index ties each position to one
            // report field, so adding a title means adding a branch, or that index produces no
            // cell.
            for (i in topTitles.indices) {
                when (i) {
                    0 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = mOpeDaily.operatingVehiclesCount.toString() + "/" + mOpeDaily.distributiveVehiclesCount.toString()
                        mList.add(mChirld)
                    }
                    1 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = mOpeDaily.operatingEmpls.toString() + "/" + mOpeDaily.distributiveEmpls.toString()
                        mList.add(mChirld)
                    }
                    // Position 2 has an empty title and value, yet the cell is still added so the
                    // later titles keep their places in the three-column grid.
                    2 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = ""
                        mList.add(mChirld)
                    }
                    3 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        // avgWorkLong is split by 60 into a whole quotient and a remainder, each
                        // zero-padded; for example 135 gives "02:15:00", with seconds always shown
                        // as 00.
                        val hours = String.format("%02d",mOpeDaily.avgWorkLong / 60)
                        val minutes = String.format("%02d",mOpeDaily.avgWorkLong % 60)
                        mChirld.value = "$hours:$minutes:00"
                        mList.add(mChirld)
                    }
                    4 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        val hours = String.format("%02d",mOpeDaily.avgRestLong / 60)
                        val minutes = String.format("%02d",mOpeDaily.avgRestLong % 60)
                        mChirld.value = "$hours:$minutes:00"
                        mList.add(mChirld)
                    }
                    5 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        // The non-operating cell is filled from operatingVehicles, which
                        // loadDailyReport overwrites with the business_type count from the charts
                        // response.
                        mChirld.value = mOpeDaily.operatingVehicles.toString()
                        mList.add(mChirld)
                    }
                    6 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = mOpeDaily.violationCount.toString()
                        mList.add(mChirld)
                    }
                    7 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = mOpeDaily.alarmCount.toString()
                        mList.add(mChirld)
                    }
                    8 -> {
                        val mChirld = OpeBaseChirld()
                        mChirld.title = topTitles[i]
                        mChirld.value = mOpeDaily.signCount.toString()
                        mList.add(mChirld)
                    }
                }
            }
        }

        // Returns a new list each time; the caller assigns it to topList rather than filling the
        // old one.
        return mList
    }

    /**
     * Delivered on the main thread because it changes adapter data and views; the event's type
     * string must parse to a valid index into driversList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        // Only the event id 5479 is handled, and only after drivers have loaded; every other
        // message is ignored.
        if (eventLoopMessage.id == 5479 && !driversList.isNullOrEmpty()) {
            for (i in 0 until driversList.size) {
                driversList[i].isCheck = false
            }
            // Exactly one driver is left checked, the one at the index carried in the event's type
            // field.
            driversList[Integer.parseInt(eventLoopMessage.type)].isCheck = true
            driversAdapter!!.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy_driver).scrollToPosition(Integer.parseInt(eventLoopMessage.type))
            val textView = view!!.findViewById<View>(R.id.navigationbar_textright) as TextView
            // The date is taken from the title-bar text rather than from the year, month and day
            // fields, so a date chosen earlier in the picker stays in effect.
            val times = textView.text.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val year = Integer.parseInt(times[0])
            val month = Integer.parseInt(times[1])
            val day = Integer.parseInt(times[2])
            // The selected driver is stored before loading, because the charts callback passes
            // this field on to loadDailyReport.
            emplId = driversList[Integer.parseInt(eventLoopMessage.type)].emplId
            (view!!.findViewById<View>(R.id.navigationbar_text_title) as TextView).text = "运营日报-${driversList[Integer.parseInt(eventLoopMessage.type)].emplName}"
            // Month and day go through DateUtils.fillZero before being joined with dashes into the
            // request date.
            loadViolationCharts("$year-${DateUtils.fillZero(month)}-${DateUtils.fillZero(day)}", lineId, emplId)
        }
    }

    /**
     * Creates a new fragment whose arguments carry lineId and lineName under the keys that
     * initView reads back.
     */
    fun newInstance(lineId: String?,lineName:String?): OperationDriverDailyLineFragment {
        val fragment = OperationDriverDailyLineFragment()
        val bundle = Bundle()
        bundle.putString("lineId", lineId)
        bundle.putString("lineName", lineName)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Nothing is loaded here; loading starts from onViewCreated through loadDrivers.
     */
    override fun initData() {}

    /**
     * Unregistering balances the register call in initView so the bus holds no reference to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.navigationbar_image_back) as ImageView).setOnClickListener { activity?.finish() }
        (view.findViewById<View>(R.id.linear_tomore) as LinearLayout).setOnClickListener {
            val intent = Intent(activity, OperationDriversMoreActivity::class.java)
            intent.putExtra("lineId", lineId)
            startActivity(intent)
        }

        // The title bar starts with the date produced by getNowTimebeForOnDay in the dotted
        // format; the handlers parse this same text.
        val times = DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAYS)
        val textView = view.findViewById<View>(R.id.navigationbar_textright) as TextView
        textView.text = times
        (view.findViewById<View>(R.id.navigationbar_textright) as TextView).setOnClickListener {

            val textView = view.findViewById<View>(R.id.navigationbar_textright) as TextView
            // The current text is passed in so the picker opens on the date already shown.
            showDatePicker(textView.text.toString())
        }
        // The summary grid uses three columns, so its nine cells form three rows.
        view.findViewById<RecyclerView>(R.id.recy_gride)!!.layoutManager = GridLayoutManager(activity, 3)
        topAdapter = OperationTopAdapter(R.layout.layout_operation_top, topList)
        view.findViewById<RecyclerView>(R.id.recy_gride)!!.adapter = topAdapter

        view.findViewById<RecyclerView>(R.id.recy_rate)!!.layoutManager = LinearLayoutManager(activity)
        linearAdapter = OperationLinearAdapter(R.layout.layout_operation_progress, progressList)
        view.findViewById<RecyclerView>(R.id.recy_rate)!!.adapter = linearAdapter

        // Two columns for the six trip-count cells, giving three rows.
        view.findViewById<RecyclerView>(R.id.recy_ratevech)!!.layoutManager = GridLayoutManager(activity, 2)
        recVechAdapter = OperationRecVechAdapter(R.layout.layout_operation_vech_item, vechList)
        view.findViewById<RecyclerView>(R.id.recy_ratevech)!!.adapter = recVechAdapter

        view.findViewById<RecyclerView>(R.id.recy_chart)!!.layoutManager = LinearLayoutManager(activity)
        chartAdapter = OperationChartAdapter(R.layout.layout_operation_chart, chartList)
        view.findViewById<RecyclerView>(R.id.recy_chart)!!.adapter = chartAdapter

        // The driver strip scrolls horizontally; it is the RecyclerView that getMessage scrolls to
        // the selected index.
        var mManager = LinearLayoutManager(activity)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        recy_driver.layoutManager = mManager
        driversAdapter = OperationDriversAdapter(R.layout.layout_ope_item, this.driversList)
        recy_driver.adapter = driversAdapter
        // Child clicks inside a driver item select that driver, retitle the screen and reload
        // charts and report for the date shown.
        driversAdapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val info = adapter!!.getItem(position) as OwnerDrivers
                val data = adapter.data as MutableList<OwnerDrivers>
                // The clicked item is in the same list, so the loop has just cleared it and the
                // toggle below sets it checked; each click leaves exactly that driver selected.
                if (!data.isNullOrEmpty()) {
                    for (v in data) {
                        v.isCheck = false
                    }
                    if (info.isCheck) {
                        info.isCheck = false
                    } else {
                        info.isCheck = true
                    }
                }
                adapter.notifyDataSetChanged()

                // The displayed date is parsed on dots into year, month and day, as in getMessage.
                val times = navigationbar_textright.text.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val year = Integer.parseInt(times[0])
                val month = Integer.parseInt(times[1])
                val day = Integer.parseInt(times[2])
                emplId = info.emplId
                navigationbar_text_title.text = "运营日报-${info.emplName}"
                // Re-enters the chain at loadViolationCharts, which then calls loadDailyReport
                // with the charts it built.
                loadViolationCharts("$year-${DateUtils.fillZero(month)}-${DateUtils.fillZero(day)}", lineId, emplId)
            }


        }
        // Starts the loading chain once the adapters exist, because the callbacks dereference
        // them.
        loadDrivers(lineId)
    }

    /**
     * 加载车辆驾驶员列表
     *
     * @param lineId
     */
    private fun loadDrivers(lineId: String?) {
        // The line id is placed in the request path, so the drivers of only this line are listed.
        val params = RequestParams("https://api.transit.example/basedata/lines/" + lineId + "/drivers")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val mResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // The list is cleared before the response is checked, so a failed result or empty
                // data leaves the strip with no drivers.
                driversList.clear()
                if (mResponseBeans != null && mResponseBeans.result) {
                    if (!StringUtils.isEmpty(mResponseBeans.data)) {
                        val mList = JSON.parseArray(
                                mResponseBeans.data, OwnerDrivers::class.java)
                        driversList.addAll(mList)
                        // The first driver is preselected and all others are unchecked, matching
                        // the driver whose report is requested next.
                        for (i in driversList.indices) {
                            if (i != 0) {
                                driversList[i].isCheck = false
                            } else {
                                driversList[i].isCheck = true
                            }

                        }
                        // setNewData receives the same list object, so the adapter and driversList
                        // share one backing list.
                        driversAdapter!!.setNewData(driversList)
                        if (!driversList.isNullOrEmpty()) {
                            view!!.findViewById<TextView>(R.id.navigationbar_text_title).setText("运营日报-${driversList[0].emplName}")
                            emplId = driversList[0].emplId
                            // The first report is requested for the date given by
                            // getNowTimebeForOnDay in the DATE_YEAR_MONTH_DAY format.
                            loadViolationCharts(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY), lineId, emplId)
                        }
                    }

                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // The activity check avoids a Toast when the fragment is detached by the time the
                // request fails.
                if (activity != null) Toast.makeText(activity, "驾驶员加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })

    }

    /**
     * 加载上方列表数据
     *
     * @param listDate
     * @param lineId
     * @param emplId
     * @param statislist
     * @param mList
     */
    private fun loadDailyReport(listDate: String?, lineId: String?, emplId: String?, statislist: List<OpeStatis>?, mList: MutableList<OpeChartsModel>) {
        // The dialog stays up until onSuccess or onError cancels it.
        loadingDialog?.show()
        val params = RequestParams("https://api.transit.example/report/operationReport/basedata")
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("emplId", emplId)

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // Cancelled before parsing, so the dialog closes even when the response carries no
                // data.
                loadingDialog?.cancel()
                val mResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (mResponseBeans != null && mResponseBeans.result) {
                    if (!StringUtils.isEmpty(mResponseBeans.data)) {
                        val mOpeDaily = JSON.parseObject(mResponseBeans.data, OpeDaily::class.java)
                        val mOpeBaseModel = OpeBaseModel()
                        mOpeBaseModel.mileage = mOpeDaily.mileage
                        mOpeBaseModel.weather = mOpeDaily.weather
                        view!!.findViewById<TextView>(R.id.text_mileage).text = mOpeDaily.mileage.toString()
                        view!!.findViewById<ImageView>(R.id.image_weather).setImageResource(getCondCode(mOpeDaily.weather))
                        // Cleared here, and topList is replaced a few steps below with the list
                        // built from the report.
                        topList.clear()

                        // Counts from the charts response override four report fields, so the
                        // summary grid shows the same totals as the chart headers; a category
                        // missing from the response keeps the report's own value.
                        for (statis in statislist!!) {
                            when (statis.name) {
                                "alarm_type" -> {//报警
                                    mOpeDaily.alarmCount = statis.count
                                }
                                "volation_type" -> {//违规
                                    mOpeDaily.violationCount = statis.count
                                }
                                "business_type" -> {//非营运
                                    mOpeDaily.operatingVehicles = statis.count
                                }
                                "sign_type" -> {//打卡
                                    mOpeDaily.signCount = statis.count
                                }
                            }
                        }


                        // The nine summary cells are built after the overrides above, so they
                        // include the chart counts.
                        mOpeBaseModel.listOpeChirld = getCreateTopList(mOpeDaily)
                        topList = mOpeBaseModel.listOpeChirld
                        topAdapter!!.setNewData(topList)


                        progressList.clear()

                        // Order must match progressTitles and progressColors, since the loop below
                        // pairs them by index.
                        var mProgress = listOf(mOpeDaily.planTripRate,//计划车次完成率
                                mOpeDaily.planPeakTripRate,//计划高峰完成率
                                mOpeDaily.tripOnTimeRate,//车次准点率
                                mOpeDaily.stationRate,//到站率
                                mOpeDaily.siteOnTimeRate,//站点准点率
                                mOpeDaily.bigSiteOnTimeRate)//大站准点率
                        // Each rate bar gets its title, drawable and percentage from the same
                        // index i.
                        for (i in progressTitles.indices) {
                            val mChirld = OpeBaseChirld()
                            mChirld.title = progressTitles[i]
                            mChirld.color = progressColors[i]
                            mChirld.percetnValue = mProgress[i]
                            progressList.add(mChirld)
                        }
                        linearAdapter!!.setNewData(progressList)
                        var totalRate = "0%"
                        var peakRate = "0%"
                        // A zero rate keeps the preset "0%"; any other value is scaled by 100 and
                        // shown with two decimals, so 0.1234 becomes "12.34%".
                        if (mOpeDaily.tripOverloadRate != 0.0) {
                            totalRate = String.format("%.2f", mOpeDaily.tripOverloadRate * 100) + "%"
                        }
                        if (mOpeDaily.peakTripOverloadRate != 0.0) {
                            peakRate = String.format("%.2f", mOpeDaily.peakTripOverloadRate * 100) + "%"
                        }

                        // Six display strings in the order of vechTitles: actual/planned trips,
                        // actual/planned peak trips, the trip difference, its rate, the peak
                        // difference and its rate.
                        val vechCount = listOf(mOpeDaily.realTrip.toString() + "/" + mOpeDaily.planTrip,
                                mOpeDaily.realPeakTrip.toString() + "/" + mOpeDaily.planPeakTrip,
                                mOpeDaily.tripDifference.toString(),
                                totalRate,
                                mOpeDaily.peakTripDifference.toString(),
                                peakRate)
                        vechList.clear()

                        for (i in vechTitles.indices) {
                            val mChirld = OpeBaseChirld()
                            mChirld.title = vechTitles[i]
                            mChirld.image = vechImages[i]
                            mChirld.value = vechCount[i]
                            vechList.add(mChirld)
                        }
                        recVechAdapter!!.setNewData(vechList)
                        chartAdapter!!.setNewData(mList)

                    } else {

                        // When the response has no data, a default OpeDaily is used so every
                        // section is redrawn with its default values.
                        val mOpeDaily = OpeDaily()
                        val mOpeBaseModel = OpeBaseModel()
                        mOpeBaseModel.mileage = mOpeDaily.mileage
                        mOpeBaseModel.weather = mOpeDaily.weather
                        getCondCode(mOpeDaily.weather)
                        // Mileage is set to the literal "0" instead of reading the default report.
                        view!!.findViewById<TextView>(R.id.text_mileage).text = "0"
                        view!!.findViewById<ImageView>(R.id.image_weather).setImageResource(getCondCode(mOpeDaily.weather))
                        topList.clear()


                        mOpeBaseModel.listOpeChirld = getCreateTopList(mOpeDaily)
                        topList = mOpeBaseModel.listOpeChirld
                        topAdapter!!.setNewData(topList)


                        progressList.clear()

                        var mProgress = listOf(mOpeDaily.planTripRate,//计划车次完成率
                                mOpeDaily.planPeakTripRate,//计划高峰完成率
                                mOpeDaily.tripOnTimeRate,//车次准点率
                                mOpeDaily.stationRate,//到站率
                                mOpeDaily.siteOnTimeRate,//站点准点率
                                mOpeDaily.bigSiteOnTimeRate)//大站准点率
                        for (i in progressTitles.indices) {
                            val mChirld = OpeBaseChirld()
                            mChirld.title = progressTitles[i]
                            mChirld.color = progressColors[i]
                            mChirld.percetnValue = mProgress[i]
                            progressList.add(mChirld)
                        }
                        linearAdapter!!.setNewData(progressList)
                        var totalRate = "0%"
                        var peakRate = "0%"
                        if (mOpeDaily.tripOverloadRate != 0.0) {
                            totalRate = String.format("%.2f", mOpeDaily.tripOverloadRate * 100) + "%"
                        }
                        if (mOpeDaily.peakTripOverloadRate != 0.0) {
                            peakRate = String.format("%.2f", mOpeDaily.peakTripOverloadRate * 100) + "%"
                        }

                        val vechCount = listOf(mOpeDaily.realTrip.toString() + "/" + mOpeDaily.planTrip,
                                mOpeDaily.realPeakTrip.toString() + "/" + mOpeDaily.planPeakTrip,
                                mOpeDaily.tripDifference.toString(),
                                totalRate,
                                mOpeDaily.peakTripDifference.toString(),
                                peakRate)
                        vechList.clear()

                        for (i in vechTitles.indices) {
                            val mChirld = OpeBaseChirld()
                            mChirld.title = vechTitles[i]
                            mChirld.image = vechImages[i]
                            mChirld.value = vechCount[i]
                            vechList.add(mChirld)
                        }
                        recVechAdapter!!.setNewData(vechList)
                        // The charts built by loadViolationCharts are shown in both branches, even
                        // when the report itself is empty.
                        chartAdapter!!.setNewData(mList)
                    }
                }
            }

            // The dialog is cancelled on failure too, so it never stays open after an error.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
                if (activity != null) Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })

    }

    /**
     * 加载图表统计
     *
     * @param listDate
     * @param lineId
     * @param emplId
     */
    private fun loadViolationCharts(listDate: String?, lineId: String?, emplId: String?) {
        // Fetches per-category statistics for the line, driver and date; its result drives both
        // the chart list and the counts in the summary grid.
        val params = RequestParams("https://api.transit.example/dispatch/scheNonescheRecord/lineViolationNonSsign")
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("emplId", emplId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val mResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (mResponseBeans != null && mResponseBeans.result) {
                    val statisList = JSON.parseArray(
                            mResponseBeans.data, OpeStatis::class.java)
                    // A null parse result stops the chain here, so loadDailyReport is not called
                    // and the previous report stays on screen.
                    statisList?.let {
                        val mList: MutableList<OpeChartsModel> = ArrayList()
                        // Only four category names become chart models; any other name, such as
                        // one the report section does not know, is skipped.
                        for (statis in statisList) {
                            when (statis.name) {
                                "alarm_type" -> {//报警

                                    mList.add(OpeChartsModel(R.mipmap.icon_alarm_type, "报警类型分布", statis.name, statis.count, buildChartItems(statis.statislist)))
                                }
                                "trip_type" -> {//车次
                                    mList.add(OpeChartsModel(R.mipmap.icon_trip_type, "车次状态分布", statis.name, statis.count, buildChartItems(statis.statislist)))
                                }
                                "volation_type" -> {//违规

                                    mList.add(OpeChartsModel(R.mipmap.icon_volation_type, "违规类型分布", statis.name, statis.count, buildChartItems(statis.statislist)))
                                }
                                "business_type" -> {//非营运

                                    mList.add(OpeChartsModel(R.mipmap.icon_business_type, "非营运类型分布", statis.name, statis.count, buildChartItems(statis.statislist)))
                                }
                            }
                        }
                        // Each slot starts as an empty OpeChartsModel, so a category missing from
                        // the response still takes its place in the list.
                        var mChartAlarm = OpeChartsModel()
                        var mChartTrip = OpeChartsModel()
                        var mChartVolation = OpeChartsModel()
                        var mChartBusiness = OpeChartsModel()
                        for (chart in mList) {
                            when (chart.title) {
                                "报警类型分布" -> mChartAlarm = chart
                                "车次状态分布" -> mChartTrip = chart
                                "违规类型分布" -> mChartVolation = chart
                                "非营运类型分布" -> mChartBusiness = chart
                            }
                        }

                        // Always four entries in the order alarm, trip, violation, business,
                        // whatever order the server used.
                        chartList.clear()
                        chartList.add(mChartAlarm)
                        chartList.add(mChartTrip)
                        chartList.add(mChartVolation)
                        chartList.add(mChartBusiness)

                        // Passes the fragment's current emplId field rather than the parameter,
                        // plus the raw statistics for the summary-grid overrides.
                        loadDailyReport(listDate, lineId, this@OperationDriverDailyLineFragment.emplId, statisList, chartList)
                    }


                }
            }

            // On failure the report is not requested, so the earlier lists remain.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (activity != null) Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 构建数据用于饼图，按类别分组
     *
     * @param statislist
     */
    private fun buildChartItems(statislist: List<OpeStatis>?): List<OpeChartSomeModel> {
        // Turns one category's sub-statistics into pie slices, keeping the server's order; null
        // input gives an empty list.
        val mChartItems: MutableList<OpeChartSomeModel> = ArrayList()

        statislist?.let {
            for (i in statislist.indices) {
                val mChartSomeModel = OpeChartSomeModel()
                // Only the first slice starts selected.
                if (i == 0) {
                    mChartSomeModel.isSelected = true
                }
                // i % 11 cycles the palette; for example the twelfth slice (i = 11) reuses the
                // first colour.
                mChartSomeModel.color = chartColors[i % chartColors.size]
                mChartSomeModel.name = statislist[i].name
                mChartSomeModel.count = statislist[i].count
                mChartItems.add(mChartSomeModel)
            }
        }


        // A new list is returned for each category, so chart models share no slice objects.
        return mChartItems
    }


}
