/*
 * Shows one day's operations report for a single bus line and lets the user pick another day.
 * Loading runs as a chain. onViewCreated binds four RecyclerViews to adapters over the fragment's
 * own lists and calls loadChartData. On success, loadChartData turns per-type statistics into four
 * ordered chart models and calls loadDailyData, which fetches the day's figures, overrides some
 * counts with those statistics and refreshes every list. Picking a date in showDatePicker starts
 * the same chain again for that day, and only the daily request shows the loading dialog.
 */
package com.valdato.smartbus.ui.operationdaily

import android.annotation.SuppressLint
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
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.OpeBaseChirld
import com.valdato.smartbus.entity.OpeBaseModel
import com.valdato.smartbus.entity.OpeChartSomeModel
import com.valdato.smartbus.entity.OpeChartsModel
import com.valdato.smartbus.entity.OpeDaily
import com.valdato.smartbus.entity.OpeStatis
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker

import java.util.Calendar

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Screen fragment built on BaseBusFragment; the line it reports on comes from its arguments, and
 * the date comes from the navigation bar text or the date picker.
 */
class OperationDailyLineFragment : BaseBusFragment() {

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // These keys are the ones newInstance writes, so the two must stay in step; without
        // arguments, both fields end up null.
        lineId = arguments?.getString("lineId")
        lineName = arguments?.getString("lineName")

        // The picker's latest selectable date is yesterday
        val longTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        // The computed time is split into year, month and day. These become the picker's range
        // end, and also its selection when the navigation bar text is empty.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = longTime
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added to get the 1–12 month that the picker
        // and the dot-separated date text use.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)

        // The dialog is created once here and reused by every loadDailyData call. It stays null if
        // this has not run, which the safe calls elsewhere tolerate.
        loadingDialog = LoadingDialog(activity, "")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operationdailyline
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        // Cancelling before super keeps a dialog shown by a pending daily request from outliving
        // the view.
        loadingDialog?.cancel()
        super.onDestroyView()
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * Maps a weather description from the daily report to a weather icon resource by exact string
     * match. Null or any unlisted text falls to the overcast icon, which is also the explicit
     * result for one listed value.
     */
    fun getCondCode(code: String?) : Int {
        when(code){
            "多云" -> return R.mipmap.icon_cloudy
            "暴雪" -> return R.mipmap.icon_snowstorm
            "冻雨" -> return R.mipmap.icon_freezingrain
            "暴雨" -> return R.mipmap.icon_storm
            "大雪" -> return R.mipmap.icon_heavysnow
            "大雨" -> return R.mipmap.icon_heavyrain
            "浮尘" -> return R.mipmap.icon_dust
            "雷阵雨" -> return R.mipmap.icon_thundershower
            "沙尘暴" -> return R.mipmap.icon_duststorm
            "风" -> return R.mipmap.icon_gale
            "雾" -> return R.mipmap.icon_foggy
            "小雪" -> return R.mipmap.icon_lightsnow
            "小雨" -> return R.mipmap.icon_lightrain
            "扬沙" -> return R.mipmap.icon_sand
            "阴" -> return R.mipmap.icon_overcast
            "雨夹雪" -> return R.mipmap.icon_sleet
            "阵雨" -> return R.mipmap.icon_showerrain
            "中雪" -> return R.mipmap.icon_moderatesnow
            "中雨" -> return R.mipmap.icon_moderaterain
            "晴" -> return R.mipmap.icon_qing
            "霾" -> return R.mipmap.icon_haze
            else -> return R.mipmap.icon_overcast
        }
    }

