/*
 * Builds one new vehicle trip from a form and submits it to the dispatch service. initView reads
 * the line and plan ids from the intent, seeds tripsParams, and starts four background loads: line
 * info, sites, drivers and vehicles. Those loads fill the shared lists, and the line info also
 * goes into tripsParams. Each picker writes the display text and the chosen entity, stored in the
 * view's tag, into its field. The confirm handler checks the texts, copies the tags into
 * tripsParams, then checkAndSubmit checks the required fields in a fixed order and postTrips sends
 * them as a one-element JSON array. Choosing both a start time and a direction triggers
 * loadForecastTime, which fills in the predicted arrival.
 */
package com.valdato.smartbus.ui.longday

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.pickers.listeners.OnMoreItemPickListener
import com.valdato.pickers.listeners.OnMoreWheelListener

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.pickers.common.LineConfig
import com.valdato.pickers.picker.LinkagePicker
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.NewDispatchEmpl
import com.valdato.smartbus.entity.NewDispatchLineInfo
import com.valdato.smartbus.entity.NewDispatchVehicle
import com.valdato.smartbus.entity.NewdispatchSite
import com.valdato.smartbus.entity.NewdispatchSitePlace
import com.valdato.smartbus.entity.QueueDrivingBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SelectedItem
import com.valdato.smartbus.entity.VehicleTripsParams
import com.valdato.smartbus.utils.ClickThrottle
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import com.valdato.zhcxlibrary.widget.wheelPicker.TimePicker

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**     新增车次
 */
class AddVehicleTripsActivity : BaseBusActivity() {

    /**
     * Comes from the intent extra "lineId". It is sent with every request and also splits drivers
     * and vehicles into this-line and other-line groups by comparing their lineId.
     */
    private var lineId : String? = null
    private var dayPlanId : String? = null
    private var planDate : String? = null
    private var lineInfo : NewDispatchLineInfo? = null
    /**
     * Intent-supplied trip records. They are used only as fallback input for calculatePredictTime
     * when the forecast request returns a false result or empty data.
     */
    private var queueDrivingList : MutableList<QueueDrivingBean> = arrayListOf()
    /**
     * Filled by loadEmplList. While it is empty, tapping the driver field starts a load with next
     * = 2 instead of opening the picker.
     */
    private var emplList : MutableList<NewDispatchEmpl> = arrayListOf()
    /**
     * Filled by loadVehicleList and used the same way as emplList for the vehicle field.
     */
    private var vehicleList : MutableList<NewDispatchVehicle> = arrayListOf()
    /**
     * Raw site list from loadSiteList. It is only used to derive upSiteList (lineDirect 1) and
     * downSiteList (lineDirect 2).
     */
    private var siteList : MutableList<NewdispatchSite> = arrayListOf()
    /**
     * Place entries from the same site response. Both site pickers list them under the second
     * first-column entry, whatever the direction.
     */
    private var placeList : MutableList<NewdispatchSite> = arrayListOf()
    /**
     * Sites with lineDirect 1, sorted by ascending sort. The first and last entries become the
     * default start and end when the up direction is picked.
     */
    private var upSiteList : MutableList<NewdispatchSite> = arrayListOf()
    /**
     * Sites with lineDirect 2, sorted the same way and used when direction is not 1.
     */
    private var downSiteList : MutableList<NewdispatchSite> = arrayListOf()

    /**
     * One object that collects values across callbacks: line info from loadLineInfo, upDown from
     * the direction picker, and the form fields on confirm. If a submit fails, the same object is
     * reused and the next confirm overwrites its fields.
     */
    private var tripsParams = VehicleTripsParams()

    /**
     * Board types with codes 1 to 3. The first one is preselected in initView, and the selected
     * item's type is sent as boardType.
     */
    val mListSelectItem = mutableListOf(
            SelectedItem(1, "普通"),
            SelectedItem(2, "空班"),
            SelectedItem(3, "高峰"))

    /**
     * 1 sends the start and end site pickers to upSiteList; any other value sends them to
     * downSiteList. Only the direction picker changes it, so it stays 1 until a direction is
     * picked.
     */
    private var direction = 1

    /**
     * When it equals "2", the direction picker offers only the single up entry.
     */
    private var lineType : String? = ""
    override fun getLayoutId(): Int {
        return R.layout.addvehicletrips_activity
    }

