/*
 * Lets the user edit one existing trip passed in the intent and send it back to the dispatch
 * service. initView copies the trip into the views and keeps the current driver, vehicle, sites
 * and board type as objects in each view's tag. It also starts background loads of the site,
 * driver and vehicle lists for the trip's line and plan date. The pickers read those cached lists
 * and overwrite the text and tag of their view, and the upDown field decides which direction's
 * site list the site pickers use. On confirm the tags and text fields are copied back into
 * queueDrivingBean, checked by validateAndSubmit and posted by updateGuideBoard, which returns
 * result code 10012 and closes the screen on success.
 */
package com.valdato.smartbus.ui.longday

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.pickers.common.LineConfig
import com.valdato.pickers.listeners.OnMoreItemPickListener
import com.valdato.pickers.listeners.OnMoreWheelListener
import com.valdato.pickers.picker.LinkagePicker
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.NewDispatchEmpl
import com.valdato.smartbus.entity.NewDispatchVehicle
import com.valdato.smartbus.entity.NewdispatchSite
import com.valdato.smartbus.entity.NewdispatchSitePlace
import com.valdato.smartbus.entity.QueueDrivingBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SelectedItem
import com.valdato.smartbus.utils.ClickThrottle
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import com.valdato.zhcxlibrary.widget.wheelPicker.TimePicker

import kotlinx.android.synthetic.main.editorvehicletrips_activity.*

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Holds the trip being edited and caches of lists from the service. The cached lists start empty
 * and are filled only by the load methods, so every picker depends on a load having finished.
 */
class EditorVehicleTripsActivity : BaseBusActivity() {
    /**
     * Trip being edited, read from the intent. Every confirm writes into this same object, and
     * when it is null every write through ?. is skipped and nothing is sent.
     */
    private var queueDrivingBean: QueueDrivingBean? = null
    private var lineId: String? = null
    /**
     * Trips passed along with the edited one. loadPredictTime uses them as the fallback timetable
     * and overwrites their startTime with planTime.
     */
    private var queueDrivingList: MutableList<QueueDrivingBean> = ArrayList()

    /**
     * Driver and vehicle caches, filled by loadEmplList and loadVehicleList. They are replaced as
     * a whole only on a successful response with non-empty data; otherwise they keep their
     * previous content.
     */
    private var emplList: MutableList<NewDispatchEmpl> = ArrayList()
    private var vehicleList: MutableList<NewDispatchVehicle> = ArrayList()

    /**
     * All sites of the line from loadSiteList, kept to derive startSiteList and endSiteList.
     * placeList holds places, which are typed as NewdispatchSite but shown by placeName.
     */
    private var siteList: MutableList<NewdispatchSite> = ArrayList()
    private var placeList: MutableList<NewdispatchSite> = ArrayList()

    /**
     * Sites with lineDirect 1 and 2. Each successful site load builds them as new lists rather
     * than clearing them. The site pickers read these fields when they are shown, so they see the
     * newest lists.
     */
    private var startSiteList: MutableList<NewdispatchSite> = ArrayList()
    private var endSiteList: MutableList<NewdispatchSite> = ArrayList()


    /**
     * Board type choices. type is matched against the trip's boardType in initView, and title is
     * matched against the shown text when the picker opens, so titles must stay distinct.
     */
    private val boardTypeOptions = mutableListOf(
        SelectedItem(1, "普通"),
        SelectedItem(2, "空班"),
        SelectedItem(3, "高峰")
    )

