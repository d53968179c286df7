/*
 * Lets a user view and edit, for one bus line, how drivers are paired with vehicles in a main
 * station group and a secondary station group. When the view is created, it fetches the line's
 * relation groups and the line's details over HTTP. The groups are kept in listAllNewDriList, with
 * index 0 for the main station and index 1 for the secondary, and the group selected by
 * isOnMasterDe is shown through the adapter. In edit mode, tapping the first or second half of a
 * row opens a two-column driver/vehicle picker, and the pick is written straight into that row's
 * Driver object. The picker leaves out drivers and vehicles already used in any row, and it offers
 * only what setOwnerDriversList and setVehiclesList supplied, plus the row's own current values.
 * isConditionalSet validates the groups and PUTs them, and setVisibilityMarsterDe leaves edit mode
 * and reloads from the server.
 */
package com.valdato.smartbus.ui.linemanagement

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.pickers.common.LineConfig
import com.valdato.pickers.picker.LinkagePicker
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.BasicLineInfo
import com.valdato.smartbus.entity.DataDrivers
import com.valdato.smartbus.entity.Driver
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.smartbus.entity.OwnerVehicles
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.DriverVehicleInfo
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils

import com.valdato.pickers.listeners.OnMoreItemPickListener

import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Holds the screen state. The lists below are changed in place by the click, picker and network
 * callbacks, so the adapter is handed the current group through setNewData after each change.
 */
class DriversVehiclesFragment : BaseBusFragment() {

    private val mRecyDriversVehicles: RecyclerView by bindView(R.id.recy_listdata)
    private val mTextMainSite: TextView by bindView(R.id.text_mainsite)
    private val mTextSeconDarystation: TextView by bindView(R.id.text_seconDarySation)
    private val mTextEdit: TextView by bindView(R.id.text_edit)
    private val mTextMarsterDe: TextView by bindView(R.id.text_marsterde)


