/*
 * Shows a bus line on an AMap map and keeps its vehicle markers moving as live GPS pushes arrive.
 * Three HTTP requests run in a chain: route paths first, then stations, then vehicles. Each
 * request starts the next one only from its success callback. The paths are collected in
 * pathLatLngList so the station step can draw them together with the stations in one
 * BusLineOverlay. Vehicle markers are kept in markers, and the "gps" bridge handler finds each one
 * by deviceId to animate it. The bridge handlers must be registered in initView before initData
 * loads the web page.
 */
package com.valdato.smartbus.ui.longday

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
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
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SiteBean
import com.valdato.smartbus.entity.SocketContent
import com.valdato.smartbus.entity.SocketDate
import com.valdato.smartbus.entity.SocketEntity
import com.valdato.smartbus.entity.VehiclesLocationBean
import com.valdato.smartbus.ui.locationmonitoring.BusLineOverlay
import com.valdato.smartbus.ui.locationmonitoring.LatLngEvaluator
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.analoglocationmonitoring_activity.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import kotlin.math.atan2

class AnalogLocationMonitoringActivity : BaseBusActivity() {
    private var spUtils: SPUtils? = null
    private var lineId: String? = null
    private var lineTitle: String? = null
    private var lineDirection: String? = null
    private var lineCode: String? = null

    private var aMap: AMap? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Route points in AMap coordinates: up path at index 0 and down path at index 1, added only
     * when the line detail parses; loadSites hands this list to the overlay.
     */
    private var pathLatLngList = mutableListOf<List<LatLng>>()
    /**
     * One marker per vehicle from the latest loadVehicles call; each carries its
     * VehiclesLocationBean via setObject, which the gps handler and the icon refresh cast back.
     */
    private var markers = mutableListOf<Marker>()
    private var locationDetails = mutableListOf<LocationDetail>()

    override fun getStatusBarMode(): Int {
        return 0
    }


    override fun getLayoutId(): Int {
        return R.layout.analoglocationmonitoring_activity
    }

    /**
     * Parses "lng,lat;lng,lat;" text with longitude first, so "116.4,39.9;" gives LatLng(39.9,
     * 116.4), which is then converted from Baidu to AMap coordinates; empty or null input gives an
     * empty list, and a non-numeric value throws NumberFormatException.
     */
    private fun parsePath(pathStr: String?): List<LatLng> {
        val pathLatLngList = java.util.ArrayList<LatLng>()
        if (!StringUtils.isEmpty(pathStr)) {
            // dropLastWhile discards the empty piece left by a trailing ";".
            val pathArr = pathStr!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (item in pathArr) {
                val itemArr = item.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Points whose longitude is at or below 73 or whose latitude is at or below 16,
                // such as "0,0", are skipped instead of being plotted.
                if (itemArr[0].toDouble() > 73 && itemArr[1].toDouble() > 16) {
                    val gpsLatLng = LatLng(itemArr[1].toDouble(), itemArr[0].toDouble())
                    // A new converter is created for each point and each one converts a single
                    // coordinate.
                    var converter = CoordinateConverter(this@AnalogLocationMonitoringActivity)
                    converter.from(CoordinateConverter.CoordType.BAIDU)
                    converter.coord(gpsLatLng)
                    pathLatLngList.add(converter.convert())
                }
            }
        }
        return pathLatLngList
    }