    override fun getLayoutId(): Int {
        return R.layout.editorvehicletrips_activity
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back closes without calling setResult, so the caller gets the default cancelled result
        // and no update.
        navigationbar_image_back.setOnClickListener {
            finish()
        }
        navigationbar_image_back.setImageResource(R.mipmap.icon_new_back)
        navigationbar_text_title.text = "更新车次"

        // The list and the single trip come under fixed keys: the list as Parcelable extras and
        // the trip as a Serializable extra.
        queueDrivingList = intent.getParcelableArrayListExtra("QueueDrivingList")
        queueDrivingBean = intent.getSerializableExtra("QueueDriving") as QueueDrivingBean?
        queueDrivingBean?.also {
            lineId = it.lineId
            tvPlanStart.text = it.planTime
            etShifName.setText(it.shiftName)

            // Any upDown other than 1 is treated as 2, so the field always ends up 1 or 2 and the
            // site pickers choose between exactly two site lists.
            if (it.upDown != 1) {
                upDown = 2
                tvUpDown.text = "下行"
            } else {
                upDown = 1
                tvUpDown.text = "上行"
            }
            tvEmpl.text = it.emplName
            // The tag holds the trip's current driver, so confirm writes back the same values when
            // the user never opens the picker. The pickers replace the tag with the chosen list
            // entry.
            tvEmpl.tag = NewDispatchEmpl(it.emplId, it.emplName, it.workNo, it.phone)
            tvVehicle.text = it.vehicleCode
            tvVehicle.tag = NewDispatchVehicle(it.deviceId, it.vehicleId, it.vehicleCode, it.plateNumber)
            tvStartSite.text = it.startSiteName
            // !! throws when the trip has no startSiteType or endSiteType, so both site types must
            // be set on the trip passed in.
            tvStartSite.tag = NewdispatchSite(it.startSite, it.startSiteName, it.startSiteType!!)
            tvEndSite.text = it.endSiteName
            tvEndSite.tag = NewdispatchSite(it.endSite, it.endSiteName, it.endSiteType!!)
            tvPredictTime.text = it.arriveTime

            // first throws when boardType is not one of the three option types. The match fills
            // both the text and the tag of the board type view.
            boardTypeOptions.first { s -> s.type == it.boardType }.also { s ->
                tvIdentifying.text = s.title
                tvIdentifying.tag = s
            }

            // All three loads use type 1, so their results only fill the caches and their errors
            // are silent. A picker opened before they finish sees empty lists, or opens its load
            // with type 2 instead.
            loadSiteList(lineId, it.planDate)
            loadEmplList(lineId, it.planDate, 1)
            loadVehicleList(lineId, it.planDate, 1)
        }
    }

