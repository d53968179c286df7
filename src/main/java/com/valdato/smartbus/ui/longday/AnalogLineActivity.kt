/*
 * Hosts a two-tab dispatch screen: tab 0 shows AnalogLineFragment and tab 1
 * QueueOfDrivingFragment, swapped through a tab bar. On start it loads the line tree, walks down
 * to the first line node and pushes that line's id and type into both fragments; picking a line
 * from the list or search popup does the same through onBackData. Once the diagram fragment
 * reports it is connected, a BridgeWebView is rebuilt whose JS handlers forward events into the
 * fragments. Dialogs and popups report user actions to onBackData by numeric code, which triggers
 * HTTP requests built from the current guideBoard and lineId, while EventBus messages open the
 * filter drawer or load a guideboard's detail.
 */
package com.valdato.smartbus.ui.longday

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.callback.BackDataCallback
import com.valdato.smartbus.callback.BridgeWebViewHandler
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.Data
import com.valdato.smartbus.entity.EventMessage
import com.valdato.smartbus.entity.FiltrateModule
import com.valdato.smartbus.entity.GuideBoardBean
import com.valdato.smartbus.entity.MsgType
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SerchLineBean
import com.valdato.smartbus.entity.SocketEntity
import com.valdato.smartbus.utils.FormatUtils
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.dialog.NewStationDetailDialog
import com.valdato.smartbus.widget.dialog.RemarkDialog
import com.valdato.smartbus.widget.dialog.ServiceChoicePopup
import com.valdato.smartbus.widget.popup.LineSearchPopup
import com.valdato.smartbus.widget.popup.LineSelectPopup
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.LinePagerrGradientIndicator

import kotlinx.android.synthetic.main.analogline_activity.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.annotations.NotNull
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 模拟线路图
 */

class AnalogLineActivity : BaseBusActivity(), BackDataCallback {

    /**
     * Rebuilt by setupWebView for each connected line and destroyed in onDestroy; this class never
     * adds it to a layout and uses it only as a JS bridge.
     */
    private var webView: BridgeWebView? = null
    private var msgTypeDialog: ServiceChoicePopup? = null
    private var confirmDialog: RemarkDialog? = null
    private var stationDetailDialog: NewStationDetailDialog? = null
    private var lineSearchPopup: LineSearchPopup? = null
    /**
     * Detail last loaded by loadGuideBoardDetail. The start, reset and back requests and action
     * 900 dereference it with !!, so they require a detail to have been loaded first; the trip and
     * vehicle status requests send null fields when it is missing.
     */
    private var guideBoard: GuideBoardBean? = null

    private var lineListPopup: LineSelectPopup? = null
    /**
     * lastIndex is the index in fragments currently on screen, and selectedIndex is the one
     * requested. Both start at 0, and initView moves them to a fragment that is still visible
     * after recreation.
     */
    private var lastIndex = 0
    private var selectedIndex = 0
    /**
     * Both are assigned in initView, before any tab, popup or bridge callback can reach them.
     * After recreation they are taken from the fragment manager, so a second copy is never added.
     */
    private lateinit var analogLineFragment: AnalogLineFragment
    private lateinit var queueFragment: QueueOfDrivingFragment
    //当前被选中的条件
    private var selectedTypeId = 101
    //当前被选中的行车状态
    private var selectedStatusId = 201
    //当前被选中的有效性
    private var selectedValidityId = 301
    /**
     * Set from the title of the "99999" EventBus message just before a detail load. It is handed
     * to RemarkDialog and the station detail dialog, and sent as oldCarTripsStatus.
     */
    private var tripState: String = ""
    /**
     * Reloaded from the application each time the business type dialog opens.
     */
    private var businessTypes: MutableList<MsgType> = mutableListOf()