    /**
     * 加载线路详情
     */
    private fun loadLineDetail(id: String?) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/basedata/lines/$id/location")
        params.isUseCookie = false
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cancelledException: Callback.CancelledException) {}
            override fun onFinished() {}
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val response = JSON.parseObject(result, ResponseBeans::class.java)
                // A failed result only shows resultDesc; the chain still goes on to loadSites,
                // which then draws with an empty path list.
                if (response.result) {
                    val lineDetail = JSON.parseObject(response.data, LineDetailBean::class.java)
                    if (lineDetail != null) {
                        pathLatLngList.add(parsePath(lineDetail.lineUpPath))
                        pathLatLngList.add(parsePath(lineDetail.lineDownPath))
                    }
                } else {
                    ToastUtils.showCenter(applicationContext, response.resultDesc)
                }
                loadSites(id)
                loadingDialog?.cancel()
            }

            // On a network error the chain stops here, so no stations or vehicles are loaded.
            override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }
        })
    }

    /**
     * 加载地图
     */
    private fun initMap() {
        // The null check applies the camera and gesture settings only on the first call.
        if (aMap == null) {
            aMap = mv_map.map
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(SmartBusApplication.location))
            //禁止地图旋转和倾斜,设置缩放中心为地图中心点而非手指点
            val mUiSettings = aMap?.uiSettings
            mUiSettings?.isRotateGesturesEnabled = false
            mUiSettings?.isTiltGesturesEnabled = false
            mUiSettings?.isGestureScaleByMapCenter = true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@AnalogLocationMonitoringActivity, "monitor_GPS")
        // The MapView must get onCreate before its map is used; its other lifecycle calls are
        // forwarded in onPause, onResume, onSaveInstanceState and onDestroy.
        mv_map.onCreate(savedInstanceState)
        loadingDialog = LoadingDialog(this, "")
        spUtils = SPUtils(applicationContext)
        // lineId is read here because initData uses it for every request and for the socket
        // subscription.
        lineId = intent.getStringExtra("lineId");
        navigationbar_text_title.setText("位置地图-" + intent.getStringExtra("title"))
        navigationbar_image_back.setOnClickListener { finish() }
        initMap()

        //socket 初始化
        web_sokect.setDefaultHandler(DefaultHandler())
        web_sokect.setWebChromeClient(WebChromeClient())
        web_sokect.setWebViewClient(BridgeWebViewHandler(web_sokect))

        registerGpsHandler()
    }

    /**
     * Each push is a SocketDate whose content field is itself a JSON string holding a
     * SocketContent. Pushes that arrive before loadVehicles has filled markers are ignored. If no
     * marker matches the deviceId, null is passed on and animateMarkerTo does nothing.
     */
    private fun registerGpsHandler() {
        web_sokect.registerHandler("gps", object : BridgeHandler {
            override fun handler(data: String, callback: CallBackFunction) {
                // The no-argument Handler uses the calling thread's Looper, so parsing and marker
                // updates run in a later message rather than inside the bridge call.
                var handler = Handler()
                handler.post(object : Runnable {
                    override fun run() {
                        val socketDate = JSON.parseObject(data, SocketDate::class.java)
                        val socketContent = JSON.parseObject(socketDate.content, SocketContent::class.java)
                        if (markers.isNotEmpty()) {
                            // 找到与推送设备对应的车辆标记
                            var markerGet = markers.firstOrNull { it ->
                                (it.getObject() as VehiclesLocationBean).deviceId == socketContent.deviceId
                            }
                            animateMarkerTo(markerGet, socketContent)
                        }
                    }
                })
            }
        })
    }

    override fun initData() {
        // Starts the HTTP chain, sends the socket address and line id to the page's "functionInJs"
        // with replies only logged, and then loads the local page that relays pushes.
        loadLineDetail(lineId)
        web_sokect.callHandler("functionInJs",
                JSON.toJSONString(SocketEntity("http://socket2.transit.example/pull_bus",lineId)),
                LogCallback())
        web_sokect.loadUrl("file:///android_asset/analoglineandroid.html")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handlers are unregistered before destroy so no push reaches a destroyed activity
        // through the bridge.
        if (web_sokect != null) {
            web_sokect .unregisterHandler("gps")
            web_sokect .unregisterHandler("inSite")
            web_sokect .removeAllViews()
            web_sokect .destroy()
        }
        if (mv_map != null) {
            // Map overlays are cleared before the MapView itself is destroyed.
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
     * The data is a JSON array of strings, and each string is itself a JSON array of SiteBean.
     * Every site is converted in place from Baidu to AMap coordinates, then drawn with
     * pathLatLngList and used for zooming. loadVehicles follows whenever this callback succeeds,
     * even if the result is false or the list is empty.
     */
    private fun loadSites(id: String?) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/basedata/lines/$id/sites/location")
        params.isUseCookie = false
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
            override fun onSuccess(result: String?) {
                val listStrBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (listStrBean != null && listStrBean.result) {
                    val siteStrBeans: List<String>? = JSON.parseArray(listStrBean.data, String::class.java)
                    var siteBeans: MutableList<List<SiteBean>> = ArrayList()
                    if (siteStrBeans != null && siteStrBeans.isNotEmpty()) {
                        for (item in siteStrBeans) {
                            val site: List<SiteBean> = JSON.parseArray(item, SiteBean::class.java)
                            siteBeans.add(site)
                        }
                        for (sites in siteBeans) {
                            for (bean in sites) {
                                val converter = CoordinateConverter(this@AnalogLocationMonitoringActivity)
                                converter.from(CoordinateConverter.CoordType.BAIDU)
                                converter.coord(LatLng(bean.latitude, bean.longitude))
                                val desLatLng = converter.convert()
                                bean.latitude = desLatLng.latitude
                                bean.longitude = desLatLng.longitude
                            }
                        }
                        // The overlay is built only when at least one station list exists, so
                        // paths alone are never drawn.
                        val busLineOverlay = BusLineOverlay(this@AnalogLocationMonitoringActivity, aMap, pathLatLngList, siteBeans)
                        busLineOverlay.addToMap()
                        busLineOverlay.zoomToSpan()
                    }
                }
                loadVehicles(id)
                loadingDialog?.cancel()
            }

            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }
        })
    }

    private fun buildMarkerOptions(vehiclesLocationBean: VehiclesLocationBean): MarkerOptions {
        val markerOptions = MarkerOptions()
                .position(LatLng(vehiclesLocationBean.latitude, vehiclesLocationBean.longitude))
                .title(vehiclesLocationBean.vehicleCode)
        // Centring the anchor keeps the rotated vehicle icon pivoting on its real position.
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.isGps = true
        // The info window is disabled, so only the custom icon view, which already contains the
        // vehicle code, is shown.
        markerOptions.infoWindowEnable(false)
        markerOptions.icon(createMarkerIcon(vehiclesLocationBean))
        return markerOptions
    }


    /**
     * 加载车辆实时位置
     */
    private fun loadVehicles(lineId: String?) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/monitor/lines/$lineId/vehicles/location")
        params.isUseCookie = false
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
            override fun onSuccess(result: String?) {
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (!StringUtils.isEmpty(beans.data) && beans.result) {
                    val buses = JSON.parseArray(beans.data, VehiclesLocationBean::class.java)
                    if (buses != null && buses.isNotEmpty()) {
                        // Old markers are destroyed before the new ones are added, so repeated
                        // loads do not leave duplicate vehicles on the map.
                        if (markers.isNotEmpty()) {
                            for (marker in markers) {
                                marker.destroy()
                            }
                            markers.clear()
                        }
                        for (vehiclesLocation in buses) {
                            val marker: Marker? = aMap?.addMarker(buildMarkerOptions(vehiclesLocation))
                            if (marker != null) {
                                // The bean is attached so that deviceId matching and later icon
                                // rebuilds can read it back.
                                marker.setObject(vehiclesLocation)
                                markers.add(marker)
                            }
                        }
                        // Returning false leaves the click unconsumed, so the map's default click
                        // handling still runs.
                        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                            override fun onMarkerClick(marker: Marker): Boolean {
                                markers?.forEach { item ->
                                    if (item != null && item == marker) {
                                        LogUtils.e(marker.title)
                                        val item = marker.getObject() as VehiclesLocationBean
                                    }
                                }
                                return false
                            }
                        })
                    }
                }
                loadingDialog?.cancel()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }
        })
    }

    /**
     * Turns the inflated vehicle view into a bitmap icon; a null bean gives a null icon.
     */
    private fun createMarkerIcon(vehiclesLocationBean: VehiclesLocationBean?): BitmapDescriptor? {
        return if (vehiclesLocationBean != null) {
            BitmapDescriptorFactory.fromView(createInfoView(vehiclesLocationBean.vehicleCode, vehiclesLocationBean.direction, vehiclesLocationBean.online))
        } else null
    }

    /**
     * A new view is inflated on every call. online == 1 picks the online image and any other value
     * picks the offline one. The image is rotated by direction in degrees and lifted 5 pixels.
     */
    private fun createInfoView(text: String?, direction: Float, online: Int): View {
        val infoContent = LayoutInflater.from(this@AnalogLocationMonitoringActivity).inflate(R.layout.layout_map_infocontents, null)
        val tvTitle = infoContent.findViewById<TextView>(R.id.title)
        val imText = infoContent.findViewById<ImageView>(R.id.im_vehicle)
        if (online == 1) {
            imText.setImageResource(R.mipmap.icon_vehicle_online)
        } else {
            imText.setImageResource(R.mipmap.icon_vehicle_unonline)
        }
        imText?.rotation = direction
        imText?.translationY = -5f
        tvTitle.text = text
        return infoContent
    }

    /**
     * 平滑移动车辆标记到实时位置
     *
     * @param marker        要改变位置的标记
     * @param socketContent 车辆实时位置
     */
    private fun animateMarkerTo(marker: Marker?, socketContent: SocketContent?) {
        if (marker != null && socketContent != null) {
            val end = LatLng(socketContent.latitude, socketContent.longitude)
            val start = marker.position
            // When the pushed position equals the current one, nothing happens and the icon keeps
            // its old rotation.
            if (start != end) {
                // The heading is computed once from the whole move and is used in every frame.
                val rotation = calculateBearing(start, end)
                val vehiclesLocationBean = marker.getObject() as VehiclesLocationBean
                val latLngTypeEvaluator = LatLngEvaluator()
                val latLngAnim = ValueAnimator.ofObject(latLngTypeEvaluator, start, end)
                latLngAnim.addUpdateListener { animation ->
                    val currentPosition = animation.animatedValue as LatLng
                    // Every frame re-inflates the view and rebuilds the bitmap so that the icon
                    // shows the new heading.
                    marker.setIcon(BitmapDescriptorFactory.fromView(createInfoView(marker.title, rotation, vehiclesLocationBean.online)))
                    marker.position = currentPosition
                }
                // The marker reaches its pushed position in 500 ms, interpolated by
                // LatLngEvaluator.
                latLngAnim.duration = 500
                latLngAnim.start()
            }
        }
    }

    /**
     * 计算车辆行驶角度
     */
    private fun calculateBearing(start: LatLng?, end: LatLng?): Float {
        return if (start != null && end != null) {
            val x1 = start.latitude
            val x2 = end.latitude
            val y1 = start.longitude
            val y2 = end.longitude
            val angle = atan2((y2 - y1), (x2 - x1)) / Math.PI * 180
            angle.toFloat()
        } else {
            0f
        }
    }

    /**
     * Grows the bounds to include each given point; a null list adds no points before build.
     */
    private fun buildBounds(points: List<LatLng>?): LatLngBounds {
        val builder = LatLngBounds.builder()
        if (points != null) {
            for (point in points) {
                builder.include(point)
            }
        }
        return builder.build()
    }
}
