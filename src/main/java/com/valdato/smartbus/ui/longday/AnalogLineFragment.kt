/*
 * Shows one bus line as a two-direction diagram: sites and running vehicles are drawn on two
 * LinesView widgets, lineLeft for upDown 1 and lineRight for upDown 2, with horizontal lists below
 * them for vehicles whose status is 0 or 1. Loading runs as a chain started by setLineId,
 * onHiddenChanged or setOnAnalogLineFragmentListener. loadSites fills siteList and hands it to
 * loadGuideBoard, which fills carList, redraws every view and then calls loadTrafficInfo. Live
 * updates come through setRefreshDate or the bridge handlers registered in setupWebView: in-site
 * and out-site events move one matching car in place, and other events re-fetch vehicles with
 * loadGuideBoardAuthorized. Tapping any vehicle posts an EventMessage carrying its uuid on the
 * default EventBus.
 */
package com.valdato.smartbus.ui.longday

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.callback.BridgeWebViewHandler
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.AnalogSiteBean
import com.valdato.smartbus.entity.Car
import com.valdato.smartbus.entity.EventMessage
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SocketCar
import com.valdato.smartbus.entity.SocketEntity
import com.valdato.smartbus.entity.SocketMessage
import com.valdato.smartbus.entity.TrafficInfo
import com.valdato.smartbus.utils.ClickThrottle
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.widget.LinesView
import com.valdato.smartbus.widget.popup.CarListPopupWindow
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.RecycleViewDivider
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import kotlinx.android.synthetic.main.analogline_fragment.*
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * setOnAnalogLineFragmentListener touches flSecondarySite and svSe directly, so it needs the view
 * to exist already. The network callbacks in loadGuideBoard and loadTrafficInfo check view for
 * null instead, because their replies can arrive after onDestroyView.
 */
class AnalogLineFragment : BaseBusFragment() {

    /**
     * Lists vehicles with status 0 or 1 and upDown 1. secondarySiteAdapter does the same for
     * upDown 2. Both are refilled only through setNewData.
     */
    private var mainSiteAdapter: AnalogLineAdapter? = null
    private var secondarySiteAdapter: AnalogLineAdapter? = null

    /**
     * Called with true at the end of loadGuideBoard, whether that request succeeds or fails.
     */
    private var analogLineListener: OnAnalogLineFragmentListener? = null
    /**
     * Each click on a multi-car marker builds a new popup around the same inflated view. Only the
     * latest popup is kept here, so it is the one dismissed by setRefreshDate and by item clicks.
     */
    private var leftPopup: CarListPopupWindow? = null
    private var rightPopup: CarListPopupWindow? = null
    /**
     * Holds only the request started by loadGuideBoardAuthorized. Each call overwrites it, so
     * cancel reaches just the most recent request.
     */
    private var pendingRequest: Callback.Cancelable? = null

    private var hasListener = false
    /**
     * One list is reused for the fragment's whole life. loadSites clears and refills it, then
     * passes the same reference to loadGuideBoard, which only reads it.
     */
    private var siteList = mutableListOf<AnalogSiteBean>()
    /**
     * loadGuideBoard clears and refills this list in place. loadGuideBoardAuthorized replaces the
     * reference with a newly parsed list. The socket paths search it by deviceId and mutate the
     * Car objects inside it.
     */
    private var carList = mutableListOf<Car>()
    /**
     * Used as the current-line marker. The success callbacks in loadSites and loadGuideBoard
     * compare the lineId they captured against this field and drop replies for any other line.
     */
    private var lineId: String? = ""
    private var lineType: String? = ""

    /**
     * Type codes for setRefreshDate. TYPE_REFRESH_LINE, TYPE_REFRESH_SITE and TYPE_REFRESH_GUIDE
     * share one branch. TYPE_DISMISS_POPUPS has no branch of its own and is handled by the else
     * case.
     */
    companion object {
        const val TYPE_IN_SITE = 1
        const val TYPE_OUT_SITE = 2
        const val TYPE_REFRESH_LINE = 3
        const val TYPE_REFRESH_SITE = 4
        const val TYPE_REFRESH_GUIDE = 5
        const val TYPE_DISMISS_POPUPS = 6
    }