    /**
     * Id of the line on screen. It stays empty until resolveDefaultLine or a line pick sets it,
     * and every dispatch request sends it.
     */
    private var lineId: String? = ""
    /**
     * childrenList keeps the tree root for the line list popup. defaultList starts as that root
     * and is replaced by resolveDefaultLine, one level down at each step, until it is the sibling
     * list that holds the chosen line.
     */
    private var childrenList = ArrayList<Children>()
    private var defaultList = ArrayList<Children>()
    /**
     * The order matches fragments: index 0 is the diagram and index 1 is the queue. Tab clicks
     * pass the same index to switchFragment.
     */
    private val tabTitles by lazy {
        mutableListOf("模拟线路图", "行车队列")
    }
    private val fragments: MutableList<Fragment> = ArrayList()
    private var lineType: String? = ""

    private var typeAdapter: FiltrateAdapter? = null
    private var statusAdapter: FiltrateAdapter? = null
    private var validityAdapter: FiltrateAdapter? = null
    /**
     * Three single-choice filter groups. The first option of each group (101, 201, 301) is the
     * "all" value, and both Cancel and every line change reset to it. The click listeners clear
     * every mark and then mark one item, so one option per group stays selected.
     */
    private val typeFilters = mutableListOf(
        FiltrateModule(101, "全部", true),
        FiltrateModule(102, "上行", false),
        FiltrateModule(103, "下行", false)

    )

    /**
     * Picking 205 reveals the validity group; any other status hides it and forces validity back
     * to 301.
     */
    private val statusFilters = mutableListOf(
        FiltrateModule(201, "全部", true),
        FiltrateModule(202, "未开始", false),
        FiltrateModule(203, "待开始", false),
        FiltrateModule(204, "进行中", false),
        FiltrateModule(205, "已结束", false)
    )
    private val validityFilters = mutableListOf(
        FiltrateModule(301, "全部", true),
        FiltrateModule(302, "有效", false),
        FiltrateModule(303, "人工有效", false),
        FiltrateModule(304, "人工无效", false),
        FiltrateModule(305, "无效", false)
    )

