/*
 * Lets the user turn single notification types on or off, grouped under a big type picked from a
 * drop-down menu. loadBigTypes fetches the big types, rebuilds the menu with the first one checked
 * and chains into loadSmallTypes for that type; picking a menu entry later calls loadSmallTypes
 * for the chosen type. The small types fill UserMessageSettingAdapter, whose switch callback sets
 * the bean's isOpen and hands the bean to saveCheckState, which PUTs it as JSON. mMessageTypes and
 * menuItems are built in the same order, so a menu position also indexes the big-type list.
 */
package com.valdato.smartbus.ui.usercenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.MessageCheckBean
import com.valdato.smartbus.entity.MessageTypeBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.popmenu.TopMenu
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class UserMessageSettingActivity : BaseBusActivity() {
    private val mNavBack by bindView<ImageView>(R.id.nav_back)
    private val mNavTitle by bindView<TextView>(R.id.nav_text_title)
    private val mRcyMessageSetting by bindView<RecyclerView>(R.id.recy_messagesetting)
    private val mLinearPop by bindView<LinearLayout>(R.id.linear_pop)
    private val mLienrNav by bindView<LinearLayout>(R.id.linear_nav)
    private val mImUpdown by bindView<ImageView>(R.id.im_updown)

    private var mUserMessageAdapter: UserMessageSettingAdapter? = null
    private var mType: Int = 0//标记
    private var mTopMenu: TopMenu? = null
    private var mSpUtils: SPUtils? = null
    /**
     * True while the drop-down menu is open; it is set when the menu is shown and cleared by the
     * menu's dismiss listener.
     */
    private var isUpdown = false
    private var notDataView: View? = null
    private var errorView: View? = null
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Rebuilt by loadBigTypes with one entry per big type, in the order of mMessageTypes, so menu
     * position n maps to mMessageTypes[n].
     */
    private var menuItems: ArrayList<TMenuItem> = ArrayList()
    private var mMessageTypes: List<MessageTypeBean> = ArrayList()
    private var mMessageChecks: List<MessageCheckBean> = ArrayList()
    /**
     * Big type whose small types are listed, held as a string; it starts at "1" and is replaced by
     * the first fetched type, then by each menu pick.
     */
    private var mBigType = "1"
    private var mSelectedIndex = -1

    /**
     * Wires the header so a tap opens the big-type menu; the menu's items come from whatever
     * menuItems holds at the moment of the tap, which is empty until loadBigTypes succeeds.
     */
    override fun initData() {
        mTopMenu = TopMenu(this)
        mLinearPop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isUpdown = true
                mImUpdown.setImageResource(R.mipmap.icon_up_arrow)
                // The menu is half the device width and as tall as its content, and it is given
                // the current menuItems each time it opens.
                mTopMenu!!.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setWidth(DeviceUtils.deviceWidth(this@UserMessageSettingActivity) / 2)
                    .showIcon(false).dimBackground(false)
                    .needAnimationStyle(false).setAnimationStyle(R.style.TRM_ANIM_STYLE)
                    .setNewDate(menuItems)
                // Anchored under the nav bar and shifted right by a quarter of its width, e.g. a
                // 1080 px bar puts the menu's left edge 270 px in, and 4 px up.
                mTopMenu!!.showAsDropDown(mLienrNav, mLienrNav.width / 4, -4)
                mTopMenu!!.setOnMenuItemClickListener(object : TopMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(position: Int) {
                        // Keeps exactly one item checked: all are cleared, the tapped one is set,
                        // and the list is pushed back to the menu.
                        for (item in menuItems) {
                            item.setCheck(false)
                        }
                        menuItems[position].setCheck(true)
                        mTopMenu!!.setNewDate(menuItems)
                        // The menu position indexes mMessageTypes directly, which holds because
                        // menuItems was built from that list in order.
                        mBigType = mMessageTypes[position].bigType.toString()
                        mNavTitle.text = "设置-" + mMessageTypes[position].bigTypeName
                        loadSmallTypes(mBigType)
                        mTopMenu!!.dismiss()
                    }
                })

                // When the menu reports it closed, the arrow goes back to the closed icon and
                // isUpdown is cleared.
                mTopMenu!!.setOnDisMissListener(object : TopMenu.OnDisMissListener {
                    override fun onUpDown(isUp: Boolean) {
                        isUpdown = false
                        mImUpdown.setImageResource(R.mipmap.icon_close_arrow)
                    }
                })
            }
        })
    }

    /**
     * Sets up the list with an empty adapter and starts loadBigTypes; the switch listener and the
     * empty and error views are attached afterwards.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(applicationContext)
        mLoadingDialog = LoadingDialog(this, "")
        mType = intent.getIntExtra("TYPE", 0)
        mNavBack.visibility = View.VISIBLE
        mNavTitle.text = "消息设置"
        mRcyMessageSetting.layoutManager = LinearLayoutManager(this)
        mUserMessageAdapter = UserMessageSettingAdapter(
            R.layout.layout_usermessagesetting_item, mMessageChecks
        )
        mRcyMessageSetting.adapter = mUserMessageAdapter
        mNavBack.setOnClickListener { finish() }
        loadBigTypes()
        mUserMessageAdapter!!.setOnCheckListener(object : UserMessageSettingAdapter.OnCheckListener {
            override fun onCheckView(position: Int, isChrcked: Boolean, bean: MessageCheckBean) {
                // Switch on maps to isOpen "1" and off to "2", the same codes the adapter reads
                // back when it binds a row.
                if (isChrcked) {
                    bean.isOpen = "1"
                } else {
                    bean.isOpen = "2"
                }
                // The bean is changed in place before saving, so the list already shows the new
                // state; a failed save puts it back.
                saveCheckState(bean)
            }
        })
        val layoutInflater = getLayoutInflater();
        // Both views are inflated against the RecyclerView's parent without attaching, so the
        // adapter can show them in place of rows.
        notDataView = layoutInflater.inflate(R.layout.empty_view, mRcyMessageSetting.parent as ViewGroup, false)
        errorView = layoutInflater.inflate(R.layout.error_view, mRcyMessageSetting.parent as ViewGroup, false)
        // Tapping the error view restarts from the top, reloading the big types and then the small
        // types.
        errorView?.setOnClickListener {
            loadBigTypes()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_usermessage_setting
    }


    override fun getStatusBarMode(): Int {
        return R.color.main_default_color
    }

    /**
     * Fetches the big types and, on success with a non-empty list, rebuilds menuItems, selects the
     * first type, titles the page with its name and loads its small types. An empty list leaves
     * the old menu and switches as they were, a rejected request only shows the server's
     * description, and a transport error swaps in the error view.
     */
    @SuppressLint("SetTextI18n")
