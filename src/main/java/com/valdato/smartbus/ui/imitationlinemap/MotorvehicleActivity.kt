/*
 * Shows the vehicles of one line in a grid, lets the user pick one to see its guideboard details
 * in a bottom popup, and submits operation-status changes. The line id, group and line name arrive
 * as intent extras in initView, which also builds the adapter and LocationDetailPopup; initData
 * then loads the list through getMotorvehicle. Tapping a vehicle calls loadGuideboards, which
 * fills and shows the popup. A DeviceStatusInfo delivered through EventBus reaches getMessage,
 * which calls updateOperationStatus. That PUT dismisses the popup and reloads the list, so the
 * grid reflects the new status.
 */
package com.valdato.smartbus.ui.imitationlinemap

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.CarInfoBean
import com.valdato.smartbus.entity.ExceprionBean
import com.valdato.smartbus.entity.LocationDetail
import com.valdato.smartbus.entity.LocationDetailData
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.schedule.DeviceStatusInfo
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LocationDetailPopup
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil
import org.xutils.ex.HttpException
import org.xutils.http.RequestParams

class MotorvehicleActivity : BaseBusActivity() {
    private var spUtils: SPUtils? = null
    private val mNavBack: ImageView by bindView(this, R.id.navigationbar_image_back)
    private val mNavTitle: TextView by bindView(this, R.id.navigationbar_text_title)
    private val mRecyMotorvehicle: GridView by bindView(this, R.id.recy_motorvechicle)
    private val mLinearBottomPop: LinearLayout by bindView(this, R.id.linear_bottompop)
    private val mTextToatl: TextView by bindView(this, R.id.text_total)
    private var motorvehicleAdapter: MotorvehicleAdapter? = null
    private var detailPopup: LocationDetailPopup? = null
    private var lineId = ""// 线路id
    /**
     * Replaced wholesale by each successful getMotorvehicle. The item click handler indexes this
     * field, so it must stay the same list that was last handed to the adapter.
     */
    private var carInfoList: List<CarInfoBean> = ArrayList()
    private val locationDetails = ArrayList<LocationDetail>()
    private var group: String = ""
    private var lineName:String=""
    override fun getLayoutId(): Int {
        return R.layout.activity_motorvehicle
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initData() {
        // Relies on lineId having been set from the intent in initView; with the initial empty
        // string the request would carry an empty lineId.
        getMotorvehicle(lineId)
    }

    /**
     * Runs on the main thread for each DeviceStatusInfo posted to the default EventBus while this
     * activity is registered (from initView until onDestroy); a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(motor: DeviceStatusInfo?) {
        if(motor!=null){
            val operationStatus=motor.operationStatus
            val deviceId=motor.deviceId
            // This local lineId from the event shadows the field, and it is the value used both in
            // the status update and in the list reload that follows it.
            val lineId=motor.lineId
            val vehicleId=motor.vehicleId
            updateOperationStatus(operationStatus,deviceId,lineId,vehicleId)
        }
    }

    /**
     * Registers with the default EventBus first, balanced by the unregister in onDestroy so the
     * bus stops delivering to a destroyed activity. The adapter starts on the empty carInfoList,
     * and the popup starts with the empty locationDetails list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //注册EventBus
        EventBus.getDefault().register(this)
        mNavTitle.text = "机动车"
        mNavBack.setOnClickListener { finish() }
        lineId = intent.getStringExtra("lineId")
        group = intent.getStringExtra("group")
        lineName =intent.getStringExtra("lineName")
        spUtils = SPUtils(applicationContext)
        lineId = intent.getStringExtra("lineId")
        motorvehicleAdapter = MotorvehicleAdapter(this, carInfoList)
        mRecyMotorvehicle.adapter = motorvehicleAdapter
        detailPopup = LocationDetailPopup(this).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).dimBackground(false)
                .needAnimationStyle(false).setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(locationDetails).setGroup(group)
        // Keeps single selection: every item is cleared, the tapped one is marked and the grid
        // redrawn. Then that vehicle's guideboards are requested with its own deviceId and lineId.
        mRecyMotorvehicle.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            for (i in 0 until carInfoList.size) {
                carInfoList[i].setSelected(false)
            }
            carInfoList[position].setSelected(true)
            motorvehicleAdapter!!.notifyDataSetChanged()
            loadGuideboards(carInfoList[position].deviceId, carInfoList[position].lineId.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * deviceId is appended to the URL path while lineId goes as a parameter, and cookies are
     * turned off for this request.
     */
    private fun loadGuideboards(deviceId: String, lineIds: String) {
        val urlCommon = "http://apis.transit.example/dispatch/guideboards/" + deviceId
        val paramsCommon = RequestParams(urlCommon)
        paramsCommon.addBodyParameter("lineId", lineIds)
        paramsCommon.setUseCookie(false)
        HttpManager.getInstance().get(paramsCommon, object : HttpManager.RequestCallback<String>() {
            override fun onError(e: Throwable, isOnCallback: Boolean) {
                // Only an HttpException whose body parses to a status of 500 produces a toast.
                // Other errors, and bodies that fail to parse (the caught exception), stay silent
                // apart from logging.
                if (e is HttpException) {
                    try {
                        LogUtils.e(e.result)
                        if (!StringUtils.isEmpty(e.result)) {
                            val exceptionBean = JSON.parseObject(e.result, ExceprionBean::class.java)
                            if (exceptionBean != null && exceptionBean.status == 500) {
                                ToastUtils.showCenter(applicationContext, "数据异常，请联系管理员")
                            }
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }
            }

            override fun onSuccess(response: String) {
                LogUtils.d(response)
                val failureBean = JSON.parseObject(response, ResponseBeans::class.java)
                if (failureBean != null) {
                    if (failureBean.result) {
                        val dataBean = JSON.parseObject(failureBean.data, LocationDetailData::class.java)
                        // The popup is switched to type 2 and shown at the bottom centre, anchored
                        // on linear_bottompop, only when the server returned a non-empty list; a
                        // result of false instead shows resultDesc.
                        if (dataBean != null && dataBean.getgList() != null && dataBean.getgList().size > 0 && detailPopup != null) {
                            detailPopup!!.setType(2)
                            detailPopup!!.setNewDate(dataBean.getgList())
                            detailPopup!!.showAtLocation(mLinearBottomPop, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0, dataBean.getgId())
                        }
                    } else {
                        ToastUtils.showCenter(applicationContext, failureBean.resultDesc)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 提交车辆运营状态
     */
    private fun updateOperationStatus(operationStatus: String, deviceId: String, lineId: String, vehicleId: String) {
        val url = "http://apis.transit.example/dispatch/operationStatus"
        val params = RequestParams(url)
        // The fields are sent as a JSON object body via PUT, with vehicleId under the key show.
        val map: MutableMap<String, String> = HashMap()
        map["operationStatus"] = operationStatus
        map["deviceId"] = deviceId
        map["lineId"] = lineId
        map["show"] = vehicleId
        params.setBodyContent(JSON.toJSONString(map))
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params,object:HttpManager.RequestCallback<String>(){
            override fun onSuccess(response: String) {
                LogUtils.e(response)
                val bean= JSON.parseObject(response, ResponseBeans::class.java)
                if (bean != null) {
                    // Both outcomes show the server's resultDesc. In either case the popup is
                    // closed and the vehicle list is fetched again for the lineId passed in.
                    if (bean.result) {
                        ToastUtils.show(applicationContext, bean.getResultDesc(), Toast.LENGTH_SHORT)
                    } else {
                        ToastUtils.show(applicationContext, bean.getResultDesc(), Toast.LENGTH_SHORT)
                    }
                    if (detailPopup != null) {
                        detailPopup!!.dismiss()
                    }
                    getMotorvehicle(lineId)
                }
            }

            // A failed request leaves the popup open and the list unchanged, and only shows a
            // retry toast.
            override fun onError(e: Throwable, isOnCallback: Boolean) {
                ToastUtils.show(applicationContext, "提交失败，请重试", Toast.LENGTH_SHORT)
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {

            }
        })
    }
    /**
     * 车辆列表
     *
     * */
    fun getMotorvehicle(lineId:String) {
        val urlCommon = "http://apis.transit.example/dispatch/motorvehicle"
        val paramsCommon = RequestParams(urlCommon)
        paramsCommon.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(paramsCommon,object:HttpManager.RequestCallback<String>(){
            override fun onSuccess(response: String?) {
                LogUtil.e(response)
                val bean = JSON.parseObject(response, ResponseBeans::class.java)
                if (bean != null) {
                    if (bean.result) {
                        // A successful result replaces carInfoList and the adapter data together,
                        // and sets the total label to the number of vehicles. A false result or a
                        // failed request leaves the current grid as it is.
                        carInfoList = JSON.parseArray(bean.data, CarInfoBean::class.java)
                        motorvehicleAdapter?.setNewData(carInfoList)
                        mTextToatl.text = "合计：" + carInfoList.size
                    }
                }
            }

            override fun onError(e: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }
}