    override fun getLayoutId(): Int = R.layout.analogline_fragment

    override fun initData() {
    }

    /**
     * Stores the line before loading, so the staleness check in loadSites accepts only the reply
     * to this call. A later setLineId for another line makes this reply be dropped.
     */
    fun setLineId(lineid: String?) {
        lineId = lineid
        loadSites(lineid)
    }

    /**
     * Each time the fragment becomes visible again, it reloads the whole chain for the stored
     * lineId, even if the line has not changed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadSites(lineId)
        }
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both vehicle lists scroll horizontally with their own layout managers, because a
        // RecyclerView cannot share one LayoutManager with another.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvMainSite.layoutManager = layoutManager
        // Starts with the carList reference. Every later load calls setNewData with a filtered
        // copy, so the adapter's contents come from those filters, not from carList itself.
        mainSiteAdapter = AnalogLineAdapter(R.layout.layout_analogline_main_de_item, carList)
        rvMainSite.adapter = mainSiteAdapter
        rvMainSite.addItemDecoration(RecycleViewDivider(activity!!))
        // The click listener casts the adapter item to Car. Both vehicle-list adapters hold Car
        // items, so the cast matches what the filters feed them.
        mainSiteAdapter?.setOnItemChildClickListener { adapter, _, position ->
            ClickThrottle.onlyFirstIgnoreView(view, object : ClickThrottle.ViewClickListener {
                override fun onClick(clicked: View) {
                    val car = adapter.getItem(position) as Car
                    EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                }
            })
        }

        val layoutManager2 = LinearLayoutManager(activity)
        layoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        rvSecondarySite.layoutManager = layoutManager2
        secondarySiteAdapter = AnalogLineAdapter(R.layout.layout_analogline_vice_item, carList)
        rvSecondarySite.adapter = secondarySiteAdapter
        rvSecondarySite.addItemDecoration(RecycleViewDivider(activity!!))
        secondarySiteAdapter?.setOnItemChildClickListener { adapter, _, position ->
            ClickThrottle.onlyFirstIgnoreView(view, object : ClickThrottle.ViewClickListener {
                override fun onClick(clicked: View) {
                    val car = adapter.getItem(position) as Car
                    EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                }
            })
        }
        // 左边
        val leftView = layoutInflater.inflate(R.layout.carlist_left_pop, null)
        val rvBus: RecyclerView = leftView!!.findViewById(R.id.rvBus)
        lineLeft.setOnLineViewBusClickListener(object : LinesView.OnLineViewBusClickListener {
            override fun onItemLineViewClickListener(anchorView: View, mList: List<Car>?) {
                // A null or empty list from the line view does nothing.
                if (mList == null || mList.isEmpty()) return
                // Several cars at one marker open a picker popup. With exactly one car, the tap
                // posts that car directly through the throttle on anchorView.
                if (mList.size > 1) {
                    // The column count is the car count capped at 3. For example, 2 cars give 2
                    // columns in one row, and 5 cars give 3 columns in two rows.
                    if (mList.size > 3) {
                        rvBus.layoutManager = GridLayoutManager(activity, 3)
                    } else {
                        rvBus.layoutManager = GridLayoutManager(activity, mList.size)
                    }
                    val carListAdapter = AnalogLineBusAdapter(R.layout.layout_analogline_bus_item, mList)
                    rvBus.adapter = carListAdapter
                    leftPopup = CarListPopupWindow.build(activity, leftView).createPopupWindow()
                    // Shown next to the tapped marker. The call differs from the right side only
                    // in its last argument, which is 2 there.
                    leftPopup?.showAtAnchorView(anchorView, 0, 1)
                    // The listener is attached after the popup is shown, on the adapter just
                    // created, so taps reach the adapter bound on this click. Choosing a car posts
                    // its uuid and closes the popup.
                    carListAdapter.setOnItemChildClickListener { adapter1, view1, position1 ->
                        ClickThrottle.onlyFirstIgnoreView(view1, object : ClickThrottle.ViewClickListener {
                            override fun onClick(clicked: View) {
                                val car = adapter1.getItem(position1) as Car
                                EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                                leftPopup?.dismiss()
                            }
                        })
                    }
                } else {
                    ClickThrottle.onlyFirstIgnoreView(anchorView, object : ClickThrottle.ViewClickListener {
                        override fun onClick(clicked: View) {
                            val car = mList.firstOrNull()
                            if (car != null) {
                                EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                            }
                        }
                    })
                }
            }
        })
        // 右边
        val rightView = layoutInflater.inflate(R.layout.carlist_right_pop, null)
        val rvBus2: RecyclerView = rightView!!.findViewById(R.id.rvBus)
        lineRight.setOnLineViewBusClickListener(object : LinesView.OnLineViewBusClickListener {
            override fun onItemLineViewClickListener(anchorView: View, mList: List<Car>?) {
                if (mList == null || mList.isEmpty()) return
                if (mList.size > 1) {
                    if (mList.size > 3) {
                        rvBus2.layoutManager = GridLayoutManager(activity, 3)
                    } else {
                        rvBus2.layoutManager = GridLayoutManager(activity, mList.size)
                    }
                    val carListAdapter = AnalogLineBusAdapter(R.layout.layout_analogline_bus_item, mList)
                    rvBus2.adapter = carListAdapter
                    rightPopup = CarListPopupWindow.build(activity, rightView).createPopupWindow()
                    rightPopup?.showAtAnchorView(anchorView, 0, 2)
                    carListAdapter.setOnItemChildClickListener { adapter1, view1, position1 ->
                        ClickThrottle.onlyFirstIgnoreView(view1, object : ClickThrottle.ViewClickListener {
                            override fun onClick(clicked: View) {
                                val car = adapter1.getItem(position1) as Car
                                EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                                rightPopup?.dismiss()
                            }
                        })
                    }
                } else {
                    ClickThrottle.onlyFirstIgnoreView(anchorView, object : ClickThrottle.ViewClickListener {
                        override fun onClick(clicked: View) {
                            val car = mList.firstOrNull()
                            if (car != null) {
                                EventBus.getDefault().post(EventMessage("99999", "", car.uuid))
                            }
                        }
                    })
                }
            }
        })
    }

    private var webView: BridgeWebView? = null

    /**
     * Tears down any previous bridge view before building a new one, so only one set of handlers
     * is live at a time. Each call unregisters the handler names, removes the child views and
     * destroys the old view before creating a new one for the current activity.
     */
    private fun setupWebView(lineId: String?) {
        webView?.unregisterHandler("inSite2.1")
        webView?.unregisterHandler("outSite2.1")
        webView?.unregisterHandler("updateGuideBoard2.1")
        webView?.unregisterHandler("vehStatusChange2.1")
        webView?.unregisterHandler("endOperation2.1")
        webView?.unregisterHandler("gps")
        webView?.removeAllViews()
        webView?.destroy()
        webView = null

        webView = BridgeWebView(activity)
        webView?.setDefaultHandler(DefaultHandler())
        webView?.setWebChromeClient(WebChromeClient())
        webView?.setWebViewClient(BridgeWebViewHandler(webView!!))

        // The socket endpoint and lineId are sent as a JSON-encoded SocketEntity. The reply is
        // only logged.
        webView?.callHandler("functionInJs", JSON.toJSONString(SocketEntity("http://socket.transit.example/pull_bus", lineId))) { data ->
            LogUtils.e(data)
        }
        webView?.loadUrl("file:///android_asset/analoglineandroid.html")

        // Follows the same rules as the TYPE_IN_SITE branch of setRefreshDate. It marks the first
        // car whose deviceId matches as in station (inStation 1) at the reported stationNum. Only
        // a car with status 2 is moved: upDown 1 moves it on lineLeft, upDown 2 on lineRight, and
        // no other value moves it.
        webView?.registerHandler("inSite2.1") { data, _ ->
            LogUtils.e(data)
            val socketMessage = JSON.parseObject<SocketMessage>(data, SocketMessage::class.java)
            val socketVehicle = JSON.parseObject(socketMessage.content, SocketCar::class.java)
            if (socketVehicle != null && carList.isNotEmpty()) {
                val car = carList.firstOrNull { it.deviceId == socketVehicle.deviceId }
                if (car != null) {
                    car.inStation = 1
                    car.stationNum = socketVehicle.stationNum
                    if (car.upDown == 1 && car.status == 2) {
                        lineLeft.moveCar(car)
                    } else if (car.upDown == 2 && car.status == 2) {
                        lineRight.moveCar(car)
                    }
                }
            }
        }
        // Same matching as inSite2.1, but sets inStation to 2. The car is updated inside carList,
        // so later redraws also see the new stationNum.
        webView?.registerHandler("outSite2.1") { data, _ ->
            val socketMessage = JSON.parseObject<SocketMessage>(data, SocketMessage::class.java)
            val socketVehicle = JSON.parseObject(socketMessage.content, SocketCar::class.java)
            if (socketVehicle != null && carList.isNotEmpty()) {
                val car = carList.firstOrNull { it.deviceId == socketVehicle.deviceId }
                if (car != null) {
                    car.inStation = 2
                    car.stationNum = socketVehicle.stationNum
                    if (car.upDown == 1 && car.status == 2) {
                        lineLeft.moveCar(car)
                    } else if (car.upDown == 2 && car.status == 2) {
                        lineRight.moveCar(car)
                    }
                }
            }
        }
        // A guide-board update, a vehicle status change and the end of operation all trigger the
        // same step. Each one re-fetches today's vehicles with the authorized request instead of
        // patching a single car.
        webView?.registerHandler("updateGuideBoard2.1") { data, _ ->
            LogUtils.e(data)
            loadGuideBoardAuthorized(lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
        }
        webView?.registerHandler("vehStatusChange2.1") { data, _ ->
            LogUtils.e(data)
            loadGuideBoardAuthorized(lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
        }
        webView?.registerHandler("endOperation2.1") { data, _ ->
            LogUtils.e(data)
            loadGuideBoardAuthorized(lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
        }
    }


    /**
     * The flag passed by this fragment is always true, from both the success and the error path of
     * loadGuideBoard.
     */
    interface OnAnalogLineFragmentListener {
        fun onAnalogLineBack(IsCallback: Boolean)
    }

    /**
     * Sets the line and line type, changes the view visibility, cancels any pending authorized
     * refresh and starts the load chain. Because it touches views directly, the view must already
     * be created.
     */
    fun setOnAnalogLineFragmentListener(lineId: String?, lineType: String?, listener: OnAnalogLineFragmentListener) {
        hasListener = true
        this.lineId = lineId
        this.lineType = lineType
        this.analogLineListener = listener
        // Only the exact string "2" hides the secondary vehicle list. Any other value, including
        // null, shows it.
        if (lineType == "2") {
            flSecondarySite.visibility = View.GONE
            // Uses INVISIBLE rather than GONE, so svSe keeps its space in the layout while
            // flSecondarySite collapses.
            svSe.visibility = View.INVISIBLE
        } else {
            flSecondarySite.visibility = View.VISIBLE
            svSe.visibility = View.VISIBLE
        }

        // Cancelling first means an authorized reply for the previous line cannot replace carList
        // after the switch, because that callback does not check lineId.
        pendingRequest?.cancel()

        loadSites(this.lineId)
    }

    /**
     * Every branch dismisses both popups first, so a popup never shows a car list that an update
     * is about to change.
     */
    fun setRefreshDate(type: Int, lineId: String?, data: String?) {
        when (type) {
            TYPE_IN_SITE -> {
                leftPopup?.dismiss()
                rightPopup?.dismiss()
                // The message is parsed in two steps: the outer SocketMessage first, then its
                // content string as a SocketCar.
                val socketMessage = JSON.parseObject<SocketMessage>(data, SocketMessage::class.java)
                val socketVehicle = JSON.parseObject(socketMessage.content, SocketCar::class.java)
                if (socketVehicle != null && carList.isNotEmpty()) {
                    // Only the first car with a matching deviceId is changed. An unknown device,
                    // or an empty carList, leaves everything as it is.
                    val car = carList.firstOrNull { it.deviceId == socketVehicle.deviceId }
                    if (car != null) {
                        car.inStation = 1
                        car.stationNum = socketVehicle.stationNum
                        if (car.upDown == 1 && car.status == 2) {
                            // The null checks cover calls that arrive after the view has been
                            // destroyed, when the synthetic view lookups return null.
                            if (lineLeft != null) {
                                lineLeft.moveCar(car)
                            }
                        } else if (car.upDown == 2 && car.status == 2) {
                            if (lineRight != null) {
                                lineRight.moveCar(car)
                            }
                        }
                    }
                }
            }

            // Same matching and moving as TYPE_IN_SITE, but inStation 2 marks the car as having
            // left the station.
            TYPE_OUT_SITE -> {
                leftPopup?.dismiss()
                rightPopup?.dismiss()
                val socketMessage = JSON.parseObject<SocketMessage>(data, SocketMessage::class.java)
                val socketVehicle = JSON.parseObject(socketMessage.content, SocketCar::class.java)
                if (socketVehicle != null && carList.isNotEmpty()) {
                    val car = carList.firstOrNull { it.deviceId == socketVehicle.deviceId }
                    if (car != null) {
                        car.inStation = 2
                        car.stationNum = socketVehicle.stationNum
                        if (car.upDown == 1 && car.status == 2) {
                            if (lineLeft != null) {
                                lineLeft.moveCar(car)
                            }
                        } else if (car.upDown == 2 && car.status == 2) {
                            if (lineRight != null) {
                                lineRight.moveCar(car)
                            }
                        }
                    }
                }
            }

            // These refreshes ignore data. They reload today's vehicles for the lineId passed in,
            // not the one stored in the field.
            TYPE_REFRESH_LINE, TYPE_REFRESH_SITE, TYPE_REFRESH_GUIDE -> {
                leftPopup?.dismiss()
                rightPopup?.dismiss()
                loadGuideBoardAuthorized(lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
            }

            else -> {
                leftPopup?.dismiss()
                rightPopup?.dismiss()
            }
        }
    }

    /**
     * First step of the chain: sites, then guide board, then traffic info. A network error only
     * shows a toast and stops the chain. A successful reply whose list parses as empty goes on to
     * the guide board with siteList cleared.
     */
    private fun loadSites(lineId: String?) {
        val params = RequestParams("http://api.transit.example/newdispatch/divingSketch/querySiteInfo")
        // Sent as a body parameter even though the request goes through HttpManager's get.
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(error: Throwable?, isOnCallback: Boolean) {
                // The chain stops here, so the vehicles and sites already drawn stay as they are.
                ToastUtils.show(activity, "未查询到站点信息", Toast.LENGTH_SHORT)
            }

            override fun onSuccess(result: String?) {
                LogUtils.d(result)
                // Compares the lineId captured by this call with the field. A reply that arrives
                // after setLineId has switched lines is ignored before siteList changes.
                if (lineId != this@AnalogLineFragment.lineId) return
                siteList.clear()
                val beans = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        val list = JSON.parseArray<AnalogSiteBean>(beans.data, AnalogSiteBean::class.java)
                        // A null or empty parsed array still continues the chain with siteList
                        // empty, so the old sites and vehicles are replaced by an empty diagram.
                        if (list == null || list.isEmpty()) {
                            loadGuideBoard(siteList, lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
                            return
                        }
                        siteList.addAll(list)
                        loadGuideBoard(siteList, lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
                    } else {
                        ToastUtils.show(activity, "未查询到站点信息", Toast.LENGTH_SHORT)
                        siteList.clear()
                        loadGuideBoard(siteList, lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
                    }
                } else {
                    // With result false, the server's resultDesc is shown and the chain continues
                    // with no sites.
                    ToastUtils.show(activity, beans.resultDesc, Toast.LENGTH_SHORT)
                    siteList.clear()
                    loadGuideBoard(siteList, lineId, DateUtils.date2String(System.currentTimeMillis(), "yyyy-MM-dd"))
                }
            }
        })
    }

    /**
     * The second step of the chain. It fetches vehicles for planDate, splits them across the line
     * views and lists, and redraws the sites. Both callbacks ignore replies if the view is gone or
     * the line has changed.
     */
    private fun loadGuideBoard(sites: MutableList<AnalogSiteBean>, lineId: String?, planDate: String?) {
        val params = RequestParams("http://api.transit.example/newdispatch/divingSketch/queryGuideBoardInfo")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", planDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            // Clears every vehicle view and redraws the site views from sites.
            // Traffic info is not loaded on this path, but the listener is still called with true.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (this@AnalogLineFragment.view == null || lineId != this@AnalogLineFragment.lineId) return
                carList.clear()
                // Always true here, because carList was cleared on the line above. Both line views
                // and both adapters receive empty lists.
                if (carList.isEmpty()) {
                    val carListLeft = mutableListOf<Car>()
                    carListLeft.clear()
                    lineLeft.carList = carListLeft
                    val carListRight = mutableListOf<Car>()
                    carListRight.clear()
                    lineRight.carList = carListRight
                    mainSiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 1 })
                    secondarySiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 2 })
                }
                run {
                    // Direction 1 stays in server order. Direction 2 is sorted by sort from
                    // highest to lowest for lineRight, while alRightLine receives it unsorted.
                    val siteListLeft = sites.filter { it.lineDirect == 1 }.toMutableList()
                    lineLeft.allSiteList = siteListLeft.toMutableList()
                    val siteListRight = sites.filter { it.lineDirect == 2 }.toMutableList()
                    lineRight.allSiteList = siteListRight.sortedWith(compareByDescending { it.sort }).toMutableList()
                    // Both traffic views get the same height: the larger side's site count times
                    // 174. For example, 12 sites one way and 15 the other gives 15 × 174 = 2610
                    // pixels, because LayoutParams sizes are in pixels.
                    val number = siteListLeft.size.coerceAtLeast(siteListRight.size) * 174
                    alLeftLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)
                    alRightLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)
                    alLeftLine.allSiteList = siteListLeft.toMutableList()
                    alRightLine.allSiteList = siteListRight.toMutableList()
                }
                this@AnalogLineFragment.analogLineListener?.onAnalogLineBack(true)
            }

            override fun onSuccess(result: String?) {
                LogUtils.d(result)
                // Dropped if the fragment has no view or the line has changed since loadSites, so
                // a reply for an old line cannot overwrite the current one.
                if (this@AnalogLineFragment.view == null || lineId != this@AnalogLineFragment.lineId) return
                carList.clear()
                val beans = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        val cars = JSON.parseArray<Car>(beans.data, Car::class.java)
                        // A null or empty array leaves carList empty, but the code below still
                        // runs and clears every vehicle view.
                        if (cars != null && cars.isNotEmpty()) {
                            carList.addAll(cars)
                        }
                        run {
                            val carListLeft = mutableListOf<Car>()
                            carListLeft.clear()
                            // Status 2 marks a vehicle drawn on a line view, and status 0 or 1
                            // puts it in a list below. For example, status 2 with upDown 1 goes to
                            // lineLeft, status 1 with upDown 2 goes to secondarySiteAdapter, and
                            // status 3 appears nowhere.
                            carListLeft.addAll(carList.filter { it.status == 2 }.filter { it.upDown == 1 })
                            lineLeft.carList = carListLeft
                            val carListRight = mutableListOf<Car>()
                            carListRight.clear()
                            carListRight.addAll(carList.filter { it.status == 2 }.filter { it.upDown == 2 })
                            lineRight.carList = carListRight

                            mainSiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 1 })
                            secondarySiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 2 })
                        }
                        run {
                            val siteListLeft = mutableListOf<AnalogSiteBean>()
                            siteListLeft.clear()
                            siteListLeft.addAll(sites.filter { it.lineDirect == 1 })
                            lineLeft.allSiteList = siteListLeft.toMutableList()

                            val siteListRight = mutableListOf<AnalogSiteBean>()
                            siteListRight.clear()
                            siteListRight.addAll(sites.filter { it.lineDirect == 2 })
                            lineRight.allSiteList = siteListRight.sortedWith(compareByDescending { it.sort }).toMutableList()

                            val number = siteListLeft.size.coerceAtLeast(siteListRight.size) * 174
                            alLeftLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)
                            alRightLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)

                            alLeftLine.allSiteList = siteListLeft.toMutableList()
                            alRightLine.allSiteList = siteListRight.toMutableList()
                        }
                    } else {
                        // With empty data, the vehicle views are always cleared, because carList
                        // was emptied above. The site views are redrawn from sites.
                        if (carList.isEmpty()) {
                            val carListLeft = mutableListOf<Car>()
                            carListLeft.clear()
                            lineLeft.carList = carListLeft
                            val carListRight = mutableListOf<Car>()
                            carListRight.clear()
                            lineRight.carList = carListRight

                            mainSiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 1 })
                            secondarySiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 2 })
                        }
                        run {
                            val siteListLeft = mutableListOf<AnalogSiteBean>()
                            siteListLeft.clear()
                            siteListLeft.addAll(sites.filter { it.lineDirect == 1 })
                            lineLeft.allSiteList = siteListLeft.toMutableList()

                            val siteListRight = mutableListOf<AnalogSiteBean>()
                            siteListRight.clear()
                            siteListRight.addAll(sites.filter { it.lineDirect == 2 })
                            lineRight.allSiteList = siteListRight.sortedWith(compareByDescending { it.sort }).toMutableList()

                            val number = siteListLeft.size.coerceAtLeast(siteListRight.size) * 174
                            alLeftLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)
                            alRightLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)

                            alLeftLine.allSiteList = siteListLeft.toMutableList()
                            alRightLine.allSiteList = siteListRight.toMutableList()
                        }

                    }
                } else {
                    // With result false, no vehicles were parsed, so this always clears the
                    // vehicle views. The sites are still redrawn.
                    if (carList.isEmpty()) {
                        val carListLeft = mutableListOf<Car>()
                        carListLeft.clear()
                        lineLeft.carList = carListLeft
                        val carListRight = mutableListOf<Car>()
                        carListRight.clear()
                        lineRight.carList = carListRight

                        mainSiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 1 })
                        secondarySiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 2 })
                    }
                    val siteListLeft = mutableListOf<AnalogSiteBean>()
                    siteListLeft.clear()
                    siteListLeft.addAll(sites.filter { it.lineDirect == 1 })
                    lineLeft.allSiteList = siteListLeft.toMutableList()

                    val siteListRight = mutableListOf<AnalogSiteBean>()
                    siteListRight.clear()
                    siteListRight.addAll(sites.filter { it.lineDirect == 2 })
                    lineRight.allSiteList = siteListRight.sortedWith(compareByDescending { it.sort }).toMutableList()

                    val number = siteListLeft.size.coerceAtLeast(siteListRight.size) * 174
                    alLeftLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)
                    alRightLine.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, number)

                    alLeftLine.allSiteList = siteListLeft.toMutableList()
                    alRightLine.allSiteList = siteListRight.toMutableList()
                }

                // Traffic info is requested only after a successful guide-board reply. The
                // listener is told right after the request starts, not when traffic info arrives.
                loadTrafficInfo(lineId)
                this@AnalogLineFragment.analogLineListener?.onAnalogLineBack(true)
            }
        })
    }

    /**
     * Fetches the same guide board over the secured endpoint with cookies. It adds an
     * Authorization header of token type, a space and the access token, but only if a token is
     * stored. A grey header is set to 1 when greyKey holds any value and to 0 otherwise.
     */
    private fun loadGuideBoardAuthorized(lineId: String?, planDate: String?) {
        val params = RequestParams("https://api.transit.example/newdispatch/divingSketch/queryGuideBoardInfo")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("planDate", planDate)
        // Every prefs access uses !!, so this throws if SmartBusApplication.prefs has not been
        // set.
        params.isUseCookie = true
        if (!StringUtils.isEmpty(SmartBusApplication.prefs!!.getString(AppConstants.accessTokenKey))) {
            params.addHeader("Authorization", SmartBusApplication.prefs!!.getString(AppConstants.tokenTypeKey) + " " + SmartBusApplication.prefs!!.getString(AppConstants.accessTokenKey))
        }
        if (StringUtils.isEmpty(SmartBusApplication.prefs!!.getString(AppConstants.greyKey))) {
            params.addHeader("grey", "0")
        } else {
            params.addHeader("grey", "1")
        }
        params.addHeader("Content-Type", "application/json")
        // Goes through xUtils directly rather than HttpManager, so the Cancelable can be kept in
        // pendingRequest.
        pendingRequest = x.http().get(params, object : Callback.CommonCallback<String> {
            // Unlike loadGuideBoard, this checks neither the view nor lineId. The safe calls on
            // lineLeft and lineRight cover a destroyed view.
            override fun onSuccess(result: String?) {
                val beans = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (beans.result) {
                    // Replaces the carList reference instead of clearing it. A null parse result
                    // becomes an empty list, which clears every vehicle view below.
                    carList = JSON.parseArray<Car>(beans.data, Car::class.java) ?: mutableListOf()
                    lineLeft?.carList = carList.filter { it.status == 2 }.filter { it.upDown == 1 }.toMutableList()
                    lineRight?.carList = carList.filter { it.status == 2 }.filter { it.upDown == 2 }.toMutableList()
                    // The same status and direction split as in loadGuideBoard, but sites are not
                    // redrawn here, so the current site layout stays.
                    mainSiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 1 })
                    secondarySiteAdapter?.setNewData(carList.filter { it.status == 0 || it.status == 1 }.filter { it.upDown == 2 })
                }
            }

            // Errors and cancellation change nothing, so the last vehicles drawn stay on screen.
            override fun onError(e1: Throwable, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException) {
            }

            override fun onFinished() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 获取线路交通信息
     *
     */
    private fun loadTrafficInfo(lineId: String?) {
        // The last step of the chain, started only from a successful loadGuideBoard reply.
        val params = RequestParams("http://api.transit.example/newdispatch/divingSketch/queryTrafficInfo")
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(error: Throwable?, isOnCallback: Boolean) {
            }

            override fun onSuccess(result: String?) {
                // Only the view is checked here, not lineId, so a late reply for a previous line
                // is still applied.
                if (this@AnalogLineFragment.view == null) return
                val beans = JSON.parseObject<ResponseBeans>(result, ResponseBeans::class.java)
                if (beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        // The same parsed list goes to both traffic views. An empty data string or
                        // result false leaves their previous traffic info in place.
                        val trafficInfoList = JSON.parseArray<TrafficInfo>(beans.data, TrafficInfo::class.java)
                        alLeftLine.setTrafficInfoList(trafficInfoList)
                        alRightLine.setTrafficInfoList(trafficInfoList)
                    }
                }
            }
        })
    }
}
