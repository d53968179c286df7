/*
 * Locates the user once, fetches one vehicle's position by its device id, marks the vehicle on the
 * map, plans a walking or driving route to it, and lets the user open turn-by-turn navigation.
 * initView starts location updates. The first successful fix stores currentLocation and calls
 * requestVehicleLocation. That request's success sets targetLocation and calls searchRoute. The
 * route callbacks fill in the distance and time labels, draw the route and bind the navigation
 * button. progressDialog is shown by the vehicle request and by searchRoute, and is closed by
 * their callbacks and by onDestroy.
 */
package com.valdato.smartbus.ui.smartfindbus

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.maplibrary.LocationService
import com.valdato.maplibrary.coord.CoordinateTransform
import com.valdato.maplibrary.coord.LatLonPointConverter
import com.valdato.maplibrary.overlay.DriveRouteOverlay
import com.valdato.maplibrary.overlay.WalkRouteOverlay
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.VehiclesDevice
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_smartfindbus.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * The map view's lifecycle is driven by hand from this activity's lifecycle methods; mAmapView and
 * the other view fields come from the layout's synthetic imports.
 */
class SmartFindBusActivity : BaseBusActivity() {

    /**
     * lineId, group and lineName are read from the launching intent in initView.
     */
    private var lineId: String? = null
    private var group: String? = null
    private var lineName: String? = null
    /**
     * deviceId is appended to the vehicle request path once the first location fix arrives.
     */
    private var deviceId: String? = null
    /**
     * Shared by both network steps; each step's callback cancels it, and onDestroy cancels it as
     * well.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * aMap stays null until initMap runs, so every use of it goes through a null-safe call.
     */
    private var aMap: AMap? = null
    /**
     * Assigned in initView; onDestroy calls stop on it, so onDestroy relies on initView having
     * run.
     */
    private lateinit var locationService: LocationService
    /**
     * Set only by the first successful fix; the navigation click handlers unwrap it with !!.
     */
    private var currentLocation: LatLng? = null
    /**
     * Holds the vehicle position after conversion from GPS into the map's coordinate system; it is
     * the end point of both the route and the navigation.
     */
    private var targetLocation: LatLng? = null

    /**
     * A new instance is created on every searchRoute call.
     */
    private lateinit var routeSearch: RouteSearch
    /**
     * Kept between results so that a new walking route can remove the previous walking overlay
     * first.
     */
    private var routeOverlay: WalkRouteOverlay? = null

    companion object {
        /**
         * These values are also passed as the "type" extra to RouteNaviActivity.
         */
        private val WALK_ROUTE_TYPE = 1
        private val DRIVE_ROUTE_TYPE = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smartfindbus
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"other_AI_search_bus")
        // The map view must receive onCreate with the saved state before initMap reads its map.
        mAmapView.onCreate(savedInstanceState)

        progressDialog = LoadingDialog(this, "")

        lineId = intent.getStringExtra("lineId")
        group = intent.getStringExtra("group")
        lineName = intent.getStringExtra("lineName")

        // Assigning title sets the activity title; the same value is then shown in the custom
        // navigation bar.
        title = intent.getStringExtra("title")
        deviceId = intent.getStringExtra("deviceId")

        navigationbar_text_title.text = title
        tv_group.text = group

        navigationbar_image_back.setOnClickListener {
            finish()
        }