    /**
     * Wires the click handlers. All picker state comes from the caches and the tags set up in
     * initView.
     */
    override fun initData() {
        llDriver.setOnClickListener {
            ClickThrottle.onlyFirstIgnoreView(it, object : ClickThrottle.ViewClickListener {
                override fun onClick(v: View?) {
                    // With an empty cache the click starts a load with type 2. That load opens the
                    // picker once a response with entries arrives, or shows a toast on a network
                    // error.
                    if (emplList.isNotEmpty()) {
                        showEmplPicker()
                    } else {
                        loadEmplList(lineId, queueDrivingBean?.planDate, 2)
                    }
                }
            })
        }
        llVehicle.setOnClickListener {
            ClickThrottle.onlyFirstIgnoreView(it, object : ClickThrottle.ViewClickListener {
                override fun onClick(v: View?) {
                    if (vehicleList.isNotEmpty()) {
                        showVehiclePicker()
                    } else {
                        loadVehicleList(lineId, queueDrivingBean?.planDate, 2)
                    }
                }
            })
        }

        // upDown 1 shows the picker built on startSiteList, and any other value shows the one
        // built on endSiteList. The argument 1 targets the start view and 2 the end view.
        llStartLocation.setOnClickListener {
            if (upDown != 1) {
                showLineSitePicker(1)
            } else {
                showStationSitePicker(1)
            }
        }
        llEndLocation.setOnClickListener {
            if (upDown != 1) {
                showLineSitePicker(2)
            } else {
                showStationSitePicker(2)
            }
        }

        llIdentifying.setOnClickListener {
            // The shown title is passed so that the picker can start on the matching option.
            showBoardTypePicker(tvIdentifying.text.toString())
        }

        tvCancel.setOnClickListener {
            finish()
        }
        tvConfirmAddTrip.setOnClickListener {
            // These checks look only at the shown text. The ids copied from the tags below are
            // checked again in validateAndSubmit.
            if (StringUtils.isEmpty(tvPlanStart.text.toString())) {
                showToast("计划出发不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(etShifName.text.toString())) {
                showToast("班次不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvUpDown.text.toString())) {
                showToast("方向不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvPredictTime.text.toString())) {
                showToast("预计到达时间不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvEmpl.text.toString())) {
                showToast("驾驶员不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvVehicle.text.toString())) {
                showToast("车辆不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvStartSite.text.toString())) {
                showToast("出发地不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvEndSite.text.toString())) {
                showToast("到达地不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(tvPredictTime.text.toString())) {
                showToast("预计到达不能为空")
                return@setOnClickListener
            }

            // initView sets every tag whenever the trip exists, so these branches copy either the
            // prefilled values or the latest picker choice.
            if (tvEmpl.tag != null) {
                val dispatchEmpl = tvEmpl.tag as NewDispatchEmpl
                queueDrivingBean?.emplId = dispatchEmpl.emplId
                queueDrivingBean?.emplName = dispatchEmpl.emplName
                queueDrivingBean?.workNo = dispatchEmpl.workNo
                queueDrivingBean?.phone = dispatchEmpl.phone
            }
            if (tvVehicle.tag != null) {
                val vehicle = tvVehicle.tag as NewDispatchVehicle
                queueDrivingBean?.deviceId = vehicle.deviceId
                queueDrivingBean?.vehicleId = vehicle.vehicleId
                queueDrivingBean?.vehicleCode = vehicle.vehicleCode
                queueDrivingBean?.plateNumber = vehicle.plateNumber
            }
            if (tvStartSite.tag != null) {
                val startSite = tvStartSite.tag as NewdispatchSite
                // siteType 1 copies the site id and name. Any other type prefers placeId and
                // placeName and falls back to the site fields when they are null. In both cases
                // the type itself is copied too.
                if (startSite.siteType == 1) {
                    queueDrivingBean?.startSite = startSite.siteId
                    queueDrivingBean?.startSiteName = startSite.siteName
                    queueDrivingBean?.startSiteType = startSite.siteType
                } else {
                    queueDrivingBean?.startSite = startSite.placeId ?: startSite.siteId
                    queueDrivingBean?.startSiteName = startSite.placeName ?: startSite.siteName
                    queueDrivingBean?.startSiteType = startSite.siteType
                }
            }
            if (tvEndSite.tag != null) {
                val endSite = tvEndSite.tag as NewdispatchSite
                if (endSite.siteType == 1) {
                    queueDrivingBean?.endSite = endSite.siteId
                    queueDrivingBean?.endSiteName = endSite.siteName
                    queueDrivingBean?.endSiteType = endSite.siteType
                } else {
                    queueDrivingBean?.endSite = endSite.placeId ?: endSite.siteId
                    queueDrivingBean?.endSiteName = endSite.placeName ?: endSite.siteName
                    queueDrivingBean?.endSiteType = endSite.siteType
                }
            }

            if (tvIdentifying.tag != null) {
                val selectedItem = tvIdentifying.tag as SelectedItem
                queueDrivingBean?.boardType = selectedItem.type
            }
            // Shift name and both times come straight from the views, so edits made there replace
            // the bean's old values.
            queueDrivingBean?.shiftName = etShifName.text.toString()
            queueDrivingBean?.planTime = tvPlanStart.text.toString()
            queueDrivingBean?.arriveTime = tvPredictTime.text.toString()
            LogUtils.e(JSON.toJSONString(queueDrivingBean))
            // validateAndSubmit receives the same object that was just filled and posts it only if
            // every check passes.
            validateAndSubmit(queueDrivingBean)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showPlanStartPicker() {
        val currentTime = DateUtils.date2String(System.currentTimeMillis(), "HH:mm")
        val split = currentTime.split(":")

        val picker = TimePicker(this, 3)
        picker.setRangeStart(split.firstOrNull()?.toInt() ?: 0, split.lastOrNull()?.toInt() ?: 0)
        picker.setRangeEnd(23, 59)
        picker.isTopLineVisible = false
        picker.setGravity(Gravity.BOTTOM)
        picker.isUseWeight = true
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnTimePickListener { hour, minute ->
            tvPlanStart.text = "$hour:$minute"
            queueDrivingBean?.also {
                loadPredictTime(lineId, it.planDate)
            }
        }
        picker.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showPredictTimePicker() {
        val currentTime = DateUtils.date2String(System.currentTimeMillis(), "HH:mm")
        val split = currentTime.split(":")

        val picker = TimePicker(this, 3)
        picker.setRangeStart(split.firstOrNull()?.toInt() ?: 0, split.lastOrNull()?.toInt() ?: 0)
        picker.setRangeEnd(23, 59)
        picker.isTopLineVisible = false
        picker.setGravity(Gravity.BOTTOM)
        picker.isUseWeight = true
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnTimePickListener { hour, minute ->
            tvPredictTime.text = "$hour:$minute"
        }
        picker.show()
    }

    /**
     * Two-wheel picker. On the first wheel, index 0 lists the startSiteList sites and any other
     * index lists the places. An empty group shows one blank row so that the second wheel is never
     * empty, and picking that row changes nothing because the pick handler checks the list first.
     * which 1 writes to the start view and any other value to the end view, each with the chosen
     * object as its tag.
     */
    private fun showStationSitePicker(which: Int) {
        // Wheel positions are kept in these locals because the pick callback gets the items only
        // as Any. If the user never scrolls, both stay 0 and the first entry of the first group is
        // picked.
        var firstIndex = 0
        var secondIndex = 0
        val fourWheelDataProvider = object : LinkagePicker.LinkageDataProvider {
            override fun provideFirstData(): List<String> {
                return arrayListOf("站点", "场站")
            }

            override fun isOnlyTwo(): Boolean {
                return true
            }

            override fun provideSecondData(firstIndex: Int): List<String> {
                val secondData: MutableList<String> = ArrayList()
                when (firstIndex) {
                    0 -> {
                        if (startSiteList.isNotEmpty()) {
                            for (i in startSiteList.indices) {
                                secondData.add(startSiteList[i].siteName)
                            }
                        } else {
                            secondData.add("")
                        }
                    }
                    else -> {
                        if (placeList.isNotEmpty()) {
                            for (i in placeList.indices) {
                                secondData.add(placeList[i].placeName)
                            }
                        } else {
                            secondData.add("")
                        }
                    }
                }
                return secondData
            }

            override fun provideThirdData(firstIndex: Int, secondIndex: Int): List<String>? {
                return null
            }
        }

        val picker = LinkagePicker(this, fourWheelDataProvider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        picker.setLineConfig(lineConfig)
        picker.setSelectedTextColor(Color.parseColor("#333333"))
        picker.isCanLoop = false
        // Remembers the wheel positions for the pick callback
        picker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {
            }
        })
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // firstIndex 0 reads startSiteList and any other value reads placeList. This
                // matches the order in provideSecondData, so secondIndex points at the entry that
                // was shown.
                if (firstIndex == 0) {
                    if (startSiteList.isNotEmpty()) {
                        if (which != 1) {
                            tvEndSite.text = startSiteList[secondIndex].siteName
                            tvEndSite.tag = startSiteList[secondIndex]
                        } else {
                            tvStartSite.text = startSiteList[secondIndex].siteName
                            tvStartSite.tag = startSiteList[secondIndex]
                        }
                    }
                } else {
                    if (placeList.isNotEmpty()) {
                        if (which != 1) {
                            tvEndSite.text = placeList[secondIndex].placeName
                            tvEndSite.tag = placeList[secondIndex]
                        } else {
                            tvStartSite.text = placeList[secondIndex].placeName
                            tvStartSite.tag = placeList[secondIndex]
                        }
                    }
                }
            }
        })
        picker.show()
    }

    /**
     * Same picker as showStationSitePicker, but the first group lists endSiteList, the lineDirect
     * 2 sites. It serves both the start view and the end view when upDown is not 1.
     */
    private fun showLineSitePicker(which: Int) {
        var firstIndex = 0
        var secondIndex = 0
        val fourWheelDataProvider = object : LinkagePicker.LinkageDataProvider {
            override fun provideFirstData(): List<String> {
                return arrayListOf("站点", "场站")
            }

            override fun isOnlyTwo(): Boolean {
                return true
            }

            override fun provideSecondData(firstIndex: Int): List<String> {
                val secondData: MutableList<String> = ArrayList()
                when (firstIndex) {
                    0 -> {
                        if (endSiteList.isNotEmpty()) {
                            for (i in endSiteList.indices) {
                                secondData.add(endSiteList[i].siteName)
                            }
                        } else {
                            secondData.add("")
                        }
                    }
                    else -> {
                        if (placeList.isNotEmpty()) {
                            for (i in placeList.indices) {
                                secondData.add(placeList[i].placeName)
                            }
                        } else {
                            secondData.add("")
                        }
                    }
                }
                return secondData
            }

            override fun provideThirdData(firstIndex: Int, secondIndex: Int): List<String>? {
                return null
            }
        }

        val picker = LinkagePicker(this, fourWheelDataProvider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        picker.setLineConfig(lineConfig)
        picker.setSelectedTextColor(Color.parseColor("#333333"))
        picker.isCanLoop = false
        // Remembers the wheel positions for the pick callback
        picker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {
            }
        })
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // Group 0 maps to endSiteList and the other group to placeList, following the
                // order in provideSecondData.
                if (firstIndex == 0) {
                    if (endSiteList.isNotEmpty()) {
                        if (which != 1) {
                            tvEndSite.text = endSiteList[secondIndex].siteName
                            tvEndSite.tag = endSiteList[secondIndex]
                        } else {
                            tvStartSite.text = endSiteList[secondIndex].siteName
                            tvStartSite.tag = endSiteList[secondIndex]
                        }
                    }
                } else {
                    if (placeList.isNotEmpty()) {
                        if (which != 1) {
                            tvEndSite.text = placeList[secondIndex].placeName
                            tvEndSite.tag = placeList[secondIndex]
                        } else {
                            tvStartSite.text = placeList[secondIndex].placeName
                            tvStartSite.tag = placeList[secondIndex]
                        }
                    }
                }
            }
        })
        picker.show()
    }

    /**
     * Splits the cached drivers into those whose lineId equals this trip's line and all the
     * others, then passes both lists to EmployeePickerDataProvider. The pick handler reads group 0
     * from the first list and any other group from the second, so the provider must keep that
     * order.
     */
    private fun showEmplPicker() {
        var firstIndex = 0
        var secondIndex = 0
        val thisLinePro: MutableList<NewDispatchEmpl> = emplList.filter { p -> p.lineId == lineId }.toMutableList()
        val otherLinePro: MutableList<NewDispatchEmpl> = emplList.filter { p -> p.lineId != lineId }.toMutableList()

        val provider = EmployeePickerDataProvider(thisLinePro, otherLinePro)
        val picker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        picker.setLineConfig(lineConfig)
        picker.setSelectedTextColor(Color.parseColor("#333333"))
        picker.isCanLoop = false
        // Remembers the wheel positions for the pick callback
        picker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {
            }
        })
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // Set on every pick, even when the chosen group is empty and the view keeps its
                // old driver.
                queueDrivingBean?.operationPersonType = 1
                if (firstIndex == 0) {
                    if (thisLinePro.isNotEmpty()) {
                        tvEmpl.text = thisLinePro[secondIndex].emplName
                        tvEmpl.tag = thisLinePro[secondIndex]
                    }
                } else {
                    if (otherLinePro.isNotEmpty()) {
                        tvEmpl.text = otherLinePro[secondIndex].emplName
                        tvEmpl.tag = otherLinePro[secondIndex]
                    }
                }
            }
        })
        picker.show()
    }

    /**
     * Vehicle version of showEmplPicker. It uses the same split by lineId and the same group
     * order, and shows vehicleCode.
     */
    private fun showVehiclePicker() {
        var firstIndex = 0
        var secondIndex = 0
        val thisLinePro: MutableList<NewDispatchVehicle> = vehicleList.filter { p -> p.lineId == lineId }.toMutableList()
        val otherLinePro: MutableList<NewDispatchVehicle> = vehicleList.filter { p -> p.lineId != lineId }.toMutableList()


        val provider = VehiclePickerDataProvider(thisLinePro, otherLinePro)
        val picker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        picker.setLineConfig(lineConfig)
        picker.setSelectedTextColor(Color.parseColor("#333333"))
        picker.isCanLoop = false
        // Remembers the wheel positions for the pick callback
        picker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {
            }
        })
        picker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // Set on every pick, even when the chosen group is empty and the view keeps its
                // old vehicle.
                queueDrivingBean?.operationVechType = 1
                if (firstIndex == 0) {
                    if (thisLinePro.isNotEmpty()) {
                        tvVehicle.text = thisLinePro[secondIndex].vehicleCode
                        tvVehicle.tag = thisLinePro[secondIndex]
                    }
                } else {
                    if (otherLinePro.isNotEmpty()) {
                        tvVehicle.text = otherLinePro[secondIndex].vehicleCode
                        tvVehicle.tag = otherLinePro[secondIndex]
                    }
                }
            }
        })
        picker.show()
    }


    /**
     * Offers boardTypeOptions in a single wheel. selectedIndex comes from the title currently
     * shown, so the wheel starts on the board type set in initView or in the last pick. The picked
     * SelectedItem goes into the tag, and confirm copies its type into boardType.
     */
    private fun showBoardTypePicker(selected: String?) {
        val picker = SinglePicker(this, boardTypeOptions)
        picker.canceledOnTouchOutside = true
        val index = boardTypeOptions.indexOfFirst { it.title == selected }
        picker.selectedIndex = index
        picker.setCycleDisable(true)
        picker.textColor = Color.parseColor("#333333")
        picker.cancelTextColor = Color.parseColor("#333333")
        picker.submitTextColor = Color.parseColor("#333333")
        picker.topLineColor = Color.parseColor("#333333")
        picker.dividerColor = Color.parseColor("#999999")
        picker.submitTextSize = 14
        picker.cancelTextSize = 14
        picker.textSize = 13
        picker.setLineSpaceMultiplier(3f)
        picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<SelectedItem?> {
            override fun onItemPicked(index: Int, item: SelectedItem?) {
                LogUtils.e(item.toString())
                tvIdentifying.text = item?.title
                tvIdentifying.tag = item
            }
        })
        picker.show()
    }

    /**
     * Fetches the vehicles for a line and plan date. type 1 only fills the cache; type 2 also
     * opens the picker when the new list has entries and shows a toast on a network error.
     */
    private fun loadVehicleList(lineId: String?, date: String?, type: Int) {
        val params = RequestParams("https://apis.dispatch.example/newdispatch/guideboard/queryGuideBoardVehicle")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val parseObject = JSON.parseObject(result, ResponseBeans::class.java)
                // On a failed or empty response the previous cache is kept. Cancellations, and
                // errors in type 1, are ignored.
                if (parseObject.result && !StringUtils.isEmpty(parseObject.data)) {
                    val jsonArray = JSON.parseArray(parseObject.data, NewDispatchVehicle::class.java)
                    // The whole cache is replaced, so a second tap after a type 2 load finds
                    // entries and opens the picker directly.
                    vehicleList.clear()
                    vehicleList.addAll(jsonArray)
                    if (type == 2) {
                        if (vehicleList.isNotEmpty()) {
                            showVehiclePicker()
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (type == 2) {
                    showToast("车辆列表加载失败")
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }


    /**
     * Driver version of loadVehicleList, with the same type 1 and type 2 behaviour and the same
     * rules for keeping the cache.
     */
    private fun loadEmplList(lineId: String?, date: String?, type: Int) {
        val params = RequestParams("https://apis.dispatch.example/newdispatch/guideboard/queryGuideBoardEmpl")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val parseObject = JSON.parseObject(result, ResponseBeans::class.java)
                // On a failed or empty response the previous cache is kept. Cancellations, and
                // errors in type 1, are ignored.
                if (parseObject.result && !StringUtils.isEmpty(parseObject.data)) {
                    val jsonArray = JSON.parseArray(parseObject.data, NewDispatchEmpl::class.java)
                    emplList.clear()
                    emplList.addAll(jsonArray)
                    if (type == 2) {
                        if (emplList.isNotEmpty()) {
                            showEmplPicker()
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (type == 2) {
                    showToast("驾驶员列表加载失败")
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Sets the expected arrival for the time shown in tvPlanStart. A successful response with data
     * supplies the timetable. Empty data or a failed result falls back to queueDrivingList. A
     * parsed but empty array leaves the shown arrival as it was, and network errors are ignored.
     */
    private fun loadPredictTime(lineId: String?, date: String?) {
        val params = RequestParams("https://apis.dispatch.example/newdispatch/guideboard/queryGuideBoardForecastTimePeriod")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                val parseObject = JSON.parseObject(result, ResponseBeans::class.java)
                if (parseObject.result) {
                    if (!StringUtils.isEmpty(parseObject.data)) {
                        val jsonArray = JSON.parseArray(parseObject.data, QueueDrivingBean::class.java)
                        if (jsonArray != null && jsonArray.isNotEmpty()) {
                            tvPredictTime.text = calcArriveTime(jsonArray)
                        }
                    } else {
                        // The fallback sets startTime to planTime on the passed-in trips
                        // themselves, so the change remains for later calls.
                        if (queueDrivingList.isNotEmpty()) {
                            for (i in queueDrivingList.indices) {
                                queueDrivingList[i].startTime = queueDrivingList[i].planTime
                            }
                        }
                        tvPredictTime.text = calcArriveTime(queueDrivingList)
                    }
                } else {
                    if (queueDrivingList.isNotEmpty()) {
                        for (i in queueDrivingList.indices) {
                            queueDrivingList[i].startTime = queueDrivingList[i].planTime
                        }
                    }
                    tvPredictTime.text = calcArriveTime(queueDrivingList)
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
     * Posts the whole trip as a UTF-8 JSON body. On result true it sets result code 10012 and
     * closes. On false it shows the service's resultDesc and stays open for another try. A network
     * error shows a fixed toast.
     */
    private fun updateGuideBoard(driving: QueueDrivingBean?) {
        val params = RequestParams("https://apis.dispatch.example/newdispatch/guideboard/updateGuideBoard")
        params.bodyContent = JSON.toJSONString(driving)
        params.isAsJsonContent = true
        params.charset = "UTF-8"
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val parseObject = JSON.parseObject(result, ResponseBeans::class.java)
                if (parseObject.result) {
                    setResult(10012)
                    finish()
                } else {
                    showToast(parseObject.resultDesc)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("更新失败")
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * Loads sites and places in one request. Errors and failed results are ignored, which leaves
     * the site pickers with one blank row per empty group.
     */
    private fun loadSiteList(lineId: String?, date: String?) {
        val params = RequestParams("https://apis.dispatch.example/newdispatch/guideboard/queryGuideBoardSite")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                val parseObject = JSON.parseObject(result, ResponseBeans::class.java)
                if (parseObject.result && !StringUtils.isEmpty(parseObject.data)) {
                    // The data is a single NewdispatchSitePlace object that carries both siteList
                    // and placeList.
                    val jsonArray = JSON.parseObject(parseObject.data, NewdispatchSitePlace::class.java)
                    siteList.clear()
                    siteList.addAll(jsonArray.siteList)

                    // lineDirect 1 sites go to startSiteList, sorted with SiteSortAscComparator,
                    // and lineDirect 2 sites go to endSiteList, sorted with
                    // SiteSortDescComparator. Sites with any other lineDirect appear in neither
                    // picker.
                    startSiteList = siteList.filter { it.lineDirect == 1 }.toMutableList()
                    startSiteList.sortWith(SiteSortAscComparator())
                    endSiteList = siteList.filter { it.lineDirect == 2 }.toMutableList()
                    endSiteList.sortWith(SiteSortDescComparator())

                    placeList.clear()
                    placeList.addAll(jsonArray.placeList)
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
     * Direction of the trip, set from the bean in initView to 1 or 2. It selects the site picker
     * and filters the timetable in calcArriveTime.
     */
    private var upDown: Int = 1

    /**
     * Adds a trip duration in minutes to the plan start shown in tvPlanStart and returns it as
     * HH:mm. Only entries whose upDown equals the field upDown are used. A null or empty list, or
     * one with no entry in this direction, gives an empty string.
     */
    private fun calcArriveTime(driving: List<QueueDrivingBean>?): String {
        val planStartTime = tvPlanStart.text.toString()
        val currentTime = planStartTime.split(":")
        val currentMinute = currentTime.lastOrNull()?.toInt() ?: 0
        val currentHour = currentTime.firstOrNull()?.toInt() ?: 0 + currentMinute
        if (driving != null && driving.isNotEmpty()) {
            val filterBeans = driving.filter { it.upDown == upDown }.toMutableList()
            if (filterBeans.isNotEmpty()) {
                if (filterBeans.size > 1) {
                    // The list is sorted with StartTimeSortComparator before the search below,
                    // because the slot choice depends on list order.
                    filterBeans.sortWith(StartTimeSortComparator())
                }
                val firstIndex = filterBeans.indexOfFirst { it.startTimeSort >= currentHour } // -1代表当前没有对应小时的数据
                // With a match at index i, the slot at i-1 is used when i-1 is 0 or above, otherwise
                // slot i itself. With no match, the last slot's duration is used.
                val indexCurrentDuration = if (firstIndex != -1) {
                    (firstIndex - 1).let {
                        if (it >= 0) {
                            filterBeans[it].duration
                        } else {
                            filterBeans[firstIndex].duration
                        }
                    }
                } else {
                    filterBeans.lastOrNull()?.duration ?: 0
                }
                // Example: a plan start of 08:50 and a duration of 75 give 1 hour and 15 minutes,
                // so sumHour is 9 and sumMinute is 65, which carries to 10:05. The minute part
                // always comes from the shown plan start, not from the timetable entry.
                val calDurationHour = indexCurrentDuration / 60
                val calDurationMinute = indexCurrentDuration % 60

                var sumHour = (currentTime.firstOrNull()?.toInt() ?: 0) + calDurationHour
                var sumMinute = (currentTime.lastOrNull()?.toInt() ?: 0) + calDurationMinute

                if (sumMinute >= 60) {
                    sumHour += (sumMinute / 60)
                    sumMinute %= 60
                }
                return DateUtils.fillZero(sumHour) + ":" + DateUtils.fillZero(sumMinute)
            }
        }
        return ""
    }

    /**
     * Checks the bean after the confirm handler has filled it. Line, plan date, both times, site
     * names and ids, vehicle id, and driver name and id must all be non-empty, and the first
     * failure shows its toast and stops. A null bean sends nothing.
     */
    private fun validateAndSubmit(beans: QueueDrivingBean?) {
        beans?.also { driving ->
            if (StringUtils.isEmpty(driving.lineId)) {
                showToast("线路ID不能为空")
                return
            }
            if (StringUtils.isEmpty(driving.planDate)) {
                showToast("排班日期为空")
                return
            }
            if (StringUtils.isEmpty(driving.planTime)) {
                showToast("发车时刻不能为空")
                return
            }
            if (StringUtils.isEmpty(driving.arriveTime)) {
                showToast("预计到达时间不能为空")
                return
            }
            if (StringUtils.isEmpty(driving.startSiteName) || StringUtils.isEmpty(driving.endSiteName)) {
                showToast("起始站或终点站不能为空!")
                return
            }
            if (StringUtils.isEmpty(driving.endSite) || StringUtils.isEmpty(driving.startSite)) {
                showToast("起始站或终点站sortNum不能为空")
                return
            }
            if (StringUtils.isEmpty(driving.vehicleId)) {
                showToast("请选择车辆")
                return
            }
            if (StringUtils.isEmpty(driving.emplName)) {
                showToast("请选择驾驶员")
                return
            }
            if (StringUtils.isEmpty(driving.emplId)) {
                showToast("驾驶员id不能为空")
                return
            }
            // Set on every submit, whether or not the driver picker was used, before the bean is
            // posted.
            driving.operationPersonType = 1
            updateGuideBoard(driving)
        }
    }

}