    /**
     * Wires every form row to its picker and puts the validation and copy-to-params step behind
     * the confirm button.
     */
    override fun initData() {
        findViewById<LinearLayout>(R.id.llPlanStart).setOnClickListener{
            showStartTimePicker()
        }
        findViewById<LinearLayout>(R.id.llUpDown).setOnClickListener{
            // Passes the current direction text so the picker opens on the entry that is already
            // shown.
            showDirectionPicker(findViewById<TextView>(R.id.tvUpDown).text.toString())
        }
        findViewById<LinearLayout>(R.id.llDriver).setOnClickListener{
            // The throttle wrapper guards the driver row. An empty list starts a load with next =
            // 2, and that load opens the picker once data arrives, so the user taps only once.
            ClickThrottle.onlyFirstIgnoreView(it, object : ClickThrottle.ViewClickListener{
                override fun onClick(view: View?) {
                    if(!emplList.isNullOrEmpty()){
                        showDriverPicker()
                    } else {
                        // The date sent is today's date formatted as yyyy-MM-dd, not the planDate
                        // from the intent.
                        loadEmplList(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"), 2)
                    }
                }

            })
        }
        findViewById<LinearLayout>(R.id.llVehicle).setOnClickListener{
            ClickThrottle.onlyFirstIgnoreView(it, object : ClickThrottle.ViewClickListener{
                override fun onClick(view: View?) {
                    if(!vehicleList.isNullOrEmpty()){
                        showVehiclePicker()
                    } else {
                        // Same lazy-load pattern as the driver row. With next = 2, loadVehicleList
                        // opens the vehicle picker after a non-empty load.
                        loadVehicleList(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"), 2)
                    }
                }

            })
        }
        findViewById<LinearLayout>(R.id.llStartLocation).setOnClickListener{
            // Position 1 makes the picker write into the start field. The site list it shows
            // follows the direction chosen so far.
            if(direction != 1){
                showDownSitePicker(1)
            } else {
                showUpSitePicker(1)
            }
        }
        findViewById<LinearLayout>(R.id.llEndLocation).setOnClickListener{
            // Position 2 makes the picker write into the end field.
            if(direction != 1){
                showDownSitePicker(2)
            } else {
                showUpSitePicker(2)
            }
        }
        findViewById<LinearLayout>(R.id.llPredictTime).setOnClickListener{
            showPredictTimePicker()
        }
        findViewById<LinearLayout>(R.id.llIdentifying).setOnClickListener{
            // Opens the board-type picker on the entry whose title matches the current text.
            showBoardTypePicker(findViewById<TextView>(R.id.tvIdentifying).text.toString())
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener{
            finish()
        }
        // Validation happens in two stages. First each field's visible text must be non-empty, and
        // each failure shows its own toast and stops. Then the ids come from the view tags the
        // pickers stored, and checkAndSubmit checks the assembled params.
        findViewById<TextView>(R.id.tvConfirmAddTrip).setOnClickListener{
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvPlanStart).text.toString())){
                showToast("计划出发不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<ClearEditText>(R.id.etShifName).text.toString())){
                showToast("班次不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvUpDown).text.toString())){
                showToast("方向不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvPredictTime).text.toString())){
                showToast("预计到达时间不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvEmpl).text.toString())){
                showToast("驾驶员不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvVehicle).text.toString())){
                showToast("车辆不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvStartSite).text.toString())){
                showToast("出发地不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvEndSite).text.toString())){
                showToast("到达地不能为空")
                return@setOnClickListener
            }
            if(StringUtils.isEmpty(findViewById<TextView>(R.id.tvPredictTime).text.toString())){
                showToast("预计到达不能为空")
                return@setOnClickListener
            }
            // The shift name is only typed by the user. The plan and arrive times are the HH:mm
            // strings the time pickers or the forecast wrote.
            tripsParams.shiftName = findViewById<ClearEditText>(R.id.etShifName).text.toString()
            tripsParams.planTime = findViewById<TextView>(R.id.tvPlanStart).text.toString()
            tripsParams.arriveTime = findViewById<TextView>(R.id.tvPredictTime).text.toString()
            // startHour and arriveHour hold minutes since midnight. For example, 08:30 and 09:15
            // give 8*60+30 = 510 and 9*60+15 = 555, so duration is 45.
            val startTimeArray = findViewById<TextView>(R.id.tvPlanStart).text.toString().split(":")
            val startMinute = startTimeArray.lastOrNull()?.toInt() ?:0
            val startHour = (startTimeArray.firstOrNull()?.toInt() ?:0) * 60 + startMinute
            val arriveTimeArray = findViewById<TextView>(R.id.tvPredictTime).text.toString().split(":")
            val arriveMinute = arriveTimeArray.lastOrNull()?.toInt() ?:0
            val arriveHour = (arriveTimeArray.firstOrNull()?.toInt() ?:0) * 60 + arriveMinute
            tripsParams.duration = (arriveHour - startHour)

            // The tag is the NewDispatchEmpl set by showDriverPicker. Id, name, work number and
            // phone all come from that one object.
            if(findViewById<TextView>(R.id.tvEmpl).tag != null){
                val newEmpl = findViewById<TextView>(R.id.tvEmpl).tag as NewDispatchEmpl
                tripsParams.emplId = newEmpl.emplId
                tripsParams.emplName = newEmpl.emplName
                tripsParams.workNo = newEmpl.workNo
                tripsParams.phone = newEmpl.phone
            }
            // The tag is the NewDispatchVehicle set by showVehiclePicker. Device id, vehicle id,
            // code and plate number are copied from it.
            if(findViewById<TextView>(R.id.tvVehicle).tag != null){
                val newVehicle = findViewById<TextView>(R.id.tvVehicle).tag as NewDispatchVehicle
                tripsParams.deviceId = newVehicle.deviceId
                tripsParams.vehicleId = newVehicle.vehicleId
                tripsParams.vehicleCode = newVehicle.vehicleCode
                tripsParams.plateNumber = newVehicle.plateNumber
            }
            // The tag comes from either the site list or the place list. siteType 1 takes siteId
            // and siteName; any other value takes placeId and placeName. sort and the type string
            // are copied either way.
            if(findViewById<TextView>(R.id.tvStartSite).tag != null){
                val newStartSite = findViewById<TextView>(R.id.tvStartSite).tag as NewdispatchSite
                if(newStartSite.siteType == 1){
                    tripsParams.startSite = newStartSite.siteId
                    tripsParams.startSiteName = newStartSite.siteName
                    tripsParams.startSiteType = newStartSite.siteType.toString()
                    tripsParams.startSiteSortNum = newStartSite.sort
                } else {
                    tripsParams.startSite = newStartSite.placeId
                    tripsParams.startSiteName = newStartSite.placeName
                    tripsParams.startSiteType = newStartSite.siteType.toString()
                    tripsParams.startSiteSortNum = newStartSite.sort
                }
            }
            // Mirrors the start-site branch for the end field, using the same siteType rule.
            if(findViewById<TextView>(R.id.tvEndSite).tag != null){
                val newEndSite = findViewById<TextView>(R.id.tvEndSite).tag as NewdispatchSite
                if(newEndSite.siteType == 1){
                    tripsParams.endSite = newEndSite.siteId
                    tripsParams.endSiteName = newEndSite.siteName
                    tripsParams.endSiteType = newEndSite.siteType.toString()
                    tripsParams.endSiteSortNum = newEndSite.sort
                } else {
                    tripsParams.endSite = newEndSite.placeId
                    tripsParams.endSiteName = newEndSite.placeName
                    tripsParams.endSiteType = newEndSite.siteType.toString()
                    tripsParams.endSiteSortNum = newEndSite.sort
                }
            }
            // initView presets this tag, so boardType is sent even when the picker was never
            // opened. isHoliday and isRepair are always sent as 0.
            if(findViewById<TextView>(R.id.tvIdentifying).tag != null){
                val selectedItem = findViewById<TextView>(R.id.tvIdentifying).tag as SelectedItem
                tripsParams.boardType = selectedItem.type
                tripsParams.isHoliday = 0
                tripsParams.isRepair = 0
            }
            // Line name and code, direction and site ids were filled elsewhere. checkAndSubmit is
            // where their absence is finally reported.
            checkAndSubmit(tripsParams)
        }
    }

    /**
     * Reads the intent extras and seeds tripsParams with the values that stay fixed for this
     * screen. planType is always 1.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener{
            finish()
        }
        findViewById<ImageView>(R.id.navigationbar_image_back).setImageResource(R.mipmap.icon_new_back)
        val title = findViewById<TextView>(R.id.navigationbar_text_title)
        title.text = "新增车次"
        queueDrivingList = intent.getParcelableArrayListExtra("QueueDrivingList")
        lineId = intent.getStringExtra("lineId")
        dayPlanId = intent.getStringExtra("dayPlanId")
        planDate = intent.getStringExtra("planDate")
        lineType = intent.getStringExtra("lineType")
        tripsParams.lineId = lineId
        tripsParams.planDate = planDate
        tripsParams.dayPlanId = dayPlanId
        tripsParams.planType = 1
        // Shows the first board type and stores it as the tag, which is where the confirm handler
        // reads boardType from.
        findViewById<TextView>(R.id.tvIdentifying).text = mListSelectItem.firstOrNull()?.title ?: ""
        findViewById<TextView>(R.id.tvIdentifying).tag = mListSelectItem.firstOrNull()
        // The four requests run independently and may finish in any order. The lists stay empty
        // until their response arrives, and next = 1 means the results are only stored.
        loadLineInfo(lineId)
        loadSiteList(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"))
        loadEmplList(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"), 1)
        loadVehicleList(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"), 1)
    }

    /**
     * Posts lineId and parses the ResponseBeans wrapper, which has a result flag and a data
     * string. The data is parsed into NewDispatchLineInfo, and its code and name go into
     * tripsParams. Every failure path is silent, so a failed load shows up only later as the
     * line-name or line-code toast in checkAndSubmit.
     */
    private fun loadLineInfo(lineId: String?) {
        val params = RequestParams("http://api.bus.example/newdispatch/divingSketch/queryLineInfo")
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                val baseParsed = JSON.parseObject(result, ResponseBeans::class.java)
                if (baseParsed.result) {
                    if (!StringUtils.isEmpty(baseParsed.data)) {
                        lineInfo = JSON.parseObject(baseParsed.data, NewDispatchLineInfo::class.java)
                        if (lineInfo != null) {
                            tripsParams.lineCode = lineInfo?.lineCode
                            tripsParams.lineName = lineInfo?.lineName
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        }]
    }

    /**
     * The data is one NewdispatchSitePlace object holding both siteList and placeList. Sites are
     * split by lineDirect and each half is sorted by sort, so the first and last entries are the
     * ends of the route in that direction.
     */
    private fun loadSiteList(lineId: String?, date: String?) {
        val params = RequestParams("http://api.bus.example/newdispatch/guideboard/queryGuideBoardSite")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                val baseParsed = JSON.parseObject(result, ResponseBeans::class.java)
                if (baseParsed.result) {
                    if (!StringUtils.isEmpty(baseParsed.data)) {
                        val siteData = JSON.parseObject(baseParsed.data, NewdispatchSitePlace::class.java)
                        siteList.clear()
                        siteList.addAll(siteData.siteList)
                        // 上行
                        upSiteList = siteList.filter { it.lineDirect == 1 }.toMutableList()
                        upSiteList.sortWith(UpSiteComparator())
                        // 下行
                        downSiteList = siteList.filter{it.lineDirect == 2}.toMutableList()
                        downSiteList?.sortWith(DownSiteComparator())
                        placeList.clear()
                        placeList.addAll(siteData.placeList)
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        }]

    }

    /**
     * A single-column picker over mListSelectItem that starts on the entry whose title equals the
     * shown text. On pick it writes the title and stores the SelectedItem in tvIdentifying's tag.
     */
    private fun showBoardTypePicker(title : String?){
        val boardTypeSelectedPicker = SinglePicker(this, mListSelectItem)
        boardTypeSelectedPicker.canceledOnTouchOutside = true
        boardTypeSelectedPicker.setSelectedIndex(mListSelectItem.indexOfFirst { it.title == title })
        boardTypeSelectedPicker.setCycleDisable(true)
        boardTypeSelectedPicker.textColor = Color.parseColor("#333333")
        boardTypeSelectedPicker.cancelTextColor = Color.parseColor("#333333")
        boardTypeSelectedPicker.submitTextColor = Color.parseColor("#333333")
        boardTypeSelectedPicker.topLineColor = Color.parseColor("#333333")
        boardTypeSelectedPicker.dividerColor = Color.parseColor("#999999")
        boardTypeSelectedPicker.submitTextSize = 14
        boardTypeSelectedPicker.cancelTextSize = 14
        boardTypeSelectedPicker.textSize = 13
        boardTypeSelectedPicker.setLineSpaceMultiplier(3f)
        boardTypeSelectedPicker.setOnItemPickListener (object : SinglePicker.OnItemPickListener<SelectedItem?> {
            override fun onItemPicked(index: Int, item: SelectedItem?) {
                LogUtils.e(item.toString())
                val upDownTv = findViewById<TextView>(R.id.tvIdentifying)
                upDownTv.text = item?.title
                upDownTv.tag = item
            }
        })
        boardTypeSelectedPicker.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showStartTimePicker() {
        val date = DateUtils.date2String(System.currentTimeMillis(), "HH:mm")
        val array = date.split(":")
        val picker = TimePicker(this, 3)
        picker.setRangeStart(array.firstOrNull()?.toInt() ?: 0, array.lastOrNull()?.toInt() ?: 0)
        picker.setRangeEnd(23, 59)
        picker.isTopLineVisible = false
        picker.gravity = Gravity.BOTTOM
        picker.isUseWeight = true
        picker.submitTextSize = 14
        picker.cancelTextSize = 14
        picker.dividerColor = Color.parseColor("#999999")
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
            override fun onTimePicked(hour: String?, minute: String?) {
                // The forecast needs both a start time and a direction. The request fires here
                // only if a direction tag already exists; the direction picker covers the other
                // order.
                findViewById<TextView>(R.id.tvPlanStart).text = "$hour:$minute"
                if(findViewById<TextView>(R.id.tvUpDown).tag != null){
                   loadForecastTime(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"))
                }
            }

        })
        picker.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showPredictTimePicker() {
        val date = DateUtils.date2String(System.currentTimeMillis(), "HH:mm")
        val array = date.split(":")
        val picker = TimePicker(this, 3)
        picker.setRangeStart(array.firstOrNull()?.toInt() ?: 0, array.lastOrNull()?.toInt() ?: 0)
        picker.setRangeEnd(23, 59)
        picker.isTopLineVisible = false
        picker.gravity = Gravity.BOTTOM
        picker.isUseWeight = true
        picker.submitTextSize = 14
        picker.cancelTextSize = 14
        picker.dividerColor = Color.parseColor("#999999")
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
            override fun onTimePicked(hour: String?, minute: String?) {
                findViewById<TextView>(R.id.tvPredictTime).text = "$hour:$minute"
            }

        })
        picker.show()
    }

    /**
     * When lineType is "2", only the up entry is offered. The picked type becomes both direction
     * and tripsParams.upDown.
     */
    private fun showDirectionPicker(title: String?) {
        val selectItems = if (lineType == "2") {
            mutableListOf(
                SelectedItem(1, "上行")
            )
        } else {
            mutableListOf(
                SelectedItem(1, "上行"),
                SelectedItem(2, "下行")
            )
        }
        val upDownPicker = SinglePicker(this, selectItems)
        upDownPicker.canceledOnTouchOutside = true
        upDownPicker.setSelectedIndex(selectItems.indexOfFirst { it.title == title })
        upDownPicker.setCycleDisable(true)
        upDownPicker.textColor = Color.parseColor("#333333")
        upDownPicker.cancelTextColor = Color.parseColor("#333333")
        upDownPicker.submitTextColor = Color.parseColor("#333333")
        upDownPicker.topLineColor = Color.parseColor("#333333")
        upDownPicker.dividerColor = Color.parseColor("#999999")
        upDownPicker.submitTextSize = 14
        upDownPicker.cancelTextSize = 14
        upDownPicker.textSize = 13
        upDownPicker.setLineSpaceMultiplier(3f)
        upDownPicker.setOnItemPickListener (object : SinglePicker.OnItemPickListener<SelectedItem?> {
            override fun onItemPicked(index: Int, item: SelectedItem?) {
                LogUtils.e(item.toString())
                val upDownTv = findViewById<TextView>(R.id.tvUpDown)
                upDownTv.text = item?.title
                upDownTv.tag = item
                this@AddVehicleTripsActivity.direction = item!!.type
                tripsParams.upDown = item.type.toString()
                // Recomputes the forecast when a start time is already present, because
                // calculatePredictTime filters history by the new direction.
                if(!StringUtils.isEmpty(findViewById<TextView>(R.id.tvPlanStart).text.toString())){
                    loadForecastTime(lineId, DateUtils.date2String(System.currentTimeMillis(),"yyyy-MM-dd"))
                }
               // Defaults the start and end to the first and last sorted site of the chosen
               // direction. For example, up sites with sort 1, 2 and 3 give start = sort 1 and end
               // = sort 3. If that list has not loaded yet, both fields keep whatever they showed
               // before.
               when(item.type){
                    1 -> { // 上行
                        if(!upSiteList.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tvStartSite).text = upSiteList.firstOrNull()?.siteName
                            findViewById<TextView>(R.id.tvStartSite).tag = upSiteList.firstOrNull()
                            findViewById<TextView>(R.id.tvEndSite).text = upSiteList.lastOrNull()?.siteName
                            findViewById<TextView>(R.id.tvEndSite).tag = upSiteList.lastOrNull()
                        }
                    }
                   else -> {
                       if(!downSiteList.isNullOrEmpty()){
                           findViewById<TextView>(R.id.tvStartSite).text = downSiteList.firstOrNull()?.siteName
                           findViewById<TextView>(R.id.tvStartSite).tag = downSiteList.firstOrNull()
                           findViewById<TextView>(R.id.tvEndSite).text = downSiteList.lastOrNull()?.siteName
                           findViewById<TextView>(R.id.tvEndSite).tag = downSiteList.lastOrNull()
                       }
                   }
                }
            }
        })
        upDownPicker.show()
    }

    /**
     *  @param position 1代表起始地， 2代表到达地
     */
    private fun showUpSitePicker(position: Int) {
        // These locals are updated by the wheel listener and read by the pick listener. Both start
        // at 0, so a wheel never moved means its first entry.
        var firstIndex = 0
        var secondIndex = 0
        val provider: LinkagePicker.LinkageDataProvider = object : LinkagePicker.LinkageDataProvider {
            override fun provideFirstData(): List<String> {
                return arrayListOf("站点", "场站")
            }

            override fun provideSecondData(first: Int): List<String> {
                val list = arrayListOf<String>()
                when (first) {
                    0 -> {
                        if(!upSiteList.isNullOrEmpty()){
                            upSiteList!!.forEach {
                                list.add(it.siteName)
                            }
                        } else {
                            // A single empty entry keeps the second column from being empty.
                            // Picking it changes nothing, because the pick handler returns when
                            // the list is empty.
                            list.add("")
                        }
                    }
                    else -> {
                        if(!placeList.isNullOrEmpty()){
                            placeList!!.forEach {
                                list.add(it.placeName)
                            }
                        } else {
                            list.add("")
                        }
                    }
                }
                return list
            }

            // Tells the picker to show only two columns, so provideThirdData is never needed and
            // returns null.
            override fun isOnlyTwo(): Boolean {
                return true
            }

            override fun provideThirdData(first: Int, second: Int): List<String>? {
                return null
            }
        }
        val linkagePicker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        linkagePicker.setLineConfig(lineConfig)
        linkagePicker.selectedTextColor = Color.parseColor("#333333")

        // Turns off wrap-around scrolling on the wheels.
        linkagePicker.setCanLoop(false)
        // 记录第一、二列的选中位置
        linkagePicker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {}
        })
        linkagePicker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any?> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // firstIndex 0 means the site group and any other value means the place group.
                // This matches the order returned by provideFirstData.
                when (firstIndex) {
                    0 -> {
                        // 站点
                        if(!upSiteList.isNullOrEmpty()){
                            when (position) {
                                1 -> {
                                    findViewById<TextView>(R.id.tvStartSite).text = upSiteList[secondIndex].siteName
                                    findViewById<TextView>(R.id.tvStartSite).tag = upSiteList[secondIndex]
                                }
                                else -> {
                                    findViewById<TextView>(R.id.tvEndSite).text = upSiteList[secondIndex].siteName
                                    findViewById<TextView>(R.id.tvEndSite).tag = upSiteList[secondIndex]
                                }
                            }
                        }
                    }
                    else -> {
                        if(!placeList.isNullOrEmpty()){
                            when (position) {
                                1 -> {
                                    findViewById<TextView>(R.id.tvStartSite).text = placeList[secondIndex].placeName
                                    findViewById<TextView>(R.id.tvStartSite).tag = placeList[secondIndex]
                                }
                                else -> {
                                    findViewById<TextView>(R.id.tvEndSite).text = placeList[secondIndex].placeName
                                    findViewById<TextView>(R.id.tvEndSite).tag = placeList[secondIndex]
                                }
                            }
                        }
                    }
                }
            }
        })
        linkagePicker.show()
    }

    /**
     *  @param position 1代表起始地， 2代表到达地
     */
    private fun showDownSitePicker(position : Int) {
        var firstIndex = 0
        var secondIndex = 0
        val provider: LinkagePicker.LinkageDataProvider = object : LinkagePicker.LinkageDataProvider {
            override fun provideFirstData(): List<String> {
                return arrayListOf("站点", "场站")
            }

            override fun provideSecondData(first: Int): List<String> {
                val list = arrayListOf<String>()
                when (first) {
                    0 -> {
                        if(!downSiteList.isNullOrEmpty()){
                            downSiteList!!.forEach {
                                list.add(it.siteName)
                            }
                        } else {
                            list.add("")
                        }
                    }
                    else -> {
                        if(!placeList.isNullOrEmpty()){
                            placeList!!.forEach {
                                list.add(it.placeName)
                            }
                        } else {
                            list.add("")
                        }
                    }
                }
                return list
            }

            override fun isOnlyTwo(): Boolean {
                return true
            }

            override fun provideThirdData(first: Int, second: Int): List<String>? {
                return null
            }
        }

        val linkagePicker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        linkagePicker.setLineConfig(lineConfig)
        linkagePicker.selectedTextColor = Color.parseColor("#333333")
        linkagePicker.setCanLoop(false)
        // 记录第一、二列的选中位置
        linkagePicker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {}
        })
        linkagePicker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any?> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // Uses the same index routing as the up picker: 0 is the down sites, anything else
                // is places, and position 1 targets the start field.
                when (firstIndex) {
                    0 -> {
                        // 站点
                        if(!downSiteList.isNullOrEmpty()){
                            when (position) {
                                1 -> {
                                    findViewById<TextView>(R.id.tvStartSite).text = downSiteList[secondIndex].siteName
                                    findViewById<TextView>(R.id.tvStartSite).tag = downSiteList[secondIndex]
                                }
                                else -> {
                                    findViewById<TextView>(R.id.tvEndSite).text = downSiteList[secondIndex].siteName
                                    findViewById<TextView>(R.id.tvEndSite).tag = downSiteList[secondIndex]
                                }
                            }
                        }
                    }
                    else -> {
                        if(!placeList.isNullOrEmpty()){
                            when (position) {
                                1 -> {
                                    findViewById<TextView>(R.id.tvStartSite).text = placeList[secondIndex].placeName
                                    findViewById<TextView>(R.id.tvStartSite).tag = placeList[secondIndex]
                                }
                                else -> {
                                    findViewById<TextView>(R.id.tvEndSite).text = placeList[secondIndex].placeName
                                    findViewById<TextView>(R.id.tvEndSite).tag = placeList[secondIndex]
                                }
                            }
                        }
                    }
                }
            }
        })
        linkagePicker.show()
    }

    /**
     * Orders sites by ascending sort value. For example, sort 3 against sort 5 returns -2, so the
     * sort-3 site comes first.
     */
    private class UpSiteComparator : Comparator<NewdispatchSite> {
        override fun compare(o1: NewdispatchSite, o2: NewdispatchSite): Int {
            return o1.sort - o2.sort  // 升序排列
        }
    }

    /**
     * Applied to downSiteList and orders it exactly like UpSiteComparator.
     */
    private class DownSiteComparator : Comparator<NewdispatchSite> {
        override fun compare(o1: NewdispatchSite, o2: NewdispatchSite): Int {
            return o1.sort - o2.sort  // 升序排列
        }
    }


    /**
     * Splits emplList every time the picker opens. Drivers whose lineId equals this screen's
     * lineId form the first group and all others form the second. The chosen driver's name is
     * shown and the NewDispatchEmpl object is stored in tvEmpl's tag.
     */
    private fun showDriverPicker(){
        var firstIndex = 0
        var secondIndex = 0
        val unKnownList : MutableList<NewDispatchEmpl> = emplList.filter { it.lineId != lineId }.toMutableList()
        val knownList : MutableList<NewDispatchEmpl> = emplList.filter { it.lineId == lineId }.toMutableList()
        val provider  : LinkagePicker.LinkageDataProvider = DriverDataProvider(knownList, unKnownList)
        val linkagePicker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        linkagePicker.setLineConfig(lineConfig)
        linkagePicker.selectedTextColor = Color.parseColor("#333333")

        linkagePicker.setCanLoop(false)
        // 记录第一、二列的选中位置
        linkagePicker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {}
        })
        linkagePicker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any?> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                // firstIndex 0 is the this-line group, matching the first column's order. The
                // empty-list check skips the placeholder entry the provider shows for an empty
                // group.
                if(firstIndex != 0){
                    if(!unKnownList.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvEmpl).text = unKnownList[secondIndex].emplName
                        findViewById<TextView>(R.id.tvEmpl).tag = unKnownList[secondIndex]
                    }
                } else {
                    if(!knownList.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvEmpl).text = knownList[secondIndex].emplName
                        findViewById<TextView>(R.id.tvEmpl).tag = knownList[secondIndex]
                    }
                }
            }
         })
        linkagePicker.show()
     }

    /**
     * Supplies the driver picker's columns. The first column holds the two group labels and the
     * second holds the names of the selected group. An empty group shows one placeholder string
     * instead.
     */
    private class DriverDataProvider(private val knownData: MutableList<NewDispatchEmpl>, private val unknownData: MutableList<NewDispatchEmpl>) : LinkagePicker.LinkageDataProvider {
        override fun provideFirstData(): List<String> {
            val list = ArrayList<String>()
            list.add("本线路")
            list.add("其他线路")
            return list
        }

        override fun provideSecondData(first: Int): List<String> {
            val list = ArrayList<String>()
            if (first == 0) {
                if(!knownData.isNullOrEmpty()){
                    for (item in knownData!!) {
                        list.add(item.emplName)
                    }
                } else {
                    list.add("也面暂无数据")
                }
            } else {
                if(!unknownData.isNullOrEmpty()){
                    for (item in unknownData!!) {
                        list.add(item.emplName)
                    }
                } else {
                    list.add("也面暂无数据")
                }
            }
            return list
        }

        override fun isOnlyTwo(): Boolean {
            return true
        }

        override fun provideThirdData(first: Int, second: Int): List<String>? {
            return null
        }
    }

    /**
     * Same split and picker as showDriverPicker, but over vehicleList. The vehicle code is shown,
     * and the NewDispatchVehicle is stored in tvVehicle's tag.
     */
    private fun showVehiclePicker(){
        var firstIndex = 0
        var secondIndex = 0
        val unKnownList : MutableList<NewDispatchVehicle> = vehicleList.filter { it.lineId != lineId }.toMutableList()
        val knownList : MutableList<NewDispatchVehicle> = vehicleList.filter { it.lineId == lineId }.toMutableList()

        val provider  : LinkagePicker.LinkageDataProvider = VehicleDataProvider(knownList, unKnownList)
        val linkagePicker = LinkagePicker(this, provider)
        val lineConfig = LineConfig()
        lineConfig.color = Color.parseColor("#333333")
        lineConfig.alpha = 100
        linkagePicker.setLineConfig(lineConfig)
        linkagePicker.selectedTextColor = Color.parseColor("#333333")

        linkagePicker.setCanLoop(false)
        // 记录第一、二列的选中位置
        linkagePicker.setOnMoreWheelListener(object : OnMoreWheelListener {
            override fun onFirstWheeled(index: Int, item: String?) {
                firstIndex = index
            }

            override fun onSecondWheeled(index: Int, item: String?) {
                secondIndex = index
            }

            override fun onThirdWheeled(index: Int, item: String?) {}
        })
        linkagePicker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any?> {
            override fun onItemPicked(first: Any?, second: Any?, third: Any?) {
                LogUtils.e("$first-$second-$third")
                if(firstIndex != 0){
                    if(!unKnownList.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvVehicle).text = unKnownList[secondIndex].vehicleCode
                        findViewById<TextView>(R.id.tvVehicle).tag = unKnownList[secondIndex]
                    }
                } else {
                    if(!knownList.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tvVehicle).text = knownList[secondIndex].vehicleCode
                        findViewById<TextView>(R.id.tvVehicle).tag = knownList[secondIndex]
                    }
                }
            }
          })
        linkagePicker.show()
    }

    /**
     * @param knownData 本线路数据
     * @param unknownData 其他线路数据
     */
    private class VehicleDataProvider(private val knownData: MutableList<NewDispatchVehicle>, private val unknownData: MutableList<NewDispatchVehicle>) : LinkagePicker.LinkageDataProvider {
        override fun provideFirstData(): List<String> {
            val list = ArrayList<String>()
            list.add("本线路")
            list.add("其他线路")
            return list
        }

        /**
         * Column-two contents for the vehicle picker: vehicle codes of the chosen group, or one
         * placeholder string when that group is empty.
         */
        override fun provideSecondData(first: Int): List<String> {
            val list = ArrayList<String>()
            if (first == 0) {
                if (!knownData.isNullOrEmpty()) {
                    for (item in knownData) {
                        list.add(item.vehicleCode)
                    }
                } else {
                    list.add("也面暂无数据")
                }
            } else {
                if(!unknownData.isNullOrEmpty()){
                    for (item in unknownData) {
                        list.add(item.vehicleCode)
                    }
                } else {
                    list.add("也面暂无数据")
                }
            }
            return list
        }

        override fun isOnlyTwo(): Boolean {
            return true
        }

        override fun provideThirdData(first: Int, second: Int): List<String>? {
            return null
        }
    }


    /**
     * next = 2 opens the driver picker after a successful load that returned at least one
     * employee. next = 1 only stores the result. An empty result shows nothing; an error shows a
     * toast when next = 2.
     */
    private fun loadEmplList(lineId: String?, date: String?, next : Int) {
        // Sends lineId and the date string as form fields. The response data is a JSON array of
        // NewDispatchEmpl.
        val params = RequestParams("http://api.bus.example/newdispatch/guideboard/queryGuideBoardEmpl")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val parsed = JSON.parseObject(result, ResponseBeans::class.java)
                if (parsed.result && !StringUtils.isEmpty(parsed.data)) {
                    // Replaces the list contents in place, so earlier data is dropped only after a
                    // successful parse.
                    val list : List<NewDispatchEmpl> = JSON.parseArray(parsed.data, NewDispatchEmpl::class.java)
                    emplList.clear()
                    emplList.addAll(list)
                    if(next == 2){
                        if(!emplList.isNullOrEmpty()){
                            showDriverPicker()
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if(next == 2){
                    showToast("驾驶员列表加载失败")
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        }]
    }

    /**
     * Mirrors loadEmplList for vehicles. next = 2 opens the vehicle picker after a non-empty load,
     * and an error shows a toast only when next = 2.
     */
    private fun loadVehicleList(lineId: String?, date: String?, next : Int) {
        val params = RequestParams("http://api.bus.example/newdispatch/guideboard/queryGuideBoardVehicle")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val parsed = JSON.parseObject(result, ResponseBeans::class.java)
                // A false result or empty data leaves vehicleList as it was and shows nothing.
                if (parsed.result && !StringUtils.isEmpty(parsed.data)) {
                    val list : List<NewDispatchVehicle> = JSON.parseArray(parsed.data, NewDispatchVehicle::class.java)
                    vehicleList.clear()
                    vehicleList.addAll(list)
                    if(next == 2){
                        if(!vehicleList.isNullOrEmpty()){
                            showVehiclePicker()
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if(next == 2){
                    showToast("车辆列表加载失败")
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        }]
    }

    /**
     * Checks the required fields one by one in a fixed order. The first empty one shows its toast
     * and stops, and only when all pass is postTrips called. lineName and lineCode depend on
     * loadLineInfo having succeeded, upDown on the direction picker, and the site, vehicle and
     * driver fields on the tags copied in the confirm handler.
     */
    private fun checkAndSubmit(params : VehicleTripsParams){
        if(!StringUtils.isEmpty(params.lineId)){
            if(!StringUtils.isEmpty(params.upDown)){
                if(!StringUtils.isEmpty(params.planDate)){
                    if(!StringUtils.isEmpty(params.planTime)){
                        if(!StringUtils.isEmpty(params.lineName)){
                            if(!StringUtils.isEmpty(params.lineCode)){
                                if(!StringUtils.isEmpty(params.arriveTime)){
                                    if(!StringUtils.isEmpty(params.startSiteName) && !StringUtils.isEmpty(params.endSiteName)){
                                        if(!StringUtils.isEmpty(params.endSite) && !StringUtils.isEmpty(params.startSite)){
                                            if(!StringUtils.isEmpty(params.startSiteType) && !StringUtils.isEmpty(params.endSiteType)){
                                                if(!StringUtils.isEmpty(params.vehicleId)){
                                                    if(!StringUtils.isEmpty(params.emplName)){
                                                        if(!StringUtils.isEmpty(params.emplId)){
                                                            postTrips(params)
                                                        } else {
                                                            showToast("车辆设备id不能为空")
                                                        }
                                                    } else {
                                                        showToast("请选择驾驶员")
                                                    }
                                                } else {
                                                    showToast("请选择车辆")
                                                }
                                            } else {
                                                showToast("起始站或终点站类型startType或endType不能为空")
                                            }
                                        } else {
                                            showToast("起始站或终点站sortNum不能为空")
                                        }
                                    } else {
                                        showToast("起始站或终点站不能为空!")
                                    }
                                } else {
                                    showToast("预计到达时间不能为空")
                                }
                            } else {
                                showToast("线路code不能为空")
                            }
                        } else {
                            showToast("线路名称不能为空")
                        }
                    } else {
                        showToast("发车时刻不能为空")
                    }
                } else {
                    showToast("排班日期为空")
                }
            } else {
                showToast("方向(上下行)不能为空!")
            }
        } else {
            showToast("线路ID不能为空")
        }



    }

    /**
     * Predicts arrival as the start time plus a historical duration. Records are filtered to the
     * current direction and sorted by startTimeSort. The first record starting at or after the
     * start is found, and the record just before it supplies the duration. If the match is the
     * first record, that record's own duration is used; if nothing matches, the last record's is
     * used. Returns "" when there are no records for the direction.
     */
    private fun calculatePredictTime(queueData : MutableList<QueueDrivingBean>?) : String{
        val timeArray = findViewById<TextView>(R.id.tvPlanStart).text.toString().split(":")
        val startMinute = timeArray.lastOrNull()?.toInt() ?:0
        val startHour = (timeArray.firstOrNull()?.toInt() ?: 0) * 60 + startMinute
        // The direction tag must already be set. Both callers of loadForecastTime call it only
        // after the direction tag exists.
        val type : Int  = (findViewById<TextView>(R.id.tvUpDown)?.tag as SelectedItem).type
        if(!queueData.isNullOrEmpty()){
            val data = queueData.filter { it.upDown == type }.toMutableList()
            if(!data.isNullOrEmpty()){
                val sortedData = if (data.size > 1) {
                    data.sortWith(QueueStartTimeComparator())
                    data
                } else {
                    data
                }
                var duration = 0
                // Example: start 08:30 gives 510. Records at 480 (50 min) and 540 (60 min) give
                // targetIndex 1, so record 0 supplies a duration of 50.
                val targetIndex = sortedData.indexOfFirst { it.startTimeSort >= startHour }
                if(targetIndex != -1){
                    duration = if((targetIndex -1) >= 0){
                        sortedData[targetIndex-1].duration ?:0
                    } else {
                        sortedData[targetIndex].duration ?:0
                    }
                } else {
                    duration = sortedData.lastOrNull()?.duration ?:0
                }

                val dHour = duration / 60
                val dMinute = duration % 60

                // Continuing the example, hour = 8 and minute = 30 + 50 = 80. The carry step below
                // turns that into 9 and 20, so the result is "09:20".
                var hour = (timeArray.firstOrNull()?.toInt() ?: 0) + dHour
                var minute = (timeArray.lastOrNull()?.toInt() ?:0) + dMinute

                // Moves whole hours out of the minute sum so the minute stays below 60. The hour
                // itself is not limited here.
                if(minute >= 60){
                    hour  += minute / 60
                    minute %= 60
                }
                return DateUtils.fillZero(hour) + ":" + DateUtils.fillZero(minute)
            }
        }
        return ""
     }

    /**
     * 排班时间升序排序
     */
    private class QueueStartTimeComparator : Comparator<QueueDrivingBean?> {
        override fun compare(o1: QueueDrivingBean?, o2: QueueDrivingBean?): Int {
            return o1!!.startTimeSort - o2!!.startTimeSort // 升序排列
        }
    }

    /**
     * Fetches recent trip records for the line and writes the predicted arrival into
     * tvPredictTime. If the data string parses to an empty list, the field is left unchanged. If
     * the request reports a false result or returns empty data, the intent-supplied
     * queueDrivingList is used instead. Network errors leave the field untouched.
     */
    private fun loadForecastTime(lineId : String?, date : String?) {
        val params = RequestParams("http://api.bus.example/newdispatch/guideboard/queryGuideBoardForecastTimePeriod")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", date)
        HttpManager.getInstance()[params, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                val baseParsed = JSON.parseObject(result, ResponseBeans::class.java)
                if (baseParsed.result) {
                    if(!StringUtils.isEmpty(baseParsed.data)){
                        val drivingBeanList = JSON.parseArray(baseParsed.data, QueueDrivingBean::class.java)
                        if(!drivingBeanList.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tvPredictTime).text = calculatePredictTime(drivingBeanList)
                        }
                    } else {
                        if(!queueDrivingList.isNullOrEmpty()){
                            queueDrivingList.forEach {
                                // Copies planTime into startTime on each intent record. This
                                // changes those objects in place, and it happens again on every
                                // fallback run.
                                it.startTime = it.planTime
                            }
                        }
                        findViewById<TextView>(R.id.tvPredictTime).text = calculatePredictTime(queueDrivingList)
                    }
                } else {
                    if(!queueDrivingList.isNullOrEmpty()){
                        queueDrivingList.forEach {
                            it.startTime = it.planTime
                        }
                    }
                    findViewById<TextView>(R.id.tvPredictTime).text = calculatePredictTime(queueDrivingList)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {

            }
        }]
    }

    /**
     * Sends the one trip as a single-element JSON array body with content type application/json in
     * UTF-8. When result is true, the calling activity gets result code 10012 and this screen
     * closes. Otherwise the server's resultDesc is shown, and the form stays open for another try.
     */
    private fun postTrips(params: VehicleTripsParams){
        val requestParams = RequestParams("http://api.bus.example/newdispatch/guideboard/createBatchGuideBoard")
        val array = mutableListOf<VehicleTripsParams>()
        array.add(params)
        requestParams.bodyContent = JSON.toJSONString(array)
        requestParams.isAsJsonContent = true //设置content-type为application/json
        requestParams.charset = "UTF-8"
        HttpManager.getInstance().post(requestParams, object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val baseParsed = JSON.parseObject(result, ResponseBeans::class.java)
                if (baseParsed.result) {
                    setResult(10012)
                    finish()
                } else {
                    showToast(baseParsed.resultDesc)
                }
             }
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("提交失败，请检查网络")
            }
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        }

        )
    }


    /**
     * Returns 0 as the status bar mode. What that value selects is decided by BaseBusActivity.
     */
    override fun getStatusBarMode(): Int {
        return 0
    }
}
