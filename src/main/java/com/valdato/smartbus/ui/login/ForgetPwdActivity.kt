/*
 * Runs the forgot-password screen: the user loads an image captcha, enters a phone number and the
 * image code to request an SMS code, then submits the phone number, SMS code and a new password to
 * reset it. loadCaptcha fills mImageUuid and the image view. requestSmsCode sends that uuid with
 * the typed image code, and on success startCountdown runs a Timer whose ticks reach mHandler,
 * which locks the resend button. resetPassword encrypts the password with a public key; on success
 * it stores the phone number and password in the user preferences file and opens LoginActivity. A
 * failed request of either kind loads a fresh captcha, and onDestroy stops the timer and the
 * dialog.
 */
package com.valdato.smartbus.ui.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.util.PasswordChecker
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.changephone.CaptchaInfo
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText
import kotlinx.android.synthetic.main.activity_forgetpwd.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x
import java.io.ByteArrayInputStream
import java.util.Timer
import java.util.TimerTask

/**
 * The input fields are copied from the edit boxes only when a button is clicked, so they hold the
 * last submitted values rather than the live text.
 */
class ForgetPwdActivity : BaseBusActivity() {
    //手机号
    private val mEditPhone: ClearEditText by bindView(R.id.edit_phone)
    //图形码
    private val mEditImageNum: ClearEditText by bindView(R.id.edit_imagenum)
    //输入验证码
    private val mEditVerificationCode: ClearEditText by bindView(R.id.edit_verificationcode)
    //重获取验证码
    private val mTextRequestCode: TextView by bindView(R.id.text_requestcode)
    //下一步
    private val mTextNext: TextView by bindView(R.id.text_next)
    //导航返回
    private val mNavBack: ImageView by bindView(R.id.nav_back)
    //导航标题
    private val mNavTitle: TextView by bindView(R.id.nav_title)
    //图形码
    private val mImageCode: ImageView by bindView(R.id.image_code)
    //输入新密码
    private val mEditNewpwd: ClearEditText by bindView(R.id.edit_newpwd)
    //输入类型
    private val mIvInputtype: ImageView by bindView(R.id.iv_inputtype)
    //SP缓存工具类
    private var mSpDefault: SPUtils? = null
    //个人SP缓存
    private var mSpUser: SPUtils? = null
    //SP文件名
    private val mSpFileName = "SMART_BUS_USERCONF"
    //手机号码
    private var mPhone = ""
    //图形码值
    private var mImageCodeInput = ""
    //输入验证码
    private var mVerificationCode = ""
    //临时密码
    private var mTempValue = ""
    //新密码
    private var mNewPassword = ""
    //图形码UUID
    private var mImageUuid = ""
    //是否显示密码
    private var mPasswordVisible: Boolean = false
    var mBitMap: Bitmap? = null
    /**
     * A new Timer is created by each successful SMS request. It is cancelled by the handler when
     * the countdown reaches zero, and by onDestroy.
     */
    private var mTimer: Timer? = null
    private var mRoundDialog: LoadingDialog? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. That
     * way, Timer ticks coming from a background thread are applied to the views on that thread's
     * queue.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // 这里处理消息队列MessageQueue中的当前Message
            super.handleMessage(msg)
            when (msg?.what) {
                200 -> mImageCode.setImageBitmap(mBitMap)
                400 -> ToastUtils.show(applicationContext, "服务器异常", Toast.LENGTH_SHORT)
                // Countdown tick sent by startCountdown, with arg1 holding the seconds left. A
                // positive value shows "N秒" and keeps the button disabled, so no second request
                // can start during the wait. Zero re-enables the button and cancels the timer,
                // which ends the ticks.
                4163 -> {
                    if (msg.arg1 > 0) {
                        mTextRequestCode.text = "${msg.arg1}秒"
                        mTextRequestCode.isEnabled = false
                    } else {
                        mTextRequestCode.text = "重新获取"
                        mTimer?.cancel()
                        mTextRequestCode.isEnabled = true
                    }
                }
            }
        }
    }


    /**
     * 发送验证码
     * @param captcha 图形验证码
     * @param phone 手机号
     * @param captchaUuid 图形验证码UUID
     */
    private fun requestSmsCode(captcha: String, phone: String, captchaUuid: String) {
        // The body carries the typed image code, the phone number and the uuid from the last
        // successful loadCaptcha. This lets the server match the code to the image the user saw.
        val params = RequestParams("https://auth.transit.example/uaa/user/retrieve_captcha")
        params.addBodyParameter("captcha", captcha)
        params.addBodyParameter("phone", phone)
        params.addBodyParameter("captchaUuid", captchaUuid)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // When result is true the 60-second lock starts; when it is false, the server's
                // description is shown instead.
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    startCountdown()//开始计时
                    ToastUtils.show(applicationContext, "获取验证码成功，请注意查收", Toast.LENGTH_SHORT)
                } else {
                    // A rejected request replaces the captcha image and mImageUuid, so the next
                    // attempt must use the code from the newly shown image.
                    loadCaptcha()
                    ToastUtils.show(applicationContext, resultBean.getResultDesc(), Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // A network failure also refreshes the captcha before telling the user to retry.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                dealWithException(ex)
                loadCaptcha()
                ToastUtils.show(applicationContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT)
            }

            override fun onFinished() {
            }
        })
    }


    /**
     * 忘记密码
     * @param phone 手机号
     * @param vCode 验证码
     * @param pwd 新密码
     */
    private fun resetPassword(phone: String, vCode: String, pwd: String) {
        // The dialog is shown for the request, and both onSuccess and onError cancel it before
        // doing anything else.
        mRoundDialog?.show()
        // The key bytes are Base64-decoded from AppConstants on every call and passed, with the
        // password's bytes, to DeviceUtils.encryptByPublicKey. Only that result goes into the
        // password parameter.
        val publicKey = Base64.decode(AppConstants.rsaPublicKey, Base64.DEFAULT)
        val params = RequestParams("https://auth.transit.example/uaa/user/retrievepwd")
        params.addBodyParameter("phone", phone)
        // The SMS code is sent under the name "captcha"; the image code typed on this screen is
        // not part of this request.
        params.addBodyParameter("captcha", vCode)
        params.addBodyParameter("password", DeviceUtils.encryptByPublicKey(pwd.toByteArray(), publicKey))
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                dealWithException(ex)
                mRoundDialog?.cancel()
                ToastUtils.show(applicationContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT)
            }

            override fun onSuccess(result: String?) {
                mRoundDialog?.cancel()
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    // On success, the phone number and the plain new password are stored under
                    // LOGIN_NAME and LOGIN_PWD in the SMART_BUS_USERCONF file. LoginActivity then
                    // opens and this screen finishes, so Back does not return here.
                    mSpUser?.putString("LOGIN_NAME", phone)
                    mSpUser?.putString("LOGIN_PWD", pwd)
                    ToastUtils.show(applicationContext, resultBean.getResultDesc(), Toast.LENGTH_SHORT)
                    startActivity(Intent(this@ForgetPwdActivity, LoginActivity::class.java))
                    finish()//结束当前界面
                } else {
                    // A failure refreshes the captcha, as requestSmsCode does; the typed fields
                    // keep their text.
                    loadCaptcha()
                    ToastUtils.show(applicationContext, resultBean.getResultDesc(), Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 加载图形验证码及其UUID
     */
    private fun loadCaptcha() {
        // The response is JSON holding a uuid and a Base64-encoded image. Both are updated in the
        // same callback, so the stored uuid belongs to the picture on screen.
        val params = RequestParams("http://auth.transit.example/uaa/captcha")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                dealWithException(ex)
            }

            override fun onSuccess(captcha: String?) {
                // An empty response leaves the previous image and uuid in place, and errors are
                // only passed to dealWithException.
                if (!StringUtils.isEmpty(captcha)) {
                    val captchaInfo = JSON.parseObject<CaptchaInfo>(captcha, CaptchaInfo::class.java)
                    mImageUuid = captchaInfo.uuid
                    val buffer = Base64.decode(captchaInfo.image, Base64.DEFAULT)
                    // The decoded bytes are wrapped in a stream for BitmapFactory and set on the
                    // view directly, not through mBitMap.
                    mImageCode.setImageBitmap(BitmapFactory.decodeStream(ByteArrayInputStream(buffer)))
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The task starts at 60 and posts the value before lowering it. At 0 ms it sends 60, then
        // 59 a second later, and so on. The 61st tick, about 60 seconds in, sends 0, so the
        // handler cancels the timer and restores "重新获取".
        mTimer = Timer()
        val task = object : TimerTask() {
            var i = 60
            override fun run() {
                val message = Message()
                message.what = 4163
                // The post-decrement sends the current value before lowering it, which is why 60
                // is the first value shown.
                message.arg1 = i--
                mHandler.sendMessage(message)
            }

        }
        // With zero delay the first tick runs at once, so the button locks right after the request
        // succeeds.
        mTimer?.schedule(task, 0, 1000)

    }

    override fun getLayoutId(): Int = R.layout.activity_forgetpwd

    override fun getStatusBarMode(): Int = 3
    /**
     * A captcha is requested as soon as the screen's data is initialised, without waiting for a
     * tap on the image.
     */
    override fun initData() {
        loadCaptcha()
    }

    /**
     * Creates the two preference stores, the loading dialog and the title, then wires every click
     * and focus listener.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mSpDefault = SPUtils(applicationContext)
        mSpUser = SPUtils(applicationContext, mSpFileName)
        mRoundDialog = LoadingDialog(this, "获取中...")
        mNavTitle.text = "忘记密码"
        mNavBack.visibility = View.VISIBLE
        // The new-password field starts hidden. Setting a password input type switches the field
        // to a monospace font, so the default typeface is restored right after, both here and in
        // the toggle below.
        mEditNewpwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        mEditNewpwd.typeface = Typeface.DEFAULT

        mNavBack.setOnClickListener { finish() }

        // The checks run in this order: phone, image code, SMS code, new password, then
        // PasswordChecker.checkPwd. The first one that fails shows its toast and returns, so only
        // one problem is reported per tap. All inputs are trimmed first, so leading and trailing
        // spaces never reach the checks or the server.
        mTextNext.setOnClickListener {
            mPhone = mEditPhone.text.toString().trim()
            mImageCodeInput = mEditImageNum.text.toString().trim()
            mVerificationCode = mEditVerificationCode.text.toString().trim()
            mNewPassword = mEditNewpwd.text.toString().trim()


            if (StringUtils.isEmpty(mPhone)) {
                ToastUtils.show(applicationContext, "请输入手机号", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mImageCodeInput)) {
                ToastUtils.show(applicationContext, "请输入图形码", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mVerificationCode)) {
                ToastUtils.show(applicationContext, "请输入验证码", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mNewPassword)) {
                ToastUtils.show(applicationContext, "请输入您的新密码", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if(!PasswordChecker.checkPwd(mNewPassword)) {
                ToastUtils.show(applicationContext, R.string.check_pwd_hint, Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            // Here the image code is only checked for presence; it is not passed to resetPassword.
            resetPassword(mPhone, mVerificationCode, mNewPassword)
        }
        // Needs only the phone number and the image code; the SMS code and the password are not
        // read here.
        mTextRequestCode.setOnClickListener {
            mPhone = mEditPhone.text.toString().trim()
            mImageCodeInput = mEditImageNum.text.toString().trim()

            if (StringUtils.isEmpty(mPhone)) {
                ToastUtils.show(applicationContext, "请输入手机号", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mImageCodeInput)) {
                ToastUtils.show(applicationContext, "请输入图形码", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            // Only the length is checked: a 10-character entry is rejected, while a 12-character
            // entry passes and is sent as typed.
            if (mPhone.length < 11) {
                ToastUtils.show(applicationContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            requestSmsCode(mImageCodeInput, mPhone, mImageUuid)
        }
        // Tapping the image fetches a new captcha and uuid, for example when the picture is hard
        // to read.
        mImageCode.setOnClickListener {
            loadCaptcha()
        }
        //文字焦点监听
        mEditPhone.onFocusChangeListener = object : View.OnFocusChangeListener{
            // Each input row's container starts its animation when the field gains focus and ends
            // it when focus is lost. The four listeners differ only in which container they drive.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    linPhone.startAnim()
                }else{
                    linPhone.endAnim()
                }
            }
        }
        mEditImageNum.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    linImagenum.startAnim()
                }else{
                    linImagenum.endAnim()
                }
            }
        }
        mEditVerificationCode.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    linVerCode.startAnim()
                }else{
                    linVerCode.endAnim()
                }
            }
        }

        mEditNewpwd.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus){
                    linNewPwd.startAnim()
                }else{
                    linNewPwd.endAnim()
                }
            }
        }

        //是否显示密码
        mIvInputtype.setOnClickListener {
            // The flag records which state is showing; each tap swaps the icon and the input type,
            // then flips the flag. setSelection puts the cursor after the last character once the
            // input type has changed.
            if (!mPasswordVisible) {//更新密码并且默认输入方式
                mIvInputtype.setImageResource(R.mipmap.open)
                mEditNewpwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD//显示密码
                mEditNewpwd.typeface = Typeface.DEFAULT
                mEditNewpwd.setSelection(mEditNewpwd.text.toString().length)
                mPasswordVisible = true
            } else {//隐藏密码
                mIvInputtype.setImageResource(R.mipmap.close)
                mEditNewpwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD //显示密码为默认
                mEditNewpwd.typeface = Typeface.DEFAULT
                mPasswordVisible = false
                mEditNewpwd.setSelection(mEditNewpwd.text.toString().length) //让光标在输入得数字的后面
            }

        }

    }


    /**
     * Cancelling the timer stops countdown ticks once the screen is gone, and the dialog is
     * dismissed so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer?.cancel()
        mRoundDialog?.cancel()
    }
}
