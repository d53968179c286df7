/*
 * Lets the user write a reply to one feedback entry and posts it to the server. initView reads the
 * FeedBackItem passed under the "FeedBack" extra, fills the header, prepares SPUtils and the
 * loading dialog, and wires the buttons and character counter; all of this must happen before a
 * click can reach submitReply. On submit, a ReplyBean built from the trimmed text, the parent
 * entry's uuid and the stored user id is sent as a JSON body. A true server result closes the
 * screen and broadcasts a TripMessage on EventBus.
 */
package com.valdato.smartbus.ui.feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.FeedBackItem
import com.valdato.smartbus.entity.ReplyBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.InputMethodUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class ReplyActivity: BaseBusActivity() {
    private val navTitleView: TextView by bindView(this, R.id.navigation_header)
    private val userIdView: TextView by bindView(this, R.id.navigationbar_text_uerid)
    private val backView: TextView by bindView(this, R.id.navigationbar_text_back)
    private val submitView: TextView by bindView(this, R.id.navigationbar_text_submit)
    private val contentEdit: EditText by bindView(this, R.id.edit_content)
    private val textNumView: TextView by bindView(this, R.id.text_num)

    private lateinit var spUtils: SPUtils
    /**
     * Shown while a request is in flight and cancelled on error, on success and in onDestroy.
     */
    private var roundProcessDialog: LoadingDialog? = null
    private var feedBackItem: FeedBackItem? = null

    private fun submitReply(it: ReplyBean) {
        roundProcessDialog?.show()
        val params = RequestParams("http://api.example/basedata/feedback/back")
        // The bean is serialized with fastjson and sent as a UTF-8 JSON body rather than as form
        // fields.
        params.bodyContent = JSON.toJSONString(it)
        params.charset = "UTF-8"
        params.isAsJsonContent = true
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // A failed request only hides the dialog; the screen stays open with the typed
                // text and no message is shown.
                roundProcessDialog?.cancel()
            }

            override fun onSuccess(result: String?) {
                roundProcessDialog?.cancel()
                LogUtils.e(result)
                // When parsing yields no object nothing more happens; otherwise both branches
                // toast the server's resultDesc, but only a true result closes the screen and
                // posts the event for EventBus subscribers.
                val responseBean = JSON.parseObject(result, ResponseBeans::class.java)
                responseBean?.let {
                    if (it.result) {
                        finish()
                        val message = TripMessage(1262625, "","")
                        EventBus.getDefault().post(message)
                        ToastUtils.show(applicationContext, it.resultDesc, Toast.LENGTH_SHORT)
                    } else {
                        ToastUtils.show(applicationContext, it.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            override fun onCancelled(cancelledException: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        // getSerializableExtra gives null when no extra was passed, and the nullable cast then
        // leaves feedBackItem null, so the user id label stays unset.
        feedBackItem = intent.getSerializableExtra("FeedBack") as FeedBackItem?
        roundProcessDialog = LoadingDialog(this@ReplyActivity, "数据提交中...")
        navTitleView.text = "反馈回复"
        InputMethodUtils.showInputMethod(contentEdit)

        feedBackItem?.let {
            userIdView.text = StringBuilder().append("用户ID").append(StringUtils.isEmptyStr(it.userId, "")).toString()
        }

        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        submitView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The emptiness check and the content that is sent both use the trimmed text.
                if (!StringUtils.isEmpty(contentEdit.text.toString().trim())) {
                    val replyBean = ReplyBean()
                    feedBackItem?.let {
                        replyBean.parentId = it.uuid.toString()
                        // The sender's id comes from SPUtils under the "USER_ID" key, not from the
                        // feedback entry, whose userId is only displayed in the header.
                        replyBean.userId = spUtils.getString("USER_ID")
                        replyBean.appId = "YOUR_APP_ID"
                        replyBean.content = contentEdit.text.toString().trim()
                        replyBean.userStatus = "1"
                        submitReply(replyBean)
                    }
                } else {
                    ToastUtils.show(applicationContext, "请输入回复内容", Toast.LENGTH_SHORT)
                }
            }
        })

        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the raw, untrimmed length, e.g. typing 12 characters including
                // spaces gives "12/200".
                textNumView.text = s.toString().length.toString() + "/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so it is not left showing on the destroyed activity's window.
        roundProcessDialog?.cancel()
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reply
    }
}
