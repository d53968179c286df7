/*
 * Lets a user pick an operating plan and a one-way time plan for a line, then submits the choice
 * to the server as a dispatch-type change. initView reads the line extras from the launching
 * intent and wires up the title bar, the two plan fields and the save button. initData starts
 * loadOperPlans, whose success callback then calls loadTimePlans, so the two picker lists are
 * filled one after the other. Picking an item puts its planName in the tapped field and its uuid
 * in operPlanId or timePlanId. Save checks both fields, then changeDriveType sends a JSON PUT and,
 * on success, opens WorkbenchActivity and closes this screen.
 */
package com.valdato.smartbus.ui.schedule

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 时间计划切换
 */
class SchedulingSwitchActivity : BaseBusActivity() {

    private var schedulingType: String? = ""
    private var lineId: String? = ""
    private var group: String? = ""
    private var lineName: String? = ""
    /**
     * Picker sources: operPlanList keeps only plans whose operPlanType is "1", while timePlanList
     * keeps every returned plan; while a list is empty, tapping its field does nothing.
     */
    private var operPlanList: MutableList<OperatingPlanBean> = ArrayList()
    private var timePlanList: MutableList<OperatingPlanBean> = ArrayList()
    /**
     * Hold the uuid of the last picked item of each kind; they stay empty until a pick is made and
     * are sent unchanged by the save button.
     */
    private var operPlanId: String = ""
    private var timePlanId: String = ""
    private var driveTypeCode: String? = ""