    /**
     * Builds the nine cells of the three-column top grid, one per topTitles entry and in the same
     * order. A null report gives an empty list, which clears the grid when passed to setNewData.
     */
    fun getCreateTopList(mOpeDaily: OpeDaily?) : List<OpeBaseChirld> {
        val topList: MutableList<OpeBaseChirld> = ArrayList()
        if (mOpeDaily != null) {
            val size = topTitles.size
            for (i in 0 until size) {
                // The case number is the index into topTitles. Reordering or adding titles needs a
                // matching case here, and a title with no case produces no cell.
                when (i) {
                    0 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        // Shown as operating over assigned, for example 12 and 15 give "12/15";
                        // the driver cell below uses the same form.
                        chirld.value = mOpeDaily.operatingVehiclesCount.toString() +
                                "/" + mOpeDaily.distributiveVehiclesCount.toString()
                        topList.add(chirld)
                    }
                    1 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        chirld.value = mOpeDaily.operatingEmpls.toString() +
                                "/" + mOpeDaily.distributiveEmpls.toString()
                        topList.add(chirld)
                    }
                    2 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        // Index 2 has an empty title and an empty value, so it renders as a blank
                        // cell among the nine.
                        chirld.value = ""
                        topList.add(chirld)
                    }
                    3 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        // The value is split by 60 into two-digit hours and minutes with seconds
                        // fixed at zero, so 135 gives "02:15:00" and 5 gives "00:05:00".
                        val hours: String = String.format("%02d", mOpeDaily.avgWorkLong / 60)
                        val minutes: String = String.format("%02d", mOpeDaily.avgWorkLong % 60)
                        chirld.value = "$hours:$minutes:00"
                        topList.add(chirld)
                    }
                    4 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        val hours: String = String.format("%02d", mOpeDaily.avgRestLong / 60)
                        val minutes: String = String.format("%02d", mOpeDaily.avgRestLong % 60)
                        chirld.value = "$hours:$minutes:00"
                        topList.add(chirld)
                    }
                    5 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        chirld.value = mOpeDaily.operatingVehicles.toString()
                        topList.add(chirld)
                    }
                    6 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        chirld.value = mOpeDaily.violationCount.toString()
                        topList.add(chirld)
                    }
                    7 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        chirld.value = mOpeDaily.alarmCount.toString()
                        topList.add(chirld)
                    }
                    8 -> {
                        val chirld: OpeBaseChirld = OpeBaseChirld()
                        chirld.title = topTitles[i]
                        chirld.value = mOpeDaily.signCount.toString()
                        topList.add(chirld)
                    }
                }
            }
        }
        return topList
    }

    /**
     * Packs the line id and name into the arguments bundle that initView reads back; it is an
     * instance method, so it is called on an existing fragment.
     */
    fun newInstance(lineId: String?, lineName: String?): OperationDailyLineFragment {

        val fragment = OperationDailyLineFragment()
        val bundle = Bundle()
        bundle.putString("lineId", lineId)
        bundle.putString("lineName", lineName)
        fragment.arguments = bundle
        return fragment
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the more-options area of the shared navigation bar layout and makes the back image
        // close the hosting activity.
        view.findViewById<LinearLayout>(R.id.linear_more).visibility = View.GONE
        view.findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            activity?.finish()
        }
        view.findViewById<TextView>(R.id.navigationbar_text_title).text = "运营日报-$lineName"
        // This text is what showDatePicker later parses, so it must read as three dot-separated
        // numbers (year, month, day) for the picker to preselect it.
        val now = DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAYS)
        view.findViewById<TextView>(R.id.navigationbar_textright).text = now
        // The picker opens on whatever date the title currently shows, so a date chosen earlier is
        // preselected the next time.
        view.findViewById<TextView>(R.id.navigationbar_textright).setOnClickListener {
            showDatePicker(view.findViewById<TextView>(R.id.navigationbar_textright).text.toString())
        }

        // Each adapter is built over a list field of this fragment; later refreshes rebuild those
        // lists and hand them over again with setNewData.
        view.findViewById<RecyclerView>(R.id.recy_gride).layoutManager = GridLayoutManager(activity, 3)
        topAdapter = OperationTopAdapter(R.layout.layout_operation_top, topList)
        view.findViewById<RecyclerView>(R.id.recy_gride).adapter = topAdapter
        view.findViewById<RecyclerView>(R.id.recy_rate).layoutManager = LinearLayoutManager(activity)
        progressAdapter = OperationLinearAdapter(R.layout.layout_operation_progress, progressList)
        view.findViewById<RecyclerView>(R.id.recy_rate).adapter = progressAdapter
        view.findViewById<RecyclerView>(R.id.recy_ratevech).layoutManager = GridLayoutManager(activity, 2)
        vechAdapter = OperationRecVechAdapter(R.layout.layout_operation_vech_item, vechList)
        view.findViewById<RecyclerView>(R.id.recy_ratevech).adapter = vechAdapter
        view.findViewById<RecyclerView>(R.id.recy_chart).layoutManager = LinearLayoutManager(activity)
        chartAdapter = OperationChartAdapter(R.layout.layout_operation_chart, chartList)
        view.findViewById<RecyclerView>(R.id.recy_chart).adapter = chartAdapter

        // The first request uses the DATE_YEAR_MONTH_DAY format, while the title text above uses
        // DATE_YEAR_MONTH_DAYS, so request dates and displayed dates are separate strings.
        loadChartData(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY), lineId)
    }

    /**
     * Fetches the daily report and fills the top grid, the rate bars and the trip cells;
     * statisList overrides four counts, and chartModels is passed through to the chart adapter
     * unchanged.
     */
    private fun loadDailyData(listDate: String?, lineId: String?, statisList: List<OpeStatis>, chartModels: List<OpeChartsModel>) {
        // Shown here and cancelled in onError and at the start of onSuccess; the chart request
        // before this one runs without it.
        loadingDialog?.show()
        val params = RequestParams("http://api.transit.example/report/operationReport/basedata")
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(throwable: Throwable?, b: Boolean) {
                loadingDialog?.cancel()
                // The activity may be gone when the callback fires, so the toast is skipped rather
                // than built on a null context.
                if (activity != null) Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                loadingDialog?.cancel()
                // The dialog is cancelled first, so it closes even when the view has been
                // destroyed and the rest of the result is dropped.
                if (view == null) return
                val responseBean = JSON.parseObject(result, ResponseBeans::class.java)
                // A null parse or a false result flag leaves every list and view as it was, with
                // no message.
                if (responseBean != null && responseBean.result) {
                    // Non-empty data is parsed as the report. Empty data takes the else branch,
                    // which fills every view from a default OpeDaily, so the screen never keeps
                    // the previous day's figures.
                    if (!StringUtils.isEmpty(responseBean.data)) {
                        val mOpeDaily = JSON.parseObject(responseBean.data, OpeDaily::class.java)
                        val daily = OpeBaseModel()
                        daily.mileage = mOpeDaily.mileage
                        daily.weather = mOpeDaily.weather
                        // view is non-null here, since the response is ignored once the view has
                        // been destroyed.
                        view!!.findViewById<TextView>(R.id.text_mileage).text = mOpeDaily.mileage.toString()
                        view!!.findViewById<ImageView>(R.id.image_weather).setImageResource(getCondCode(mOpeDaily.weather))

                        topList.clear()
                        // Counts from the chart statistics override those of the daily report
                        for (stastics in statisList) {
                            // Only these four names are applied. Other names, such as trip_type,
                            // only feed the charts, and a missing name leaves the report's own
                            // count.
                            when (stastics.name) {
                                "business_type" -> mOpeDaily.operatingVehicles = stastics.count
                                "volation_type" -> mOpeDaily.violationCount = stastics.count
                                "alarm_type" -> mOpeDaily.alarmCount = stastics.count
                                "sign_type" -> mOpeDaily.signCount = stastics.count
                            }
                        }
                        daily.listOpeChirld = getCreateTopList(mOpeDaily)
                        // topList is replaced by the newly built list, which is why the adapter is
                        // given it through setNewData instead of relying on the list it was
                        // created with.
                        topList = daily.listOpeChirld!!
                        topAdapter!!.setNewData(topList)

                        progressList.clear()
                        // Rates are added in the same order as progressTitles and progressColors,
                        // and all three are read by the same index, so each needs six entries in
                        // matching positions.
                        val bottomRates = ArrayList<Double>()
                        bottomRates.add(mOpeDaily.planTripRate)
                        bottomRates.add(mOpeDaily.planPeakTripRate)
                        bottomRates.add(mOpeDaily.tripOnTimeRate)
                        bottomRates.add(mOpeDaily.stationRate)
                        bottomRates.add(mOpeDaily.siteOnTimeRate)
                        bottomRates.add(mOpeDaily.bigSiteOnTimeRate)

                        val bottomSize = progressTitles.size
                        for (i in 0 until bottomSize) {
                            val chirld: OpeBaseChirld = OpeBaseChirld()
                            chirld.title = progressTitles[i]
                            chirld.color = progressColors[i]
                            chirld.percetnValue = bottomRates[i]
                            progressList.add(chirld)
                        }
                        progressAdapter!!.setNewData(progressList)
                        val totalRate: String
                        val peakRate: String
                        // An exact zero is shown as "0%". Any other rate is scaled by 100 to two
                        // decimals, so 0.1234 becomes "12.34%".
                        if (mOpeDaily.tripOverloadRate == 0.0) {
                            totalRate = "0%"
                        } else {
                            totalRate = String.format("%.2f", mOpeDaily.tripOverloadRate * 100) + "%"
                        }
                        if (mOpeDaily.peakTripOverloadRate == 0.0) {
                            peakRate = "0%"
                        } else {
                            peakRate = String.format("%.2f", mOpeDaily.peakTripOverloadRate * 100) + "%"
                        }

                        // These six strings follow vechTitles and vechImages by index; the trip
                        // counts are shown as real over planned, for example "40/42".
                        val vech = ArrayList<String>()
                        vech.add(mOpeDaily.realTrip.toString() + "/" + mOpeDaily.planTrip)
                        vech.add(mOpeDaily.realPeakTrip.toString() + "/" + mOpeDaily.planPeakTrip)
                        vech.add(mOpeDaily.tripDifference.toString())
                        vech.add(totalRate)
                        vech.add(mOpeDaily.peakTripDifference.toString())
                        vech.add(peakRate)
                        vechList.clear()
                        for (i in 0 until vechTitles.size) {
                            val vechChirld: OpeBaseChirld = OpeBaseChirld()
                            vechChirld.title = vechTitles[i]
                            vechChirld.image = vechImages[i]
                            vechChirld.value = vech[i]
                            vechList.add(vechChirld)
                        }
                        vechAdapter!!.setNewData(vechList)

                        // chartModels is this fragment's chartList, filled by loadChartData, so
                        // the charts update only after the daily data arrives.
                        chartAdapter!!.setNewData(chartModels)
                    } else {
                        // This branch repeats the filling steps above with a default report and
                        // without the statistics overrides, so a change to one branch's layout
                        // needs the same change here.
                        val mOpeDaily = OpeDaily()
                        val daily = OpeBaseModel()
                        daily.mileage = mOpeDaily.mileage
                        daily.weather = mOpeDaily.weather
                        view!!.findViewById<ImageView>(R.id.image_weather).setImageResource(getCondCode(mOpeDaily.weather))
                        // The mileage text is set to "0" directly instead of from the default
                        // report's mileage.
                        view!!.findViewById<TextView>(R.id.text_mileage).text = "0"

                        topList.clear()
                        daily.listOpeChirld = getCreateTopList(mOpeDaily)
                        topList = daily.listOpeChirld!!
                        topAdapter!!.setNewData(topList)

                        progressList.clear()
                        val bottomRates = ArrayList<Double>()
                        bottomRates.add(mOpeDaily.planTripRate)
                        bottomRates.add(mOpeDaily.planPeakTripRate)
                        bottomRates.add(mOpeDaily.tripOnTimeRate)
                        bottomRates.add(mOpeDaily.stationRate)
                        bottomRates.add(mOpeDaily.siteOnTimeRate)
                        bottomRates.add(mOpeDaily.bigSiteOnTimeRate)

                        val bottomSize = progressTitles.size
                        for (i in 0 until bottomSize) {
                            val chirld: OpeBaseChirld = OpeBaseChirld()
                            chirld.title = progressTitles[i]
                            chirld.color = progressColors[i]
                            chirld.percetnValue = bottomRates[i]
                            progressList.add(chirld)
                        }
                        progressAdapter!!.setNewData(progressList)
                        val totalRate: String
                        val peakRate: String
                        if (mOpeDaily.tripOverloadRate == 0.0) {
                            totalRate = "0%"
                        } else {
                            totalRate = String.format("%.2f", mOpeDaily.tripOverloadRate * 100) + "%"
                        }
                        if (mOpeDaily.peakTripOverloadRate == 0.0) {
                            peakRate = "0%"
                        } else {
                            peakRate = String.format("%.2f", mOpeDaily.peakTripOverloadRate * 100) + "%"
                        }

                        val vech = ArrayList<String>()
                        vech.add(mOpeDaily.realTrip.toString() + "/" + mOpeDaily.planTrip)
                        vech.add(mOpeDaily.realPeakTrip.toString() + "/" + mOpeDaily.planPeakTrip)
                        vech.add(mOpeDaily.tripDifference.toString())
                        vech.add(totalRate)
                        vech.add(mOpeDaily.peakTripDifference.toString())
                        vech.add(peakRate)
                        vechList.clear()
                        for (i in 0 until vechTitles.size) {
                            val vechChirld: OpeBaseChirld = OpeBaseChirld()
                            vechChirld.title = vechTitles[i]
                            vechChirld.image = vechImages[i]
                            vechChirld.value = vech[i]
                            vechList.add(vechChirld)
                        }
                        vechAdapter!!.setNewData(vechList)

                        chartAdapter!!.setNewData(chartModels)
                    }
                }
            }

            override fun onCancelled(e: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * First step of every load. It fetches per-type statistics for the line and date and builds
     * the four chart models, and only on a usable result does it go on to loadDailyData for the
     * same date and line.
     */
    private fun loadChartData(listDate: String?, lineId: String?) {
        val params = RequestParams("http://api.transit.example/dispatch/scheNonescheRecord/lineViolationNonSsign")
        params.addBodyParameter("listDate", listDate)
        params.addBodyParameter("lineId", lineId)

        // Cancellations here are ignored. A failed chart request shows a message and leaves the
        // previous data on screen.
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBean != null && responseBean.result) {
                    // The data field is parsed as an array of statistics; each entry carries a
                    // name, a total count and its own nested breakdown list.
                    val statisList = JSON.parseArray(responseBean.data, OpeStatis::class.java)
                    // With a null array, loadDailyData is never called, so the screen keeps its
                    // previous contents and the loading dialog is not shown.
                    if (statisList != null) {

                        val chartList: MutableList<OpeChartsModel> = ArrayList()
                        for (stastics in statisList) {
                            // Each known type name gets an icon, a display title, its total and
                            // its breakdown turned into slices by getData; unknown names are
                            // dropped.
                            when (stastics.name) {
                                "business_type" -> chartList.add(OpeChartsModel(R.mipmap.icon_business_type, "非营运类型分布", stastics.name, stastics.count, getData(stastics.statislist)))
                                "trip_type" -> chartList.add(OpeChartsModel(R.mipmap.icon_trip_type, "车次状态分布", stastics.name, stastics.count, getData(stastics.statislist)))
                                "volation_type" -> chartList.add(OpeChartsModel(R.mipmap.icon_volation_type, "违规类型分布", stastics.name, stastics.count, getData(stastics.statislist)))
                                "alarm_type" -> chartList.add(OpeChartsModel(R.mipmap.icon_alarm_type, "报警类型分布", stastics.name, stastics.count, getData(stastics.statislist)))
                            }
                        }
                        // Charts are shown in a fixed order: alarm, trip, violation, non-operating
                        var modelA: OpeChartsModel = OpeChartsModel()
                        // Each slot starts as an empty model, so a type missing from the response
                        // still leaves an entry and the list always holds four charts.
                        var modelB: OpeChartsModel = OpeChartsModel()
                        var modelC: OpeChartsModel = OpeChartsModel()
                        var modelD: OpeChartsModel = OpeChartsModel()
                        for (model in chartList) {
                            // Matching is on the display titles set just above, so a title changed
                            // there must be changed here too or its chart slot stays empty.
                            when (model.title) {
                                "违规类型分布" -> {
                                    modelC = model
                                }
                                "非营运类型分布" -> {
                                    modelD = model
                                }
                                "车次状态分布" -> {
                                    modelB = model
                                }
                                "报警类型分布" -> {
                                    modelA = model
                                }
                            }
                        }
                        // The shared chart list is rebuilt in place, which keeps the chart
                        // adapter's list and the list passed to loadDailyData as the same object.
                        this@OperationDailyLineFragment.chartList.clear()
                        this@OperationDailyLineFragment.chartList.add(modelA)
                        this@OperationDailyLineFragment.chartList.add(modelB)
                        this@OperationDailyLineFragment.chartList.add(modelC)
                        this@OperationDailyLineFragment.chartList.add(modelD)
                        loadDailyData(listDate, lineId, statisList, this@OperationDailyLineFragment.chartList)
                    }
                }
            }

            override fun onError(throwable: Throwable?, b: Boolean) {
                // A failed chart request never reaches loadDailyData, so the daily figures are not
                // requested either.
                if (activity != null) Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(e: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Slice colors in parse order; getData cycles through these 11 entries.
     */
    private val chartColors: List<String> = listOf("#519aff", "#00cbaa", "#7444f9", "#fd692b", "#ffce4d",
            "#57c3fe", "#639ffc", "#f15a56", "#50d166", "#df94fa", "#9bcdff")

    /**
     * Turns a breakdown into chart slices with a name, count and color. A null breakdown gives an
     * empty list, and only the first slice is marked selected.
     */
    private fun getData(statislist: List<OpeStatis>?) : List<OpeChartSomeModel> {
        val datas : MutableList<OpeChartSomeModel> = ArrayList()
        if (statislist != null) {
            for (i in 0 until statislist.size) {
                val model: OpeChartSomeModel = OpeChartSomeModel()
                if (i == 0) {
                    model.isSelected = true
                }
                // The index wraps modulo the 11 colors, so slice 11 reuses the first color and
                // slice 12 the second.
                val pos: Int = i % chartColors.size
                model.color = chartColors[pos]
                model.name = statislist[i].name
                model.count = statislist[i].count
                datas.add(model)
            }
        }
        return datas
    }

    /**
     * Opens a centered date wheel limited to the range from the fixed earliest date to year, month
     * and day, preselecting the date in the title text; a pick updates the title and reloads.
     */
    private fun showDatePicker(now: String) {
        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        // The upper bound comes from the fields set in initView, so dates after that day cannot be
        // picked.
        picker.setRangeEnd(this.year, this.month, this.day)
        var nowYear = this.year
        var nowMonth = this.month
        var nowDay = this.day
        if (!StringUtils.isEmpty(now)) {
            // The title text is split on literal dots into year, month and day. An empty string
            // keeps the initView date, and the first three parts must be numbers.
            val times: Array<out String> = now.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            nowYear = times[0].toInt()
            nowMonth = times[1].toInt()
            nowDay = times[2].toInt()
        }
        // Earliest selectable date is the first day of 2016.
        picker.setRangeStart(2016, 1, 1)
        picker.setSelectedItem(nowYear, nowMonth, nowDay)
        picker.textColor = Color.parseColor("#333333")
        picker.cancelTextColor = Color.parseColor("#333333")
        picker.submitTextColor = Color.parseColor("#333333")
        picker.submitTextSize = 14
        picker.cancelTextSize = 14
        picker.dividerColor = Color.parseColor("#999999")
        picker.topLineColor = Color.parseColor("#E0E0E0")
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener{
            override fun onDatePicked(year1: String, month1: String, day1: String) {
                // The title shows the picked date reformatted with DATE_YEAR_MONTH_DAYS, while the
                // request below receives the picked parts joined with hyphens.
                val formatTime = DateUtils.dateStringFormat(year1 + "." + month1 + "." + day1, DateUtils.DATE_YEAR_MONTH_DAYS)
                view?.findViewById<TextView>(R.id.navigationbar_textright)?.text = formatTime

                // Restarts the chart-then-daily chain for the picked day; the dialog appears only
                // once the chart step succeeds.
                loadChartData(year1 + "-" + month1 + "-" + day1, lineId)
            }
        })
        picker.show()
    }

    /**
     * Adapters are null until onViewCreated creates them; the response handlers dereference them
     * with !! and so depend on that having run.
     */
    private var topAdapter: OperationTopAdapter? = null
    private var progressAdapter: OperationLinearAdapter? = null
    private var vechAdapter: OperationRecVechAdapter? = null
    private var chartAdapter: OperationChartAdapter? = null

    /**
     * Latest pickable date, with the month counted from 1; set once in initView and not changed by
     * picking a date.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Sent as the lineId parameter of both requests; lineName is only shown in the title.
     */
    private var lineId : String? = ""
    private var lineName : String? = ""

    /**
     * Nine titles for the top grid; their order is the case order in getCreateTopList.
     */
    private var topTitles: List<String> = listOf("参运/配属车辆(辆)", "参运/配属驾驶员(人)", "", "人均营运时长", "人均休息总时长",
            "非营运(条)", "违规(条)", "报警信息(条)", "打卡记录(条)")
    /**
     * Replaced in whole by each daily load; the adapter receives the new list through setNewData.
     */
    private var topList: MutableList<OpeBaseChirld> = ArrayList()

    /**
     * Six rate bar titles; progressColors and the rate list in loadDailyData must match them by
     * position.
     */
    private var progressTitles: List<String> = listOf("计划车次完成率", "计划高峰完成率", "车次准点率", "到站率", "站点准点率", "大站准点率")
    private var progressColors: List<Int> = listOf(R.drawable.ope_progressbar_one, R.drawable.ope_progressbar_two, R.drawable.ope_progressbar_three,
            R.drawable.ope_progressbar_four, R.drawable.ope_progressbar_five, R.drawable.ope_progressbar_six)
    private val progressList: MutableList<OpeBaseChirld> = ArrayList()

    /**
     * Six trip cell titles; vechImages and the value list built in loadDailyData follow the same
     * order.
     */
    private var vechTitles: List<String> = listOf("实际/计划总车次(次)", "实际/计划高峰车次(次)", "总车次差", "总车次超欠率",
            "高峰车次差", "高峰车次超欠率")
    private var vechImages: List<Int> = listOf(R.mipmap.icon_vech_one, R.mipmap.icon_vech_two, R.mipmap.icon_vech_three,
            R.mipmap.icon_vech_four, R.mipmap.icon_vech_five, R.mipmap.icon_vech_six)
    private val vechList: MutableList<OpeBaseChirld> = ArrayList()

    /**
     * Holds the four chart models in the fixed order built by loadChartData and is shown by the
     * chart adapter.
     */
    private val chartList : MutableList<OpeChartsModel> = ArrayList()
}