        // initMap runs before location starts, so aMap already exists when the listener moves the
        // camera.
        initMap()
        locationService = LocationService(this.applicationContext, true)//初始化定位
        locationService.registerListener(locationListener)//注册定位监听接口
        locationService.start()//启动定位
        // Paired with the "end" log in the listener to time how long the first fix takes.
        LogUtils.e("start " + System.currentTimeMillis())
    }

    override fun initData() {
    }

    /**
     * The null guard makes repeat calls do nothing; the camera starts at
     * SmartBusApplication.location until a fix arrives.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mAmapView.map
            aMap?.moveCamera(CameraUpdateFactory.newLatLng(SmartBusApplication.location))

            //获取UiSettings类对象。
            val uiSettings = aMap?.uiSettings
            uiSettings?.isRotateGesturesEnabled = false//设置地图是否可通过手势旋转
            uiSettings?.isTiltGesturesEnabled = false //设置地图是否可以倾斜
            uiSettings?.setGestureScaleByMapCenter(true)//设置地图以中心点缩放
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping here also covers the case where no fix ever arrived, because otherwise only the
        // listener stops the service.
        locationService.stop()
        progressDialog?.cancel()
        if (null != mAmapView) {
            // The map's markers and overlays are cleared before the view itself is destroyed.
            aMap?.clear()
            mAmapView.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause, onResume and onSaveInstanceState each forward to the map view, as the map SDK
        // requires for its view.
        mAmapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAmapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mAmapView.onSaveInstanceState(outState)
    }

    /**
     * A null location or a nonzero errorCode is ignored, and the listener keeps waiting for the
     * next update.
     */
    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null && location.errorCode == 0) {
                LogUtils.e("end " + System.currentTimeMillis())
                LogUtils.e(location.address)
                // The service is stopped before the vehicle request is made, so the rest of the
                // flow starts from this single fix.
                locationService.stop()
                currentLocation = LatLng(location.latitude, location.longitude)
                aMap?.moveCamera(CameraUpdateFactory.newLatLng(currentLocation))
                requestVehicleLocation(deviceId)
            }
        }
    }

    @Suppress("LocalVariableName")
    private fun requestVehicleLocation(VehicleId: String?) {
        progressDialog?.show()
        val params = RequestParams("http://api.transit.example/monitor/vehicles/" + VehicleId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                // The response is an envelope: a boolean result flag, plus a data field holding a
                // JSON string that is parsed a second time into VehiclesDevice.
                val beans: ResponseBeans? = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null && beans.result) {
                    val vehicleInfo = JSON.parseObject(beans.data, VehiclesDevice::class.java)
                    if (vehicleInfo != null) {
                        val carLatLng = LatLng(vehicleInfo.latitude, vehicleInfo.longitude)
                        // The vehicle reports GPS coordinates, which are converted before placing
                        // the marker. The anchor (0.5, 0.5) centres the icon on the point, and
                        // zIndex 1 draws it above lower-index overlays.
                        val markerOption = MarkerOptions().position(CoordinateTransform.conversionLatLng(carLatLng,
                                this@SmartFindBusActivity, CoordinateConverter.CoordType.GPS))
                        markerOption.anchor(0.5f, 0.5f)
                        markerOption.zIndex(1F)
                        markerOption.infoWindowEnable(false)
                        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_carlog))
                        aMap?.addMarker(markerOption)


                        // The same conversion is repeated to get the routing target, so the marker
                        // and the route end point match.
                        targetLocation = CoordinateTransform.conversionLatLng(carLatLng, this@SmartFindBusActivity,
                                CoordinateConverter.CoordType.GPS)

                        // 如果距离小于 1 公里，则执行步行路线规划。否则执行驾车路线规划
                        if (AMapUtils.calculateLineDistance(currentLocation, targetLocation) <= 1000) {
                            searchRoute(WALK_ROUTE_TYPE, currentLocation, targetLocation)
                        } else {
                            searchRoute(DRIVE_ROUTE_TYPE, currentLocation, targetLocation)
                        }
                    }

                }
                // This runs even when result is false or data does not parse, so the dialog never
                // stays open after a reply; searchRoute shows it again.
                progressDialog?.cancel()
            }

            override fun onFinished() {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // On a network or parse error no marker or route is produced and only the dialog
                // is closed.
                progressDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }
        })
    }

    /**
     * Only the drive and walk callbacks do anything; bus and ride results are ignored.
     */
    private val routeListener: RouteSearch.OnRouteSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        }

        override fun onDriveRouteSearched(mDriveRouteResult: DriveRouteResult?, errorCode: Int) {
            if (errorCode== AMapException.CODE_AMAP_SUCCESS && mDriveRouteResult!=null) {
                if (mDriveRouteResult.paths != null) {
                    if (mDriveRouteResult.paths.size > 0) {
                        // Only the first path is used, even when the search returns alternatives.
                        val driveRouteResult: DrivePath? = mDriveRouteResult.paths[0]
                        if (driveRouteResult != null) {
                            // 获取路线距离
                            tv_mil.text = if (driveRouteResult.distance > 1000) {
                                String.format("%.1f", driveRouteResult.distance / 1000f) + "公里"
                            } else {
                                driveRouteResult.distance.toString() + "米"
                            }

                            // 获取驾车时间
                            tv_time.text = if (driveRouteResult.duration < 60) {
                                driveRouteResult.duration.toString() + "秒"
                            } else {
                                if (driveRouteResult.duration in 60L..3600L) {
                                    (driveRouteResult.duration.toInt() / 60).toString() + "分钟"
                                } else {
                                    (driveRouteResult.duration.toInt() / 3600).toString() + "小时" +
                                            (driveRouteResult.duration.toInt() % 3600 / 60).toString() + "分钟"
                                }
                            }
                            // The overlay draws between the search's own start and target points,
                            // not between the raw LatLng fields.
                            val drivingRouteOverlay = DriveRouteOverlay(mContext, aMap,
                                    driveRouteResult, mDriveRouteResult.startPos,
                                    mDriveRouteResult.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true) //是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            // zoomToSpan moves the camera so the whole route fits on screen.
                            drivingRouteOverlay.zoomToSpan()
                            // The button is bound only after a route has been drawn. Both
                            // locations are set by then, because a search starts only after both
                            // exist, so the !! unwraps hold.
                            tv_navi.setOnClickListener({
                                val startLatLng = NaviLatLng(currentLocation!!.latitude, currentLocation!!.longitude)
                                val endLatLng = NaviLatLng(targetLocation!!.latitude, targetLocation!!.longitude)
                                startNavigation(startLatLng, endLatLng, DRIVE_ROUTE_TYPE)
                            })
                        }
                    }
                }
            }
            // This runs whatever the errorCode is, so a failed drive search still closes the
            // dialog.
            progressDialog?.cancel()
        }

        // Follows the same steps as the drive callback: first path only, the same distance and
        // time formatting, then an overlay and navigation binding.
        @SuppressLint("SetTextI18n")
        override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.paths != null) {
                    if (result.paths != null) {
                        if (result.paths.size > 0) {
                            val walkPath: WalkPath? = result.paths[0]
                            if (walkPath != null) {
                                // 获取路线距离
                                tv_mil.text = if (walkPath.distance > 1000) {
                                    String.format("%.1f", walkPath.distance / 1000f) + "公里"
                                } else {
                                    walkPath.distance.toString() + "米"
                                }

                                // 获取步行时间
                                tv_time.text = if (walkPath.duration < 60) {
                                    walkPath.duration.toString() + "秒"
                                } else {
                                    if (walkPath.duration in 60L..3600L) {
                                        (walkPath.duration.toInt() / 60).toString() + "分钟"
                                    } else {
                                        (walkPath.duration.toInt() / 3600).toString() + "小时" +
                                                (walkPath.duration.toInt() % 3600 / 60).toString() + "分钟"
                                    }
                                }

                                // Removing the previous walking overlay first keeps repeated
                                // walking results from stacking on the map.
                                routeOverlay?.removeFromMap()
                                routeOverlay = WalkRouteOverlay(
                                        this@SmartFindBusActivity, aMap, walkPath,
                                        result.startPos,
                                        result.targetPos)
                                routeOverlay!!.addToMap()
                                routeOverlay!!.zoomToSpan()
                                tv_navi.setOnClickListener({
                                    val startLatLng = NaviLatLng(currentLocation!!.latitude, currentLocation!!.longitude)
                                    val endLatLng = NaviLatLng(targetLocation!!.latitude, targetLocation!!.longitude)
                                    startNavigation(startLatLng, endLatLng, WALK_ROUTE_TYPE)
                                })
                            }
                        }
                    }
                }
            }
            // The dialog is closed on both success and failure.
            progressDialog?.cancel()
        }

        override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        }
    }

    /**
     * Shows the dialog and builds a fresh RouteSearch with routeListener attached each time; the
     * result arrives asynchronously in that listener.
     */
    private fun searchRoute(type: Int, startLatLng:LatLng?, endLatLng:LatLng?) {
        progressDialog?.show()
        routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(routeListener)
        val fromAndTo = RouteSearch.FromAndTo(
                LatLonPointConverter.convertToLatLonPoint(startLatLng),
                LatLonPointConverter.convertToLatLonPoint(endLatLng))
        // A query is sent only when both end points are non-null.
        if (startLatLng != null && endLatLng != null) {
            if (type == WALK_ROUTE_TYPE) {
                val query = RouteSearch.WalkRouteQuery(fromAndTo)
                routeSearch.calculateWalkRouteAsyn(query)
            } else {
                // The drive query uses mode 0 and passes no via points, no avoid polygons and an
                // empty avoid-road value.
                val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                        null, "")
                routeSearch.calculateDriveRouteAsyn(query)
            }
        }
    }

    /**
     * Hands the start and end points, plus the route type constant (1 for walk, 2 for drive), to
     * RouteNaviActivity, with the "gps" flag set to true.
     */
    private fun startNavigation(startLatLng: NaviLatLng?, endLatLng: NaviLatLng?, type: Int) {
        val intent = Intent(this, RouteNaviActivity::class.java)
        intent.putExtra("gps", true)
        intent.putExtra("start", startLatLng)
        intent.putExtra("end", endLatLng)
        intent.putExtra("type", type)
        startActivity(intent)
    }


}
