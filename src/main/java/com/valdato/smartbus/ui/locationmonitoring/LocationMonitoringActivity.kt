/*
 * Shows one bus line's route, stops and live vehicles on an AMap map, and opens a detail popup for
 * a chosen vehicle. initView reads the line and device extras from the intent, sets up the map and
 * the JS bridge WebView, and initData then starts a chain of HTTP calls: path, then sites, then
 * vehicles, each started from the previous one's success callback. The line and vehicle data are
 * held in fields that later steps read: pathLatLngList feeds the overlay, and allMarkers is
 * searched by the "gps" bridge handler. Socket position pushes arrive through that handler and
 * animate the matching marker; tapping a marker fetches its guide board into the shared listDetail
 * shown by detailPopup.
 */
package com.valdato.smartbus.ui.locationmonitoring

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.apkfuns.logutils.LogUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.callback.BridgeWebViewHandler
import com.valdato.smartbus.entity.LineDetailBean
import com.valdato.smartbus.entity.LocationDetail
import com.valdato.smartbus.entity.LocationDetailData
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SiteBean
import com.valdato.smartbus.entity.SocketContent
import com.valdato.smartbus.entity.SocketDate
import com.valdato.smartbus.entity.SocketEntity
import com.valdato.smartbus.entity.VehiclesLocationBean
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.smartbus.widget.LocationPopup
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_locationmonitoring.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import kotlin.math.PI
import kotlin.math.atan2

class LocationMonitoringActivity : BaseBusActivity() {


    private var spUtils: SPUtils? = null
    private var lineId: String? = null
    private var group: String? = null
    private var lineName: String? = null
    private var deviceId: String? = null//gps 设备ID
    private var driveTypeCode: String? = null//机型

    private var title: String? = null

    private var aMap: AMap? = null
    /**
     * Filled by loadLinePath with the up path first and the down path second; it is appended to,
     * never cleared, so a repeated load would add further entries.
     */
    private var pathLatLngList: MutableList<List<LatLng>> = mutableListOf()
    /**
     * One marker per vehicle from the last successful vehicle load, each carrying its
     * VehiclesLocationBean as the marker object, which the gps handler and click listener cast
     * back.
     */
    private var allMarkers: MutableList<Marker> = mutableListOf()

    private var detailPopup: LocationPopup?= null
    /**
     * The same list instance is handed to detailPopup and refilled in place by loadGuideBoard.
     */
    private var listDetail: MutableList<LocationDetail> = mutableListOf()
    private var loadingDialog: LoadingDialog?= null


    override fun getLayoutId(): Int = R.layout.activity_locationmonitoring
    override fun getStatusBarMode(): Int = 0


    /**
     * Relies on lineId having already been read from the intent in initView; a null lineId would
     * be formatted into the request URLs as text.
     */
    override fun initData() {
        loadLinePath(lineId)
        // Passes the socket address and line id to the page's "functionInJs" handler; replies are
        // only logged through LogCallback.
        web_sokect.callHandler("functionInJs", JSON.toJSONString(SocketEntity("http://socket2.bus.example/pull_bus", lineId)), LogCallback)
        web_sokect.loadUrl("file:///android_asset/indexandroid.html")
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "monitor_GPS")
        // MapView must receive the saved state in onCreate before the map is used; the other
        // lifecycle overrides below forward the matching calls.
        mv_map.onCreate(savedInstanceState)


        loadingDialog = LoadingDialog(this, "")
        spUtils = SPUtils(applicationContext)
        lineId = intent.getStringExtra("lineId")
        group = intent.getStringExtra("group")
        lineName = intent.getStringExtra("lineName")
        title = intent.getStringExtra("title")

        deviceId = intent.getStringExtra("deviceId")
        driveTypeCode = intent.getStringExtra("driveTypeCode")
        // StringUtils.isEmptyStr presumably substitutes the second argument when the first is
        // empty, so a missing line name leaves the title ending in "-".
        navigationbar_text_title.text = "$title-${StringUtils.isEmptyStr(lineName, "")}"

        tv_group.text = StringUtils.isEmptyStr(group, "")

        navigationbar_image_back.visibility = View.VISIBLE
        navigationbar_image_back.setOnClickListener {
            this@LocationMonitoringActivity.finish()
        }

        initMap()

