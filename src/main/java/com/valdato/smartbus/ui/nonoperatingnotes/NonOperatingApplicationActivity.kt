/*
 * Lets the signed-in employee file a non-operating status request for one of their line's
 * vehicles. initData starts two independent requests: one fills menuItems with business types, and
 * the other fetches the employee's line, stores lineId and then chains into loadVehicles to fill
 * vehicles. Two wheel pickers read those lists and record typeCode, deviceId and vehicleCode while
 * writing the matching labels. Submit checks the three labels, disables itself and PUTs a JSON
 * body. On success, a delayed Handler message shows a toast, posts a Line on EventBus and closes
 * the screen.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.Line
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SelectedVehicles
import com.valdato.smartbus.entity.TypesOfBean
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class NonOperatingApplicationActivity : BaseBusActivity() {

    /**
     * Created in initView and shown for the whole submit. It is cancelled on each submit failure
     * path, in the success handler, and again in onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null
    private val mTextName: TextView by bindView(R.id.text_name) //姓名
    private val mTextLineName: TextView by bindView(R.id.text_linename) //线路
    private val mTextCarName: TextView by bindView(R.id.text_carname) //车辆
    private val mTextTypeName: TextView by bindView(R.id.text_typename) //类型
    private val mLinearCarName: LinearLayout by bindView(R.id.linear_carname)
    private val mLinearTypeName: LinearLayout by bindView(R.id.linear_typename)

    private val mNaviTitle: TextView by bindView(R.id.navigationbar_text_title)
    private val mNaviBack: ImageView by bindView(R.id.navigationbar_image_back)
    private val mNaviSubmit: TextView by bindView(R.id.text_submint)

    /**
     * Filled only by loadTypes. Each TMenuItem holds the dictionary name as its text and the
     * dictionary code as its type, which the type picker reads back into the label and typeCode.
     */
    private var menuItems = ArrayList<TMenuItem>()
    /**
     * Remembered so that reopening the type picker starts on the last choice; the first opening
     * starts on item 0.
     */
    private var selectedTypeIndex = 0

    /**
     * Empty until loadVehicles succeeds. Until then, tapping the vehicle row does nothing.
     */
    private var vehicles = ArrayList<SelectedVehicles>()
    private var selectedVehicleIndex = 0
    /**
     * Set by loadLine. deviceId and vehicleCode below are only written together, by the vehicle
     * picker.
     */
    private var lineId: String? = ""
    private var deviceId: String? = ""
    private var vehicleCode: String? = ""

    /**
     * Sent as the "operationStatus" value in submitStatus.
     */
    private var typeCode: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_nonoperatingapplication
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * Both requests run asynchronously with no ordering between them. Vehicles are requested only
     * after the line response arrives, because they need its lineId.
     */
    override fun initData() {
        loadTypes("business_type")
        loadLine()
    }


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(this, "")
        mNaviTitle.text = "非营运申请"
        mTextName.text = StringUtils.isEmptyStr(SmartBusApplication.prefs!!.getString(AppConstants.empIdNameKey, ""))

        // 提交
        mNaviSubmit.setOnClickListener {
            // The checks use the visible labels rather than the stored ids. Each label is written
            // in the same callback that stores its id, so a non-empty label means that callback
            // has run.
            if (StringUtils.isEmpty(mTextLineName.text.toString())) {
                ToastUtils.show(applicationContext, "暂无所属线路", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mTextCarName.text.toString())) {
                ToastUtils.show(applicationContext, "请选择车辆", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mTextTypeName.text.toString())) {
                ToastUtils.show(applicationContext, "请选择类型", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            // Disabling blocks a second submit. Only the failure paths in submitStatus turn the
            // button back on; on success the screen finishes instead.
            mNaviSubmit.isEnabled = false
            MobclickAgent.onEvent(this@NonOperatingApplicationActivity, "non_operationAdditional")
            // Positional mapping: typeCode goes out as operationStatus, lineId as lineId, deviceId
            // as deviceId, and vehicleCode under the "show" key.
            submitStatus(typeCode, lineId, deviceId, vehicleCode)
        }

        // 返回
        mNaviBack.setOnClickListener {
            finish()
        }

        // 选择类型
        mLinearTypeName.setOnClickListener {
            // menuItems stays empty until the type dictionary arrives, so an early tap gives no
            // feedback.
            if (menuItems.isNotEmpty()) {
                val picker = SinglePicker<TMenuItem>(this@NonOperatingApplicationActivity, menuItems)
                picker.setCanceledOnTouchOutside(true)
                picker.setSelectedIndex(selectedTypeIndex)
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
                // Only a confirmed pick changes the state; cancelling or touching outside leaves
                // the earlier type in place.
                picker.setOnItemPickListener { index, item ->
                    selectedTypeIndex = index
                    typeCode = item.type
                    mTextTypeName.text = item.text
                }
                picker.show()
            }
        }

        // 选择车辆
        mLinearCarName.setOnClickListener {
            // 选择车辆
            if (vehicles.isNotEmpty()) {
                // SelectedVehicles is passed straight to the picker, which supplies the text shown
                // for each row.
                val picker = SinglePicker<SelectedVehicles>(this@NonOperatingApplicationActivity, vehicles)
                picker.setCanceledOnTouchOutside(true)
                picker.setSelectedIndex(selectedVehicleIndex)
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
                // The label joins vehicle code and plate with two spaces; for example, code "12"
                // and plate "AB" give "12  AB".
                picker.setOnItemPickListener { index, item ->
                    selectedVehicleIndex = index
                    mTextCarName.text = item.vehicleCode + "  " + item.plateNumber
                    deviceId = item.deviceId
                    vehicleCode = item.vehicleCode
                }
                picker.show()
            }
        }
    }

    private fun loadTypes(type: String) {
        // The "type" body parameter chooses which dictionary to return; initData asks for
        // "business_type".
        val params = RequestParams("http://apis.transit.example/org/dict/data")
        params.addBodyParameter("type", type)
        // All failure callbacks are empty, so a failed request leaves the type list empty without
        // telling the user.
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(ex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The envelope's data field is itself a JSON string, so it is parsed a second
                // time, here as an array.
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null && beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        val types = JSON.parseArray(beans.data, TypesOfBean::class.java)
                        // The list is replaced only when the response has at least one type; an
                        // empty array keeps whatever was there before.
                        if (types.isNotEmpty()) {
                            menuItems.clear()
                            for (type in types) {
                                menuItems.add(TMenuItem(type.name, type.code, false))
                            }
                        }
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also cancelled here so the dialog does not outlive the activity's window, for example
        // when the user leaves during a submit.
        loadingDialog?.cancel()
    }

    /**
     * 加载线路信息
     */
    private fun loadLine() {
        // No parameters are added; the line is looked up for whoever the request is made as.
        val params = RequestParams("http://apis.transit.example/basedata/lines/emplLine")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onFinished() {
            }

            override fun onCancelled(ex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null && beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        // data holds a single line object rather than a list.
                        val line = JSON.parseObject(beans.data, Line::class.java)
                        if (line != null) {
                            mTextLineName.text = StringUtils.isEmptyStr(line.lineName, "")
                            lineId = line.lineId
                            // Vehicles are loaded only from here, so if the line request fails or
                            // returns no data, the vehicle picker never gets any entries.
                            loadVehicles(line.lineId)
                        }
                    }
                }
            }

        })
    }

    /**
     * 根据线路加载车辆
     */
    private fun loadVehicles(lineId: String?) {
        val params = RequestParams("http://apis.transit.example/dispatch/mobile/nonveh")
        params.addBodyParameter("lineId", lineId)
        // The employee id comes from SPUtils, a different store from SmartBusApplication.prefs,
        // which supplies the name shown on screen.
        params.addBodyParameter("emplId", SPUtils(applicationContext).getString(AppConstants.userEmpIdKey))
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onFinished() {

            }

            override fun onCancelled(ex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                // The list is cleared before the result is checked, so an unsuccessful response
                // leaves no vehicles to pick.
                vehicles.clear()
                if (beans != null && beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        val vems = JSON.parseArray(beans.data, SelectedVehicles::class.java)
                        vehicles.addAll(vems)
                    }
                }
            }
        })
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. It reacts only
     * to what == 0x10202; any other message is ignored.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0x10202 -> {
                    ToastUtils.show(applicationContext, "修改非营运状态成功", Toast.LENGTH_SHORT)
                    loadingDialog?.cancel()
                    // The posted Line has only uuid set, with the same literal as the message
                    // code.
                    val line = Line()
                    line.uuid = "0x10202"
                    EventBus.getDefault().post(line)
                    finish()
                }
            }
        }
    }

    // 提交非营运状态
    private fun submitStatus(status: String?, line: String?, device: String?, show: String?) {
        // The dialog stays up through the 2-second delay until the handler cancels it.
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/dispatch/operationStatus")
        // A LinkedHashMap keeps the JSON keys in insertion order in the request body.
        val map = LinkedHashMap<String?, String?>()
        map["operationStatus"] = status
        map["lineId"] = line
        map["deviceId"] = device
        map["show"] = show
        params.setBodyContent(JSON.toJSONString(map))
        // Marks the request so that the body set above is sent as JSON content rather than as form
        // fields.
        params.isAsJsonContent = true

        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onFinished() {
            }

            override fun onCancelled(ex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mNaviSubmit.isEnabled = true
                loadingDialog?.cancel()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                // Three outcomes: a successful result schedules the delayed close; a failed result
                // re-enables submit and shows resultDesc; an unparsed body only re-enables submit
                // and hides the dialog.
                if (beans != null) {
                    if (beans.result) {
                        val msg = Message()
                        msg.what = 0x10202
                        // Closing waits 2000 ms through mHandler rather than happening immediately
                        // in this callback.
                        mHandler.sendMessageDelayed(msg, 2000)
                    } else {
                        mNaviSubmit.isEnabled = true
                        loadingDialog?.cancel()
                        ToastUtils.show(applicationContext, beans.resultDesc, Toast.LENGTH_SHORT)
                    }
                } else {
                    mNaviSubmit.isEnabled = true
                    loadingDialog?.cancel()
                }
            }

        })
    }
}