    /**
     * Created in onViewCreated. Later code dereferences it with !!, so those paths rely on the
     * view having been created first.
     */
    private var mDriversVehiclesAdapter: DriversVehiclesAdapter? = null
    /**
     * The first backing list given to the adapter. showRelationsForSite copies the selected group
     * into it, while other paths hand the group lists to the adapter directly.
     */
    private var mDriverList: ArrayList<Driver> = ArrayList()
    /**
     * Filled together with listAllNewDriList from the same inner list objects, so both hold the
     * same groups and the same Driver instances.
     */
    private var listOldDriList = arrayListOf<ArrayList<Driver>>()
    /**
     * The editable relation groups, one inner list per station, with index 0 for main and 1 for
     * secondary. Additions, removals, type toggles and picker results all change these lists, and
     * saveDriverVehicleRels sends them whole.
     */
    private var listAllNewDriList = arrayListOf<ArrayList<Driver>>()
    /**
     * Flattened records of every row's first and second driver/vehicle, used to find which drivers
     * and vehicles are already taken. showPickerForRow rebuilds it before each picker opens.
     */
    private var mRelationNewList: ArrayList<DriverVehicleInfo> = ArrayList()
    /**
     * The vehicles the picker may offer. setVehiclesList stores the caller's list reference here.
     */
    private var mVehiclesList: ArrayList<OwnerVehicles> = ArrayList()
    private var mOwnerDriversList: ArrayList<OwnerDrivers> = ArrayList()
    private var mSpUtils: SPUtils? = null
    /**
     * Read from the "lineId" argument in initView. Every request path is built from it.
     */
    private var mLineId: String? = null
    /**
     * A placeholder showing the no-data text. It becomes the adapter's empty view when the shown
     * group or the whole response is empty, or when the load fails.
     */
    private var mNotDataView: View? = null
    /**
     * True while editing. It gates the row pickers and the add button, and only
     * setVisibilityMarsterDe sets it back to false.
     */
    private var isOnEdit = false
    /**
     * The selected station: 0 for main, 1 for secondary, set by the two tab clicks. It is also the
     * index into listAllNewDriList for display, additions, row menus and picker writes.
     */
    private var isOnMasterDe = 0
    private var mLoadingDialog: LoadingDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_driversvehicles
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(activity)
        mLineId = arguments?.getString("lineId")
    }

    override fun initData() {
    }

    /**
     * Builds a fresh fragment that carries lineId under the "lineId" key, which initView reads
     * back. The receiver instance is left untouched.
     */
    fun newInstance(lineId: String?): DriversVehiclesFragment {
        val fragment = DriversVehiclesFragment()
        val bundle = Bundle()
        bundle.putString("lineId", lineId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading dialog so it does not stay on screen if a save is still pending when
        // the fragment is destroyed.
        mLoadingDialog?.cancel()
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // saveDriverVehicleRels shows this dialog, and its success and error callbacks cancel it.
        mLoadingDialog = LoadingDialog(activity, "")
        mRecyDriversVehicles.layoutManager = LinearLayoutManager(activity)
        // The adapter has to exist before the loads below start, because their callbacks push data
        // into it. isOnEdit is false at this point, so rows start read-only.
        mDriversVehiclesAdapter = DriversVehiclesAdapter(R.layout.layout_driversvehicles_item, mDriverList, isOnEdit)
        mRecyDriversVehicles.adapter = mDriversVehiclesAdapter
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets layout
        // params without being added to that parent; the adapter shows it as its empty view when
        // needed.
        val notDataView = layoutInflater.inflate(R.layout.empty_view, mRecyDriversVehicles.parent as ViewGroup, false)
        mNotDataView = notDataView
        val mTextNodata: TextView = notDataView.findViewById(R.id.text_content)
        mTextNodata.visibility = View.VISIBLE
        mTextNodata.text = "暂无数据"

        // Main station tab: highlights itself, dims the secondary tab, sets isOnMasterDe to 0 and
        // redisplays group 0. The same padding is set again after each background change, because
        // a new background drawable can replace a view's padding.
        mTextMainSite.setOnClickListener {
            //主站
            mTextMainSite.setBackgroundResource(R.drawable.text_pressed_bg)
            mTextMainSite.setTextColor(Color.parseColor("#ffffff"))
            mTextMainSite.setPadding(DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f), DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f))
            mTextSeconDarystation.setBackgroundResource(R.drawable.text_pressed_nobg)
            mTextSeconDarystation.setTextColor(Color.parseColor("#666666"))
            mTextSeconDarystation.setPadding(DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f), DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f))
            isOnMasterDe = 0
            showRelationsForSite(isOnMasterDe)
            //可点击按钮
            if (isOnEdit) {
                mTextMarsterDe.text = "新增(主站)"
                mTextMarsterDe.visibility = View.VISIBLE
            }

        }
        // Mirror of the main tab for the secondary station: it selects index 1 and redisplays that
        // group.
        mTextSeconDarystation.setOnClickListener {
            //副站
            mTextSeconDarystation.setBackgroundResource(R.drawable.text_pressed_bg)
            mTextSeconDarystation.setTextColor(Color.parseColor("#ffffff"))
            mTextSeconDarystation.setPadding(DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f), DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f))
            mTextMainSite.setBackgroundResource(R.drawable.text_pressed_nobg)
            mTextMainSite.setTextColor(Color.parseColor("#666666"))
            mTextMainSite.setPadding(DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f), DeviceUtils.dip2px(activity, 15f), DeviceUtils.dip2px(activity, 5f))
            isOnMasterDe = 1
            showRelationsForSite(isOnMasterDe)
            //可点击按钮
            if (isOnEdit) {
                mTextMarsterDe.text = "新增(副站)"
                mTextMarsterDe.visibility = View.VISIBLE
            }
        }
        // Enters edit mode. It shows the add button labelled for the current station, hides the
        // edit button, switches the adapter to editable rows, and posts Driver("1") on the default
        // EventBus.
        mTextEdit.setOnClickListener {
            //编辑
            isOnEdit = true

            if (isOnMasterDe != 0) {
                mTextMarsterDe.text = "新增(副站)"
                mTextMarsterDe.visibility = View.VISIBLE
            } else {
                mTextMarsterDe.text = "新增(主站)"
                mTextMarsterDe.visibility = View.VISIBLE
            }

            mTextEdit.visibility = View.GONE
            mDriversVehiclesAdapter!!.setIsEdit(isOnEdit)
            EventBus.getDefault().post(Driver("1"))
        }

        // Both requests run concurrently. The relations response decides what the list shows; the
        // line info response only decides whether the secondary tab is visible.
        loadDriverVehicleRels(mLineId)
        loadLineInfo(mLineId)
        //司机车辆选择事件
        mDriversVehiclesAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val driver = adapter.getItem(position) as Driver
            // Taps do nothing outside edit mode. The first row's driver or vehicle cell opens the
            // picker for half 0 and the second row's cells open it for half 1, with position
            // identifying the row within the current group.
            if (isOnEdit) {
                if (view.id == R.id.text_firstdrivername || view.id == R.id.text_firstvehiclecode) {
                    showPickerForRow(driver, 0, position)
                } else if (view.id == R.id.text_seconddrivername || view.id == R.id.text_secondvehiclecode) {
                    showPickerForRow(driver, 1, position)
                }
            }

        }

        mTextMarsterDe.setOnClickListener {
            // Guards the group index. Before the relations load succeeds, or when the response
            // holds fewer groups than the selected station needs, the tap does nothing. Example:
            // with no groups loaded, size is 0, isOnMasterDe 0 is not below it, so the handler
            // returns.
            if (isOnMasterDe >= listAllNewDriList.size) return@setOnClickListener
            // A new blank row with type "0" is inserted at the top of the current station's group.
            // It therefore shows first, and position 0 in later picker calls refers to it.
            val driver = Driver()
            driver.type = "0"
            when (isOnMasterDe) {
                0 -> {
                    listAllNewDriList[isOnMasterDe].add(0, driver)
                }
                1 -> {
                    listAllNewDriList[isOnMasterDe].add(0, driver)
                }
            }
            mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
        }

        //设置单双
        mDriversVehiclesAdapter!!.setOnClickRightMenu(object : DriversVehiclesAdapter.RightMenuListener {
            // Toggles the row's type between "0" and "1" in place, leaving any other value as it
            // is. The current group is then passed to the adapter again so it redraws.
            override fun onClickRightMenuOne(view: View, driver: Driver, position: Int) {
                when (driver.type) {

                    "0" -> driver.type = "1"

                    "1" -> driver.type = "0"
                }
                mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
            }

            // Removes the row from the current group by equality with the tapped Driver, then
            // redraws.
            override fun onClickRightMenuTwo(view: View, driver: Driver, position: Int) {
                listAllNewDriList[isOnMasterDe].remove(driver)
                mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
            }

        })
    }

    /**
     * Stores the caller's list reference. showPickerForRow filters it each time a picker opens.
     */
    fun setOwnerDriversList(driversList: ArrayList<OwnerDrivers>) {
        mOwnerDriversList = driversList
    }

    /**
     * 获取线路下司机车辆关系
     */
    private fun loadDriverVehicleRels(lineId: String?) {
        // GETs the line's driver/vehicle relations. On error, only a toast and the empty view are
        // shown, and the existing groups stay as they were.
        val params = RequestParams("http://api.busline.example/basedata/lines/" + lineId + "/driverVehicleRels")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String?>() {
            override fun onCancelled(cex: Callback.CancelledException?) {

            }
            override fun onFinished() {

            }
            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                ToastUtils.show(activity, "加载失败", Toast.LENGTH_SHORT)
                mDriversVehiclesAdapter?.emptyView = mNotDataView
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The response is a wrapper whose data field is a JSON string. That data holds
                // relations, which is itself a JSON array of strings, and each string is a JSON
                // array of Driver rows. Example: relations ["[{…},{…}]","[]"] yields a main group
                // of two rows and an empty secondary group.
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                mDriverList.clear()
                if (responseBeans != null && responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val dataDrivers = JSON.parseObject(responseBeans.data, DataDrivers::class.java)
                    val listStr = JSON.parseArray(dataDrivers.relations, String::class.java)
                    // The groups are cleared only after the response passes the checks, so a
                    // result of false or empty data keeps the previous groups. mDriverList above
                    // is cleared in either case.
                    listOldDriList.clear()
                    listAllNewDriList.clear()
                    for (str in listStr) {
                        val listDri = JSON.parseArray(str, Driver::class.java) as ArrayList<Driver>

                        // Empty groups are kept as well as non-empty ones, so each group's index
                        // still matches its station.
                        if (listDri.isEmpty()) {
                            var data = ArrayList<Driver>()
                            listOldDriList.add(data)
                            listAllNewDriList.add(data)
                        } else if (!listDri.isEmpty()) {
                            listOldDriList.add(listDri)
                            listAllNewDriList.add(listDri)
                        }
                    }
                    if (!listAllNewDriList.isEmpty()) {

                        // Shows the group of whichever tab was last selected, adding the no-data
                        // view when that group is empty. This needs the response to contain a
                        // group at that index.
                        if (listAllNewDriList[isOnMasterDe].isNotEmpty()) {
                            mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
                        } else {
                            mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
                            mDriversVehiclesAdapter!!.emptyView = mNotDataView
                        }
                        // Flattens every row of every group into mRelationNewList, two records per
                        // row, for the taken-driver and taken-vehicle checks.
                        for (j1 in listAllNewDriList.indices) {
                            for (item in listAllNewDriList[j1]) {
                                mRelationNewList.addAll(getNewData(item, j1.toString()))

                            }
                        }
                        getCanSelectedVehicles(mVehiclesList, mRelationNewList)
                        getCanSelectedDrivers(mOwnerDriversList, mRelationNewList)
                    } else {
                        mDriversVehiclesAdapter!!.emptyView = mNotDataView
                    }

                }
            }

        })
    }


    /**
     * 数据更改
     */
    fun getNewData(driver: Driver, marster: String): List<DriverVehicleInfo> {
        // Splits one Driver row into two records, first half then second half, each carrying the
        // row's type. Example: a row with first driver A on vehicle V1 and second driver B on
        // vehicle V2 gives [(A, V1), (B, V2)].
        val dataList = ArrayList<DriverVehicleInfo>()
        val first = DriverVehicleInfo()
        first.type = driver.type
        first.driverId = driver.firstDriverId
        first.driverName = driver.firstDriverName
        first.driverWorkNo = driver.firstDriverWorkNo
        first.vehicleId = driver.firstVehicleId
        first.vehicleCode = driver.firstVehicleCode
        first.vehicleNumber = driver.firstVehicleNumber

        val second = DriverVehicleInfo()
        second.type = driver.type
        second.driverId = driver.secondDriverId
        second.driverName = driver.secondDriverName
        second.driverWorkNo = driver.secondDriverWorkNo
        second.vehicleId = driver.secondVehicleId
        second.vehicleCode = driver.secondVehicleCode
        second.vehicleNumber = driver.secondVehicleNumber

        dataList.add(first)
        dataList.add(second)
        return dataList
    }

    /**
     * 排除已选的司机
     */
    fun getCanSelectedDrivers(mOwnerDriversList: ArrayList<OwnerDrivers>, mRelationNewList: ArrayList<DriverVehicleInfo>): ArrayList<OwnerDrivers>? {
        // When nothing is taken, it returns the input list itself. Otherwise it keeps each owner
        // driver that no record matches on id (compared as a string), name and work number
        // together. Example: driver "7"/X/"01" is dropped if any record has "7", X and "01"; a
        // record that differs only in work number does not exclude it.
        if (mRelationNewList.isEmpty()) {
            return mOwnerDriversList
        }
        val list = ArrayList<OwnerDrivers>()
        for (ownerDrivers in mOwnerDriversList) {
            val driverId = ownerDrivers.emplId
            val driverName = ownerDrivers.emplName
            val driverWorkNo = ownerDrivers.workNo

            var isContained = false
            for (driverVehicleInfo in mRelationNewList) {

                val driverId1 = driverVehicleInfo.driverId
                val driverName1 = driverVehicleInfo.driverName
                val driverWorkNo1 = driverVehicleInfo.driverWorkNo
                if (driverId.toString() == driverId1
                        && driverName == driverName1
                        && driverWorkNo == driverWorkNo1) {
                    isContained = true
                    break
                }
            }
            if (!isContained) {
                list.add(ownerDrivers)
            }
        }
        return list
    }

    /**
     * 排除已选的车辆
     */
    fun getCanSelectedVehicles(mVehiclesList: ArrayList<OwnerVehicles>, mRelationNewList: ArrayList<DriverVehicleInfo>): ArrayList<OwnerVehicles>? {
        // The same filter for vehicles. It matches vehicleId as a string, vehicleCode, and the
        // owner's plateNumber against the record's vehicleNumber, and returns the input itself
        // when nothing is taken.
        if (mRelationNewList.isEmpty()) {
            return mVehiclesList
        }
        val list = ArrayList<OwnerVehicles>()
        for (ownerVehicles in mVehiclesList) {
            val vehicleId = ownerVehicles.vehicleId
            val vehicleCode = ownerVehicles.vehicleCode
            val vehicleNumber = ownerVehicles.plateNumber
            var isContained = false
            for (driverVehicleInfo in mRelationNewList) {
                val vehicleId1 = driverVehicleInfo.vehicleId
                val vehicleCode1 = driverVehicleInfo.vehicleCode
                val vehicleNumber1 = driverVehicleInfo.vehicleNumber
                if (vehicleId.toString() == vehicleId1
                        && vehicleCode == vehicleCode1
                        && vehicleNumber == vehicleNumber1) {
                    isContained = true
                    break
                }
            }

            if (!isContained) {
                list.add(ownerVehicles)
            }

        }
        return list
    }

    /**
     * 司机车辆选择
     */
    private fun showPickerForRow(driversVehicles: Driver, drDownLin: Int, pos: Int) {


        // Rebuilds the row's current first and second driver and vehicle as owner objects so they
        // can be offered again. The taken filter below would otherwise hide the row's own
        // selections.
        val firstDrivers = OwnerDrivers()
        firstDrivers.emplId = driversVehicles.firstDriverId
        firstDrivers.emplName = driversVehicles.firstDriverName
        firstDrivers.workNo = driversVehicles.firstDriverWorkNo

        val firstVehicle = OwnerVehicles()
        firstVehicle.plateNumber = driversVehicles.firstVehicleNumber
        firstVehicle.vehicleCode = driversVehicles.firstVehicleCode
        firstVehicle.vehicleId = driversVehicles.firstVehicleId


        val seconDarydrivers = OwnerDrivers()
        seconDarydrivers.emplId = driversVehicles.secondDriverId
        seconDarydrivers.emplName = driversVehicles.secondDriverName
        seconDarydrivers.workNo = driversVehicles.secondDriverWorkNo

        val secondVehicles = OwnerVehicles()
        secondVehicles.plateNumber = driversVehicles.secondVehicleNumber
        secondVehicles.vehicleCode = driversVehicles.secondVehicleCode
        secondVehicles.vehicleId = driversVehicles.secondVehicleId

        // Rebuilt from all groups just before filtering, so additions, removals and picks made
        // since the load all count as taken.
        mRelationNewList.clear()
        for (j1 in listAllNewDriList.indices) {
            for (item in listAllNewDriList[j1]) {
                mRelationNewList.addAll(getNewData(item, j1.toString()))
            }
        }

        val driverslist = ArrayList<OwnerDrivers>()
        driverslist.clear()

        //排除司机
        val mCanSelectedDrivers = getCanSelectedDrivers(mOwnerDriversList, mRelationNewList)
        // Both filters return non-null. The results are copied into new lists so that the
        // insertions below do not change mOwnerDriversList or mVehiclesList when a filter returned
        // its input unchanged.
        driverslist.addAll(mCanSelectedDrivers!!)

        val vehicleslist = ArrayList<OwnerVehicles>()
        vehicleslist.clear()

        //排除车辆
        val mCanSelectedVehicles = getCanSelectedVehicles(mVehiclesList, mRelationNewList)
        vehicleslist.addAll(mCanSelectedVehicles!!)

        //司机
        if (firstDrivers.emplId == seconDarydrivers.emplId && firstDrivers.emplName == seconDarydrivers.emplName && firstDrivers.workNo == seconDarydrivers.workNo) {

            if (!StringUtils.isEmpty(firstDrivers.emplId) && !StringUtils.isEmpty(firstDrivers.emplName) && !StringUtils.isEmpty(firstDrivers.workNo)) {
                driverslist.add(0, firstDrivers)
            }

        } else {
            if (!StringUtils.isEmpty(firstDrivers.emplId) && !StringUtils.isEmpty(firstDrivers.emplName) && !StringUtils.isEmpty(firstDrivers.workNo)) {
                driverslist.add(0, firstDrivers)
            }
            if (!StringUtils.isEmpty(seconDarydrivers.emplId) && !StringUtils.isEmpty(seconDarydrivers.emplName) && !StringUtils.isEmpty(seconDarydrivers.workNo)) {
                driverslist.add(0, seconDarydrivers)
            }
        }

        //车辆
        if (firstVehicle.vehicleCode == secondVehicles.vehicleCode && firstVehicle.vehicleId == secondVehicles.vehicleId && firstVehicle.plateNumber == secondVehicles.plateNumber) {

            if (!StringUtils.isEmpty(firstVehicle.plateNumber) && !StringUtils.isEmpty(firstVehicle.vehicleCode) && !StringUtils.isEmpty(firstVehicle.vehicleId)) {
                vehicleslist.add(0, firstVehicle)
            }

        } else {
            if (!StringUtils.isEmpty(firstVehicle.plateNumber) && !StringUtils.isEmpty(firstVehicle.vehicleCode) && !StringUtils.isEmpty(firstVehicle.vehicleId)) {
                vehicleslist.add(0, firstVehicle)
            }

            if (!StringUtils.isEmpty(secondVehicles.plateNumber) && !StringUtils.isEmpty(secondVehicles.vehicleCode) && !StringUtils.isEmpty(secondVehicles.vehicleId)) {
                vehicleslist.add(0, secondVehicles)
            }

        }

        // drDownLin tells the picker callback which half of row pos to write.
        showPicker(driverslist, vehicleslist, drDownLin, pos)
    }


    /**
     * 校验司机车辆是否选择，通过后保存
     */
    fun isConditionalSet() {
        // Checks every row of every group and saves only if no check stops it; with no groups
        // loaded, nothing happens. The first failure shows a toast naming the station and the
        // 1-based row number, then returns. A first half needs driver name, work number, vehicle
        // code and plate. A second half may be entirely empty but not half filled. Example: a
        // second half with a driver but no vehicle fails as a missing vehicle.
        if (listAllNewDriList.isNotEmpty()) { //判断是否有list集合数据
            //主站副站
            for (j in 0 until listAllNewDriList.size) {
                if (listAllNewDriList[j].isNotEmpty()) {//判断单组是否有数据
                    //单组
                    for (m in 0 until listAllNewDriList[j].size) {
                        val driversVehicles = listAllNewDriList[j][m]

                        val firstIsDriver = StringUtils.isEmpty(driversVehicles.firstDriverWorkNo) || StringUtils.isEmpty(driversVehicles.firstDriverName) //第一行司机
                        val firstIsVehicle = StringUtils.isEmpty(driversVehicles.firstVehicleCode) || StringUtils.isEmpty(driversVehicles.firstVehicleNumber) //第一行车辆
                        val secondIsDriver = StringUtils.isEmpty(driversVehicles.secondDriverWorkNo) || StringUtils.isEmpty(driversVehicles.secondDriverName) //第二行司机
                        val secondIsVehicle = StringUtils.isEmpty(driversVehicles.secondVehicleCode) || StringUtils.isEmpty(driversVehicles.secondVehicleNumber) //第二行车辆
                        //判断第一行司机
                        if (firstIsDriver) {
                            // Only group indexes 0 and 1 have messages. In a group at index 2 or
                            // above, a failing row shows nothing and does not prevent the save.
                            if (j == 0) {
                                ToastUtils.show(activity, "主站第${m + 1}组第一行驾驶员必须选择", Toast.LENGTH_SHORT)
                                return
                            } else if (j == 1) {
                                ToastUtils.show(activity, "副站第${m + 1}组第一行驾驶员必须选择", Toast.LENGTH_SHORT)
                                return
                            }
                        }
                        //判断第一行车辆
                        if (firstIsVehicle) {
                            if (j == 0) {
                                ToastUtils.show(activity, "主站第${m + 1}组第一行车辆必须选择", Toast.LENGTH_SHORT)
                                return
                            } else if (j == 1) {
                                ToastUtils.show(activity, "副站第${m + 1}组第一行车辆必须选择", Toast.LENGTH_SHORT)
                                return
                            }
                        }
                        //判断第二行司机（第二行只选了车辆时）
                        if (secondIsDriver && !secondIsVehicle) {
                            if (j == 0) {
                                ToastUtils.show(activity, "主站第${m + 1}组第二行驾驶员必须选择", Toast.LENGTH_SHORT)
                                return
                            } else if (j == 1) {
                                ToastUtils.show(activity, "副站第${m + 1}组第二行驾驶员必须选择", Toast.LENGTH_SHORT)
                                return
                            }
                        }
                        //判断第二行车辆（第二行只选了司机时）
                        if (secondIsVehicle && !secondIsDriver) {
                            if (j == 0) {
                                ToastUtils.show(activity, "主站第${m + 1}组第二行车辆必须选择", Toast.LENGTH_SHORT)
                                return
                            } else if (j == 1) {
                                ToastUtils.show(activity, "副站第${m + 1}组第二行车辆必须选择", Toast.LENGTH_SHORT)
                                return
                            }
                        }
                    }
                }
            }
            saveDriverVehicleRels(mLineId)
        }

    }


    /**
     * 线路保存司机车辆关系
     */
    private fun saveDriverVehicleRels(lineId: String?) {
        // The dialog stays up until the success or error callback cancels it. The body is
        // {"relations": groups}, where each group is an array of Driver rows, sent as UTF-8 by
        // PUT.
        mLoadingDialog?.show()
        val params = RequestParams("http://api.busline.example/basedata/lines/$lineId/?updateDriverVehicleRels")
        var contentMap = LinkedHashMap<String, Any>()
        contentMap["relations"] = listAllNewDriList
        val bodyContent = JSON.toJSONString(contentMap)
        params.bodyContent = bodyContent
        params.charset = "UTF-8"
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String?>() {

            override fun onSuccess(result: String?) {
                mLoadingDialog?.cancel()
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // On success it shows the server's resultDesc and posts Driver("2") on the default
                // EventBus; otherwise it shows resultDesc, or a fallback message when the body
                // could not be parsed. Edit mode is not left here.
                if (responseBeans != null && responseBeans.result) {
                    ToastUtils.show(activity, responseBeans.resultDesc, Toast.LENGTH_SHORT)
                    EventBus.getDefault().post(Driver("2"))
                } else {
                    ToastUtils.show(activity, responseBeans?.resultDesc ?: "保存失败，请稍后重试", Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }
            override fun onFinished() {
            }
            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                mLoadingDialog?.cancel()
                ToastUtils.show(activity, "保存失败，请稍后重试", Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * Stores the caller's list reference. showPickerForRow filters it each time a picker opens.
     */
    fun setVehiclesList(vehiclesList: ArrayList<OwnerVehicles>) {
        mVehiclesList = vehiclesList
    }

    /**
     * Leaves edit mode and reloads from the server. Once the load succeeds, unsaved picks,
     * additions and removals in listAllNewDriList are replaced by the server's groups.
     */
    fun setVisibilityMarsterDe() {
        mTextMarsterDe.visibility = View.GONE
        mTextEdit.visibility = View.VISIBLE
        isOnEdit = false
        mDriversVehiclesAdapter!!.setIsEdit(isOnEdit)
        loadDriverVehicleRels(mLineId)
    }

    private fun loadLineInfo(lineId: String?) {
        // Only the secondary tab's visibility depends on this call. A driveTypeCode of "2" hides
        // the tab, any other value shows it, and an error leaves it unchanged.
        val params = RequestParams("http://api.busline.example/basedata/lines/" + lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String?>() {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {}

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans != null && responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val lineInfoEntity = JSON.parseObject(responseBeans.data, BasicLineInfo::class.java)
                    if (lineInfoEntity != null) {
                        when (lineInfoEntity.driveTypeCode) {
                            "2" -> mTextSeconDarystation.visibility = View.GONE
                            else -> mTextSeconDarystation.visibility = View.VISIBLE
                        }
                    }

                }
            }
        })
    }

    /**
     * 根据主站副站按钮状态判断数据展示
     */

    private fun showRelationsForSite(isSite: Int) {
        // Shows the chosen group, with the no-data view when that group is empty or when nothing
        // has loaded. isSite indexes the group list, so a group for that station has to exist.
        if (listAllNewDriList.isNotEmpty()) {
            mDriverList.clear()
            mDriverList.addAll(listAllNewDriList[isSite])
            if (listAllNewDriList[isSite].isNotEmpty()) {
                mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isSite])
            } else {
                mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isSite])
                mDriversVehiclesAdapter!!.emptyView = mNotDataView
            }
        } else {
            mDriversVehiclesAdapter!!.setNewData(ArrayList())
            mDriversVehiclesAdapter!!.emptyView = mNotDataView
        }
    }

    /**
     * Supplies the picker's columns. The first column is the placeholder "空" followed by driver
     * names; the second is "空" followed by plate numbers. Example: drivers [A, B] and no vehicles
     * give ["空", "A", "B"] and ["空"]. Both lists must be non-null, and showPickerForRow always
     * passes non-null lists.
     */
    class PickerDataProvider(private val vehicles: ArrayList<OwnerVehicles>?, private val drivers: ArrayList<OwnerDrivers>?) : LinkagePicker.LinkageDataProvider {
        override fun provideFirstData(): List<String> {
            val list = ArrayList<String>()
            if (drivers!!.isEmpty()) {
                list.add("空")
            } else {
                list.add("空")
                for (driver in drivers) {
                    list.add(driver.emplName)
                }
            }
            return list
        }

        /**
         * Ignores firstIndex, so the vehicle column is the same whichever driver is highlighted.
         */
        override fun provideSecondData(firstIndex: Int): List<String> {
            val list = ArrayList<String>()
            if (vehicles!!.isEmpty()) {
                list.add("空")
            } else {
                list.add("空")
                for (vehicle in vehicles) {
                    list.add(vehicle.plateNumber)
                }
            }

            return list
        }

        override fun provideThirdData(firstIndex: Int, secondIndex: Int): List<String>? {
            return null
        }

        override fun isOnlyTwo(): Boolean {
            return true
        }
    }


    private fun showPicker(mDriversList: java.util.ArrayList<OwnerDrivers>?, mVehiclesList: java.util.ArrayList<OwnerVehicles>?, drDownLin: Int, pos: Int) {

        val provider = PickerDataProvider(mVehiclesList, mDriversList)
        val onlyTwoPicker = LinkagePicker(activity, provider)
        val config = LineConfig()
        config.color = Color.parseColor("#333333")//线的颜色
        config.alpha = 100//线的透明度
        // With linkage off and a vehicle column that does not depend on the driver, the driver and
        // vehicle are chosen independently.
        onlyTwoPicker.setCanLinkage(false)
        onlyTwoPicker.setLineConfig(config)
        onlyTwoPicker.setSelectedTextColor(Color.parseColor("#333333"))
        onlyTwoPicker.setCanLoop(false)//不循环
        onlyTwoPicker.setOnMoreItemPickListener(object : OnMoreItemPickListener<Any> {
            @SuppressLint("LogNotTimber")
            override fun onItemPicked(mDriver: Any?, mVehicle: Any?, any: Any?) {
                LogUtils.e("$mDriver-$mVehicle-$any")
                when (drDownLin) {
                    0 -> {
                        //第一行
                        val dataEntity = listAllNewDriList[isOnMasterDe][pos]
                        //司机
                        if (mDriversList != null) {
                            for (ownerDrivers in mDriversList) {
                                if (mDriver == ownerDrivers.emplName) {
                                    dataEntity.firstDriverId = ownerDrivers.emplId
                                    dataEntity.firstDriverName = ownerDrivers.emplName
                                    dataEntity.firstDriverWorkNo = ownerDrivers.workNo
                                }
                            }
                            if (mDriver == "空") {
                                dataEntity.firstDriverId = ""
                                dataEntity.firstDriverName = ""
                                dataEntity.firstDriverWorkNo = ""
                            }
                        }

                        //车辆
                        if (mVehiclesList != null) {
                            for (ownerVehicles in mVehiclesList) {
                                if (mVehicle == ownerVehicles.plateNumber) {
                                    dataEntity.firstVehicleCode = ownerVehicles.vehicleCode
                                    dataEntity.firstVehicleNumber = ownerVehicles.plateNumber
                                    dataEntity.firstVehicleId = ownerVehicles.vehicleId
                                }
                            }
                            if (mVehicle == "空") {
                                dataEntity.firstVehicleCode = ""
                                dataEntity.firstVehicleNumber = ""
                                dataEntity.firstVehicleId = ""
                            }
                        }
                    }
                    1 -> {
                        //第二行
                        val dataEntity = listAllNewDriList[isOnMasterDe][pos]
                        //司机
                        if (mDriversList != null) {
                            for (ownerDrivers in mDriversList) {
                                if (mDriver == ownerDrivers.emplName) {
                                    dataEntity.secondDriverId = ownerDrivers.emplId
                                    dataEntity.secondDriverName = ownerDrivers.emplName
                                    dataEntity.secondDriverWorkNo = ownerDrivers.workNo
                                }
                            }
                            if (mDriver == "空") {
                                dataEntity.secondDriverId = ""
                                dataEntity.secondDriverName = ""
                                dataEntity.secondDriverWorkNo = ""
                            }
                        }
                        //车辆
                        if (mVehiclesList != null) {
                            for (ownerVehicles in mVehiclesList) {
                                if (mVehicle == ownerVehicles.plateNumber) {
                                    dataEntity.secondVehicleCode = ownerVehicles.vehicleCode
                                    dataEntity.secondVehicleNumber = ownerVehicles.plateNumber
                                    dataEntity.secondVehicleId = ownerVehicles.vehicleId
                                }
                            }
                            if (mVehicle == "空") {
                                dataEntity.secondVehicleCode = ""
                                dataEntity.secondVehicleNumber = ""
                                dataEntity.secondVehicleId = ""
                            }
                        }

                    }

                }

                // Redraws the current group so the newly picked names and plates appear.
                mDriversVehiclesAdapter!!.setNewData(listAllNewDriList[isOnMasterDe])
            }
        })

        onlyTwoPicker.show()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
