/*
 * Lets a driver clock in on a line by recording a sign-in with the current position and address.
 * initData fetches the sign-type dictionary and the employee's line; the line response in turn
 * picks which vehicle list to load, and the pickers store the chosen sign type and device in
 * fields. On submit the screen takes one location fix, reverse-geocodes it, filters the line's
 * sign points by sign type, and sends the sign-in only when no points apply or the fix is within
 * one point's radius. The fields lineId, deviceId, signTypeCode, vehicles and menuItems are shared
 * by these asynchronous callbacks, and most failure paths cancel the loading dialog and re-enable
 * the submit button.
 */
package com.valdato.smartbus.ui.punchrecord

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.maplibrary.LocationService
import com.valdato.maplibrary.coord.CoordinateTransform
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.DispatchType
import com.valdato.smartbus.entity.Line
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SelectedVehicles
import com.valdato.smartbus.entity.SignPoint
import com.valdato.smartbus.entity.TypesOfBean
import com.valdato.smartbus.utils.ClickThrottle
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class PunchTheClockActivity : BaseBusActivity() {
    /**
     * Index of the last sign type picked, used to preselect that row when the type picker opens
     * again; starts at 0.
     */
    private var typeIndex = 0
    /**
     * Index of the last vehicle picked, used the same way for the vehicle picker.
     */
    private var vehicleIndex = 0
    /**
     * Created anew on every submit tap; the location listener stops it after the first successful
     * fix so only one position is used per attempt.
     */
    private var locationService: LocationService? = null
    private var loadingDialog: LoadingDialog? = null
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Sign-type choices from loadSignTypes; the type picker only opens when this is non-empty, and
     * it is replaced only when the server returns at least one entry.
     */
    private var menuItems = ArrayList<TMenuItem>()
    /**
     * Code of the chosen sign type; it is sent as signType and also decides which sign points the
     * fix is checked against. It stays "" until the type picker is used.
     */
    private var signTypeCode: String? = ""
    /**
     * Vehicles offered by the vehicle picker; filled by either loadNonVehicles or
     * loadGuideboardVehicles depending on the line's dispatch type.
     */
    private var vehicles = mutableListOf<SelectedVehicles>()
    /**
     * Device of the picked vehicle, sent with the sign-in.
     */
    private var deviceId: String? = ""
    /**
     * Set by loadLine from the server response; checkSignPoints and submitSignIn both read it, so
     * a submit before loadLine succeeds cannot pass the line-name check.
     */
    private var lineId: String? = ""

    /**
     * Receives the success message that submitSignIn schedules 2000 ms after a positive server
     * reply; message code 0x10202 is the only one handled.
     */
    private var handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                // Shows the server's description, dismisses the dialog that stayed visible during
                // the delay, posts a Line whose uuid is the string "0x10202" on the default
                // EventBus, then closes the screen.
                0x10202 -> {
                    ToastUtils.show(applicationContext, msg?.obj as String, Toast.LENGTH_SHORT)
                    if (loadingDialog != null && !isFinishing) {
                        loadingDialog?.cancel()
                    }
                    var line = Line()
                    line.uuid = "0x10202"
                    EventBus.getDefault().post(line)
                    finish()
                }
            }
        }
    }
    /**
     * Sends the sign-in as a JSON body in a PUT request. lng comes from AMap location and is
     * passed through CoordinateTransform.gd2Bd before its latitude and longitude are written; a
     * null lng leaves both coordinate values null.
     */
    private fun submitSignIn(emplId: String?, lineId: String?, deviceId: String?, signType: String?, lng: LatLng?, location: String?) {
        // checkSignPoints cancels the dialog when its response arrives, so it is shown again here
        // for the duration of the PUT.
        if (loadingDialog != null && !isFinishing) {
            loadingDialog?.show()
        }
        var bdLatLng: LatLng? = null
        if (lng != null) {
            bdLatLng = CoordinateTransform.gd2Bd(lng)
        }
        val entity = RequestParams("http://api.transit.example/dispatch/sign/mobile")
        var param = mapOf("emplId" to emplId,
                "lineId" to lineId,
                "deviceId" to deviceId,
                "signType" to signType,
                "longitude" to bdLatLng?.longitude,
                "latitude" to bdLatLng?.latitude,
                "location" to location)
        entity.setBodyContent(JSON.toJSONString(param))
        entity.isAsJsonContent = true
        // The button is re-enabled on every outcome except cancellation; on a positive reply the
        // dialog is left showing until the delayed handler message arrives.
        HttpManager.getInstance().put(entity, object : HttpManager.RequestCallback<String>() {
            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                if (loadingDialog != null && !isFinishing) {
                    loadingDialog?.cancel()
                }
                this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                        .isEnabled = true
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // A response that parses to null only re-enables the button below, with no toast.
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                if (resp != null) {
                    // A positive result defers the toast and the screen close by two seconds
                    // through the handler; a negative one cancels the dialog and shows the
                    // server's description at once.
                    if (resp.result) {
                        var msg = Message()
                        msg.what = 0x10202
                        msg.obj = resp.resultDesc
                        handler.sendMessageDelayed(msg, 2000)
                    } else {
                        if (loadingDialog != null && !isFinishing) {
                            loadingDialog?.cancel()
                        }
                        ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
                this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                        .isEnabled = true
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}


        })
    }


    /**
     * Loads the dictionary entries of the given type into menuItems as picker items, keeping each
     * entry's name as the shown text and its code for signTypeCode. An empty or failed response
     * leaves the current list untouched.
     */
    private fun loadSignTypes(type: String?) {
        val entity = RequestParams("http://api.transit.example/org/dict/data")
        entity.addBodyParameter("type", type)
        HttpManager.getInstance().get(entity, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                if (resp != null) {
                    // Both a positive result and a non-empty data string are required before data
                    // is parsed as an array.
                    if (resp.result && !StringUtils.isEmpty(resp.data)) {
                        var typeBeans = JSON.parseArray(resp.data, TypesOfBean::class.java)
                        if (typeBeans.isNotEmpty()) {
                            menuItems.clear()
                            for (bean in typeBeans) {
                                menuItems.add(TMenuItem(bean.name, bean.code, false))
                            }
                        }
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}


            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                ToastUtils.show(applicationContext, StringUtils.isEmptyStr(e?.message), Toast.LENGTH_SHORT)
            }

        })
    }

    /**
     * Loads the vehicles available for the line and the signed-in employee, whose id is read from
     * SPUtils. vehicles is cleared before checking the result, so a failed reply leaves the picker
     * empty rather than showing an older list.
     */
    private fun loadNonVehicles(lineId: String) {
        val entity = RequestParams("http://api.transit.example/dispatch/mobile/nonveh")
        entity.addBodyParameter("lineId", lineId)
        entity.addBodyParameter("emplId", SPUtils(applicationContext).getString(AppConstants.userEmpIdKey))

        HttpManager.getInstance().get(entity, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                vehicles.clear()
                if (resp != null) {
                    if (resp.result && !StringUtils.isEmpty(resp.data)) {
                        var typeBeans = JSON.parseArray(resp.data, SelectedVehicles::class.java)
                        vehicles.addAll(typeBeans)
                    } else {
                        // A negative result or empty data shows the server description; a null
                        // parse shows nothing.
                        ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}

            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                ToastUtils.show(applicationContext, StringUtils.isEmptyStr(e?.message), Toast.LENGTH_SHORT)
            }
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nonoperatingapplication
    }

    /**
     * Both requests run at the same time; loadLine then chains loadDispatchType, which chooses the
     * vehicle loader.
     */
    override fun initData() {
        loadSignTypes("sign_type")
        loadLine()
    }

    /**
     * Sets up the geocoder, the loading dialog, the title, the employee name, and the click
     * handlers for back, submit and both pickers.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(state: Bundle?) {
        geocodeSearch = GeocodeSearch(this)

        loadingDialog = LoadingDialog(this, "提交中...")
        findViewById<TextView>(R.id.navigationbar_text_title).text = "打卡"
        var entity = findViewById<TextView>(R.id.text_name)
        entity.text = StringUtils.isEmptyStr(SmartBusApplication.prefs?.getString(AppConstants.empIdNameKey, ""))
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }

        var submint = findViewById<TextView>(R.id.text_submint)

        // Checks the three labels in order (line, vehicle, type) and stops at the first empty one
        // with its own toast. The labels are only filled by loadLine and the two pickers, so
        // passing these checks means those steps have run.
        submint.setOnClickListener {
            ClickThrottle.onlyFirstIgnoreView(it, object : ClickThrottle.ViewClickListener {
                override fun onClick(v: View?) {
                    var lineName = findViewById<TextView>(R.id.text_linename).text.toString()
                    if (StringUtils.isEmpty(lineName)) {
                        ToastUtils.show(applicationContext, "暂无所属线路", Toast.LENGTH_SHORT)
                        return
                    }
                    var carName = findViewById<TextView>(R.id.text_carname).text.toString()
                    if (StringUtils.isEmpty(carName)) {
                        ToastUtils.show(applicationContext, "请选择车辆", Toast.LENGTH_SHORT)
                        return
                    }
                    var typeName = findViewById<TextView>(R.id.text_typename).text.toString()
                    if (StringUtils.isEmpty(typeName)) {
                        ToastUtils.show(applicationContext, "请选择类型", Toast.LENGTH_SHORT)
                        return
                    }

                    if (loadingDialog != null && !isFinishing) {
                        loadingDialog?.show()
                    }
                    // Disabled until a failure path or the submit response re-enables it, so a
                    // second tap cannot start a parallel attempt.
                    submint.isEnabled = false
                    locationService = LocationService(this@PunchTheClockActivity, true)
                    val option = AMapLocationClientOption()
                    // Uses AMap's sign-in location purpose preset, and the shared locationListener
                    // receives the result.
                    option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
                    locationService?.setLocationOption(option)

                    locationService?.registerListener(locationListener)
                    locationService?.start()
                    // Records an analytics event for each attempt that passes validation, whether
                    // or not the sign-in later succeeds.
                    MobclickAgent.onEvent(this@PunchTheClockActivity, "clock_inDriver")
                }
            })
        }
        // Tapping the row does nothing until loadSignTypes has filled menuItems.
        findViewById<LinearLayout>(R.id.linear_typename).setOnClickListener {
            if (menuItems.isNotEmpty()) {
                var picker = SinglePicker<TMenuItem>(this, menuItems)
                picker.setCanceledOnTouchOutside(true)
                picker.setSelectedIndex(typeIndex)
                picker.setCycleDisable(true)
                picker.setTextColor(Color.parseColor("#333333"))
                picker.setCancelTextColor(Color.parseColor("#333333"))
                picker.setSubmitTextColor(Color.parseColor("#333333"))
                picker.setTopLineColor(Color.parseColor("#333333"))
                picker.setDividerColor(Color.parseColor("#999999"))
                picker.setSubmitTextSize(14)
                picker.setCancelTextSize(14)
                picker.setTextSize(13)
                picker.setLineSpaceMultiplier(3.0f)
                picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<TMenuItem> {
                    override fun onItemPicked(index: Int, item: TMenuItem) {
                        // Storing the item's type as signTypeCode is what later selects sign-point
                        // type 1 or 2 in the location listener.
                        typeIndex = index
                        signTypeCode = item.type
                        findViewById<TextView>(R.id.text_typename).text = item.text
                    }

                })
                picker.show()

            }
        }

        // Tapping the row does nothing until one of the vehicle loaders has returned entries.
        findViewById<LinearLayout>(R.id.linear_carname).setOnClickListener {
            if (vehicles.isNotEmpty()) {
                var picker = SinglePicker<SelectedVehicles>(this, vehicles)
                picker.setCanceledOnTouchOutside(true)
                picker.setSelectedIndex(vehicleIndex)
                picker.setCycleDisable(true)
                picker.setTextColor(Color.parseColor("#333333"))
                picker.setCancelTextColor(Color.parseColor("#333333"))
                picker.setSubmitTextColor(Color.parseColor("#333333"))
                picker.setTopLineColor(Color.parseColor("#333333"))
                picker.setDividerColor(Color.parseColor("#999999"))
                picker.setSubmitTextSize(14)
                picker.setCancelTextSize(14)
                picker.setTextSize(13)
                picker.setLineSpaceMultiplier(3.0f)
                picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<SelectedVehicles> {
                    override fun onItemPicked(index: Int, item: SelectedVehicles) {
                        vehicleIndex = index
                        // The label shows vehicle code and plate number joined by two spaces, for
                        // example code "101" and plate "A1" give "101  A1"; only its emptiness is
                        // checked on submit.
                        findViewById<TextView>(R.id.text_carname).text = StringBuffer()
                                .append(item.vehicleCode).append("  ").append(item.plateNumber).toString()

                        deviceId = item.deviceId
                    }

                })
                picker.show()
            }
        }
    }

    /**
     * Handles the single fix of a submit attempt. An error code of 0 counts as success; any other
     * code or a null location cancels the dialog, re-enables the button and shows a
     * location-failure toast.
     */
    private val locationListener = AMapLocationListener {
        if (it != null && it.errorCode == 0) {
            // If the service field is null the fix is handled as a failure.
            if (locationService != null) {
                locationService?.stop()
                // The fix stays in AMap coordinates; it is used for the geocode query, the range
                // check and, after conversion in submitSignIn, the request body.
                var lng = LatLng(it.latitude, it.longitude)
                LogUtils.e(it.toStr(1))
                // The geocode listener is replaced on every fix, so it always closes over the
                // current lng.
                geocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onGeocodeSearched(geocodeAddressList: GeocodeResult?, resultCode: Int) {}
                    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
                        // Any result code other than 1000 ends the attempt silently, only
                        // restoring the button and cancelling the dialog.
                        if (resultCode != 1000) {
                            if (loadingDialog != null && !isFinishing) {
                                loadingDialog?.cancel()
                            }
                            this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                                    .isEnabled = true
                            return
                        }
                        // A missing formatted address also aborts, even though the address
                        // actually used below comes from the first POI.
                        if (result == null || result.regeocodeAddress == null || result.regeocodeAddress.formatAddress == null) {
                            if (loadingDialog != null && !isFinishing) {
                                loadingDialog?.cancel()
                            }
                            this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                                    .isEnabled = true
                            return
                        }
                        var regeocodeAddress = result.regeocodeAddress
                        var poies = regeocodeAddress.pois

                        // Falls back to the fixed place name when there is no POI or the first POI
                        // has no snippet; later POIs are never consulted.
                        var address = "未知地名"
                        if (poies != null && poies.isNotEmpty()) {
                            poies.firstOrNull()?.let {
                                if (it.snippet != null) {
                                    address = it.snippet
                                }
                            }
                        }
                        LogUtils.e(address)
                        // sign types "1" and "3" are checked against sign points of type 1, all others against type 2
                        val type = when (signTypeCode) {
                            "1" -> 1
                            "3" -> 1
                            else -> 2
                        }
                        // Passes the lineId field, not a value captured at tap time, so it
                        // reflects the latest loadLine response.
                        this@PunchTheClockActivity.checkSignPoints(this@PunchTheClockActivity.lineId, type, lng, address)
                    }
                })

                // Asks for a reverse geocode within a 1000 m radius, giving the point in AMap's
                // own coordinate type so no conversion is needed before the query.
                val query = RegeocodeQuery(LatLonPoint(lng.latitude, lng.longitude), 1000f, "autonavi")
                geocodeSearch?.getFromLocationAsyn(query)
            } else {
                if (loadingDialog != null && !isFinishing) {
                    loadingDialog?.cancel()
                }
                this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                        .isEnabled = true
                ToastUtils.show(applicationContext, "定位失败", Toast.LENGTH_SHORT)
            }
        } else {
            if (loadingDialog != null && !isFinishing) {
                loadingDialog?.cancel()
            }
            this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                    .isEnabled = true
            ToastUtils.show(applicationContext, "定位失败", Toast.LENGTH_SHORT)
        }
    }

    /**
     * Cancels the dialog so it is not left attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.cancel()
    }

    /**
     * Same flow as loadNonVehicles, but the request carries only the line id, without the employee
     * id.
     */
    private fun loadGuideboardVehicles(lineId: String) {
        val entity = RequestParams("http://api.transit.example/dispatch/guideboards/getlineveh")
        entity.addBodyParameter("lineId", lineId)

        HttpManager.getInstance().get(entity, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                vehicles.clear()
                if (resp != null) {
                    if (resp.result && !StringUtils.isEmpty(resp.data)) {
                        var typeBeans = JSON.parseArray(resp.data, SelectedVehicles::class.java)
                        vehicles.addAll(typeBeans)
                    } else {
                        ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}

            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                ToastUtils.show(applicationContext, StringUtils.isEmptyStr(e?.message), Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * Requests the employee's line with no parameters. On success it fills the line label, stores
     * lineId and starts loadDispatchType; errors are only logged, which leaves the label empty so
     * submit stops at the line check.
     */
    private fun loadLine() {
        HttpManager.getInstance().get(RequestParams("http://api.transit.example/basedata/lines/emplLine"), object : HttpManager.RequestCallback<String?>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resp = JSON.parseObject(result, ResponseBeans::class.java)
                if (resp != null) {
                    if (resp.result && !StringUtils.isEmpty(resp.data)) {
                        val line = JSON.parseObject(resp.data, Line::class.java)
                        if (line != null) {
                            // isEmptyStr with a second argument supplies the text used when the
                            // line name is missing, so a line with no name still leaves the label
                            // blank.
                            findViewById<TextView>(R.id.text_linename).text = StringUtils.isEmptyStr(line.lineName, "")
                            this@PunchTheClockActivity.lineId = line.lineId
                            loadDispatchType(line.lineId)
                        }
                    } else {
                        ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (ex != null) {
                    LogUtils.e(ex.message)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }

    /**
     * Chooses the vehicle source for the line: dispatch type 0 or 1 loads the non-guideboard
     * vehicles, and any other value loads guideboard vehicles.
     */
    private fun loadDispatchType(lineId: String) {
        val entity = RequestParams("http://api.transit.example/dispatch/dispatch/findDispatchType")
        entity.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(entity, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                if (resp != null) {
                    if (resp.result) {
                        // A result that is positive but has no data that parses to a DispatchType
                        // shows the server description and loads no vehicles.
                        var respBeans = JSON.parseObject(resp.data, DispatchType::class.java)
                        if (respBeans != null) {
                            when (respBeans.dispatchType) {
                                1, 0 -> {
                                    loadNonVehicles(lineId)
                                }
                                else -> {
                                    loadGuideboardVehicles(lineId)
                                }
                            }
                        } else {
                            ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                        }
                    } else {
                        ToastUtils.show(applicationContext, resp.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onError(e: Throwable, isOnCallback: Boolean) {
                ToastUtils.show(applicationContext, StringUtils.isEmptyStr(e.message), Toast.LENGTH_SHORT)
            }

            override fun onCancelled(cex: Callback.CancelledException) {}

            override fun onFinished() {}
        })
    }

    /**
     * Fetches the line's sign points and decides whether the fix may be submitted. A negative
     * result, empty data, or no point of the requested signType all submit directly; matching
     * points require isInSignRange to pass. For example signTypeCode "3" maps to type 1, so only
     * points whose signType is 1 are checked and type-2 points are ignored.
     */
    private fun checkSignPoints(lineId: String?, signType: Int, lng: LatLng, location: String) {
        if (loadingDialog != null && !isFinishing) {
            loadingDialog?.show()
        }
        val entity = RequestParams("http://api.transit.example/basedata/lines/lineSignPoint")
        entity.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(entity, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                // The dialog is cancelled as soon as any response arrives; submitSignIn shows it
                // again if the attempt continues.
                if (loadingDialog != null) {
                    loadingDialog?.cancel()
                }
                LogUtils.e(result)
                var resp = JSON.parseObject(result, ResponseBeans::class.java)
                if (resp != null) {
                    if (resp.result) {
                        if (!StringUtils.isEmpty(resp.data)) {
                            var signPoints = JSON.parseArray(resp.data, SignPoint::class.java)
                            // A null parse of non-empty data ends the attempt here without
                            // submitting.
                            if (signPoints != null) {
                                var signPointBeans = ArrayList<SignPoint>()
                                for (signPoint in signPoints) {
                                    if (signPoint.signType == signType) {
                                        signPointBeans.add(signPoint)
                                    }
                                }

                                if (signPointBeans.isEmpty()) {
                                    this@PunchTheClockActivity.submitSignIn(SmartBusApplication.prefs.getString(AppConstants.userEmpIdKey),
                                            this@PunchTheClockActivity.lineId,
                                            this@PunchTheClockActivity.deviceId,
                                            this@PunchTheClockActivity.signTypeCode,
                                            lng,
                                            location)
                                } else {
                                    if (isInSignRange(signPointBeans, lng)) {
                                        this@PunchTheClockActivity.submitSignIn(SmartBusApplication.prefs.getString(AppConstants.userEmpIdKey),
                                                this@PunchTheClockActivity.lineId,
                                                this@PunchTheClockActivity.deviceId,
                                                this@PunchTheClockActivity.signTypeCode,
                                                lng,
                                                location)
                                    } else {
                                        // Out of range stops the attempt with a toast and restores
                                        // the button, with no request sent.
                                        ToastUtils.show(applicationContext, "不在考勤打卡范围", Toast.LENGTH_SHORT)
                                        this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                                                .isEnabled = true
                                    }
                                }
                            }
                        } else {
                            this@PunchTheClockActivity.submitSignIn(SmartBusApplication.prefs.getString(AppConstants.userEmpIdKey),
                                    this@PunchTheClockActivity.lineId,
                                    this@PunchTheClockActivity.deviceId,
                                    this@PunchTheClockActivity.signTypeCode,
                                    lng,
                                    location)
                        }
                    } else {
                        this@PunchTheClockActivity.submitSignIn(SmartBusApplication.prefs.getString(AppConstants.userEmpIdKey),
                                this@PunchTheClockActivity.lineId,
                                this@PunchTheClockActivity.deviceId,
                                this@PunchTheClockActivity.signTypeCode,
                                lng,
                                location)
                    }

                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}

            // A network error ends the attempt: dialog cancelled, message toasted, button
            // restored.
            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                if (loadingDialog != null && !isFinishing) {
                    loadingDialog?.cancel()
                }
                ToastUtils.show(applicationContext, StringUtils.isEmptyStr(e?.message), Toast.LENGTH_SHORT)
                this@PunchTheClockActivity.findViewById<TextView>(R.id.text_submint)
                        .isEnabled = true
            }
        })
    }

    /**
     * Returns true as soon as one point's straight-line distance to the fix is within that point's
     * mile value, and false for an empty list. Each point is converted from Baidu coordinates into
     * AMap coordinates first so both positions use the same system; for example a point with mile
     * 200 and a computed distance of 150.3 passes.
     */
    private fun isInSignRange(signPointBeans: ArrayList<SignPoint>, lng: LatLng): Boolean {
        for (point in signPointBeans) {
            var distance = AMapUtils.calculateLineDistance(lng,
                    CoordinateTransform.conversionLatLng(LatLng(point.latitude, point.longitude), this@PunchTheClockActivity, CoordinateConverter.CoordType.BAIDU))

            // The distance from calculateLineDistance is in metres, so mile is compared as a
            // radius in metres.
            if (distance.toDouble() <= point.mile) {
                // Logs the distance of the matching point by computing it again, for diagnostics
                // only.
                LogUtils.e(AMapUtils.calculateLineDistance(lng,
                        CoordinateTransform.conversionLatLng(LatLng(point.latitude, point.longitude), this@PunchTheClockActivity, CoordinateConverter.CoordType.BAIDU)))
                return true
            }
        }
        return false
    }
}