//加载大类型
    private fun loadBigTypes() {
        val params = RequestParams("http://apis.transit.example/dispatch/notices/noticeBigType/list")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The reply is wrapped in ResponseBeans: result is the success flag and data
                // carries the payload as a JSON string, which is parsed a second time into the
                // typed list.
                val mResult = JSON.parseObject(result, ResponseBeans::class.java)
                if (mResult.result) {
                    mMessageTypes = JSON.parseArray(mResult.data, MessageTypeBean::class.java)
                    if (mMessageTypes.isNotEmpty()) {
                        menuItems.clear()
                        for (i in mMessageTypes.indices) {
                            // Only index 0 is checked, matching the first type selected below;
                            // e.g. types A, B, C give items A (checked), B, C.
                            if (i == 0) {
                                menuItems.add(
                                    TMenuItem(
                                        mMessageTypes[i].bigTypeName,
                                        mMessageTypes[i].bigType.toString(), true
                                    )
                                )
                            } else
                                menuItems.add(
                                    TMenuItem(
                                        mMessageTypes[i].bigTypeName
                                        , mMessageTypes[i].bigType.toString(), false
                                    )
                                )
                        }
                        mBigType = mMessageTypes[0].bigType.toString()
                        mNavTitle.text = "设置-" + mMessageTypes[0].bigTypeName
                        loadSmallTypes(mBigType)
                    }
                } else {
                    ToastUtils.show(applicationContext, mResult.getResultDesc(), Toast.LENGTH_SHORT)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mUserMessageAdapter?.setEmptyView(errorView)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

        })
    }

    //加载小类型
    private fun loadSmallTypes(type: String) {
        // Fetches the small types of the given big type, sent as the bigType parameter, stores
        // them in mMessageChecks and hands them to the adapter with setNewData.
        val params = RequestParams("http://apis.transit.example/dispatch/notices/noticeSmallType/list")
        params.addBodyParameter("bigType", type)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val mResult = JSON.parseObject(result, ResponseBeans::class.java)
                if (mResult.result) {
                    // Empty data clears the previously shown switches and shows the empty view.
                    if (!StringUtils.isEmpty(mResult.data)) {
                        mMessageChecks =
                                JSON.parseArray(mResult.data, MessageCheckBean::class.java)
                        mUserMessageAdapter?.setNewData(mMessageChecks)
                    } else {
                        mMessageChecks = ArrayList()
                        mUserMessageAdapter?.setNewData(mMessageChecks)
                        mUserMessageAdapter?.setEmptyView(notDataView)
                    }
                } else {
                    // A rejected request shows the server's message and sets the empty view, but
                    // the rows already shown are not cleared here.
                    ToastUtils.show(applicationContext, mResult.getResultDesc(), Toast.LENGTH_SHORT)
                    mUserMessageAdapter?.setEmptyView(notDataView)
                }
            }

            // Same error view and retry path as in loadBigTypes.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mUserMessageAdapter?.setEmptyView(errorView)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

        })
    }

    /**
     * Sends the whole bean, already carrying its new isOpen, as a JSON PUT body. When the reply
     * carries result true, nothing further happens, since the list already shows the new state.
     */
    private fun saveCheckState(bean: MessageCheckBean) {
        val params = RequestParams("http://apis.transit.example/dispatch/rules/single")
        params.bodyContent = JSON.toJSONString(bean)
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val mResult = JSON.parseObject(result, ResponseBeans::class.java)
                if (!mResult.result) {
                    // Reloads by the bean's own bigType, not mBigType, so the refresh targets the
                    // group the bean came from and the switches show the server's state again.
                    loadSmallTypes(bean.bigType.toString())
                    ToastUtils.show(applicationContext, mResult.getResultDesc(), Toast.LENGTH_SHORT)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Inverts the code set in onCheckView, "1" becoming "2" and anything else "1"; the
                // rebind that follows goes through convert, which detaches the switch listener
                // before setting isChecked, so this redraw does not start another save.
                bean.isOpen = if (bean.isOpen == "1") "2" else "1"
                mUserMessageAdapter?.notifyDataSetChanged()
                ToastUtils.show(applicationContext, "设置失败", Toast.LENGTH_SHORT)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }
}
