/*
 * Lets a user who forgot the gesture password prove their identity with a phone number and account
 * password, then hands over to GestureActivity to set a new gesture. initView fills the form and
 * the avatar from values stored in SPUtils, and wires the submit button to verifyAccount.
 * verifyAccount posts the credentials through HttpManager. Only on a positive result does it start
 * GestureActivity and close this screen.
 */
package com.valdato.smartbus.ui.gesture

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.gestureforget_activity.*
import org.xutils.common.Callback
import org.xutils.image.ImageOptions
import org.xutils.http.RequestParams
import org.xutils.x

class GestureForGetActivity : BaseBusActivity() {


    private var spUtils: SPUtils? = null
    /**
     * Circular, centre-inside options used when binding the avatar URL; a failed load falls back
     * to the icon_header drawable.
     */
    private var imageOptions: ImageOptions? = null

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(this)
        imageOptions = ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(R.mipmap.icon_header)
                .setCircular(true).build()

        navigationbar_text_title.text = "忘记手势密码"
        tv_next.text = "取消"

        // The phone field is prefilled from the saved USER_PHONE value but stays editable, and
        // whatever it holds at submit time is what gets verified.
        if (!StringUtils.isEmpty(spUtils?.getString("USER_PHONE")))
            edGesturePhone.setText(spUtils?.getString("USER_PHONE"))

        navigationbar_image_back.setOnClickListener {
            finish()
        }

        // With no stored image URL, the avatar shows the first character of USER_NAME as text. The
        // fixed placeholder URL also shows text, taken from the empIdNameKey value and only when
        // that value is non-empty. Any other URL is loaded into iv_head.
        if (StringUtils.isEmpty(spUtils?.getString("user_img"))) {
            iv_head.visibility = View.GONE
            tv_head.visibility = View.VISIBLE
            tv_head.text = spUtils?.getString("USER_NAME")?.substring(0, 1)
        } else {
            if (spUtils!!.getString("user_img") == "https://files.transit.example/null") {
                tv_head.visibility = View.VISIBLE
                iv_head.visibility = View.GONE
                if (!StringUtils.isEmpty(spUtils?.getString(AppConstants.empIdNameKey))) {
                    tv_head.text = spUtils?.getString(AppConstants.empIdNameKey)?.substring(0, 1)
                }
            } else {
                iv_head.visibility = View.VISIBLE
                tv_head.visibility = View.GONE
                x.image().bind(iv_head, spUtils?.getString("user_img"), imageOptions)
            }
        }


        tvSub.setOnClickListener {
            // Only the password is checked for emptiness here; an empty phone field is still sent
            // to the server.
            if (StringUtils.isEmpty(edGesturePwd.text.toString())) {
                showToast("请输入密码")
                return@setOnClickListener
            }

            verifyAccount(edGesturePhone.text.toString(), edGesturePwd.text.toString())
        }

    }

    override fun initData() {
    }

    private fun verifyAccount(phone: String, password: String?) {
        val params = RequestParams("https://auth.transit.example/uaa/user/verifyAccount")
        params.addBodyParameter("phone", phone)
        // The password bytes go through DeviceUtils.encryptByPublicKey with the Base64-decoded
        // AppConstants.rsaPublicKey, while the phone is sent as typed.
        params.addBodyParameter("password", DeviceUtils.encryptByPublicKey(password?.toByteArray(), Base64.decode(AppConstants.rsaPublicKey, Base64.DEFAULT)))
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(s: String?) {
                // An empty body is ignored. A result of true opens GestureActivity with
                // GESTURETYPE 3 and finishes this activity, so going back does not return here. A
                // result of false shows the server's resultDesc.
                if (!StringUtils.isEmpty(s)) {
                    val bean = JSON.parseObject(s, ResponseBeans::class.java)
                    if (bean.result) {
                        val intent = Intent(this@GestureForGetActivity, GestureActivity::class.java)
                        intent.putExtra("GESTURETYPE", 3)
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtils.show(applicationContext, bean.resultDesc, 10)
                    }
                }
            }

            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                // Any error gets the same generic retry toast, and onCancelled and onFinished do
                // nothing.
                showToast("验证失败，请稍后重试")

            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.gestureforget_activity
    }
}
