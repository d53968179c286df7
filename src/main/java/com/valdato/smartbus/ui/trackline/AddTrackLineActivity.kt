/*
 * Records a bus line trajectory on an AMap map and saves it as a local DbTrackLine. The first
 * location fix places the vehicle marker and stops locating. The start button only acts after that
 * fix: it shows the collecting panel, starts a one-second timer and restarts location. From then
 * on each fix appends a point and its bearing, redraws the route and animates the marker, and a
 * station tap marks the next fix as a station. Stop and back pause the timer and location, then
 * open a dialog that either resumes both or, on save, stores the record and opens
 * UnTrackLineActivity.
 */
package com.valdato.smartbus.ui.trackline

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.apkfuns.logutils.LogUtils
import com.valdato.maplibrary.LocationService
import com.valdato.maplibrary.coord.CoordinateTransform
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.DbTrackLine
import com.valdato.smartbus.entity.EmplBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TrackEventMessage
import com.valdato.smartbus.ui.locationmonitoring.LatLngEvaluator
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.xutils.DbManager
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class AddTrackLineActivity : BaseBusActivity() {

    private var spUtils: SPUtils? = null
    private var userName: String? = null
    private var dbManager: DbManager? = null
    private var loadingDialog: LoadingDialog? = null

    private var aMap: AMap? = null
    private var routePolyline: Polyline? = null
    private var locationMarker: Marker? = null
    /**
     * True until the first successful fix. The start button ignores taps while it is true, and the
     * location listener uses it to tell the positioning fix apart from collected track points.
     */
    private var isFirstFix: Boolean = true
    /**
     * Set by the first collected point. It decides whether back asks before leaving and whether
     * onPause starts the foreground service.
     */
    private var isCollecting = false
    private var mapHelper: LocationMarkerOverlay? = null
    private var lineName: String? = ""
    private var locationService: LocationService? = null
    /**
     * One-shot request from the station button: the next collected fix is recorded as a station,
     * then the flag is cleared.
     */
    private var isCollectingStation: Boolean = false
    /**
     * Track points in collection order. bearings holds the matching fix bearing at the same index,
     * and formatLinePoints pairs the two lists by index.
     */
    private var lineLatLngs: MutableList<LatLng> = ArrayList()
    private var siteLatLngs: MutableList<LatLng> = ArrayList()
    /**
     * Seconds shown by the timer. It is never reset, so pausing and restarting continues the
     * count.
     */
    private var elapsedSeconds = 0
    private var timerJob: Job?=null
    /**
     * Loop condition of the timer coroutine. Callers set it false before cancelling and back to
     * true before startTimer; otherwise a restarted loop would exit at once.
     */
    private var timerRunning = true
    private var serviceIntent: Intent? = null
    private var bearings: MutableList<Float> = ArrayList()

    override fun getStatusBarMode(): Int = 0

    override fun getLayoutId(): Int = R.layout.activity_addtrackline

    override fun initData() {
        loadEmployee()
        startLocation()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Becomes trajectoryName of the saved record.
        lineName = intent.getStringExtra("lineName")
        loadingDialog = LoadingDialog(this, "提交中...")
        spUtils = SPUtils(this)
        val title = findViewById<TextView>(R.id.navigationbar_text_title)
        title.text = "新建线路轨迹"
        dbManager = x.getDb(SmartBusApplication.daoConfig)
        val tvBack: ImageView = findViewById(R.id.navigationbar_image_back)
        // Same handling as onBackPressed: during collection the timer and location are paused
        // before the exit dialog, which can resume them.
        tvBack.setOnClickListener {
            if (isCollecting) {
                if (timerJob != null) {
                    timerRunning = false
                    timerJob?.cancel()
                }
                locationService?.stop()
                showExitDialog()
            } else {
                finish()
            }
        }
        val mapView = findViewById<MapView>(R.id.trackMapview)
        // The MapView needs its lifecycle calls forwarded, and onCreate must run before initMap
        // reads its map.
        mapView.onCreate(savedInstanceState)
        initMap()
        // Ignored until the first fix has created locationMarker, which animateMarkerTo later
        // dereferences.
        findViewById<RelativeLayout>(R.id.startLocation).setOnClickListener {
            if (!isFirstFix){
                val startLo = findViewById<LinearLayout>(R.id.ll_all)
                startLo.visibility = View.VISIBLE
                val startLocation = findViewById<RelativeLayout>(R.id.startLocation)
                startLocation.visibility = View.GONE
                val title = findViewById<TextView>(R.id.navigationbar_text_title)
                title.text = "采集中"
                startTimer()
                // Creates a new LocationService. Because isFirstFix is now false, its fixes are
                // collected as track points.
                startLocation()
            }
        }
        findViewById<RelativeLayout>(R.id.stopLocation).setOnClickListener {
            if (timerJob != null) {
                timerRunning = false
                timerJob?.cancel()
            }
            locationService?.stop()
            showSaveDialog()
        }
        findViewById<RelativeLayout>(R.id.stationLocation).setOnClickListener {
            isCollectingStation = true
        }
        // Foreground location service, started in onPause while collecting and stopped in onResume
        // and onDestroy.
        serviceIntent = Intent()
        serviceIntent?.setClass(this, LocationForegoundService::class.java)
    }
    private fun startTimer() {
        // Runs on the main dispatcher so the TextView can be set directly. Each pass shows the
        // current count, increments it, then waits one second.
        timerJob = GlobalScope.launch(Dispatchers.Main) {
            while (timerRunning) {
                findViewById<TextView>(R.id.tv_time).text = DateUtils.getHourMinuteSecond(elapsedSeconds)
                elapsedSeconds++
                delay(1000)
            }
        }
    }
    /**
     * Fetches the employee record for the signed-in user so its name can go into the saved track
     * as userName.
     */
    private fun loadEmployee() {
        val params = RequestParams("http://apis.transit.example/org/empl/getEmplByUserId")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
            }

            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val data = JSON.parseObject(result, ResponseBeans::class.java)
                if (data != null && data.result) {
                    // Empty data still counts as success and sets a placeholder name. A false
                    // result leaves userName unchanged.
                    if (!StringUtils.isEmpty(data.data)) {
                        val datas = JSON.parseObject(data.data, EmplBean::class.java)
                        if (datas != null) {
                            userName = StringUtils.isEmptyStr(datas.name)
                        }
                    } else {
                        userName = "- -"
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {}

            override fun onFinished() {
            }

        })
    }

    private fun initMap() {
        // Setup runs only once; later calls keep the existing map and LocationMarkerOverlay.
        if (aMap == null) {
            val mapView = findViewById<MapView>(R.id.trackMapview)
            aMap = mapView.map
            // Starts at the app-wide location until the first fix moves the camera.
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(SmartBusApplication.location))
            val uiSettings = aMap!!.uiSettings
            val zoomLevel = aMap?.cameraPosition?.zoom
            LogUtils.e(zoomLevel.toString())
            // Rotation stays enabled, which is why animateMarkerTo adds the camera bearing to the
            // marker angle.
            uiSettings?.isRotateGesturesEnabled = true
            uiSettings?.isTiltGesturesEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true
            uiSettings?.isScaleControlsEnabled = true
            aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {

                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    LogUtils.e(aMap!!.cameraPosition.zoom.toString())
                }

                override fun onCameraChange(position: CameraPosition?) {
                }
            })

            mapHelper = LocationMarkerOverlay(aMap)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer, location and the foreground service, so nothing keeps collecting after
        // the screen is gone.
        timerJob?.cancel()
        locationService?.stop()
        serviceIntent?.let {
            stopService(it)
        }
        findViewById<MapView>(R.id.trackMapview)?.let {
            aMap?.clear()
            it.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.trackMapview).onPause()
        // When the screen goes to the background during collection, the foreground service takes
        // over locating; onResume stops it again.
        if (isCollecting) {
            serviceIntent?.let {
                startService(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.trackMapview).onResume()
        serviceIntent?.let {
            stopService(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        val mapView = findViewById<MapView>(R.id.trackMapview)
        mapView.onSaveInstanceState(outState)
    }

    private fun startLocation() {
        locationService = LocationService(this, false)
        locationService?.registerListener(locationListener)
        locationService?.start()
    }

    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // Fixes with a non-zero error code are dropped without recording anything.
            if (location != null && location.errorCode == 0) {
                LogUtils.e(location.city)
                LogUtils.e(location.latitude.toString()+" "+location.longitude)
                val latLng = LatLng(location.latitude,location.longitude)
                if (isFirstFix) {
                    addLocationMarker(latLng)
                    isFirstFix = false
                    aMap?.let {
                        it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, it.maxZoomLevel - 2))
                    }
                    //首次定位成功后关闭定位
                    locationService?.stop()
                } else {
                    // The point and its bearing are appended together, so the two lists keep the
                    // same length.
                    lineLatLngs.add(latLng)
                    LogUtils.e(lineLatLngs)
                    bearings.add(location.bearing)
                    // Each fix adds a new polyline over the full point list, and routePolyline
                    // holds only the latest one.
                    val polylineOptions = PolylineOptions().addAll(lineLatLngs).color(Color.parseColor("#20A0FF")).width(10f)
                    routePolyline = aMap?.addPolyline(polylineOptions)
                    isCollecting = true
                    //站点采集
                    if (isCollectingStation) {
                        siteLatLngs.add(latLng)
                        addStationMarker(latLng)
                        isCollectingStation = false
                        ToastUtils.show(this@AddTrackLineActivity, "站点采集成功", Toast.LENGTH_SHORT)
                    }
                    // locationMarker was set on the first fix, which must happen before collection
                    // can start.
                    animateMarkerTo(locationMarker!!,latLng)
                }
            }
        }
    }

    private fun addStartMarker(startPoint: LatLng) {
        val startBitmap: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_busline_startstation)
        aMap?.let {
            it.addMarker(MarkerOptions().position(startPoint).icon(startBitmap)
                    .anchor(0.5f, 0.5f).zIndex(1f))
        }
    }

    private fun addStationMarker(startPoint: LatLng) {
        val startLocationBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_busz_station)
        aMap?.let {
            it.addMarker(MarkerOptions().position(startPoint).icon(startLocationBitmap)
                    .anchor(0.5f, 0.5f))
        }
    }

    private fun addLocationMarker(startPoint: LatLng) {
        val locationBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_vehicle_online)
        locationMarker = aMap?.let {
            it.addMarker(MarkerOptions().position(startPoint).icon(locationBitmap)
                    .anchor(0.5f, 0.5f).zIndex(1f))
        }
    }

    private fun animateMarkerTo(marker: Marker, latLng: LatLng) {
        val start = marker.position
        // The angle is 360 minus the heading from the old to the new position, offset by the
        // current camera bearing so the icon follows map rotation. For example, getRotate 90 with
        // camera bearing 30 gives 270 + 30 = 300.
        val angle = 360 - CoordinateTransform.getRotate(start, latLng)
        val newAngle = angle + aMap!!.cameraPosition.bearing
        marker.setRotateAngle(newAngle)
        // LatLngEvaluator interpolates between the two positions over one second, and
        // MarkerPositionUpdater writes each value to the marker.
        val animator = ValueAnimator.ofObject(LatLngEvaluator(), start, latLng)
        animator.addUpdateListener(MarkerPositionUpdater(marker))
        animator.duration = 1000
        animator.start()
        // The camera jumps to the new point at once rather than following the animation.
        aMap?.let {
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, it.maxZoomLevel - 2))
        }
    }

    /**
     * Builds lng,lat,bearing entries separated by semicolons. Each point is converted with
     * CoordinateTransform.gd2Bd and paired with the bearing at the same index, and points without
     * a bearing are skipped. Two points give lng1,lat1,b1;lng2,lat2,b2.
     */
    private fun formatLinePoints(list: MutableList<LatLng>?): String {
        val sb = StringBuffer()
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val latLng = CoordinateTransform.gd2Bd(list[i])
                if (bearings.isNotEmpty() && i < bearings.size) {
                    val bearing = bearings[i]
                    val longitude = latLng.longitude
                    sb.append("$longitude,${latLng.latitude},${bearing};")
                }
            }
            // Drops the trailing semicolon.
            return sb.substring(0, sb.length - 1)
        }
        // A null or empty list yields an empty string.
        return ""
    }

    /**
     * Same layout as formatLinePoints without bearings, e.g. lng1,lat1;lng2,lat2, with the same
     * coordinate conversion.
     */
    private fun formatSitePoints(list: MutableList<LatLng>?): String {
        val sb = StringBuffer()
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val latLng = CoordinateTransform.gd2Bd(list[i])
                val longitude = latLng.longitude
                sb.append("$longitude,${latLng.latitude};")
            }
            return sb.substring(0, sb.length - 1)
        }
        return ""
    }

    override fun onBackPressed() {
        // During collection, leaving needs confirmation. Timer and location are paused first, and
        // the dialog either resumes them or closes.
        if (isCollecting) {
            if (timerJob != null) {
                timerRunning = false
                timerJob?.cancel()
            }
            locationService?.stop()
            showExitDialog()
        } else {
            finish()
        }
    }

    private fun showExitDialog() {
        var dialog = Dialog(this, R.style.buscarddialog)
        val contentView = View.inflate(this, R.layout.layout_deletebuscard, null)
        var layoutParams: WindowManager.LayoutParams? = null
        dialog.setContentView(contentView)
        // Dismissing by back or an outside tap resumes collection, the same as the confirm button.
        dialog.setOnCancelListener {
            timerRunning = true
            startTimer()
            startLocation()
        }
        val tv_cancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = contentView.findViewById<TextView>(R.id.tv_sure)
        // This button leaves: it ends the timer and location and closes the activity without
        // saving.
        tv_cancel.setOnClickListener {
            dialog.dismiss()
            timerJob?.cancel()
            locationService?.stop()
            finish()
        }
        tv_sure.setOnClickListener {
            dialog.dismiss()
            timerRunning = true
            startTimer()
            startLocation()
        }
        dialog.show()
        val window = dialog.window
        window?.let {
            layoutParams = it.attributes
        }
        layoutParams?.let {
            // Sized from screen width; for example, 1080 px gives 918 by 432.
            it.width = (DeviceUtils.deviceWidth(context) * 0.85).toInt()
            it.height = (DeviceUtils.deviceWidth(context) * 0.4).toInt()
        }

        window?.attributes = layoutParams
    }

    private fun showSaveDialog() {
        var dialog = Dialog(this, R.style.buscarddialog)
        val contentView = View.inflate(this, R.layout.layout_savebusline, null)
        var layoutParams: WindowManager.LayoutParams? = null
        dialog.setContentView(contentView)
        // Dismissing or pressing cancel resumes the timer and a fresh location service, keeping
        // the points already collected.
        dialog.setOnCancelListener {
            timerRunning = true
            startTimer()
            startLocation()
        }
        val tv_cancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = contentView.findViewById<TextView>(R.id.tv_sure)
        tv_cancel.setOnClickListener {
            dialog.dismiss()
            timerRunning = true
            startTimer()
            startLocation()
        }
        // Saves the collected track as a new record, notifies subscribers with event code 16, and
        // hands the record to UnTrackLineActivity before closing.
        tv_sure.setOnClickListener {
            val dbTrackLine = DbTrackLine()
            dbTrackLine.userId = spUtils?.getString("USER_PHONE")
            dbTrackLine.userName = userName
            dbTrackLine.trajectoryName = lineName
            dbTrackLine.lineStatus = "0"
            dbTrackLine.lineLongitudeLatitude = formatLinePoints(lineLatLngs)
            dbTrackLine.siteLongitudeLatitude = formatSitePoints(siteLatLngs)
            // The current time in milliseconds serves as the record's sign id.
            dbTrackLine.lineSignId = System.currentTimeMillis()
            dbManager?.saveOrUpdate(dbTrackLine)
            dialog.dismiss()
            EventBus.getDefault().post(TrackEventMessage(16))
            val unTrackLineIntent = Intent(this, UnTrackLineActivity::class.java)
            unTrackLineIntent.putExtra("DbTrackLine", dbTrackLine)
            startActivity(unTrackLineIntent)
            finish()
        }
        dialog.show()
        val window = dialog.window
        window?.let {
            layoutParams = it.attributes
        }
        layoutParams?.let {
            // Only the width is set here; the height stays as the dialog window gives it.
            it.width = (DeviceUtils.deviceWidth(context) * 0.85).toInt()
        }

        window?.attributes = layoutParams
    }

    /**
     * Posts the collected track as a JSON body while a loading dialog is shown. The loading dialog
     * is cancelled on both error and success.
     */
    private fun uploadTrackLine(trajectoryName: String?, dialog: Dialog?) {
        loadingDialog?.let {
            it.show()
        }
        val params = RequestParams("http://apis.transit.example/ope/trajectory")
        val map = LinkedHashMap<String, String?>()
        map["userId"] = spUtils?.getString("USER_PHONE")
        map["userName"] = userName
        map["trajectoryName"] = trajectoryName
        map["lineStatus"] = "0"
        // The body carries the same fields as the local record, without lineSignId.
        map["lineLongitudeLatitude"] = formatLinePoints(lineLatLngs)
        map["siteLongitudeLatitude"] = formatSitePoints(siteLatLngs)
        params.addHeader("Content-Types", "application/json")
        params.bodyContent = JSON.toJSONString(map)
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (loadingDialog != null) {
                    loadingDialog!!.cancel()
                }
            }

            override fun onSuccess(result: String?) {
                if (loadingDialog != null) {
                    loadingDialog!!.cancel()
                }
                val datas: ResponseBeans? = JSON.parseObject(result, ResponseBeans::class.java)
                datas?.let {
                    // On a true result collection is marked finished, the given dialog is
                    // dismissed and the activity closes; otherwise the server's resultDesc is
                    // shown.
                    if (it.result) {
                        dialog?.let {
                            isCollecting = false
                            it.dismiss()
                        }
                        finish()
                    } else {
                        ToastUtils.show(this@AddTrackLineActivity, it.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }
}
