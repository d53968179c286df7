/*
 * Lets the user walk a tree of departments and lines one level at a time, pick one node, and then
 * either broadcast the choice over EventBus or open a feature screen picked by the page title.
 * With no "childrenList" extra, the tree root is fetched over HTTP. Each deeper level starts a new
 * instance of this same activity, passing the tapped node's children and a growing "层级:" path.
 * Tapping a leaf, or pressing the select button, switches to selection mode, where the adapter's
 * type is 2 and its selectPosition marks the chosen row. The select button then submits, routing
 * on the node's tag and the "typeResoure" extra, and finally finishes each instance of this
 * activity that AppManager holds.
 */
package com.valdato.smartbus.ui.screeningdepartment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.EventLoopMessage
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.ui.dailyplan.DailyPlanActivity
import com.valdato.smartbus.ui.departuretimetable.DepartureTimetableActivity
import com.valdato.smartbus.ui.driverschedule.DriverScheduleActivity
import com.valdato.smartbus.ui.drivingrecordoperation.DrivingRecordOperationActivity
import com.valdato.smartbus.ui.imitationlinemap.TestActivity
import com.valdato.smartbus.ui.linemanagement.LineManagementActivity
import com.valdato.smartbus.ui.locationmonitoring.LocationMonitoringActivity
import com.valdato.smartbus.ui.mileagealarm.MileageAlarmActivity
import com.valdato.smartbus.ui.onewayduration.OneWayDurationActivity
import com.valdato.smartbus.ui.operatingplan.OperatingPlanActivity
import com.valdato.smartbus.ui.operationdaily.OperationDailyActivity
import com.valdato.smartbus.ui.organizeemployees.DriverAssignmentActivity
import com.valdato.smartbus.ui.punchrecord.StatisticalRecordActivity
import com.valdato.smartbus.ui.staffrotation.StaffRotationActivity
import com.valdato.smartbus.ui.stationmonitoring.StationMonitoringActivity
import com.valdato.smartbus.ui.vehiclemanagement.VehicleAssignmentActivity
import com.valdato.smartbus.ui.vehiclemanagement.VehicleManageListActivity
import com.valdato.smartbus.ui.videosurveillance.BusNumActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * One screen per tree level; the selection state below only covers the rows shown on this level.
 */
class SearchDepartmentActivity : BaseBusActivity() {
    /**
     * The picked node. It is set together with selectType and selectedGroupName on every row tap,
     * and cleared with selectType when selection mode is entered.
     */
    private var selectedChildren: Children? = null
    private val ivBack: ImageView by bindView(R.id.iv_back)
    private val tvSelect: TextView by bindView(R.id.tv_select)
    private val tvCancel: TextView by bindView(R.id.tv_cancel)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val selectDepartLv: ListView by bindView(R.id.lv_selectitem)
    private val tvSelectedDepart: TextView by bindView(R.id.tv_selecteddepart)
    private val linearStatus: LinearLayout by bindView(R.id.radio_button)

    /**
     * Rows of the current level. At the top level it holds only the single fetched root; deeper
     * levels get the parent's children from the intent.
     */
    private var childrenList: ArrayList<Children> = ArrayList()
    /**
     * Empty means nothing is picked yet and submit shows a toast. Otherwise it is the node's tag,
     * or "depart" when the tag is empty.
     */
    private var selectType = ""
    /**
     * The "层级:" path sent with events and passed to the next level as "groupName". It is built in
     * the item click handler.
     */
    private var selectedGroupName = ""
    private var pageTitle = ""
    /**
     * Read from the "typeResoure" extra, spelled the same way when child levels are started. "1"
     * posts EventLoopMessage or opens a screen; "2" posts TripMessage.
     */
    private var typeResource = "1"
    private lateinit var searchDepartAdapter: SearchDepartmentAdapter
    /**
     * False makes the select button enter selection mode; true makes it submit the current pick.
     */
    private var isEditMode = false
    private lateinit var spUtils: SPUtils