        web_sokect.setDefaultHandler(DefaultHandler())
        web_sokect.setWebChromeClient(WebChromeClient())
        web_sokect.setWebViewClient(BridgeWebViewHandler(web_sokect))
        registerJsHandlers()
        // When the intent names a device, its guide board popup is requested at once, without
        // waiting for a marker tap.
        if (!StringUtils.isEmpty(deviceId)){
            loadGuideBoard(deviceId, lineId)
        }
        // Built with listDetail while that list is still empty; loadGuideBoard fills it later and
        // passes it in again before showing.
        detailPopup= LocationPopup(this).setHeight(-2).setWidth(-1)
                .dimBackground(false).needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(listDetail)
                .setGroup(group)
    }

    //解析字符串（起点经度,起点纬度;经度1,纬度;......）
    private fun parsePath(path: String?): List<LatLng> {
        // Points whose first value is not above 73 or whose second is not above 16 are dropped, so
        // an empty or null path yields an empty list.
        val pathList = mutableListOf<LatLng>()
        if (!StringUtils.isEmpty(path)) {
            // dropLastWhile removes trailing empty pieces, so "120.1,30.2;121.0,31.0;" gives two
            // points, not three.
            var pointStr = path!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            for (str in pointStr) {
                var pointArr = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                if (pointArr[0].toDouble() > 73 && pointArr[1].toDouble() > 16) {
                    // Each pair is longitude first, latitude second; "120.1,30.2" becomes
                    // LatLng(30.2, 120.1) before conversion from BAIDU coordinates to the map's
                    // own.
                    var latlng = LatLng(pointArr[1].toDouble(), pointArr[0].toDouble())
                    val converter = CoordinateConverter(this)
                    // 待转换坐标类型
                    converter.from(CoordinateConverter.CoordType.BAIDU)
                    // 待转换坐标点
                    converter.coord(latlng)
                    // 执行转换操作
                    val desLatLng = converter.convert()
                    pathList.add(desLatLng)
                }
            }
        }
        return pathList
    }

    private fun loadLinePath(lineId: String?) {
        loadingDialog?.show()
        // Starts the load chain: on success this calls loadLineSites, which in turn calls
        // loadVehicleLocations, so an error at any step stops the later steps.
        val requestParams = RequestParams("http://apis.bus.example/basedata/lines/$lineId/location")
        requestParams.setUseCookie(false)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                var baseResult = JSON.parseObject(result, ResponseBeans::class.java)
                // A false result only shows the server's description; the sites are still loaded
                // below, and the map then has no path entries.
                if (baseResult.result) {
                    val entry = JSON.parseObject(baseResult.data, LineDetailBean::class.java)
                    if (entry != null) {
                        pathLatLngList.add(parsePath(entry.lineUpPath))
                        pathLatLngList.add(parsePath(entry.lineDownPath))
                    }
                } else {
                    ToastUtils.showCenter(this@LocationMonitoringActivity.applicationContext, baseResult.resultDesc)
                }
                // Called before the dialog is cancelled; loadLineSites shows the same dialog
                // again, so it stays up between requests.
                loadLineSites(lineId)
                loadingDialog?.cancel()
            }

            override fun onError(t: Throwable, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException) {
            }

            override fun onFinished() {
            }

        })
    }

    private fun initMap() {
        // The null check makes the setup run once even if initMap is called again.
        if (aMap == null) {
            aMap = mv_map.map

            // Centres on SmartBusApplication.location before any line data has arrived; the
            // overlay's zoomToSpan later refits to the route.
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(SmartBusApplication.location))

            val uiSettings = aMap?.uiSettings
            uiSettings?.isRotateGesturesEnabled = false
            uiSettings?.isTiltGesturesEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true
        }
    }

    /**
     * Only logs "inSite" events from the page; it never calls back.
     */
    private  object InSiteHandler: BridgeHandler{
        override fun handler(data: String?, callback: CallBackFunction?) {
            LogUtils.d("EVENT_IN_SITE is$data")
        }

    }
    private fun registerJsHandlers() {
        web_sokect.registerHandler("inSite",InSiteHandler)

        // 经纬度
        web_sokect.registerHandler("gps", object : BridgeHandler {
            override fun handler(data: String?, callback: CallBackFunction?) {
                // Posting through a Handler defers the parse and move to a later turn of the
                // current thread's looper rather than running them inside the bridge callback.
                Handler()
                        .post {
                            // The pushed message is a SocketDate whose content field is itself a
                            // JSON string, so it is parsed twice to reach the SocketContent.
                            val socketDate = JSON.parseObject(data, SocketDate::class.java)

                            val content = JSON.parseObject(socketDate.content, SocketContent::class.java)

                            when {
                                // With no markers yet loaded, position pushes are dropped; a
                                // device id not matching any marker's bean is also ignored.
                                allMarkers != null && allMarkers.isNotEmpty() -> {
                                    var existLayer: Marker? = null
                                    for (layer in allMarkers) {
                                        val bean = layer.`object` as VehiclesLocationBean
                                        if (bean.deviceId == content.deviceId) {
                                            existLayer = layer
                                            break
                                        }
                                    }
                                    existLayer?.let { moveMarker(it, content) }
                                }
                            }
                        }

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Handlers are unregistered before the WebView is destroyed, and the map is cleared before
        // its MapView is destroyed.
        if (web_sokect != null) {
            web_sokect.unregisterHandler("gps")
            web_sokect.unregisterHandler("inSite")
            web_sokect.removeAllViews()
            web_sokect.destroy()
        }
        if (mv_map != null) {
            aMap?.clear()
            mv_map.onDestroy()
        }
        loadingDialog?.cancel()
    }

    override fun onPause() {
        super.onPause()
        mv_map.onPause()
    }

    override fun onResume() {
        super.onResume()
        mv_map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mv_map.onSaveInstanceState(outState)
    }


    /**
     * The response data is a JSON array of strings, each string itself a JSON array of SiteBean
     * for one direction, giving one site list per direction.
     */
    private fun loadLineSites(lineId: String?) {
        loadingDialog?.show()
        val requestParams = RequestParams("http://apis.bus.example/basedata/lines/$lineId/sites/location")
        requestParams.setUseCookie(false)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                var baseResult = JSON.parseObject(result, ResponseBeans::class.java)
                if (null != baseResult && baseResult.result) {
                    var lineUpOrDown = JSON.parseArray(baseResult.data, String::class.java)
                    val sitesPathLatLngList = mutableListOf<List<SiteBean>>()
                    if (lineUpOrDown != null && !lineUpOrDown.isEmpty()) {
                        for (item in lineUpOrDown!!) {
                            val mutableList: List<SiteBean> = JSON.parseArray(item, SiteBean::class.java)
                            sitesPathLatLngList.add(mutableList)
                        }
                        for (sites in sitesPathLatLngList) {
                            if (sites != null) {
                                for (site: SiteBean in sites!!) {
                                    // Site coordinates are converted from BAIDU to map coordinates
                                    // in place, so the SiteBean objects handed to the overlay
                                    // already hold converted values.
                                    val converter = CoordinateConverter(this@LocationMonitoringActivity)
                                    // 待转换坐标类型
                                    converter.from(CoordinateConverter.CoordType.BAIDU)
                                    // 待转换坐标点
                                    converter.coord(LatLng(site.latitude, site.longitude))
                                    // 执行转换操作
                                    val desLatLng = converter.convert()
                                    site.latitude = desLatLng.latitude
                                    site.longitude = desLatLng.longitude
                                }
                            }
                        }
                        //绘制线路
                        val line = BusLineOverlay(this@LocationMonitoringActivity, aMap, pathLatLngList, sitesPathLatLngList)
                        line.addToMap()

                        line.zoomToSpan()

                    }
                }
                // Runs whether or not the sites parsed, but only on a successful HTTP response.
                loadVehicleLocations(lineId)
                loadingDialog?.cancel()
            }

            override fun onError(t: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }

    /**
     * Vehicle positions are used as sent, without the BAIDU conversion applied to paths and sites;
     * the anchor at 0.5, 0.5 centres the icon on the point.
     */
    private fun createMarkerOptions(bean: VehiclesLocationBean?): MarkerOptions {
        val options = MarkerOptions()
        return options.position(LatLng(bean!!.getLatitude(), bean.getLongitude()))
                .title(bean.getVehicleCode())
                .anchor(0.5f, 0.5f)
                .setGps(true)
                .infoWindowEnable(false)
                .icon(createVehicleIcon(bean))
    }

    private fun loadVehicleLocations(lineId: String?) {
        loadingDialog?.show()
        val requestParams = RequestParams("http://apis.bus.example/monitor/lines/$lineId/vehicles/location")
        requestParams.setUseCookie(false)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                var responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // An empty data field or false result leaves the existing markers in place.
                if (!StringUtils.isEmpty(responseBeans.data) && responseBeans.result) {
                    var vehicleList = JSON.parseArray(responseBeans.data, VehiclesLocationBean::class.java)
                    if (vehicleList != null && !vehicleList.isEmpty()) {
                        // Old markers are destroyed and the list cleared before new ones are
                        // added, so each vehicle keeps a single marker.
                        if (!allMarkers.isEmpty()) {
                            for (marker in allMarkers) {
                                if (marker != null) {
                                    marker!!.destroy()
                                }
                            }
                            allMarkers.clear()
                        }
                        for (bean in vehicleList) {
                            val marker = aMap?.addMarker(createMarkerOptions(bean))
                            if (null != marker) {
                                marker?.`object` = bean
                                allMarkers.add(marker!!)
                            }
                        }
                        // Set on every successful load, replacing the previous listener; lineId is
                        // captured from this call.
                        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                            override fun onMarkerClick(marker: Marker): Boolean {
                                for (m in allMarkers) {
                                    if (null != m && m == marker) {
                                        LogUtils.e(marker.title)
                                        var bean = marker.`object` as VehiclesLocationBean
                                        loadGuideBoard(bean.deviceId, lineId)
                                    }
                                }
                                // Returning false leaves the map's default marker click handling
                                // in place after the guide board request starts.
                                return false
                            }
                        })
                    }
                }
                loadingDialog?.cancel()
            }

            override fun onError(t: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }
    /**
     * lineId is attached as a body parameter on a GET request to the device's guide board address.
     */
    private fun loadGuideBoard(deviceId: String?, lineId: String?) {
        loadingDialog?.show()
        val requestParams = RequestParams("http://apis.bus.example/dispatch/guideboards/$deviceId")
        requestParams.addBodyParameter("lineId", lineId)
        requestParams.setUseCookie(false)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                loadingDialog?.cancel()
                var resultBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (!StringUtils.isEmpty(resultBeans.data)) {
                    val dataBean = JSON.parseObject(resultBeans.data, LocationDetailData::class.java)
                    // The popup only appears when the guide board list is non-empty; otherwise
                    // listDetail keeps its earlier contents.
                    if(dataBean != null && dataBean.getgList() != null && !dataBean.getgList().isEmpty()){
                        listDetail.clear()
                        listDetail.addAll(dataBean.getgList())
                        detailPopup?.setNewDate(listDetail)
                        // Anchored at the bottom centre of linear_location, with the guide board
                        // id passed along to the popup.
                        detailPopup?.showAtLocation(linear_location, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0, dataBean.getgId())
                    }

                }

            }

            override fun onError(t: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
                dealWithException(t)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }

    // vehicles marker视图
    private fun createVehicleIcon(bean: VehiclesLocationBean?): BitmapDescriptor? {
        // A null bean gives a null icon rather than a view.
        if (bean != null) {
            val view = createInfoView(bean.vehicleCode, bean.direction, bean.online)
            return BitmapDescriptorFactory.fromView(view)
        }
        return null

    }

    private fun createInfoView(title: String?, direction: Float, online: Int): View? {
        val layoutInflater = LayoutInflater.from(this)
        val infoWindow = layoutInflater.inflate(R.layout.layout_map_infocontents, null)
        val tvTitle: TextView = infoWindow.findViewById(R.id.title)
        val imLine = infoWindow.findViewById<ImageView>(R.id.im_vehicle)
        // 1 在线  0 离线
        if (online == 1) {
            imLine.setImageResource(R.mipmap.icon_vehicle_online)
        } else {
            imLine.setImageResource(R.mipmap.icon_vehicle_unonline)
        }
        // direction is used directly as a rotation in degrees; moveMarker passes a computed
        // bearing here instead.
        imLine.rotation = direction
        // Shifts the vehicle image up 5 pixels within the inflated view.
        imLine.translationY = -5f
        tvTitle.setText(title)
        return infoWindow
    }



    private fun moveMarker(marker: Marker?,content: SocketContent?) {

        if (marker != null && content != null) {

            val latlng =  LatLng(content.latitude,content.longitude)
            val curPosition = marker.position
            // Pushes repeating the current position start no animation and leave the icon
            // unchanged.
            if (curPosition != latlng) {
                // Bearing is computed once per move, so every frame of the animation uses the same
                // heading.
                val bearing = calcBearing(curPosition, latlng)
                val bean = marker.`object` as VehiclesLocationBean
                val objectAnimator = ValueAnimator.ofObject(LatLngEvaluator(), curPosition, latlng)
                objectAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val newPosition = animation.animatedValue as LatLng
                        // The icon view is re-inflated and re-rendered on every animation frame so
                        // that it carries the new heading and the bean's online state.
                        marker.setIcon(BitmapDescriptorFactory.fromView(createInfoView(marker.title, bearing, bean.online)))
                        marker.position = newPosition
                    }
                })
                // Each move is animated over 500 ms from the marker's current position to the
                // pushed one.
                objectAnimator.duration = 500
                objectAnimator.start()
            }
        }
    }

    private fun calcBearing(from: LatLng?, to: LatLng?): Float {
        var bearing = 0f
        if (from != null && to != null)
            // atan2(dLon, dLat) in degrees: from (30, 120) to (31, 121) gives atan2(1, 1) = 45,
            // and to (30, 121) gives 90; null endpoints give 0.
            bearing = (atan2(to.longitude - from.longitude, to.latitude - from.latitude) / PI * 180).toFloat()

        return bearing
    }

    private fun buildBounds(latLngs: List<LatLng>?): LatLngBounds {
        val builder = LatLngBounds.builder()
        // A null list returns the builder's result with no points included.
        if (latLngs == null) {
            return builder.build()
        }
        for (latLng in latLngs!!) {
            builder.include(latLng)
        }
        return builder.build()
    }

    /**
     * Receives the page's reply to the "functionInJs" call from initData and only logs it.
     */
    private object LogCallback:CallBackFunction {
        override fun onCallBack(data: String?) {
            LogUtils.e(data)
        }

    }
}
