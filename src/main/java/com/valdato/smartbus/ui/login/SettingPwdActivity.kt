/*
 * Lets a user set a new password after phone verification. The screen reads the phone number and
 * verification code passed in its intent and checks the typed password locally. Only when every
 * check passes does it post the password with xUtils. A loading dialog covers the request and is
 * closed in the success and error callbacks. A successful reply finishes the tracked screens and
 * opens the login screen.
 */
package com.valdato.smartbus.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * 设置新密码
 * */
class SettingPwdActivity : BaseBusActivity() {
    private val navBack : ImageView by bindView(R.id.nav_back)
    private val textTitle : TextView by bindView(R.id.text_title)
    private val editNewPwd : EditText by bindView(R.id.edit_newpwd)
    private val textLogin : TextView by bindView(R.id.text_login)

    /**
     * Created in initView and shown only while a retrievePassword request is in flight.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Filled from the PHONE, IMAGENUM and VERCODE intent extras in initView; phone and verCode are
     * sent along with the new password.
     */
    private var phone: String = ""
    private var imageNum: String = ""
    private var verCode: String = ""
    private var newPwd: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_settingpwd
    }

    override fun getStatusBarMode(): Int {
        return R.color.main_default_color
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LoadingDialog(this, "提交中...")

        // These extras must be supplied by the screen that starts this one, and they are read only
        // once here.
        phone = intent.getStringExtra("PHONE")
        imageNum = intent.getStringExtra("IMAGENUM")
        verCode = intent.getStringExtra("VERCODE")

        navBack.visibility = View.VISIBLE
        textTitle.text = "设置密码"

        // The checks run in order, and the first one that fails shows its toast and stops the
        // submit. For example, "abc123" passes every check and is sent. "123456" is rejected as
        // all digits and "abcdef" as all letters.
        textLogin.setOnClickListener {
                newPwd = editNewPwd.text.toString().trim()
                // num and letter are applied with matches, so they reject a password only when
                // every character is a digit or every character is a letter. spec matches when any
                // one of the listed punctuation characters appears anywhere.
                val num = "[0-9]+"
                val letter = "[a-zA-Z]+"
                val spec = ".*[~!@#\$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*"
                val digit = Regex(num)
                val ischar = Regex(letter, RegexOption.IGNORE_CASE)
                val specChar = Regex(spec)
                val digitMacher = digit.matches(newPwd)
                val isCharMacher = ischar.matches(newPwd)
                val specCharMacher = specChar.matches(newPwd)
                if(StringUtils.isEmpty(newPwd)){
                    ToastUtils.show(applicationContext,"请输入您的新密码",Toast.LENGTH_SHORT)
                }else if(newPwd.length < 6){
                    ToastUtils.show(applicationContext,"密码长度必须大于6位",Toast.LENGTH_SHORT)
                }else if(newPwd.length > 20){
                    ToastUtils.show(applicationContext,"密码长度必须小于20位",Toast.LENGTH_SHORT)
                }else if(digitMacher){
                    ToastUtils.show(applicationContext,"密码不能全部为数字",Toast.LENGTH_SHORT)
                }else if(isCharMacher){
                    ToastUtils.show(applicationContext,"密码不能全部为字母",Toast.LENGTH_SHORT)
                }else if(specCharMacher){
                    ToastUtils.show(applicationContext,"密码不能包含特殊字符",Toast.LENGTH_SHORT)
                }else {
                    retrievePassword(phone, verCode, newPwd)
                }
        }

        navBack.setOnClickListener {
            finish()
        }

    }

    override fun initData() {

    }

    /**
     * Posts the account name, the code under the key romdom and the new password as body
     * parameters. The dialog is closed only in onSuccess and onError, because onCancelled and
     * onFinished do nothing.
     */
    private fun retrievePassword(accountName: String, verCode: String, accountPwd: String){
        loadingDialog?.show()
        val params = RequestParams("https://cas.transit.example/auth/user/retrievePassword")
        params.addBodyParameter("accountName", accountName)
        params.addBodyParameter("romdom", verCode)
        params.addBodyParameter("accountPwd", accountPwd)

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                if (loadingDialog != null) {
                    loadingDialog?.cancel()
                }
                LogUtils.e(result)
                // A null parse result shows nothing. Otherwise result decides between the success
                // path and showing resultDesc as the error message.
                val bean = JSON.parseObject(result, ResponseBeans::class.java)
                if (bean != null) {
                    if (bean.result) {
                        // Tracked screens are finished before the login screen is started, and the
                        // server's resultDesc is shown as the success message.
                        AppManager.getAppManager().finishAllActivity()
                        ToastUtils.show(applicationContext, bean.resultDesc, Toast.LENGTH_SHORT)
                        startActivity(Intent(this@SettingPwdActivity, LoginActivity::class.java))
                    } else {
                        ToastUtils.show(applicationContext, bean.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
            }

            // On failure the dialog is dismissed and a message is shown.
            override fun onError(throwable: Throwable?, b: Boolean) {
                if (loadingDialog != null) {
                    loadingDialog?.cancel()
                }
                LogUtils.e(throwable)
                ToastUtils.show(applicationContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT)
            }

            override fun onCancelled(e: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

}
