/*
 * Settings screen with sound and vibration switches for one notice category, gesture-lock settings
 * and a logout action. The "TYPE" extra picks which group of shared-preference keys the two notice
 * switches read and write. Gesture settings are kept twice: in a per-user GestureBean row in the
 * xUtils database, and in shared-preference keys copied from that row. onResume reads the row
 * again and calls initSettings, so coming back from GestureActivity refreshes the stored password,
 * the switches and the labels. Every switch handler and the time picker query the row by USER_ID,
 * then update it or create it.
 */
package com.valdato.smartbus.ui.usercenter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.igexin.sdk.PushManager
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.EventMessage
import com.valdato.smartbus.entity.GestureBean
import com.valdato.smartbus.entity.ScheNotice
import com.valdato.smartbus.ui.gesture.GestureActivity
import com.valdato.smartbus.ui.login.LoginActivity
import com.valdato.smartbus.widget.SwitchButton
import com.valdato.smartbus.widget.gesturepassword.GesturePasswordHelper
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.ChooseDialog

import org.greenrobot.eventbus.EventBus
import org.xutils.DbManager
import org.xutils.ex.DbException
import org.xutils.x

/**
 * 说明：设置
 */
class UserSettingActivity : BaseBusActivity() {

    /**
     * Created only in onResume when a gesture record exists. It is used there to write the stored
     * password into its preference.
     */
    private var gesturePasswordHelper: GesturePasswordHelper? = null
    private var spUtils: SPUtils? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Expected values are "1", "2" and "3". Any other value leaves the sound and shock switches as
     * the layout set them, and their handlers write nothing.
     */
    private var type: String? = null
    private var dbManager: DbManager? = null
    /**
     * Copied from the record in onResume and assigned only when a record is found. Null or empty
     * means no password is set, which decides GESTURETYPE 0 or 1 for GestureActivity.
     */
    private var gesturePwd: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.navigationbar_text_title)
        tvTitle.text = "设置"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }
        spUtils = SPUtils(applicationContext)
        val intent = intent
        type = intent.getStringExtra("TYPE")
        // Both the database handle and spUtils are created here; onResume and every handler use
        // them through safe calls.
        dbManager = x.getDb(SmartBusApplication.daoConfig)

    }
    override fun onResume() {
        super.onResume()
        // Looks up the current user's record by the USER_ID preference. findFirst yields null when
        // no row matches.
        val gestureBean = dbManager?.selector(GestureBean::class.java)
                ?.where("userId", "=", spUtils?.getString("USER_ID"))?.findFirst()
        if (gestureBean!=null){
            gesturePasswordHelper=GesturePasswordHelper(this,-1)
            gesturePwd=gestureBean.pwd
            gesturePasswordHelper?.WriteStringPreference(gestureBean.pwd)
        }
        // Runs on every resume, so switch states, labels and all listeners are set again each time
        // the screen returns to the front.
        initSettings()
    }

    /**
     * 显示或隐藏手势相关设置
     */
    private fun setTranslucentStatusFlag(flag: Boolean) {
        // GONE also frees the layout space the gesture rows take up, not only their pixels.
        if (flag) {
            val llAll = findViewById<LinearLayout>(R.id.llShowGesTure)
            llAll.visibility = View.VISIBLE
        } else {
            val llAll = findViewById<LinearLayout>(R.id.llShowGesTure)
            llAll.visibility = View.GONE
        }
    }

    private fun initSettings() {
        // Example: with type "2", the switches read ALARM_SOUND and ALARM_SHOCK. A key that is
        // missing, or a null spUtils, gives true.
        when (type) {
            "1" -> {
                findViewById<SwitchButton>(R.id.slide_voice).isChecked=spUtils?.getBoolean("DISPATCH_SOUND",true) ?: true
                findViewById<SwitchButton>(R.id.slide_shock).isChecked=spUtils?.getBoolean("DISPATCH_SHOCK",true) ?: true
            }
            "2" -> {
                findViewById<SwitchButton>(R.id.slide_voice).isChecked=spUtils?.getBoolean("ALARM_SOUND",true) ?: true
                findViewById<SwitchButton>(R.id.slide_shock).isChecked=spUtils?.getBoolean("ALARM_SHOCK",true) ?: true
            }
            "3" -> {
                findViewById<SwitchButton>(R.id.slide_voice).isChecked=spUtils?.getBoolean("OPERATE_SOUND",true) ?: true
                findViewById<SwitchButton>(R.id.slide_shock).isChecked=spUtils?.getBoolean("OPERATE_SHOCK",true) ?: true
            }
        }
        // Each toggle writes straight back to the key of the same group that was read above.
        findViewById<SwitchButton>(R.id.slide_voice).setOnCheckedChangeListener(object : SwitchButton.SwitchButtonCheckedListener {
            override fun onCheckedChanged(slideSwitch: SwitchButton, isChecked: Boolean) {
                when (type) {
                    "1" -> {
                        spUtils?.putBoolean("DISPATCH_SOUND", isChecked)
                    }
                    "2" -> {
                        spUtils?.putBoolean("ALARM_SOUND", isChecked)
                    }
                    "3" -> {
                        spUtils?.putBoolean("OPERATE_SOUND", isChecked)
                    }
                }
            }
        })

        findViewById<SwitchButton>(R.id.slide_shock).setOnCheckedChangeListener(object : SwitchButton.SwitchButtonCheckedListener {
            override fun onCheckedChanged(slideSwitch: SwitchButton, isChecked: Boolean) {
                when (type) {
                    "1" -> {
                        spUtils?.putBoolean("DISPATCH_SHOCK", isChecked)
                    }
                    "2" -> {
                        spUtils?.putBoolean("ALARM_SHOCK", isChecked)
                    }
                    "3" -> {
                        spUtils?.putBoolean("OPERATE_SHOCK", isChecked)
                    }
                }
            }
        })
        // The record's values are copied into shared preferences, so readers of those keys see
        // this user's settings. first_login is also set to false.
        val gestureBean = dbManager?.selector(GestureBean::class.java)
                ?.where("userId", "=", spUtils?.getString("USER_ID"))?.findFirst()
        if (gestureBean != null) {
            spUtils?.putBoolean("open_gesture", gestureBean.open) //开启手势
            spUtils?.putBoolean("first_login", false)
            spUtils?.putBoolean("show_line", gestureBean.showLine) //显示轨迹
            // A missing key defaults to true, but a null spUtils gives false.
            findViewById<SwitchButton>(R.id.slide_gesture).isChecked = spUtils?.getBoolean("open_gesture", true) ?: false
            findViewById<SwitchButton>(R.id.slide_show).isChecked = spUtils?.getBoolean("show_line", true) ?: true
            if (gestureBean.open) {
                setTranslucentStatusFlag(true)
            } else {
                setTranslucentStatusFlag(false)
            }
            // The label offers to change the password when one is stored and to set one otherwise.
            if (!StringUtils.isEmpty(gestureBean.pwd)) {
                findViewById<TextView>(R.id.tv_settingGesTure).text = "修改手势密码"
            } else {
                findViewById<TextView>(R.id.tv_settingGesTure).text = "设置手势密码"
            }
            // Example: gestureTime 10 stores open_gesture_time 10 and shows "10分钟".
            spUtils?.putInt("open_gesture_time", gestureBean.gestureTime)
            findViewById<TextView>(R.id.tv_time).text = gestureBean.gestureTime.toString() + "分钟"
        } else {
            // With no record, the trail is shown and gesture lock is off. tv_time is left as the
            // layout set it.
            spUtils?.putBoolean("show_line", true) //显示轨迹
            spUtils?.putBoolean("open_gesture", false) //开启手势
            findViewById<SwitchButton>(R.id.slide_gesture).isChecked = spUtils?.getBoolean("open_gesture", true) ?: false
            findViewById<SwitchButton>(R.id.slide_show).isChecked = spUtils?.getBoolean("show_line", true) ?: true
            setTranslucentStatusFlag(false)
            findViewById<TextView>(R.id.tv_settingGesTure).text = "设置手势密码"
        }
        findViewById<SwitchButton>(R.id.slide_gesture).setOnCheckedChangeListener(object : SwitchButton.SwitchButtonCheckedListener {
            override fun onCheckedChanged(slideSwitch: SwitchButton, isChecked: Boolean) {
                // Turning the lock on with no password keeps the preference false and opens
                // GestureActivity in mode 0. The record is not touched. When onResume runs again,
                // the switch is reset from the stored state.
                if (isChecked && StringUtils.isEmpty(gesturePwd)) {  //没有设置过手势密码
                    spUtils?.putBoolean("open_gesture", false) //开启手势
                    val intent = Intent(this@UserSettingActivity, GestureActivity::class.java)
                    intent.putExtra("GESTURETYPE", 0)
                    startActivity(intent)
                } else {
                    spUtils?.putBoolean("open_gesture", isChecked) //开启手势
                    // Existing records get only the open flag. A new record takes the current
                    // trail switch and a default time of 10 minutes.
                    var gestureBean = dbManager?.selector(GestureBean::class.java)
                            ?.where("userId", "=", spUtils?.getString("USER_ID"))?.findFirst()
                    if (gestureBean != null) {
                        gestureBean.open = isChecked
                        dbManager?.saveOrUpdate(gestureBean)
                    } else {
                        gestureBean = GestureBean()
                        gestureBean.open = isChecked
                        gestureBean.userId = spUtils?.getString("USER_ID")
                        gestureBean.showLine = findViewById<SwitchButton>(R.id.slide_show).isChecked
                        gestureBean.gestureTime = 10
                        dbManager?.saveOrUpdate(gestureBean)
                    }
                    // The gesture rows are shown only while the lock is switched on.
                    setTranslucentStatusFlag(isChecked)
                }
            }
        })
        findViewById<SwitchButton>(R.id.slide_show).setOnCheckedChangeListener(object : SwitchButton.SwitchButtonCheckedListener {
            override fun onCheckedChanged(slideSwitch: SwitchButton, isChecked: Boolean) {
                spUtils?.putBoolean("show_line", isChecked) //显示轨迹
                // Same update-or-create pattern as the lock switch, with the lock flag taken from
                // its switch so the two values stay consistent.
                var gestureBean = dbManager?.selector(GestureBean::class.java)
                        ?.where("userId", "=", spUtils?.getString("USER_ID"))?.findFirst()
                if (gestureBean != null) {
                    gestureBean?.open = findViewById<SwitchButton>(R.id.slide_gesture).isChecked
                    gestureBean?.showLine = isChecked //显示轨迹
                    dbManager?.saveOrUpdate(gestureBean)
                } else {
                    gestureBean = GestureBean()
                    gestureBean?.open = findViewById<SwitchButton>(R.id.slide_gesture).isChecked
                    gestureBean?.userId = spUtils?.getString("USER_ID")
                    gestureBean?.showLine = isChecked //显示轨迹
                    gestureBean?.gestureTime = 10
                    dbManager?.saveOrUpdate(gestureBean)
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_gesture).setOnClickListener { v ->
            val intent = Intent(this@UserSettingActivity, GestureActivity::class.java)
            // Mode 0 sets a new password; mode 1 changes the existing one.
            if (StringUtils.isEmpty(gesturePwd)) {
                intent.putExtra("GESTURETYPE", 0)
            } else {
                intent.putExtra("GESTURETYPE", 1)
            }
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_loginOut).setOnClickListener { v ->
            val chooseDialog = ChooseDialog(this)
            chooseDialog.setContentText("确定退出当前账号吗？")
            chooseDialog.setAnimationEnable(true)
            chooseDialog.setTitle("提示")
            // Logout finishes all activities, opens the login screen, turns off push and clears
            // the session keys. Only DbException is caught, and the try covers every step, so a
            // DbException thrown partway skips the steps after it.
            chooseDialog.setPositiveListener("确定") { dialog ->
                chooseDialog.dismiss()
                try {
                    AppManager.getAppManager().finishAllActivity()
                    startActivity(Intent(this@UserSettingActivity, LoginActivity::class.java))
                    PushManager.getInstance().turnOffPush(this@UserSettingActivity)
                    // Identity, session and token keys and open_gesture are removed. show_line,
                    // open_gesture_time and the GestureBean table are kept.
                    spUtils?.let { it.remove("USER_ID") }
                    spUtils?.let { it.remove("USER_PHONE") }
                    spUtils?.let { it.remove("USER_NAME") }
                    spUtils?.let { it.remove(AppConstants.sidKey) }
                    spUtils?.let { it.remove(AppConstants.cookieSessionKey) }
                    spUtils?.let { it.remove(AppConstants.tokenTypeKey) }
                    spUtils?.let { it.remove(AppConstants.accessTokenKey) }
                    spUtils?.let { it.remove(AppConstants.refreshTokenKey) }
                    spUtils?.let { it.remove(AppConstants.worknoKey) }
                    spUtils?.let { it.remove("open_gesture") }
                    if (dbManager != null) {
                        // Only the ScheNotice table is dropped.
                        dbManager?.dropTable(ScheNotice::class.java)
                    }
                } catch (e: DbException) {
                    e.printStackTrace()
                }
            }
            // Cancel just closes the dialog and changes nothing.
            chooseDialog.setNegativeListener("取消", DismissDialogListener(chooseDialog))
            chooseDialog.show()
        }
        findViewById<LinearLayout>(R.id.ll_showtime).setOnClickListener {
            showGestureTimeDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGestureTimeDialog() {
        // Picker dialog that sits at the bottom of the screen. Touching outside it or pressing
        // back closes it without a change.
        val dialog = Dialog(this, R.style.buscarddialog)
        val flater = LayoutInflater.from(this)
        val view = flater.inflate(R.layout.layout_remindpop, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val lvLevel = view.findViewById<ListView>(R.id.lv_station)
        // Choices are in minutes. Example: tapping position 2 picks "15", which shows "15分钟" and
        // stores open_gesture_time 15.
        val list = ArrayList<String>()
        list.add("5")
        list.add("10")
        list.add("15")
        list.add("30")
        val cardAdapter = StationTimeAdapter(this@UserSettingActivity, list)
        lvLevel.adapter = cardAdapter
        lvLevel.setOnItemClickListener { parent, view, position, id ->
            dialog.dismiss()
            findViewById<TextView>(R.id.tv_time).text = list[position] + "分钟"
            spUtils?.putInt("open_gesture_time", list[position].toInt())
            var gestureBean = dbManager?.selector(GestureBean::class.java)
                    ?.where("userId", "=", spUtils?.getString("USER_ID"))?.findFirst()
            // With no record, only the label and the preference change, and no event is posted.
            if (gestureBean!=null){
                gestureBean.gestureTime=list[position].toInt()
                dbManager?.saveOrUpdate(gestureBean)
                // Posts the change on the default EventBus so any subscribers can react to the new
                // time.
                EventBus.getDefault().post(EventMessage("0x109404","",""))
            }
        }
        dialog.show()
        // The window attributes are changed after show(): width equals the device width, height
        // wraps the list, and the window is pinned to the bottom.
        val dialogWindow = dialog.window
        var lp: WindowManager.LayoutParams? = null
        if (dialogWindow != null) {
            lp = dialogWindow.attributes
        }
        if (lp != null) {
            lp.width = DeviceUtils.deviceWidth(this)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (dialogWindow != null) {
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.BOTTOM)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_remindersetting
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * Empty, because initView and onResume do all of the loading.
     */
    override fun initData() {

    }


}
