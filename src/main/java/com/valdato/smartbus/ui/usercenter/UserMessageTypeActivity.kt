/*
 * Message-settings menu screen: two rows each open UserMessageSettingActivity with an Int under
 * the "TYPE" extra, read from firstType or secondType. The layout and status bar color come from
 * the BaseBusActivity overrides. The views come from bindView delegates, and initView sets the
 * title and a back arrow that closes the screen.
 */
package com.valdato.smartbus.ui.usercenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.utils.bindView

class UserMessageTypeActivity : BaseBusActivity() {

    private val mNavBack: ImageView by bindView(R.id.nav_back)
    private val mNavTitle: TextView by bindView(R.id.nav_title)
    private val mLinearNonOperating: LinearLayout by bindView(R.id.linear_non_operating)
    private val mLinearCallThePolice: LinearLayout by bindView(R.id.linear_callthepolice)

    /**
     * These hold the values sent as the "TYPE" extra. Both start at 0, and nothing in this class
     * changes them.
     */
    private var firstType = 0
    private var secondType = 0

    override fun getLayoutId(): Int {

        return R.layout.activity_usermessage_settingtype
    }

    override fun getStatusBarMode(): Int {

        return R.color.main_default_color
    }

    /**
     * Left empty, so the screen loads no data of its own.
     */
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        mNavTitle.text = "消息设置"
        mNavBack.visibility = View.VISIBLE
        mNavBack.setOnClickListener { finish() }
        // Each click builds a fresh Intent and reads the field's value at the moment of the click.
        mLinearNonOperating.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, UserMessageSettingActivity::class.java)
            intent.putExtra("TYPE", firstType)
            startActivity(intent)
        })
        mLinearCallThePolice.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, UserMessageSettingActivity::class.java)
            intent.putExtra("TYPE", secondType)
            startActivity(intent)
        })
    }
}
