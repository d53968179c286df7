/*
 * Runs the login screen: it checks the phone number and password typed in, then chains three
 * requests, each started from the previous one's success callback. First comes an OAuth
 * password-grant token request, then the authorised user lookup, then the employee lookup. Shared
 * SPUtils stores carry the token, user and employee values forward. The xUtils database holds
 * per-user gesture records. A login ends by opening the home page and finishing this activity only
 * when the employee record has at least one post rule. Saved credentials are refilled into the
 * fields on every resume.
 */
package com.valdato.smartbus.ui.login

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.igexin.sdk.PushManager
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.util.PasswordChecker
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.AuthUserRespBean
import com.valdato.smartbus.entity.EmplBean
import com.valdato.smartbus.entity.GestureBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.Token
import com.valdato.smartbus.ui.HomePageActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.smartbus.widget.gesturepassword.GesturePasswordHelper
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.NetworkUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_new_login.*
import org.xutils.DbManager
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class LoginActivity : BaseBusActivity() {

    /**
     * Layout whose synthetic view references (login_text_name, login_btn and others) are used
     * throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_new_login
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * Default SPUtils store, opened on the application context; it receives the token triple, user
     * profile and employee values that later screens read by AppConstants keys.
     */
    private var tokenPrefs: SPUtils? = null
    /**
     * Separate named store that holds only the LOGIN_NAME and LOGIN_PWD pair; onResume reads it
     * back.
     */
    private var userPrefs: SPUtils? = null
    /**
     * Progress dialog shown while the token and user requests run; onDestroy cancels it as well.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * xUtils database from the application's dao config, used here only for GestureBean rows.
     */
    private var dbManager: DbManager? = null

    /**
     * Trimmed field values captured at click time; loadEmployeeInfo stores these fields rather
     * than re-reading the views, so they must be set before requestAccessToken runs.
     */
    private var loginName = ""
    private var loginPwd = ""

    companion object {
        /**
         * Name of the store behind userPrefs, kept apart from the default store behind tokenPrefs.
         */
        private const val userConfPrefsName = "SMART_BUS_USERCONF"
    }

    override fun initData() {

    }

    /**
     * Everything is wired here, so the prefs, database and dialog fields are non-null once this
     * has run. Callbacks and onResume rely on that.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userPrefs = SPUtils(applicationContext, userConfPrefsName)
        tokenPrefs = SPUtils(applicationContext)
        dbManager = x.getDb(SmartBusApplication.daoConfig)

        loadingDialog = LoadingDialog(this, "登录中...")

        // The input type combines text class with the password variation so characters are masked.
        // The typeface is then reset, because the password variation can switch the field to a
        // monospace font.
        login_text_pwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        login_text_pwd.setTypeface(Typeface.DEFAULT)
        // The button starts disabled; only the two text watchers below enable it.
        login_btn.isEnabled = false

        // Cursors stay hidden until a field gains focus; the focus listeners toggle them.
        login_text_name.isCursorVisible = false
        login_text_pwd.isCursorVisible = false
        //点击登录
        login_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Values are trimmed, so "  " counts as empty here even though the text watchers
                // treat it as filled and enable the button.
                loginName = login_text_name.text.toString().trim()
                loginPwd = login_text_pwd.text.toString().trim()
                if (StringUtils.isEmpty(loginName)) {
                    ToastUtils.show(applicationContext, "请输入您的手机号", Toast.LENGTH_SHORT)
                    return
                }
                if (StringUtils.isEmpty(loginPwd)) {
                    ToastUtils.show(applicationContext, "请输入您的密码", Toast.LENGTH_SHORT)
                    return
                }
                // The format rule is checked before any network call, so a badly formed password
                // never reaches the server.
                if (!PasswordChecker.checkPwd(loginPwd)) {
                    ToastUtils.show(applicationContext, R.string.check_pwd, Toast.LENGTH_SHORT)
                    return
                }
                // When offline, only a toast is shown and no request is queued for later.
                if (NetworkUtils.isConnected(this@LoginActivity)) {
                    requestAccessToken(loginName, loginPwd)
                } else {
                    ToastUtils.show(applicationContext, "网络连接异常,请检查当前网络", Toast.LENGTH_SHORT)
                }
            }
        })

        //忘记密码
        text_forgepassword.setOnClickListener{
            startActivity(Intent(this@LoginActivity,ForgetPwdActivity::class.java ))
        }
        //编辑
        login_text_name.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The cursor shows only while focused, and the underline view under the field gets
                // the same focus state.
                login_text_name.isCursorVisible = hasFocus
                linePhone.isHasFocus(hasFocus)
            }
        })
        login_text_pwd.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                login_text_pwd.isCursorVisible = hasFocus
                linePwd.isHasFocus(hasFocus)
            }
        })
        // Both watchers apply one rule: the button is enabled only when this field's new text and
        // the other field's current text are both non-empty. Each watcher reads the other view
        // because it only receives its own text as s.
        login_text_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Untrimmed text is tested, so whitespace alone enables the button; the click
                // handler then rejects it.
                if (StringUtils.isEmpty(login_text_pwd.text.toString()) || StringUtils.isEmpty(
                        s.toString()))
                {
                    login_btn.isEnabled = false
                    login_btn.setBackgroundResource(R.drawable.login_btn_selected)
                }else
                {
                    login_btn.isEnabled = true
                    login_btn.setBackgroundResource(R.drawable.login_btn_press)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) { }
        })
        // Mirror of the name watcher; setText in onResume fires it too, which is how refilled
        // credentials enable the button.
        login_text_pwd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isEmpty(login_text_name.text.toString()) || StringUtils.isEmpty(
                        s.toString()))
                {
                    login_btn.isEnabled = false
                    login_btn.setBackgroundResource(R.drawable.login_btn_selected)
                }else
                {
                    login_btn.isEnabled = true
                    login_btn.setBackgroundResource(R.drawable.login_btn_press)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) { }
        })
    }

    /**
     * 请求AccessToken
     * @param loginName
     * @param password
     */
    private fun requestAccessToken(loginName: String, password: String?) {
        // Starts the first step of the chain; the dialog is cancelled again at the end of this
        // request's onSuccess, or in onError.
        loadingDialog?.show()
        // The password is encrypted with the Base64-decoded app public key before sending. The
        // plain password is kept for loadAuthUser, which stores it on the system account.
        val pwd: String? =
            DeviceUtils.encryptByPublicKey(password?.toByteArray(), Base64.decode(AppConstants.rsaPublicKey, Base64.DEFAULT))
        val params = RequestParams("https://auth.transit-app.example/uaa/oauth/token")
        params.addBodyParameter("username", loginName)
        params.addBodyParameter("password", pwd)
        // Form body for an OAuth password grant: username, encrypted password, grant type and
        // client credentials.
        params.addBodyParameter("grant_type", "password")
        params.addBodyParameter("client_id", "YOUR_CLIENT_ID")
        params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET")
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // The status is compared as a string. For example, "200" proceeds, while "401" or
                // any other value just shows the server's resultDesc.
                when (responseBeans.statusCode) {
                    "200" -> {
                        // The token JSON is nested as a string inside the envelope's data field,
                        // so it is parsed a second time.
                        val token = JSON.parseObject(responseBeans.data, Token::class.java)
                        // tokenPrefs is always set in initView. The token is stored before the
                        // user request starts, so later requests can read it from the default
                        // store.
                        if (tokenPrefs != null) {
                            tokenPrefs?.putString(AppConstants.accessTokenKey, token.access_token)
                            tokenPrefs?.putString(AppConstants.tokenTypeKey, token.token_type)
                            tokenPrefs?.putString(
                                AppConstants.refreshTokenKey,
                                token.refresh_token
                            )
                            // The token type and access token are passed on directly and combined
                            // into the Authorization header for the next step.
                            loadAuthUser(password, token.token_type, token.access_token)
                        }
                    }
                    else -> {
                        ToastUtils.show(applicationContext, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                    }
                }
                loadingDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            // Transport failures are mapped through HttpManager. A generic network message is
            // shown when that mapping yields an empty string.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
                val errMsg = HttpManager.getInstance().callDealWithException(ex)
                if (!StringUtils.isEmpty(errMsg)) {
                    ToastUtils.show(applicationContext, errMsg, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(applicationContext, "网络连接异常,请检查当前网络", Toast.LENGTH_SHORT)
                }
            }

            override fun onFinished() {}
        })
    }

    /**
     * 获取用户信息
     * @param password
     * @param tokenType
     * @param accessToken
     */
    private fun loadAuthUser(password: String?, tokenType: String, accessToken: String) {
        // Second step: fetch the account behind the token.
        loadingDialog?.show()
        val params = RequestParams("https://auth.transit-app.example/uaa/user")
        // The header value is "<type> <token>"; for example, type "bearer" with token "abc" gives
        // "bearer abc".
        params.addHeader("Authorization", "$tokenType $accessToken")
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                // A null parse result and an empty corpId both end in the same no-permission
                // toast, so a user without a corporation cannot continue.
                val authUser = JSON.parseObject(result, AuthUserRespBean::class.java)
                if (authUser != null) {
                    if (!StringUtils.isEmpty(authUser.corpId)) {
                        //载入员工信息
                        loadEmployeeInfo(authUser, tokenType, accessToken)
                        /**注册账户*/
                        val accountManager = AccountManager.get(this@LoginActivity)
                        accountManager.getAccountsByType("com.valdato.smartbus")   //获取同类型所有account
                        // The system account is keyed by login name under the app's account type;
                        // the parsed user bean goes into the account's user data bundle.
                        val account = Account(authUser.loginName, "com.valdato.smartbus")
                        val userdata = Bundle()
                        userdata.putParcelable("userdata", authUser)
                        // Uses the plain password passed down from requestAccessToken, not the
                        // encrypted one that was sent to the server.
                        accountManager.addAccountExplicitly(account, password, userdata)
                        ContentResolver.setSyncAutomatically(account, "", true)   //设置是否对同步账号的数据进行监控
                        // ContentResolver's pollFrequency argument is in seconds, so 1000 asks for
                        // a sync roughly every 1000 seconds.
                        ContentResolver.addPeriodicSync(account, "", userdata, 1000)       //同步
                    } else {
                        ToastUtils.show(applicationContext, "无权限登录", Toast.LENGTH_LONG)
                    }
                } else {
                    ToastUtils.show(applicationContext, "无权限登录", Toast.LENGTH_LONG)
                }
                loadingDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // The inherited handler runs first, then the same mapping-and-toast handling as
                // the token request.
                dealWithException(ex)
                loadingDialog?.cancel()
                val errMsg = HttpManager.getInstance().callDealWithException(ex)
                if (!StringUtils.isEmpty(errMsg)) {
                    ToastUtils.show(applicationContext, errMsg, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(applicationContext, "网络连接异常,请检查当前网络", Toast.LENGTH_SHORT)
                }
            }

            override fun onFinished() {}
        })
    }

    /**
     * 获取员工信息
     * @param authUser
     * @param tokenType
     * @param accessToken
     */
    private fun loadEmployeeInfo(
        authUser: AuthUserRespBean?,
        tokenType: String,
        accessToken: String
    ) {
        // Third step: fetch the employee record for the token's user. No dialog is shown for this
        // request.
        val params = RequestParams("https://apis.transit-app.example/org/empl/getEmplByUserId")
        params.addHeader("Authorization", "$tokenType $accessToken")
        x.http().get(params, object : Callback.CommonCallback<String>{
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The chain reaches HomePageActivity only if all of these pass in order: envelope
                // not null, result true, data non-empty, employee parsed, and at least one post
                // rule. A null envelope shows nothing at all.
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans != null) {
                    if (responseBeans.result) {
                        if (!StringUtils.isEmpty(responseBeans.data)) {
                            val emplBean =
                                JSON.parseObject(responseBeans.data, EmplBean::class.java)
                            if (emplBean != null) {
                                if (emplBean.postRules != null && !emplBean.postRules.isEmpty()) {
                                    // Credentials, user profile, gesture sync and push setup
                                    // depend on authUser. The employee fields and navigation below
                                    // run either way.
                                    if (authUser != null) {
                                        // Only a fully successful login saves the credentials, so
                                        // onResume refills values that are known to have worked.
                                        userPrefs?.putString("LOGIN_NAME", loginName)
                                        userPrefs?.putString("LOGIN_PWD", loginPwd)
                                        tokenPrefs?.putString("USER_NAME", authUser.userName)
                                        tokenPrefs?.putString("USER_PHONE", authUser.accountName)
                                        tokenPrefs?.putString("USER_ID", authUser.userId)
                                        tokenPrefs?.putString("USER_CORPID", authUser.corpId)
                                        //头像地址
                                        tokenPrefs?.putString("user_img", "https://files.transit-app.example/" + authUser.userImg)

                                        // Every gesture row is loaded and filtered in memory by
                                        // userId; a null database yields an empty list rather than
                                        // a crash.
                                        var gestureBeans = dbManager?.findAll(GestureBean::class.java).orEmpty()
                                        if (dbManager != null){
                                            var gestureUserBeans = ArrayList<GestureBean>()
                                            for (bean in gestureBeans){
                                                if (bean.userId==authUser.userId){
                                                    gestureUserBeans.add(bean)
                                                }
                                            }
                                            // If the user already has rows, only the first has its
                                            // pwd replaced with the server's gesture password.
                                            // Other matches for the same user stay unchanged.
                                            if (gestureUserBeans.isNotEmpty()){
                                                val bean = gestureUserBeans.firstOrNull()
                                                if (bean!=null){
                                                    bean.pwd = authUser.gesturePwd
                                                    dbManager?.saveOrUpdate(bean)
                                                }else
                                                {
                                                    val gest = GestureBean()
                                                    gest.open = false
                                                    gest.userId = authUser.userId
                                                    gest.pwd = authUser.gesturePwd
                                                    gest.gestureTime = 10
                                                    gest.showLine = true
                                                    dbManager?.saveOrUpdate(gest)
                                                }
                                            }else
                                            {
                                                // First login for this user on the device: the row
                                                // starts with gestures off, gestureTime 10 and
                                                // showLine on, holding the server's gesture
                                                // password.
                                                val gest = GestureBean()
                                                gest.open = false
                                                gest.userId = authUser.userId
                                                gest.pwd = authUser.gesturePwd
                                                gest.gestureTime = 10
                                                gest.showLine = true
                                                dbManager?.saveOrUpdate(gest)
                                            }
                                            //保存手势密码
                                            val gestureHelper = GesturePasswordHelper(this@LoginActivity, -1)
                                            // The same gesture password is also handed to the
                                            // gesture helper built with -1.
                                            gestureHelper.WriteStringPreference(authUser.gesturePwd)
                                        }
                                        //个推
                                        PushManager.getInstance().turnOnPush(this@LoginActivity)
                                        PushManager.getInstance().bindAlias(applicationContext, authUser.userId)
                                        // The server registration runs only if the push SDK
                                        // already has a client id. When the id is still empty,
                                        // this login does not register the device.
                                        if (!StringUtils.isEmpty(PushManager.getInstance()
                                                .getClientid(this@LoginActivity)))
                                        {
                                            registerPushClient(authUser.userId, PushManager.getInstance()
                                                .getClientid(this@LoginActivity))
                                        }
                                    }
                                    // The first post rule supplies the employee id and post name;
                                    // the size check above guarantees index 0 exists.
                                    tokenPrefs?.putString(
                                        AppConstants.userEmpIdKey,
                                        emplBean.postRules[0].emplId
                                    )
                                    tokenPrefs?.putString(AppConstants.empIdNameKey, emplBean.name)
                                    tokenPrefs?.putString(
                                        AppConstants.postNameKey,
                                        emplBean.postRules[0].postName
                                    )
                                    tokenPrefs?.putString(AppConstants.worknoKey, emplBean.workNo)
                                    tokenPrefs?.putString(AppConstants.greyKey, emplBean.grey)
                                    // The first_login flag is always set to true here and is left
                                    // for other screens to read.
                                    tokenPrefs?.putBoolean("first_login", true)
                                    ToastUtils.show(applicationContext, "登录成功", Toast.LENGTH_SHORT)
                                    startActivity(
                                        Intent(
                                            this@LoginActivity,
                                            HomePageActivity::class.java
                                        )
                                    )
                                    // Finishing removes the login screen from the back stack, so
                                    // Back on the home page does not return here.
                                    finish()
                                } else {
                                    // Each failed inner check shows the same generic failure
                                    // toast. Only result false shows the longer no-permission
                                    // toast.
                                    ToastUtils.show(applicationContext, "登录失败", Toast.LENGTH_SHORT)
                                }
                            } else {
                                ToastUtils.show(applicationContext, "登录失败", Toast.LENGTH_SHORT)
                            }
                        } else {
                            ToastUtils.show(applicationContext, "登录失败", Toast.LENGTH_SHORT)
                        }
                    } else {
                        ToastUtils.show(applicationContext, "无权限登录", Toast.LENGTH_LONG)
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                val errMsg = HttpManager.getInstance().callDealWithException(ex)
                if (!StringUtils.isEmpty(errMsg)) {
                    ToastUtils.show(applicationContext, errMsg, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(applicationContext, "网络连接异常,请检查当前网络", Toast.LENGTH_SHORT)
                }
            }

            override fun onFinished() {}
        })
    }

    /**
     * 注册个推推送
     * @param user
     * @param cid
     */
    private fun registerPushClient(user: String, cid: String) {
        // Sends the userId and push client id to the dispatch service so it can route pushes to
        // this device.
        val params = RequestParams("https://apis.transit-app.example/dispatch/app/login")
        params.addBodyParameter("userId", user)
        params.addBodyParameter("cid", cid)
        // Sets UTF-8 explicitly so the ids are encoded the same way whatever the library default
        // is.
        params.charset = "UTF-8"
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            // A successful response is only logged. A failure shows the raw exception message, and
            // a null exception is ignored.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (ex != null) {
                    ToastUtils.show(applicationContext, ex.message, Toast.LENGTH_SHORT)
                }
            }

            override fun onFinished() {}
        })
    }

    /**
     * Cancelling here keeps a dialog that is still showing from outliving the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.cancel()
    }

    /**
     * Runs on every resume, including the first one right after initView, so a saved login is
     * filled in as soon as the screen opens.
     */
    override fun onResume() {
        super.onResume()
        // The fields are refilled only when both saved values are non-empty; otherwise whatever
        // the user typed stays.
        if (userPrefs != null) {
            if (!StringUtils.isEmpty(userPrefs?.getString("LOGIN_NAME")) && !StringUtils.isEmpty(
                    userPrefs?.getString("LOGIN_PWD")
                )
            ) {
                val loginNameStr = userPrefs?.getString("LOGIN_NAME")
                val loginPwdstr = userPrefs?.getString("LOGIN_PWD")
                // Setting the text fires the text watchers, which enable the login button.
                login_text_name.setText(loginNameStr)
                login_text_pwd.setText(loginPwdstr)
                // The cursor goes to the end of each refilled field, for example position 11 for
                // an 11-digit phone number.
                login_text_name.setSelection(login_text_name.text.toString().length)
                login_text_pwd.setSelection(login_text_pwd.text.toString().length)
            }
        }
    }
}