    override fun getLayoutId(): Int {
        return R.layout.analogline_activity
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initData() {

    }

    /**
     * A new RemarkDialog is built on every call with the current tripState. This activity is its
     * callback, so its result arrives in onBackData.
     */
    private fun showConfirmDialog(typeCode: String, message: String) {
        confirmDialog = RemarkDialog(this, typeCode, message, tripState)
        confirmDialog!!.setCallBack(this)
        confirmDialog?.showAtLocation(Gravity.CENTER, 0, 0)
    }
    @SuppressLint("CommitTransaction")
    private fun switchFragment(id: Int) {
        selectedIndex = id
        if (lastIndex == selectedIndex) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragments[lastIndex])
        if (fragments.get(selectedIndex)?.isAdded != true) {
            transaction.add(R.id.fragmentContent, fragments[selectedIndex])
        }
        // commitAllowingStateLoss lets a tab tap that comes after the state has been saved still
        // commit instead of throwing.
        transaction.show(fragments[selectedIndex]).commitAllowingStateLoss()

        // Updated only after the transaction is queued, so the next call hides the fragment that
        // is really showing.
        lastIndex = selectedIndex
    }
    /**
     * 修改车辆状态
     */
    private fun updateVehicleStatus(status: String?) {
        val params = RequestParams("http://apis.busdispatch.example/newdispatch/divingSketch/updateVehicle")
        params.addBodyParameter("vehicleId", guideBoard?.vehicleId)
        params.addBodyParameter("nonescheStatus", status)
        params.addBodyParameter("lineId", lineId)
        params.isAsJsonContent = true
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                // resultDesc is toasted whether result is true or false. The fixed failure text
                // appears only on a transport error.
                if (resultBean.result) {
                    showToast(resultBean.resultDesc)
                } else {
                    showToast(resultBean.resultDesc)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("修改车辆状态失败")
            }
            override fun onFinished() {}
        })


    }

    /**
     * Unregisters the old handlers and destroys any earlier bridge before building a new one, so
     * events for a previous line stop arriving with a stale str. The new view sends a SocketEntity
     * holding the socket address and the line id str to the page's functionInJs, then loads the
     * local page and registers five handlers.
     */
    private fun setupWebView(str: String?) {
        if (webView != null) {
            webView!!.unregisterHandler("inSite2.1")
            webView!!.unregisterHandler("outSite2.1")
            webView!!.unregisterHandler("updateGuideBoard2.1")
            webView!!.unregisterHandler("vehStatusChange2.1")
            webView!!.unregisterHandler("endOperation2.1")
            webView!!.unregisterHandler("gps")
            webView!!.removeAllViews()
            webView!!.destroy()
            webView = null
        }
        webView = BridgeWebView(this)
        webView!!.setDefaultHandler(DefaultHandler())
        webView!!.setWebChromeClient(WebChromeClient())
        webView?.setWebViewClient(BridgeWebViewHandler(webView!!))
        // LogCallback only logs whatever the page returns for this call.
        webView?.callHandler("functionInJs",
            JSON.toJSONString(
                SocketEntity(
                    "http://socket2.busdispatch.example/pull_bus",
                    str
                )
            ),
            LogCallback
        )
        webView?.loadUrl("file:///android_asset/analoglineandroid.html")
        webView?.registerHandler(
            "inSite2.1"
        ) { data, callback ->
            LogUtils.e(data)
            // Each handler captures str, the line id this bridge was built for, and passes it with
            // the raw event data. The codes 1 to 5 follow the handler order inSite2.1, outSite2.1,
            // updateGuideBoard2.1, vehStatusChange2.1, endOperation2.1.
            analogLineFragment?.setRefreshDate(1, str, data)

        }

        webView?.registerHandler(
            "outSite2.1"
        ) { data, callback ->
            analogLineFragment?.setRefreshDate(2, str, data)
        }

        // The last three handlers also make the queue fragment reload for the same line, so the
        // list follows guideboard, vehicle and end-of-operation events.
        webView?.registerHandler("updateGuideBoard2.1") { data, callback ->
            LogUtils.e(data)
            analogLineFragment?.setRefreshDate(3, str, data)
            queueFragment?.setLineId(str, lineType)
        }

        webView?.registerHandler("vehStatusChange2.1") { data, callback ->
            LogUtils.e(data)
            analogLineFragment?.setRefreshDate(4, str, data)
            queueFragment?.setLineId(str, lineType)
        }

        webView?.registerHandler("endOperation2.1") { data, callback ->
            LogUtils.e(data)
            analogLineFragment?.setRefreshDate(5, str, data)
            queueFragment?.setLineId(str, lineType)
        }
    }

    /**
     * 请求数据-选择线路
     */
    private fun loadLineTree() {
        // Fetches the whole line tree. On success both lists are reset to hold only the new root,
        // then resolveDefaultLine picks the first line. On failure only a toast appears, and the
        // lists keep their earlier content.
        val params = RequestParams("http://apis.busdispatch.example/basedata/tree/lines")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    val mChildrenBean =
                        JSON.parseObject(resultBean.data, Children::class.java)
                    // Clearing first leaves one root per list even when the tree is loaded again.
                    if (!defaultList.isEmpty()) {
                        defaultList.clear()
                    }
                    if (!childrenList.isEmpty()) {
                        childrenList.clear()
                    }
                    defaultList.add(mChildrenBean)
                    // resolveDefaultLine reassigns defaultList to child lists rather than editing
                    // it, so childrenList still ends up holding the root for the line popup.
                    resolveDefaultLine()
                    childrenList.add(mChildrenBean)
                }
            }
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("未查询到线路信息")
            }
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }

    /**
     * 线路列表点击
     */
    private fun initLineListClick() {
        // Before the tree has loaded, childrenList is empty and the tap does nothing. The arrow
        // turns up while the list is open, and both line selection branches in onBackData turn it
        // back down.
        findViewById<LinearLayout>(R.id.llytNo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!childrenList.isEmpty()) {
                    img_up.setImageResource(R.mipmap.icon_up)
                    showLineListPopup()
                }
            }
        })
    }

    /**
     * The search popup is created once and reused. This activity is its callback, so a chosen
     * result arrives in onBackData.
     */
    private fun showSearchPopup() {
        if (lineSearchPopup == null)
            lineSearchPopup = LineSearchPopup(this, "ANLOGLINE")

        lineSearchPopup?.setCallback(this)
        lineSearchPopup?.isShowing
        lineSearchPopup?.showAsDropDown(navigationbar_image_serch)

        lineSearchPopup?.show(navigationbar_image_serch)

    }


    /**
     * Built once, on first use, with childrenList and this activity as callback. Later taps only
     * show it again.
     */
    private fun showLineListPopup() {
        if (lineListPopup == null)
            lineListPopup = LineSelectPopup(this, childrenList, -1, -2)

        lineListPopup?.setCallBack(this)
        lineListPopup?.isShowing
        lineListPopup?.showAsDropDown(rlytTitle, Gravity.TOP, 0, 0)

        lineListPopup?.show(findViewById(R.id.llytNo))

    }


    /**
     * Opens the detail dialog for the guideboard just loaded, with lineId and tripState as
     * arguments. Its actions come back through onBackData, and onPause dismisses it.
     */
    private fun showStationDetail() {
        stationDetailDialog = NewStationDetailDialog()
        val bundle = Bundle()
        bundle.putSerializable("key_guideboard", guideBoard)
        bundle.putString("key_lineid", lineId)
        bundle.putString("key_tripstate", tripState)
        stationDetailDialog?.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        stationDetailDialog?.show(transaction, "android")
        stationDetailDialog?.setCallBack(this)

    }

    private fun showBusinessTypeDialog() {
        // Business types are read fresh from the application every time, so a new popup is built
        // on each call.
        businessTypes= SmartBusApplication.getMsgTyep("business_type")
        msgTypeDialog = ServiceChoicePopup(this, businessTypes, -1, -2)
        msgTypeDialog?.setCallBack(this)
        msgTypeDialog?.show()
        msgTypeDialog?.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so onMessage only runs while the activity
        // is alive.
        EventBus.getDefault().register(this)

        navigationbar_image_back.setOnClickListener {
            finish()
        }
        //查询线路
        navigationbar_image_serch.setOnClickListener {
            showSearchPopup()
        }
        // post defers the sizing until rootView has been laid out, because its width and height
        // are 0 before the first layout pass.
        mMenBan.post {
            FormatUtils.setReLayoutParams(mMenBan, rootView.width, rootView.height)
        }

        // The mask stays hidden until action 62 shows it; action 61 hides it again.
        mMenBan.visibility = View.GONE

        loadLineTree()

        // After recreation the fragment manager already holds the old fragments, and reusing them
        // keeps a single instance of each in fragmentContent. shown is the index of the one still
        // visible; when there is none, both indexes stay 0.
        val restored = supportFragmentManager.fragments
        analogLineFragment = restored.filterIsInstance<AnalogLineFragment>().firstOrNull() ?: AnalogLineFragment()
        queueFragment = restored.filterIsInstance<QueueOfDrivingFragment>().firstOrNull() ?: QueueOfDrivingFragment()
        fragments.add(analogLineFragment)
        fragments.add(queueFragment)
        val shown = fragments.indexOfFirst { it.isAdded && !it.isHidden }
        if (shown >= 0) {
            lastIndex = shown
            selectedIndex = shown
        }

        val containerHelper = FragmentContainerHelper(magicIndicator)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            @NotNull
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 1
                indicator.lineHeight = 10F
                indicator.roundRadius = 8F
                indicator.lineWidth = 130F
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }

            @NotNull
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.normalColor = Color.parseColor("#767676")
                view.selectedColor = Color.parseColor("#3386EF")
                view.text = tabTitles[index]
                // Each title moves the indicator and then swaps the fragment with the same index,
                // so the tab bar and the content stay in step.
                view.setOnClickListener { v ->
                    containerHelper.handlePageSelected(index)
                    switchFragment(index)
                }
                return view
            }
        }
        magicIndicator.navigator = commonNavigator
        // After recreation the indicator is moved to the restored tab so it matches the visible
        // fragment.
        if (shown >= 0) {
            containerHelper.handlePageSelected(selectedIndex)
        }
        // On a fresh start no fragment is added yet, so the diagram at index 0 is added here.
        // After recreation the visible fragment is already added, and this step is skipped.
        if (!fragments[selectedIndex].isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContent, fragments[selectedIndex])
                .commitAllowingStateLoss()
        }
        initLineListClick()

        val layoutParams = llRight.layoutParams
        // The filter panel takes two thirds of the screen width. For a 1080 px wide device that is
        // 1080 - 360 = 720 px; with integer division, a 1000 px width gives 1000 - 333 = 667 px.
        layoutParams.width = DeviceUtils.deviceWidth(this) -  DeviceUtils.deviceWidth(this) / 3
        llRight.layoutParams = layoutParams
        // Locking the drawer closed stops the user from swiping it open. It opens only through the
        // 0x10231 EventBus message and closes from the Cancel and Confirm buttons.
        dlFilter.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // 设置顶部数据
        rvFilter.layoutManager = GridLayoutManager(this, 3)
        typeAdapter = FiltrateAdapter(R.layout.filtrate_dialog_item, typeFilters)
        rvFilter.adapter = typeAdapter
        // Tapping an option clears every mark, marks the tapped option and keeps its uuid. The
        // queue is filtered only when Confirm sends the value.
        typeAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val filtrateModule = adapter.getItem(position) as FiltrateModule
            typeFilters.forEach {
                it.isSelected = false
            }
            filtrateModule.isSelected = true
            selectedTypeId = filtrateModule.uuid
            adapter.notifyDataSetChanged()
        }
        rvStatus.layoutManager = GridLayoutManager(this, 3)
        statusAdapter = FiltrateAdapter(R.layout.filtrate_dialog_item, statusFilters)
        rvStatus.adapter = statusAdapter
        statusAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val filtrateModule = adapter.getItem(position) as FiltrateModule
            statusFilters.forEach {
                it.isSelected = false
            }
            filtrateModule.isSelected = true
            // Validity is offered only for status 205. For any other status the group is hidden
            // and reset to 301, so a hidden validity choice never reaches setFilter. For example,
            // picking 205, then 303, then 202 leaves selectedValidityId at 301.
            if (filtrateModule.uuid == 205) {
                llVisValidity.visibility = View.VISIBLE
            } else {
                llVisValidity.visibility = View.GONE
                selectedValidityId = 301
                validityFilters.forEach {
                    it.isSelected = it.uuid == 301
                }
                validityAdapter?.notifyDataSetChanged()
            }
            adapter.notifyDataSetChanged()
            selectedStatusId = filtrateModule.uuid
        }
        rvValidity.layoutManager = GridLayoutManager(this, 3)
        validityAdapter = FiltrateAdapter(R.layout.filtrate_dialog_item, validityFilters)
        rvValidity.adapter = validityAdapter
        validityAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val filtrateModule = adapter.getItem(position) as FiltrateModule
            validityFilters.forEach {
                it.isSelected = false
            }
            filtrateModule.isSelected = true
            adapter.notifyDataSetChanged()
            selectedValidityId = filtrateModule.uuid
        }
        //筛选界面的取消按钮
        tvCancel.setOnClickListener {
            // Cancel sends the three "all" ids to the queue, which also clears any filter applied
            // earlier.
            dlFilter.closeDrawer(Gravity.END)
            selectedTypeId = 101
            selectedStatusId = 201
            selectedValidityId = 301
            if (queueFragment != null) {
                queueFragment.setFilter(selectedTypeId, selectedStatusId, selectedValidityId)
            }

        }
        //筛选界面的确认按钮
        tvConfirm.setOnClickListener {
            // Confirm sends the current picks of all three groups in a single call.
            dlFilter.closeDrawer(Gravity.END)
            if (queueFragment != null) {
                queueFragment.setFilter(selectedTypeId, selectedStatusId, selectedValidityId)
            }
        }
    }

    /**
     * 接口回调
     */
    override fun onBackData(action: Int, data: Any?) {
        when (action) {
            // A line chosen from search. Title, lineId and lineType come from the search bean, all
            // three filter groups reset to their first option, validity is hidden, and the queue
            // reloads for the line. The diagram fragment then gets a listener that rebuilds the
            // web bridge once it reports connected.
            65 -> {
                img_up.setImageResource(R.mipmap.icon_down)

                val mSearchBean = data as SerchLineBean
                ToastUtils.showCenter(this@AnalogLineActivity, mSearchBean.lineName)
                navigationbar_text_title.text = mSearchBean.lineName
                lineId = mSearchBean.uuid
                lineType = mSearchBean.driveTypeCode
                typeFilters.forEach {
                    it.isSelected = false
                }
                typeFilters.firstOrNull()?.isSelected = true
                typeAdapter?.setNewData(typeFilters)

                statusFilters.forEach {
                    it.isSelected = false
                }
                statusFilters.firstOrNull()?.isSelected = true
                statusAdapter?.setNewData(statusFilters)

                validityFilters.forEach {
                    it.isSelected = false
                }
                validityFilters.firstOrNull()?.isSelected = true
                validityAdapter?.setNewData(validityFilters)
                llVisValidity.visibility = View.GONE

                queueFragment.setLineId(lineId, lineType)

                analogLineFragment.setOnAnalogLineFragmentListener(lineId, lineType,
                    object : AnalogLineFragment.OnAnalogLineFragmentListener {
                        override fun onAnalogLineBack(isConnected: Boolean) {
                            if (isConnected) {
                                LogUtils.e("setSokectConnect " + lineId)
                                setupWebView(lineId)
                            }
                        }
                    })


            }
            // Same steps as the search branch, but fed from a line tree node through its label,
            // value and lineType.
            63 -> {
                img_up.setImageResource(R.mipmap.icon_down)
                val mChildrenBean = data as Children
                ToastUtils.showCenter(this@AnalogLineActivity, mChildrenBean.label)
                navigationbar_text_title.text = mChildrenBean.label
                lineId = mChildrenBean.value
                lineType = mChildrenBean.lineType
                typeFilters.forEach {
                    it.isSelected = false
                }
                typeFilters.firstOrNull()?.isSelected = true
                typeAdapter?.setNewData(typeFilters)

                statusFilters.forEach {
                    it.isSelected = false
                }
                statusFilters.firstOrNull()?.isSelected = true
                statusAdapter?.setNewData(statusFilters)

                validityFilters.forEach {
                    it.isSelected = false
                }
                validityFilters.firstOrNull()?.isSelected = true
                validityAdapter?.setNewData(validityFilters)
                llVisValidity.visibility = View.GONE
                queueFragment.setLineId(mChildrenBean.value, lineType)

                analogLineFragment.setOnAnalogLineFragmentListener(lineId, lineType,
                    object : AnalogLineFragment.OnAnalogLineFragmentListener {
                        override fun onAnalogLineBack(isConnected: Boolean) {
                            if (isConnected) {
                                LogUtils.e("setSokectConnect " + lineId)
                                setupWebView(lineId)
                            }
                        }
                    })
            }
            // Codes 61 and 62 only toggle the mask over the screen.
            61 -> {
                mMenBan.visibility = View.GONE
            }
            62 -> {
                mMenBan.visibility = View.VISIBLE

            }
            905 -> {   // 业务类型
                showBusinessTypeDialog()
            }
            // Codes 96, 97 and 98 post the current guideboard's uuid and lineId to the start,
            // reset and back paths.
            96 -> {
                postGuideBoardAction("/newdispatch/guideboard/startGuideBoard")
            }
            97 -> {
                postGuideBoardAction("/newdispatch/guideboard/resetGuideBoard")
            }
            98 -> {
                postGuideBoardAction("/newdispatch/guideboard/backGuideBoard")
            }
            // Codes 901 to 904 open a confirm dialog with a type code. 903 passes an empty
            // message, unlike the others.
            901 -> {
                showConfirmDialog("hand_back", getString(R.string.ishand_back))
            }
            902 -> {
                showConfirmDialog("hand_reaet", getString(R.string.ishand_reset))
            }
            903 -> {      // 修改车次有效性
                showConfirmDialog("修改车次有效性", "")
            }
            904 -> {
                showConfirmDialog("hand_put", getString(R.string.ishand_put))
            }
            // txt becomes the remark, and vail chooses between the enable and disable endpoints.
            99 -> {
                val mbean = data as Data
                switchTripsStatus(mbean.txt, mbean.vail)
            }
            990 -> {
                // Kotlin's toString on a null data yields the text "null", which is what gets
                // posted in that case.
                updateVehicleStatus(data.toString())
            }
            900 -> {
                // Needs a loaded guideboard, because deviceId is read through !!.
                startActivity(Intent(this@AnalogLineActivity, TTsActivity::class.java).apply {
                    this.putExtra("key_deviceid", guideBoard!!.deviceId)
                })
            }
            22 -> {  //统计信息
                startActivity(Intent(this@AnalogLineActivity, StatisticalinfoActivity::class.java).apply {
                    this.putExtra("key_lineid", lineId)
                })
            }

            34 -> {
                startActivity(Intent(this@AnalogLineActivity, AnalogLocationMonitoringActivity::class.java).apply {
                    this.putExtra("lineId", lineId)
                    this.putExtra("title",  navigationbar_text_title.text.toString())
                })
            }
            else -> {
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops any pending queue refresh so the handler cannot call into the fragment after the
        // activity is gone, then destroys the bridge view.
        handler.removeMessages(629145)
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
    }


    /**
     * POSTING runs on the poster's thread, so these UI calls assume events are posted from the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessage(mMessage: EventMessage) :Unit{
        LogUtils.e(mMessage.id)
        val content = mMessage.content
        when (mMessage.id) {
                "0x10231" -> {
                    dlFilter.openDrawer(Gravity.END)
                }
                "99999" -> {
                    // tripState is stored before the detail request so the dialog opened on
                    // success receives the state that came with this message.
                    tripState = mMessage.title
                    if (content != null) {
                        loadGuideBoardDetail(content)
                    }
                }
            }
    }

    /**
     * 打印JS回调返回的数据
     */
    private object LogCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            LogUtils.e(data);
        }
    }

    override fun onPause() {
        super.onPause()
        // The detail dialog is dismissed when the activity pauses; it appears again only after
        // another detail load.
        if (stationDetailDialog != null) {
            stationDetailDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 查询（站点详情）
     */
    private fun loadGuideBoardDetail(guideBoardId: String) {
        // On success guideBoard is replaced and the dialog opens. When result is false nothing is
        // shown, and the earlier guideBoard stays.
        val params = RequestParams("http://apis.busdispatch.example/newdispatch/divingSketch/queryGuideBoardDetail")
        params.addBodyParameter("guideBoardId", guideBoardId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    guideBoard = JSON.parseObject(resultBean.data, GuideBoardBean::class.java)
                    showStationDetail()
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("查询站点详情失败")
            }
            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onFinished() {}
        })
    }

    /**
     * 修改车次状态
     */
    private fun switchTripsStatus(remark: String?, isOpen: Boolean) {
        // Enabling or disabling is chosen by isOpen. The request also sends tripState as the
        // previous status, the guideboard uuid and the remark as JSON.
        val url =
            if (isOpen) "/newdispatch/guideboard/enableGuideBoardTripsStatus" else "/newdispatch/guideboard/disableGuideBoardTripsStatus"
        val params = RequestParams("http://apis.busdispatch.example" + url)
        params.addBodyParameter("uuid", guideBoard?.uuid)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("oldCarTripsStatus", tripState)
        params.addBodyParameter("remark", remark)
        params.isAsJsonContent = true
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    showToast(resultBean.resultDesc)
                } else {
                    showToast(resultBean.resultDesc)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("修改车次状态失败")
            }
            override fun onFinished() {}
        })
    }

    /**
     * Appends url to the base host and posts the current guideboard uuid with lineId as JSON.
     * resultDesc is toasted whatever result is.
     */
    private fun postGuideBoardAction(url: String) {
        val params = RequestParams("http://apis.busdispatch.example" + url)
        params.addBodyParameter("uuid", guideBoard!!.uuid)
        params.addBodyParameter("lineId", lineId)
        params.isAsJsonContent = true
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val resultBean = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBean.result) {
                    showToast(resultBean.resultDesc)
                } else {
                    showToast(resultBean.resultDesc)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("操作失败")
            }
            override fun onFinished() {}
        })
    }

    /**
     * Only the first node of each level is followed. For example, with root, then company, then
     * line: the first pass sets defaultList to the root's children (first tag is not line), and
     * the second sets it to the company's children, whose first tag is line, so the loop stops. A
     * level with no children makes the list empty and ends the loop with isLine false, which
     * leaves the title and lineId unchanged.
     */
    private fun resolveDefaultLine() {
        var isLine = false
        // 沿线路树向下查找第一个线路节点，树中没有线路时停止
        while (!isLine && defaultList.isNotEmpty()){
            defaultList = defaultList.firstOrNull()?.children ?: ArrayList()
            isLine=TextUtils.equals(defaultList.firstOrNull()?.tag, "line")
        }

        if (isLine) {
            img_up.setImageResource(R.mipmap.icon_down)
            navigationbar_text_title.text = defaultList.firstOrNull()?.label
            lineId = defaultList.firstOrNull()?.value
            lineType = defaultList.firstOrNull()?.lineType

            typeFilters.forEach {
                it.isSelected = false
            }
            typeFilters.firstOrNull()?.isSelected = true
            typeAdapter?.setNewData(typeFilters)

            statusFilters.forEach {
                it.isSelected = false
            }
            statusFilters.firstOrNull()?.isSelected = true
            statusAdapter?.setNewData(statusFilters)

            validityFilters.forEach {
                it.isSelected = false
            }
            validityFilters.firstOrNull()?.isSelected = true
            validityAdapter?.setNewData(validityFilters)
            llVisValidity.visibility = View.GONE
            // The queue refresh goes through handler, so setLineId runs after the current
            // main-thread message finishes rather than inside this callback.
            handler.sendEmptyMessage(629145)

            // As in onBackData, the web bridge is built only after the diagram fragment reports
            // that it is connected.
            analogLineFragment.setOnAnalogLineFragmentListener(lineId, lineType,
                object : AnalogLineFragment.OnAnalogLineFragmentListener {
                    override fun onAnalogLineBack(isConnected: Boolean) {
                        if (isConnected) {
                            setupWebView(lineId)
                        }
                    }
                })
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, so setLineId runs on
     * that thread. Only message 629145 is handled, and onDestroy removes any pending copy.
     */
    private val handler= @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                629145 -> {
                        queueFragment?.setLineId(lineId, lineType)
                }

            }
        }
    }

}
