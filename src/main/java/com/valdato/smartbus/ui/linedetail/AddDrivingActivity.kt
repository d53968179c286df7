/*
 * Lets a driver record a past trip by choosing a line, a direction, start and end stations, a
 * vehicle and start and end times, then posts the record to the dispatch API as JSON. initView
 * registers with EventBus, creates the loading dialog and preferences, and captures the current
 * date and time. initData loads the employee's lines and wires the field click handlers. Choosing
 * a line clears the fields that depend on it, and choosing a direction sets upDown and calls
 * loadSites, which fills default first and last stations. Station and vehicle choices arrive back
 * from SelectedSiteNumberActivity as EventBus messages, and a successful submit posts its own
 * event and closes the screen.
 */
package com.valdato.smartbus.ui.linedetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.pickers.common.LineConfig
import com.valdato.pickers.picker.DateTimePicker
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.DrivingSite
import com.valdato.smartbus.entity.LineDrivingBean
import com.valdato.smartbus.entity.ParamBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Must be registered with EventBus (done in initView) for getMessage to receive station and
 * vehicle selections, and must be unregistered in onDestroy.
 */
class AddDrivingActivity : BaseBusActivity() {

    //nav
    private val navBack: ImageView by bindView(R.id.nav_back)
    private val navTitle: TextView by bindView(R.id.nav_title)
    private val navRight: TextView by bindView(R.id.nav_right)

    private val tvStartTime: TextView by bindView(R.id.tv_starttime)
    private val tvEndTime: TextView by bindView(R.id.tv_endtime)
    private val tvLineName: TextView by bindView(R.id.tv_linename)
    private val tvNumber: TextView by bindView(R.id.tv_number)
    private val tvDirection: TextView by bindView(R.id.tv_direction)
    private val tvStartLoc: TextView by bindView(R.id.tv_startloc)
    private val tvEndLoc: TextView by bindView(R.id.tv_endloc)
    private val tvDirName: TextView by bindView(R.id.tv_driname)

    /**
     * Both dates stay null until a picked time passes validation in showDateTimePicker.
     * submitRecord reads them without a null check, so the submit button guards them only
     * indirectly through the time text views.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Filled by loadEmplLines. Until that request succeeds with data the list is empty, and
     * showLinePicker then does nothing.
     */
    private var lineList: MutableList<LineDrivingBean> = mutableListOf()
    /**
     * Holds the picked line's uuid. submitRecord converts it with toInt, so it must be numeric by
     * then.
     */
    private var lineId = ""
    private var lineName = ""
    /**
     * The sort values of the chosen start and end stations. Each is sent as "position" when
     * picking the opposite end, and both are reset to 0 whenever a direction is picked.
     */
    private var startSort = 0
    private var endSort = 0
    /**
     * 0 until a direction is picked. It is then 1 for "上行" and 2 for "下行", is sent as the station
     * picker's "type", and is passed to loadSites to choose a site group.
     */
    private var upDown = 0
    private var startStationId = ""
    private var startStationName = ""
    private var endStationId = ""
    private var endStationName = ""
    private var vehicleId = ""
    private var vehicleCode = ""
    private var plateNumber = ""
    /**
     * Remembered picker positions, so reopening the line or direction picker starts at the last
     * choice.
     */
    private var selectedLineIndex = 0
    private var selectedDirectionIndex = 0
    private var progressDialog: LoadingDialog? = null
    private var siteList: MutableList<DrivingSite> = mutableListOf()
    private lateinit var spUtils: SPUtils
    /**
     * Snapshot of the clock taken in initView, used as the picker's default selection and as its
     * latest selectable day. month is the zero-based Calendar month, so the picker receives month
     * + 1.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var dayOfMonth: Int = 0
    private var hourOfDay: Int = 0
    private var minute: Int = 0
    /**
     * Copied from the picked line. When it is "2", showDirectionPicker offers only "上行".
     */
    private var driveTypeCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_adddriving
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun getMessage(eventLoopMessage: TripMessage<DrivingSite?>) {
        // 选择站点或车辆后的回传
        if (eventLoopMessage.id == 96594) {
            when (eventLoopMessage.type) {
                "1" -> {
                    startStationId = eventLoopMessage.obj!!.siteId.toString()
                    startStationName = eventLoopMessage.obj!!.siteName
                    tvStartLoc.text = eventLoopMessage.obj!!.siteName
                    startSort = eventLoopMessage.obj!!.sort
                }
                "2" -> {
                    endStationId = eventLoopMessage.obj!!.siteId.toString()
                    endStationName = eventLoopMessage.obj!!.siteName
                    tvEndLoc.text = eventLoopMessage.obj!!.siteName
                    endSort = eventLoopMessage.obj!!.sort
                }
                "3" -> {
                    vehicleId = eventLoopMessage.obj!!.vehicleId
                    vehicleCode = eventLoopMessage.obj!!.vehicleCode
                    plateNumber = eventLoopMessage.obj!!.plateNumber
                    // The vehicle view shows the plate number and vehicle code separated by two
                    // spaces, while the two values are also kept separately for submission.
                    tvNumber.text = eventLoopMessage.obj!!.plateNumber + "  " + eventLoopMessage.obj!!.vehicleCode
                }
            }
        }
    }