    /**
     * 获取当前线路别运营计划
     */
    private fun loadOperPlans(lineId: String?) {
        val params = RequestParams("https://apis.transit.example/schedule/operplan/list/" + lineId)
        params.addBodyParameter("flag", "2")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(data: String?) {
                LogUtils.e(data)
                // The list is cleared before parsing, so a response with result false or
                // unparsable data leaves it empty rather than holding older entries.
                operPlanList.clear()
                val resultBeans = JSON.parseObject(data, ResponseBeans::class.java)
                if (resultBeans != null && resultBeans.result) {
                    // The data field of the envelope is itself a JSON array, so it is parsed a
                    // second time into beans.
                    val list = JSON.parseArray(resultBeans.data, OperatingPlanBean::class.java)
                    if (list.isNotEmpty()) {
                        operPlanList.clear()
                        // Example: plans with types "1", "2", "1" leave two entries in the picker.
                        operPlanList.addAll(list.filter {it.operPlanType=="1"})
                    }
                }

                // The time-plan request is made only from here, after any successful response,
                // even when result is false; if this request fails, the time list is never loaded.
                loadTimePlans(lineId)
            }

            // Failures are ignored, so operPlanList keeps its earlier contents and no time-plan
            // request follows.
            override fun onError(throwable: Throwable?, b: Boolean) {

            }

            override fun onCancelled(e: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 获取当前线路别单程时间计划
     */
    private fun loadTimePlans(lineId: String?) {
        val params = RequestParams("https://apis.transit.example/schedule/timeplan/list/" + lineId)
        params.addBodyParameter("flag", "2")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(data: String?) {
                LogUtils.e(data)
                timePlanList.clear()
                val resultBeans = JSON.parseObject(data, ResponseBeans::class.java)
                if (resultBeans != null && resultBeans.result) {
                    val list = JSON.parseArray(resultBeans.data, OperatingPlanBean::class.java)
                    if (list.isNotEmpty()) {
                        // The list was cleared above, so after each success it holds only the
                        // latest server array.
                        timePlanList.addAll(list)
                    }
                }
            }

            override fun onError(throwable: Throwable?, b: Boolean) {

            }

            override fun onCancelled(e: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }

    override fun initData() {
        // lineId is set in initView from the intent; a null id is joined into the URL as the text
        // "null".
        loadOperPlans(lineId)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        schedulingType = intent.getStringExtra("schedulingType")

        lineId = intent.getStringExtra("lineId")
        group = intent.getStringExtra("group")
        lineName = intent.getStringExtra("lineName")
        val navigationbarTextTitle = findViewById<TextView>(R.id.navigationbar_text_title)
        // A missing lineName extra gives a title beginning with "null", since Kotlin string
        // concatenation prints null that way.
        navigationbarTextTitle.text = lineName + "(灵活调度)"

        val navigationbarImageBack = findViewById<ImageView>(R.id.navigationbar_image_back)

        navigationbarImageBack.setOnClickListener {
            finish()
        }

        val navigationbarTextright = findViewById<TextView>(R.id.navigationbar_textright)
        navigationbarTextright.text = "保存"
        navigationbarTextright.visibility = View.VISIBLE
        // driveTypeCode is only passed on to WorkbenchActivity after a successful save.
        driveTypeCode = intent.getStringExtra("driveTypeCode")

        findViewById<TextView>(R.id.textOperatingPlan).setOnClickListener {
            if (!operPlanList.isEmpty()) {
                // Kind 0 makes the pick listener store the chosen uuid in operPlanId; kind 1 below
                // stores it in timePlanId.
                showPlanPicker(findViewById(R.id.textOperatingPlan), operPlanList,0)
            }
        }

        findViewById<TextView>(R.id.textSingleTime).setOnClickListener {
            if (!timePlanList.isEmpty()) {
                showPlanPicker(findViewById(R.id.textSingleTime), timePlanList,1)
            }
        }

        navigationbarTextright.setOnClickListener {
            // The check reads the shown text, not the id fields; the pick listener always sets
            // text and id together, and trim makes whitespace-only text count as empty.
            if (StringUtils.isEmpty(findViewById<TextView>(R.id.textOperatingPlan).text.toString().trim())) {
                ToastUtils.show(applicationContext, "请选择运营计划", Toast.LENGTH_SHORT)
            } else if (StringUtils.isEmpty(findViewById<TextView>(R.id.textSingleTime).text.toString().trim())) {
                ToastUtils.show(applicationContext, "请选择单程时长", Toast.LENGTH_SHORT)
            } else {
                // type "0" and rules "1" are fixed here; the same "0" is later passed on as
                // schedulingType.
                changeDriveType(lineId, "0", "1", operPlanId, timePlanId)
            }
        }
    }

    /**
     * 计划单选（0：运营计划，1：单程时长）
     */
    private fun showPlanPicker(textView: TextView, planList: List<OperatingPlanBean>,planKind:Int) {
        val picker = SinglePicker(this, planList)
        picker.setCanceledOnTouchOutside(true)
        // Preselects the entry whose name matches the field's current text, so reopening the
        // picker shows the previous choice.
        picker.setSelectedIndex(findPlanIndex(planList, textView.text.toString().trim()))
        picker.setCycleDisable(true)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setTopLineColor(Color.parseColor("#333333"))
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setTextSize(13)
        picker.setLineSpaceMultiplier(3f)
        picker.setOnItemPickListener { index, t ->
            val planBean = t as OperatingPlanBean
            textView.text = planBean.planName
            if(planKind==0){
                planBean.standardTimes
                // The id is kept as a string so it can go straight into the save request map.
                operPlanId = planBean.uuid.toString()
                planBean.operPlanType
                planBean.driveTypeCode
            } else{
                timePlanId = planBean.uuid.toString()
            }


        }
        picker.show()
    }

    /**
     * 确定默认项,在打开弹窗时
     */
    private fun findPlanIndex(planList: List<OperatingPlanBean>, planText: String): Int {
        // Returns the index of the first plan whose planName equals planText, or 0 when the text
        // is empty, the list is empty or nothing matches. Example: names A, B, B with text "B"
        // give 1.
        if (!StringUtils.isEmpty(planText)) {
            if (!planList.isEmpty()) {
                for (i in planList.indices) {
                    if (planText == planList[i].planName) {
                        return i
                    }
                }
            }
        }
        return 0
    }


    /**
     * 切换调度类型（提交调度信息到服务器）
     */
    private fun changeDriveType(lineId: String?, type: String,rules: String ,operPlanId:String,timePlanId:String) {
        val params = RequestParams("https://apis.transit.example/dispatch/changethetype")
        val infoMap = mutableMapOf(
                "lineId" to lineId,
                "type" to type,
                "rules" to rules,
                "operPlanId" to operPlanId,
                "timePlanId" to timePlanId)
        // The map is serialized to JSON by fastjson, and isAsJsonContent makes xUtils send it as
        // the raw request body.
        params.bodyContent = JSON.toJSONString(infoMap)
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // An empty or unparsable reply gives a null bean, and then no message is shown.
                if (resultBeans != null) {
                    if (resultBeans.result) {
                        ToastUtils.show(applicationContext, resultBeans.resultDesc, Toast.LENGTH_SHORT)
                        val intent = Intent(applicationContext, WorkbenchActivity::class.java)
                        intent.putExtra("lineId", lineId)
                        intent.putExtra("group", group)
                        intent.putExtra("lineName", lineName)
                        // Passes on the type that was just submitted, not the schedulingType this
                        // screen received.
                        intent.putExtra("schedulingType", type)
                        intent.putExtra("driveTypeCode", driveTypeCode)
                        startActivity(intent)
                        // The qualified this is needed because plain this here is the callback
                        // object; finishing stops Back from returning to this screen.
                        this@SchedulingSwitchActivity.finish()
                    } else {
                        ToastUtils.show(applicationContext, resultBeans.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onError(throwable: Throwable?, b: Boolean) {
                LogUtils.e(throwable)
                // Network failures show a fixed retry message, while a server refusal shows the
                // server's resultDesc in the branch above.
                ToastUtils.show(applicationContext, "保存失败，请稍后重试", Toast.LENGTH_SHORT)
            }

            override fun onCancelled(e: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedulingswitch
    }
    override fun getStatusBarMode(): Int {
        return 0
    }
}