    override fun getLayoutId(): Int {
        return R.layout.activity_screeningdepartment
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * searchDepartAdapter is lateinit and only assigned at the end of initView, so this must run
     * after initView.
     */
    override fun initData() {
        childrenList.clear()
        // A missing extra means this is the top level, so the tree is fetched; otherwise this
        // level was started by a parent instance.
        if (intent.getParcelableArrayListExtra<Children>("childrenList") == null) {
            loadDepartTree()
        } else {
            childrenList = intent.getParcelableArrayListExtra<Children>("childrenList")
            // Shows the path built by the parent, e.g. "层级:A/B", which later taps extend.
            tvSelectedDepart.text = intent.getStringExtra("groupName")
            searchDepartAdapter.setNewData(childrenList)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        pageTitle = intent.getStringExtra("title")
        typeResource = intent.getStringExtra("typeResoure")
        tvTitle.text = pageTitle
        ivBack.setOnClickListener {
            finish()
        }
        tvSelect.setOnClickListener {
            // Does nothing while the list is empty, e.g. before the tree request has returned.
            if (childrenList.isNotEmpty()) {
                if (isEditMode) {//修改模式  点击进行提交操作
                    if (!StringUtils.isEmpty(selectType)) {
                        // Edit mode ends before routing, so a typeResource other than "1" or "2"
                        // submits nothing.
                        isEditMode = false
                        when (selectType) {
                            "depart" -> {
                                when (typeResource) {
                                    "1" -> {//事件跳转
                                        // Used when the picked node is a department: broadcasts
                                        // the path and node, then finishes all instances of this
                                        // screen.
                                        EventBus.getDefault().post(EventLoopMessage<Children>(4249, selectedGroupName, selectedChildren))
                                        closeRelatedActivities("depart")
                                    }
                                    "2" -> {//事件跳转
                                        EventBus.getDefault().post(TripMessage<Children>(409, selectedGroupName, selectedChildren))
                                        closeRelatedActivities("depart")
                                    }
                                }
                            }
                            "line" -> {
                                // A line is only submitted when a node is actually held.
                                if (selectedChildren != null) {
                                    when (typeResource) {
                                        "1" -> {
                                            // Under the vehicle management title, the line is
                                            // broadcast like a department instead of opening a
                                            // screen.
                                            if (tvTitle.text.toString() == "车辆管理") { //车辆管理事件跳转
                                                EventBus.getDefault().post(EventLoopMessage<Children>(4249, selectedGroupName, selectedChildren))
                                                Log.d("devlog", "SearchDepartActiviy==0x1099")
                                            } else {//其他界面跳转
                                                // Any other title opens its mapped screen, passing
                                                // the node's value and label as the line id and
                                                // name.
                                                openTargetActivity(selectedChildren!!.value, selectedChildren!!.label, pageTitle, selectedGroupName)
                                            }
                                            // Runs after the screen is started, so the new screen
                                            // is not affected; only the tree levels, and on
                                            // assignment pages their host, are closed.
                                            closeRelatedActivities("line")
                                        }
                                        "2" -> {
                                            EventBus.getDefault().post(TripMessage<Children>(409, selectedGroupName, selectedChildren))
                                            closeRelatedActivities("line")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(applicationContext, "请选择一个层级或线路", Toast.LENGTH_SHORT)
                    }
                } else { //选择模式
                    // Entering selection mode drops any earlier pick, so a row must be tapped
                    // again before 完成 can submit.
                    selectedChildren = null
                    selectType = ""
                    tvSelect.text = "完成"
                    ivBack.visibility = View.GONE
                    tvCancel.visibility = View.VISIBLE
                    isEditMode = true
                    // Type 2 makes the adapter show selectable rows and routes item clicks to the
                    // selection branch below.
                    searchDepartAdapter.type = 2
                }
            }
        }
        // Returns to browse mode. selectPosition -1 clears the highlight. selectedChildren and
        // selectType are kept until the next select press clears them.
        tvCancel.setOnClickListener {//取消选择模式
            ivBack.visibility = View.VISIBLE
            tvCancel.visibility = View.GONE
            tvSelect.text = "选择"
            searchDepartAdapter.type = 1
            searchDepartAdapter.selectPosition = -1
            isEditMode = false
        }
        selectDepartLv.setOnItemClickListener { _, _, position, _ ->//跳转二级部门，，点击进行选择
            when (searchDepartAdapter.type) {
                1//跳转二级部门
                -> {

                    // A node with children opens the next level instead of being selected.
                    if (childrenList[position].children.isNotEmpty()) {//有子类
                        val intent = Intent(this@SearchDepartmentActivity, SearchDepartmentActivity::class.java)
                        selectedChildren = childrenList[position]
                        selectType = if (StringUtils.isEmpty(childrenList[position].tag)) {
                            "depart"
                        } else {
                            childrenList[position].tag
                        }
                        // Builds the path. At the top level the header is "层级:A" and the only row
                        // is A, so tapping it gives "层级:A". Deeper, with header "层级:A" and row B,
                        // it gives "层级:A/B".
                        selectedGroupName = if (tvSelectedDepart.text.replace("层级:".toRegex(), "") == childrenList[position].label) {
                            "层级:${childrenList[position].label}"
                        } else {
                            "${tvSelectedDepart.text}/${childrenList[position].label}"
                        }
                        intent.putExtra("title", pageTitle)
                        intent.putExtra("groupName", selectedGroupName)
                        intent.putExtra("typeResoure", typeResource)
                        // Passes the child list as parcelables, so Children must be Parcelable for
                        // this call to compile.
                        intent.putParcelableArrayListExtra("childrenList", childrenList[position].children)
                        startActivity(intent)
                    } else {//无子类
                        // A leaf is selected at once and the screen switches to selection mode, so
                        // the next press of 完成 submits it.
                        searchDepartAdapter.type = 2
                        searchDepartAdapter.selectPosition = position
                        selectedChildren = childrenList[position]
                        selectType = if (StringUtils.isEmpty(childrenList[position].tag)) {
                            "depart"
                        } else {
                            childrenList[position].tag
                        }
                        selectedGroupName = if (tvSelectedDepart.text.replace("层级:".toRegex(), "") == childrenList[position].label) {
                            "层级:${childrenList[position].label}"
                        } else {
                            "${tvSelectedDepart.text}/${childrenList[position].label}"
                        }
                        tvSelect.text = "完成"
                        ivBack.visibility = View.GONE
                        tvCancel.visibility = View.VISIBLE
                        isEditMode = true
                    }
                }
                // In selection mode, a tap only selects, even on a row with children; it never
                // opens a deeper level.
                2//进行选择
                -> {
                    searchDepartAdapter.selectPosition = position
                    selectedChildren = childrenList[position]
                    selectType = if (StringUtils.isEmpty(childrenList[position].tag)) {
                        "depart"
                    } else {
                        childrenList[position].tag
                    }
                    selectedGroupName = if (tvSelectedDepart.text.replace("层级:".toRegex(), "") == childrenList[position].label) {
                        "层级:${childrenList[position].label}"
                    } else {
                        "${tvSelectedDepart.text}/${childrenList[position].label}"
                    }
                }
            }
        }
        // The adapter starts with the same list instance. initData later calls setNewData, because
        // it may replace childrenList with the intent's list.
        searchDepartAdapter = SearchDepartmentAdapter(applicationContext, childrenList)
        selectDepartLv.adapter = searchDepartAdapter
    }

    /**
     * Maps the title, which initView copied from pageTitle, to a target screen. Several titles
     * share StatisticalRecordActivity and are told apart only by the "title" extra and an
     * analytics event; three titles share BusNumActivity.
     */
    private fun openTargetActivity(parameter: String, parameter2: String, pageTitle: String, group: String) {
        val targetIntent: Intent = when (tvTitle.text.toString()) {
            "位置监控" -> Intent(this, LocationMonitoringActivity::class.java)
            "打卡记录" -> {
                MobclickAgent.onEvent(this, "scheduling_attendance_record")
                Intent(this, StatisticalRecordActivity::class.java)
            }
            "行车记录" -> Intent(this, DrivingRecordOperationActivity::class.java)
            "报警记录" -> {
                MobclickAgent.onEvent(this, "scheduling_warming")
                Intent(this, StatisticalRecordActivity::class.java)
            }
            "里程预警分析" -> Intent(this, MileageAlarmActivity::class.java)
            "模拟线路图" -> Intent(this, TestActivity::class.java)
            "单程时长" -> Intent(this, OneWayDurationActivity::class.java)
            "线路管理" -> Intent(this, LineManagementActivity::class.java)
            "车辆分配" -> Intent(this, VehicleAssignmentActivity::class.java)
            "驾驶员分配" -> Intent(this, DriverAssignmentActivity::class.java)
            "驾驶员班表" -> Intent(this, DriverScheduleActivity::class.java)
            "视频监控" -> Intent(this, BusNumActivity::class.java)
            "智慧寻车" -> Intent(this, BusNumActivity::class.java)
            "轨迹回放" -> Intent(this, BusNumActivity::class.java)
            "营运计划" -> Intent(this, OperatingPlanActivity::class.java)
            "生成日计划" -> Intent(this, DailyPlanActivity::class.java)
            "发车时刻表" -> Intent(this, DepartureTimetableActivity::class.java)
            "非营运记录" -> {
                MobclickAgent.onEvent(this, "scheduling_non-operating")
                Intent(this, StatisticalRecordActivity::class.java)
            }
            "运营日报" -> Intent(this, OperationDailyActivity::class.java)
            "人员轮休" -> Intent(this, StaffRotationActivity::class.java)
            "场站监控" -> Intent(this, StationMonitoringActivity::class.java)
            "违规记录" -> {
                MobclickAgent.onEvent(this, "scheduling_break_rules")
                Intent(this, StatisticalRecordActivity::class.java)
            }
            "车辆管理" -> Intent(this, VehicleManageListActivity::class.java)
            else -> {
                ToastUtils.show(applicationContext, "未配置响应页面", Toast.LENGTH_SHORT)
                return
            }
        }
        // Every target gets the same extras: the line id and name from the picked node, the title,
        // the path as "group", and "typeRos" fixed to "2".
        targetIntent.apply {
            putExtra("lineId", parameter)
            putExtra("lineName", parameter2)
            putExtra("title", pageTitle)
            putExtra("group", group)
            putExtra("typeRos", "2")
        }
        startActivity(targetIntent)
    }

    /**
     * 关闭相关界面
     */
    private fun closeRelatedActivities(type: String) {
        // On the two assignment pages, the assignment screen itself is also finished, but only
        // after a line is picked, so after a department pick it stays open.
        if (pageTitle == "驾驶员分配" || pageTitle == "车辆分配") {
            for (java in 0 until AppManager.getAppManager().allActivity.size) {
                if (AppManager.getAppManager().allActivity[java].javaClass == SearchDepartmentActivity::class.java) {
                    AppManager.getAppManager().allActivity[java].finish()
                } else if (AppManager.getAppManager().allActivity[java].javaClass == DriverAssignmentActivity::class.java) {
                    if (type == "line") {
                        AppManager.getAppManager().allActivity[java].finish()
                    }
                } else if (AppManager.getAppManager().allActivity[java].javaClass == VehicleAssignmentActivity::class.java) {
                    if (type == "line") {
                        AppManager.getAppManager().allActivity[java].finish()
                    }
                }
            }
        } else {
            for (java in 0 until AppManager.getAppManager().allActivity.size) {
                if (AppManager.getAppManager().allActivity[java].javaClass == SearchDepartmentActivity::class.java) {
                    AppManager.getAppManager().allActivity[java].finish()
                }
            }
        }
    }

    /**
     * Fetches the whole tree for the top level; later levels reuse the children already in memory.
     */
    private fun loadDepartTree() {
        var params = RequestParams("http://api.busdata.example/basedata/tree/lines")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The body is parsed in two steps: first into ResponseBeans, then its data string
                // into a single root Children.
                val res = JSON.parseObject(result, ResponseBeans::class.java)
                // Empty data is treated like a failed request: the list is hidden and linearStatus
                // is shown instead.
                if (!StringUtils.isEmpty(res.data)) {
                    selectDepartLv.visibility = View.VISIBLE
                    linearStatus.visibility = View.GONE
                    val linkedBus: Children = JSON.parseObject(res.data, Children::class.java)
                    childrenList.clear()
                    // The top level shows only the root row; tapping it opens its children.
                    childrenList.add(linkedBus)
                    if (childrenList.isNotEmpty()) {
                        // The header is seeded with "层级:" plus the root label, which the path
                        // builder compares against when a row is tapped.
                        tvSelectedDepart.text = "层级:${childrenList[0].label}"
                        searchDepartAdapter.setNewData(childrenList)
                    }
                } else {
                    selectDepartLv.visibility = View.GONE
                    linearStatus.visibility = View.VISIBLE
                }
            }

            // On any request error, the list is hidden and linearStatus is shown.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                selectDepartLv.visibility = View.GONE
                linearStatus.visibility = View.VISIBLE
            }

            // Cancellation leaves the views as they were, so the list stays empty and no status
            // view is shown.
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }
        })
    }

}