    /**
     * Gets the sites of a line and chooses one group of them by bigtype, which the only caller
     * passes as upDown. It then sets the first site of that group as the start station and the
     * last as the end station, both on screen and in the fields. The error callbacks are empty, so
     * a failed request leaves the fields as they were.
     */
    private fun loadSites(lineId: String, bigtype: Int) {
        val params = RequestParams("http://apis.example/basedata/lines/" + lineId + "/sites")

        val requestCallback = object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                if (responseBeans != null) {
                    if (responseBeans.result) {
                        if (!StringUtils.isEmpty(responseBeans.data)) {

                            // The data field is a JSON array of strings, and each string is itself
                            // a JSON array of sites. That is why it is parsed in two passes.
                            val allSitesSort = JSON.parseArray(responseBeans.data, String::class.java)

                            val li: MutableList<MutableList<DrivingSite>> = ArrayList()
                            li.clear()
                            for (sort in allSitesSort) {
                                val arraySorts = JSON.parseArray(sort, DrivingSite::class.java)
                                // Empty groups are dropped here, so the indexes used below count
                                // only non-empty groups.
                                if (!arraySorts.isEmpty()) {
                                    li.add(arraySorts)
                                }
                            }

                            if (!li.isEmpty()) {
                                // 1:上行取第一组站点 2:下行取第二组站点
                                if (li.size >= 2) {
                                    when (bigtype) {
                                        1 -> siteList = li[0]
                                        2 -> siteList = li[1]
                                    }
                                } else {
                                    siteList = li[0]
                                }

                                // Example: groups [A,B,C] and [C,B,A] with bigtype 2 make C the
                                // start and A the end, and their sort values go into startSort and
                                // endSort.
                                if (!siteList.isEmpty()) {
                                    tvStartLoc.setText(siteList[0].siteName)
                                    startSort = siteList[0].sort
                                    tvEndLoc.setText(siteList[siteList.size - 1].siteName)
                                    endSort = siteList[siteList.size - 1].sort
                                    startStationId = siteList[0].siteId.toString()
                                    startStationName = siteList[0].siteName
                                    endStationId = siteList[siteList.size - 1].siteId.toString()
                                    endStationName = siteList[siteList.size - 1].siteName
                                }
                            }
                        } else {
                            ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                        }
                    } else {
                        ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(throwable: Throwable?, onCallback: Boolean) {

            }

            override fun onFinished() {

            }
        }
        HttpManager.getInstance().get(params, requestCallback)
    }

    @SuppressLint("SetTextI18n")
    private fun showDateTimePicker(pickType: Int) {
        val weekWheelPicker = DateTimePicker(this, 3)
        weekWheelPicker.setActionButtonTop(true)
        weekWheelPicker.setDateRangeStart(2016, 1, 1)
        weekWheelPicker.setDateRangeEnd(year, month + 1, dayOfMonth)
        weekWheelPicker.setSelectedItem(year, month + 1, dayOfMonth, hourOfDay, minute)
        weekWheelPicker.setTimeRangeStart(0, 0)
        weekWheelPicker.setTimeRangeEnd(23, 59)
        weekWheelPicker.setCanLinkage(false)
        weekWheelPicker.setTitleText("请选择")
        weekWheelPicker.setWeightEnable(true)
        weekWheelPicker.setWheelModeEnable(true)
        val line = LineConfig()
        line.setColor(Color.BLUE)//线颜色
        line.alpha = 120//线透明度
        line.isVisible = true
        weekWheelPicker.setLineConfig(line)//设置线
        // Null labels remove the unit text beside each wheel, so the five values reach the
        // listener as bare strings that are joined into "yyyy-MM-dd HH:mm".
        weekWheelPicker.setLabel(null, null, null, null, null)
        weekWheelPicker.setOnDateTimePickListener(object : DateTimePicker.OnDateTimePickListener {
            override fun onDateTimePicked(s1: String, s2: String, s3: String, s4: String, s5: String) {

                when (pickType) {
                    1 -> {
                        // The old value is kept so the check at the end of this branch can restore
                        // it if the new pick is rejected.
                        val previousStart = startDate
                        startDate = DateUtils.string2Date("$s1-$s2-$s3 $s4:$s5", "yyyy-MM-dd HH:mm")
                        // When an end time exists, the start must be strictly before it (an equal
                        // time fails), no more than 24 hours earlier, and not later than now.
                        // Example: an end of 10:00 and a start of 09:00 the previous day is 25
                        // hours apart and is rejected.
                        if (endDate != null) {
                            if (startDate!!.before(endDate)) {  //开始时间小于结束时间
                                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is exactly one day. A
                                // start exactly 24 hours before the end is still accepted.
                                if (startDate!!.time < endDate!!.time - 24 * 60 * 60 * 1000) {  //开始时间比结束时间早超过24h
                                    ToastUtils.show(applicationContext, "时间不能超过24小时", Toast.LENGTH_SHORT)
                                } else {
                                    if (startDate!!.after(Date(System.currentTimeMillis()))) {
                                        ToastUtils.show(applicationContext, "选择时间不能超过当前时间", Toast.LENGTH_SHORT)
                                    } else {
                                        startDate = DateUtils.string2Date("$s1-$s2-$s3 $s4:$s5", "yyyy-MM-dd HH:mm")
                                        tvStartTime.text = "$s1-$s2-$s3 $s4:$s5"
                                    }
                                }
                            } else {
                                ToastUtils.show(applicationContext, "开始时间必须小于结束时间", Toast.LENGTH_SHORT)
                            }
                        } else {
                            if (startDate!!.after(Date(System.currentTimeMillis()))) {
                                ToastUtils.show(applicationContext, "选择时间不能超过当前时间", Toast.LENGTH_SHORT)
                            } else {
                                tvStartTime.text = "$s1-$s2-$s3 $s4:$s5"
                            }
                        }
                        // The text view is updated only on the accepting paths, so if its text
                        // does not match the pick, the pick was rejected and startDate goes back
                        // to its previous value.
                        if (tvStartTime.text.toString() != "$s1-$s2-$s3 $s4:$s5") startDate = previousStart
                    }
                    2 -> {
                        val previousEnd = endDate
                        endDate = DateUtils.string2Date("$s1-$s2-$s3 $s4:$s5", "yyyy-MM-dd HH:mm")
                        // Mirrors the start-time branch: the end must be after the start, within
                        // 24 hours of it, and not in the future. Otherwise the old endDate is
                        // restored below.
                        if (startDate != null) {
                            if (startDate!!.before(endDate)) {  //开始时间小于结束时间
                                if (endDate!!.time > startDate!!.time + 24 * 60 * 60 * 1000) {  //结束时间大于开始时间24h
                                    ToastUtils.show(applicationContext, "时间不能超过24小时", Toast.LENGTH_SHORT)
                                } else {
                                    if (endDate!!.after(Date(System.currentTimeMillis()))) {
                                        ToastUtils.show(applicationContext, "选择时间不能超过当前时间", Toast.LENGTH_SHORT)
                                    } else {
                                        endDate = DateUtils.string2Date("$s1-$s2-$s3 $s4:$s5", "yyyy-MM-dd HH:mm")
                                        tvEndTime.text = "$s1-$s2-$s3 $s4:$s5"
                                    }
                                }
                            } else {
                                ToastUtils.show(applicationContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT)
                            }
                        } else {
                            if (endDate!!.after(Date(System.currentTimeMillis()))) {
                                ToastUtils.show(applicationContext, "选择时间不能超过当前时间", Toast.LENGTH_SHORT)
                            } else {
                                tvEndTime.text = "$s1-$s2-$s3 $s4:$s5"
                            }
                        }
                        if (tvEndTime.text.toString() != "$s1-$s2-$s3 $s4:$s5") endDate = previousEnd
                    }
                }
            }
        })
        weekWheelPicker.show()
    }

    /**
     * Expects all of the record fields to be set. lineId, both station ids, vehicleId and the
     * employee id from preferences go through toInt, so an empty or non-numeric value throws
     * NumberFormatException before the request is sent.
     */
    private fun submitRecord() {
        progressDialog?.setMessage("数据提交中...")
        progressDialog?.show()
        val params = RequestParams("http://apis.example/dispatch/schetriprecords")

        val bodyBean = ParamBean()
        // Only startDate supplies the record's date. The times are sent as HH:mm only, so an end
        // time past midnight carries no date of its own.
        bodyBean.listDate = DateUtils.dateyyyyMMdd(startDate)
        bodyBean.lineName = lineName
        bodyBean.lineId = lineId.toInt()
        bodyBean.upDown = upDown
        bodyBean.startStationId = startStationId.toInt()
        bodyBean.startStationName = startStationName
        bodyBean.endStationId = endStationId.toInt()
        bodyBean.endStationName = endStationName
        bodyBean.vehId = vehicleId.toInt()
        bodyBean.vehCode = vehicleCode
        bodyBean.emplId = spUtils.getString(AppConstants.userEmpIdKey).toInt()
        bodyBean.emplName = spUtils.getString(AppConstants.empIdNameKey)
        bodyBean.workNo = spUtils.getString(AppConstants.worknoKey)
        bodyBean.plateNumber = plateNumber
        bodyBean.sendTimeReal = DateUtils.date2HHmm(startDate)
        bodyBean.arriveTimeReal = DateUtils.date2HHmm(endDate)

        params.setBodyContent(JSON.toJSONString(bodyBean))
        params.isAsJsonContent = true
        params.charset = "UTF-8"
        val requestCallback = object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(response: String?) {
                // The dialog is closed before the result is checked, so a rejected submission
                // leaves the user on the form to try again.
                progressDialog?.cancel()
                LogUtils.e(response)
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                // The response is not checked for null here, unlike in the loading callbacks.
                if (responseBeans.result) {
                    // 通知补录成功
                    EventBus.getDefault().post(TripMessage<DrivingSite>(87602, "", null))
                    finish()
                    ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            override fun onError(throwable: Throwable?, onCallback: Boolean) {
                if (progressDialog != null) {
                    progressDialog?.cancel()
                }
                ToastUtils.show(applicationContext, "提交失败，请稍后重试", Toast.LENGTH_SHORT)
            }
        }
        HttpManager.getInstance().post(params, requestCallback)

    }

    /**
     * Shows the loading dialog and fetches the logged-in employee's lines into lineList. The
     * dialog is closed on success and on error, but a cancelled request leaves it showing.
     */
    private fun loadEmplLines() {
        progressDialog?.show()
        val params = RequestParams("http://apis.example/dispatch/schetriprecords/emplLine")

        val requestCallback = object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val responseBeans = JSON.parseObject(response, ResponseBeans::class.java)
                if (responseBeans != null) {
                    // Only the data field is checked, not the result flag. Empty data keeps the
                    // previous lineList and shows resultDesc.
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        lineList = JSON.parseArray(responseBeans.data, LineDrivingBean::class.java)

                    } else {
                        ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
                if (progressDialog != null) {
                    progressDialog?.cancel()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            override fun onError(throwable: Throwable?, onCallback: Boolean) {
                if (progressDialog != null) {
                    progressDialog?.cancel()
                }
            }
        }
        HttpManager.getInstance().get(params, requestCallback)
    }

    override fun getStatusBarMode(): Int {
        return R.color.main_default_color
    }

    /**
     * Starts the line request at once. Because picking a line is the only way to set the line
     * text, every handler below that tests tvLineName needs a line to have been picked first.
     */
    override fun initData() {
        loadEmplLines()
        tvStartTime.setOnClickListener {
            showDateTimePicker(1)
        }
        tvEndTime.setOnClickListener {
            showDateTimePicker(2)
        }

        tvLineName.setOnClickListener {
            showLinePicker()
        }
        // Start station: requires the line and direction texts, then opens the site picker with
        // bigtype 1 and the current endSort as "position". The results come back through
        // getMessage.
        tvStartLoc.setOnClickListener {
            if (StringUtils.isEmpty(tvLineName.text.toString())) {
                ToastUtils.show(applicationContext, "请先选择线路", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvDirection.text.toString())) {
                ToastUtils.show(applicationContext, "请先选择方向", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            val intent = Intent(this, SelectedSiteNumberActivity::class.java)
            intent.putExtra("lineId", lineId)
            intent.putExtra("type", upDown)   //1:上行 2:下行
            intent.putExtra("bigtype", 1)  //1:开始站点  2:结束站点  3:车号
            intent.putExtra("position", endSort)
            intent.putExtra("driveTypeCode",driveTypeCode)
            startActivity(intent)
        }
        // End station: same checks, but with bigtype 2 and startSort as "position", and without
        // the driveTypeCode extra.
        tvEndLoc.setOnClickListener {
            if (StringUtils.isEmpty(tvLineName.text.toString())) {
                ToastUtils.show(applicationContext, "请先选择线路", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvDirection.text.toString())) {
                ToastUtils.show(applicationContext, "请先选择方向", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            val intent = Intent(this, SelectedSiteNumberActivity::class.java)
            intent.putExtra("lineId", lineId)
            intent.putExtra("type", upDown)   //1:上行 2:下行
            intent.putExtra("bigtype", 2)  //1:开始站点  2:结束站点  3:车号
            intent.putExtra("position", startSort)
            startActivity(intent)
        }
        // Vehicle choice needs only a line. Both "type" and "bigtype" are set to 3.
        tvNumber.setOnClickListener {
            if (!StringUtils.isEmpty(tvLineName.text.toString())) {
                val intent = Intent(this, SelectedSiteNumberActivity::class.java)
                intent.putExtra("lineId", lineId)
                intent.putExtra("type", 3)
                intent.putExtra("bigtype", 3)  //1:开始站点  2:结束站点  3:车号
                startActivity(intent)
            } else {
                ToastUtils.show(applicationContext, "请先选择线路", Toast.LENGTH_SHORT)
            }
        }
        tvDirection.setOnClickListener {
            if (!StringUtils.isEmpty(tvLineName.text.toString())) {
                showDirectionPicker()
            } else {
                ToastUtils.show(applicationContext, "请先选择线路", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Offers the loaded lines in a single-choice wheel.
     */
    private fun showLinePicker() {
        if (lineList.isNotEmpty()) {
            val pickerBuilder = SinglePicker(this, lineList)
            pickerBuilder.setCanceledOnTouchOutside(true)
            pickerBuilder.setSelectedIndex(selectedLineIndex)
            pickerBuilder.setCycleDisable(true)
            pickerBuilder.setTextColor(Color.parseColor("#333333"))
            pickerBuilder.setCancelTextColor(Color.parseColor("#333333"))
            pickerBuilder.setSubmitTextColor(Color.parseColor("#333333"))
            pickerBuilder.setTopLineColor(Color.parseColor("#333333"))
            pickerBuilder.setDividerColor(Color.parseColor("#999999"))
            pickerBuilder.setSubmitTextSize(14)
            pickerBuilder.setCancelTextSize(14)
            pickerBuilder.setTextSize(13)
            pickerBuilder.setLineSpaceMultiplier(3.0f)
            pickerBuilder.setOnItemPickListener(object : SinglePicker.OnItemPickListener<LineDrivingBean?> {
                // item is dereferenced with !!, so a null pick would throw. Picking a line clears
                // the vehicle, station and direction texts, which forces a new direction choice
                // before stations can be picked and keeps the submit check from passing until
                // those fields are filled again.
                override fun onItemPicked(index: Int, item: LineDrivingBean?) {
                    LogUtils.e(item!!.lineName)
                    selectedLineIndex = index
                    lineId = item.uuid
                    lineName = item.lineName
                    tvLineName.text = item.lineName
                    driveTypeCode = item.driveTypeCode
                    tvNumber.text = ""
                    tvStartLoc.text = ""
                    tvEndLoc.text = ""
                    tvDirection.text = ""
                }

            })
            pickerBuilder.show()
        }
    }

    /**
     * The options depend on driveTypeCode: "2" gives only "上行", and any other value gives "上行" and
     * "下行".
     */
    private fun showDirectionPicker() {
        val directions = mutableListOf<String>()
        when (driveTypeCode) {
            "2" -> {
                directions.add("上行")
            }
            else ->{
                directions.add("上行")
                directions.add("下行")
            }
        }

        val pickerBuilder = SinglePicker(this, directions)
        pickerBuilder.setCanceledOnTouchOutside(true)
        // The index saved from an earlier pick is reused even when the new list is shorter, for
        // example after switching to a line with driveTypeCode "2".
        pickerBuilder.setSelectedIndex(selectedDirectionIndex)
        pickerBuilder.setCycleDisable(true)
        pickerBuilder.setTextColor(Color.parseColor("#333333"))
        pickerBuilder.setCancelTextColor(Color.parseColor("#333333"))
        pickerBuilder.setSubmitTextColor(Color.parseColor("#333333"))
        pickerBuilder.setTopLineColor(Color.parseColor("#333333"))
        pickerBuilder.setDividerColor(Color.parseColor("#999999"))
        pickerBuilder.setSubmitTextSize(14)
        pickerBuilder.setCancelTextSize(14)
        pickerBuilder.setTextSize(13)
        pickerBuilder.setLineSpaceMultiplier(3.0f)
        pickerBuilder.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String> {

            override fun onItemPicked(index: Int, item: String?) {
                LogUtils.e(item.toString())
                selectedDirectionIndex = index
                // Any other text leaves upDown unchanged.
                when (item.toString()) {
                    "上行" -> upDown = 1
                    "下行" -> upDown = 2
                }
                // Station texts and sort values are cleared first. loadSites then refills them
                // asynchronously with the first and last stations of the matching group.
                tvStartLoc.text = ""
                startSort = 0
                tvEndLoc.text = ""
                endSort = 0
                tvDirection.text = item.toString()
                loadSites(lineId, upDown)
            }

        })
        pickerBuilder.show()

    }

    /**
     * Sets up state that other methods rely on. EventBus registration comes first so site and
     * vehicle results can be received, and the dialog and SPUtils are created before initData uses
     * them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        progressDialog = LoadingDialog(this, "加载中...")
        spUtils = SPUtils(applicationContext)
        tvDirName.text = spUtils.getString(AppConstants.empIdNameKey)
        navBack.setOnClickListener {
            finish()
        }
        navTitle.text = "补录"
        navRight.text = "提交"
        navRight.visibility = View.VISIBLE
        // Submission needs non-empty text in the vehicle, both station, direction and both time
        // fields. The line is covered implicitly, because the direction can only be set after a
        // line.
        navRight.setOnClickListener {
            if (StringUtils.isEmpty(tvNumber.text)||StringUtils.isEmpty(tvStartLoc.text)
                    ||StringUtils.isEmpty(tvEndLoc.text)||StringUtils.isEmpty(tvDirection.text)
                    ||StringUtils.isEmpty(tvStartTime.text)||StringUtils.isEmpty(tvEndTime.text)){
                ToastUtils.show(applicationContext, "请完善补录信息", Toast.LENGTH_SHORT)
            }else{
                MobclickAgent.onEvent(this,"drivingRecordAdditional")
                submitRecord()
            }
        }
        // The current time is taken once here. The date picker's upper limit and default selection
        // stay fixed at this moment, while the "not in the future" checks compare against the live
        // clock.
        val nowMills = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nowMills
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)

    }

    /**
     * Closes any loading dialog still showing and unregisters from EventBus, so getMessage is no
     * longer called on this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.let {
            progressDialog?.cancel()
        }
        EventBus.getDefault().unregister(this)
    }
}
