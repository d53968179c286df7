/*
 * Screen for creating a new one-way duration plan for a line. The line id and name arrive as
 * intent extras in initView, and the title shows the name. The right-hand navigation text serves
 * as the save button: it reads and trims the plan name, checks it, then posts it with the line id
 * as a JSON body. The screen closes only when the server reports success, and the server's message
 * is shown as a toast whenever the response parses.
 */
package com.valdato.smartbus.ui.onewayduration

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_addonewayduration.*

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/*
 * 新增单程编辑
 */
class AddOneWayDurationActivity : BaseBusActivity() {

    /**
     * Both values come from intent extras in initView. getStringExtra returns null when an extra
     * is missing, so either one may be null.
     */
    private var lineId: String? = ""
    private var lineName: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_addonewayduration
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    //新增方案
    private fun addPlan(lineId: String?, planName: String) {
        val params = RequestParams("http://apis.transit.example/schedule/timeplan")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planName", planName)
        // This makes xUtils send the added body parameters as a JSON object instead of form
        // fields.
        params.isAsJsonContent = true
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            // Errors and cancellations do nothing here, so the screen stays open with no message.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {}
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    // The toast is shown on both outcomes. On success it comes right after
                    // finish(), and it uses the application context so the message does not depend
                    // on the closing activity.
                    if (beans.result)
                        finish()
                    ToastUtils.show(applicationContext, beans.resultDesc, Toast.LENGTH_SHORT)
                }
            }

            override fun onFinished() {}
        })
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        lineId = intent.getStringExtra("lineId")
        lineName = intent.getStringExtra("lineName")
        // A null lineName is inserted by the string template as the text null.
        navigationbar_text_title.text = "新增单程时长-$lineName"
        navigationbar_textright.visibility = View.VISIBLE
        navigationbar_textright.text = "保存"

        navigationbar_textright.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val edit_planname: EditText = findViewById<EditText>(R.id.edit_planname)
                val planName: String = edit_planname.text.toString().trim()
                if (StringUtils.isEmpty(planName))
                    ToastUtils.show(applicationContext, "请输入名称", Toast.LENGTH_SHORT)
                else {
                    // The limit excludes 30: a trimmed name of 29 characters is sent, and 30 or
                    // more is rejected. Length counts UTF-16 characters.
                    if (planName.length >= 30) {
                        ToastUtils.show(applicationContext, "请输入30个字以内名称", Toast.LENGTH_SHORT)
                    } else {
                        addPlan(lineId, planName)
                    }
                }
            }
        })

        navigationbar_image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
