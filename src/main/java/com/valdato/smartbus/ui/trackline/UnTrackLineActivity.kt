/*
 * Shows a locally saved track line on an AMap view and lets the user submit it to the server. The
 * DbTrackLine from the intent holds two semicolon-separated coordinate strings, one for the line
 * and one for the stations. drawLine parses both off the main thread, converts each point, and
 * hands the results to a BusLineOverlay on the main thread. Pressing the right navigation text
 * posts the track as JSON; when the server answers with a true result, the matching local database
 * row is deleted, an event is posted on EventBus and the screen closes. The activity's lifecycle
 * callbacks are forwarded to the map view.
 */
package com.valdato.smartbus.ui.trackline

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.valdato.maplibrary.coord.CoordinateTransform
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.DbTrackLine
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SiteBean
import com.valdato.smartbus.entity.TrackEventMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_trackline.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.xutils.DbManager
import org.xutils.common.Callback
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.http.RequestParams
import org.xutils.x

class UnTrackLineActivity : BaseBusActivity() {

    /**
     * Taken from trackMapview only once, in initMap; it is null until then, and the overlay built
     * in drawLine relies on it being set first.
     */
    private var mAmap: AMap? = null

    private var trackLineDrawer: BusLineOverlay? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Opened in initView from the application's daoConfig; only addNewTrackLine uses it, to delete
     * the submitted row.
     */
    private var dbManager: DbManager? = null

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trackline
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The map view must get onCreate before initMap calls getMap on it.
        trackMapview.onCreate(savedInstanceState)
        dbManager = x.getDb(SmartBusApplication.daoConfig)
        // This is null when the extra is absent; drawLine and addNewTrackLine then do nothing.
        val dbTrackLine: DbTrackLine? = this.intent.getSerializableExtra("DbTrackLine") as DbTrackLine? //轨迹线
        loadingDialog = LoadingDialog(this, "提交中...")
        navigationbar_textright.text = "提交"
        navigationbar_textright.visibility = View.VISIBLE
        // initMap runs before drawLine so that mAmap is set when the overlay is built, and the
        // loading dialog already exists when drawLine shows it.
        initMap()
        navigationbar_image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        drawLine(dbTrackLine)
        navigationbar_textright.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addNewTrackLine(dbTrackLine)
            }
        })
    }

    /**
     * 根据轨迹线绘画到地图上（含坐标换算）
     * @param dbTrackLine
     */
    private fun drawLine(dbTrackLine: DbTrackLine?) {
        if (dbTrackLine != null) {
            loadingDialog?.show()
            navigationbar_text_title.text = dbTrackLine.trajectoryName
            // Parsing and conversion run on the IO dispatcher; the nested launch on Main is a
            // child of this coroutine and starts only after both lists are built.
            GlobalScope.launch(Dispatchers.IO) {
                val lineLatLngList: MutableList<LatLng> = dataAssemblyLine(dbTrackLine.lineLongitudeLatitude) //轨迹线
                val siteLatLngList: MutableList<SiteBean> =
                    dataAssemblySite(dbTrackLine.siteLongitudeLatitude) //站点点
                launch(Dispatchers.Main) {
                    // With no usable line point nothing is drawn, the station list is dropped as
                    // well, and the dialog is still cancelled.
                    if (!lineLatLngList.isNullOrEmpty()) {
                        trackLineDrawer = BusLineOverlay(
                            this@UnTrackLineActivity,
                            mAmap,
                            lineLatLngList,
                            siteLatLngList
                        )
                        trackLineDrawer?.addToMap() //添加到地图
                        trackLineDrawer?.zoomToSpan() //移动地图
                    }
                    loadingDialog?.cancel()
                }
            }
        }
    }

    /**
     * 组装轨迹线
     * @param locationString
     * @return
     */
    private fun dataAssemblyLine(locationString: String?): MutableList<LatLng> {
        // Each ';'-separated entry is read as "x,y", with x taken as longitude and y as latitude.
        // For example, "113.2,23.1;113.3,23.2" gives LatLng(23.1, 113.2) and LatLng(23.2, 113.3)
        // before conversion. Null or empty input returns an empty list.
        var locationList: MutableList<LatLng> = mutableListOf()
        if (!StringUtils.isEmpty(locationString)) {
            val latLngList = locationString?.split(";") //多个点
            if (!latLngList.isNullOrEmpty()) {
                for (latlng in latLngList) {
                    if (latlng.contains(",") == true) {
                        val xy = latlng.split(",")
                        if (xy.size >= 2 && xy[0].isNotEmpty() && xy[1].isNotEmpty()) {
                            val xy1 = xy[1].toDouble() //y
                            val xy0 = xy[0].toDouble() //x
                            val location = LatLng(xy1, xy0)
                            // The point is marked as Baidu coordinates and converted by
                            // CoordinateTransform; only the converted point is stored.
                            val changeLocation = CoordinateTransform.conversionLatLng(
                                location,
                                this,
                                CoordinateConverter.CoordType.BAIDU
                            )
                            locationList.add(changeLocation)
                        }
                    }
                }
            }
        }
        return locationList
    }

    /**
     * 组装站点
     * @param locationString
     * @return
     */
    private fun dataAssemblySite(locationString: String?): MutableList<SiteBean> {
        // Parsing matches dataAssemblyLine, but each converted point is wrapped in a SiteBean with
        // empty strings as its third and fourth arguments.
        var locationList: MutableList<SiteBean> = mutableListOf()
        if (!StringUtils.isEmpty(locationString)) {
            val latLngList = locationString?.split(";") //多个点
            if (!latLngList.isNullOrEmpty()) {
                for (latlng in latLngList) {
                    if (latlng.contains(",") == true) {
                        val xy = latlng.split(",")
                        if (xy.size >= 2 && xy[0].isNotEmpty() && xy[1].isNotEmpty()) {
                            val xy1 = xy[1].toDouble() //y
                            val xy0 = xy[0].toDouble() //x
                            val location = LatLng(xy1, xy0)
                            val changeLocation = CoordinateTransform.conversionLatLng(
                                location,
                                this,
                                CoordinateConverter.CoordType.BAIDU
                            )
                            locationList.add(
                                SiteBean(
                                    changeLocation.latitude,
                                    changeLocation.longitude,
                                    "",
                                    ""
                                )
                            )
                        }
                    }
                }
            }
        }
        return locationList
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The guard keeps map setup to a single run if initMap is called again.
        if (mAmap == null) {
            mAmap = trackMapview.getMap()
            // The camera starts at SmartBusApplication.location; zoomToSpan in drawLine later
            // moves it to the line.
            mAmap?.moveCamera(CameraUpdateFactory.newLatLng(SmartBusApplication.location))
            val uiSettings: UiSettings? = mAmap?.uiSettings
            uiSettings?.isRotateGesturesEnabled = false;                  // 禁止旋转
            uiSettings?.isTiltGesturesEnabled = false;                    // 禁止倾斜
            uiSettings?.setGestureScaleByMapCenter(true)                  // 以地图中心点缩放
        }
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        if (trackMapview != null) {
            // Overlays are cleared from the map before the map view itself is destroyed.
            mAmap?.clear()
            trackMapview.onDestroy()
        }
        // The dialog may still be showing if a draw or a submit is in progress when the activity
        // is destroyed.
        loadingDialog?.cancel()
    }

    override fun onPause() {
        super.onPause()
        trackMapview.onPause()

    }

    override fun onResume() {
        super.onResume()
        trackMapview.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        trackMapview.onSaveInstanceState(outState)
    }

    /**
     * 发布轨迹路线到远程服务器。如果远程服务器执行成功，则删除本地添加的轨迹线
     * @param dbTrackLine
     */
    private fun addNewTrackLine(dbTrackLine: DbTrackLine?) {
        if (dbTrackLine != null) {
            loadingDialog?.show()
            val params = RequestParams("http://api.example/ope/trajectory")
            val mapBeans: MutableMap<String, Any> = mutableMapOf()
            mapBeans["userId"] = dbTrackLine.userId
            mapBeans["userName"] = dbTrackLine.userName
            mapBeans["trajectoryName"] = dbTrackLine.trajectoryName
            // Every submitted line is sent with lineStatus "0"; the other fields are copied from
            // the local record.
            mapBeans["lineStatus"] = "0"
            mapBeans["lineLongitudeLatitude"] = dbTrackLine.lineLongitudeLatitude
            mapBeans["siteLongitudeLatitude"] = dbTrackLine.siteLongitudeLatitude
            params.addHeader("Content-Types", "application/json")
            // fastjson serializes the map into the request body.
            params.setBodyContent(JSON.toJSONString(mapBeans))
            HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
                override fun onSuccess(result: String?) {
                    loadingDialog?.cancel()
                    val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                    // A null result string parses to null, and then nothing more happens; the
                    // dialog has already been dismissed.
                    if (resultBean != null) {
                        if (resultBean.result) {//返回正常，删除本地数据
                            // Only the row matching both the user and the line's lineSignId is
                            // deleted.
                            val whereBuilder = WhereBuilder.b("userId", "=", dbTrackLine.userId)
                            whereBuilder.and("lineSignId", "=", dbTrackLine.lineSignId)
                            // The delete runs on IO and is awaited from a Main coroutine, so the
                            // EventBus post and finish happen on the main thread.
                            GlobalScope.launch(Dispatchers.Main) {
                                val deleteOrAdd = GlobalScope.async(Dispatchers.IO) {
                                    dbManager?.delete(DbTrackLine::class.java, whereBuilder)
                                }.await()
                                // A completed delete yields an Int. When dbManager is null the
                                // awaited value is null, so no TrackEventMessage with code 16 is
                                // posted and the screen stays open.
                                if (deleteOrAdd is Int) {//返回值是int类型则删除成功，
                                    EventBus.getDefault()
                                        .post(TrackEventMessage(16))
                                    finish()
                                }
                            }
                        } else {
                            // A false result keeps the local record and shows the server's
                            // resultDesc.
                            ToastUtils.show(this@UnTrackLineActivity, resultBean.resultDesc, Toast.LENGTH_SHORT)
                        }
                    }
                }

                // Errors only dismiss the dialog; the local record is kept, so the user can press
                // submit again.
                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    loadingDialog?.cancel()
                }

                override fun onCancelled(cex: Callback.CancelledException?) {

                }

                override fun onFinished() {

                }

            })
        }
    }

}
