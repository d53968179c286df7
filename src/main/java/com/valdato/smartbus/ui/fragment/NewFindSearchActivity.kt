/*
 * Lets the user search the menu modules returned for their account and open the screen behind the
 * chosen one. initData calls loadUserMenu, which fills moduleAllList once the request succeeds.
 * The text watcher then filters that list by substring into moduleSearchList, hands the matches to
 * NewFindSearchAdapter and gives the adapter the trimmed query for highlighting. A tap on a row
 * maps its menuName to an activity, routing five names by the post name stored in application
 * preferences, then starts that activity and closes this screen. Typing before the menu has loaded
 * leaves the list unchanged.
 */
package com.valdato.smartbus.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.Module
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.alarmstatistics.AlarmStationActivity
import com.valdato.smartbus.ui.arrivalratestatistics.ArrivalRateActivity
import com.valdato.smartbus.ui.bigstationrate.BigStationRateActivity
import com.valdato.smartbus.ui.cartripspunctuality.CarTripsPunctualityRateActivity
import com.valdato.smartbus.ui.devicemanagement.DeviceManagementActivity
import com.valdato.smartbus.ui.dispatchlineallocation.DispatchLineAllocationActivity
import com.valdato.smartbus.ui.feedback.FeedBackListActvity
import com.valdato.smartbus.ui.feedback.FeedbackReplyActivity
import com.valdato.smartbus.ui.linedetail.DrivingRecordsActivity
import com.valdato.smartbus.ui.mileagestatistics.MileageActivity
import com.valdato.smartbus.ui.nonoperatingnotes.AlarmRecordNoteActivity
import com.valdato.smartbus.ui.nonoperatingnotes.NonOperatingNoteActivity
import com.valdato.smartbus.ui.nonoperatingnotes.ViolationRecordNoteActivity
import com.valdato.smartbus.ui.operatingtime.OperatingTimeActivity
import com.valdato.smartbus.ui.organizeemployees.OrganizeEmployeesActivity
import com.valdato.smartbus.ui.peaktrips.PeakTripsActivity
import com.valdato.smartbus.ui.punchrecord.PunchRecordActivity
import com.valdato.smartbus.ui.punctualityrate.PunctualityRateActivity
import com.valdato.smartbus.ui.reports.TripStatisticsReportsActivity
import com.valdato.smartbus.ui.resttimereport.RestTimeReportActivity
import com.valdato.smartbus.ui.serchline.SearchForLineActivity
import com.valdato.smartbus.ui.trackline.TrackLineListActivity
import com.valdato.smartbus.ui.vehiclemanagement.VehicleManageListActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration
import org.xutils.http.RequestParams

class NewFindSearchActivity : BaseBusActivity() {
    private var spUtils: SPUtils? = null

    private var adapter: NewFindSearchAdapter? = null
    /**
     * Placeholder the adapter shows while its list is empty, prompting the user to search; it is
     * built in initView and re-applied whenever the query becomes blank.
     */
    private var noDataView: View? = null
    private val editSearch: EditText by bindView(R.id.edit_findsearch)
    private val recySearchMenu: RecyclerView by bindView(R.id.recy_searchmenu)
    private val imageBack: ImageView by bindView(R.id.iv_serchback)
    private val tvCancel: TextView by bindView(R.id.tv_cancel)
    /**
     * Full menu as parsed from the server; it stays empty until loadUserMenu succeeds, and every
     * search filters against it.
     */
    private var moduleAllList: java.util.ArrayList<Module> = java.util.ArrayList()
    /**
     * Current matches, given to the adapter at construction and refilled on each keystroke, though
     * a non-empty query hands the adapter a further filtered list rather than this one.
     */
    private var moduleSearchList: java.util.ArrayList<Module> = java.util.ArrayList()


    /**
     * Requests the user's menu for the given app id through HttpManager and appends the parsed
     * Module list to moduleAllList; the result arrives later on the callback, not before this
     * method returns.
     */
    private fun loadUserMenu(str: String) {
        val params = RequestParams("http://apis.busapp.example/uc/AuthMenu/userMenu")
        params.addBodyParameter("appId", str)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                LogUtils.e(ex)
                ToastUtils.show(this@NewFindSearchActivity, "菜单加载失败", Toast.LENGTH_SHORT)
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                // Modules are kept only when the response's result flag is true and data is
                // non-empty. A failed request shows a toast and leaves moduleAllList empty, so the
                // search stays inert; cancellations are ignored.
                if (beans.result && !StringUtils.isEmpty(beans.data)) {
                    // data is itself a JSON array string, so it is parsed a second time into
                    // Module objects.
                    val moduleList = JSON.parseArray(beans.data, Module::class.java)
                    if (!moduleList.isEmpty()) {
                        // Appends rather than replaces, so another successful load adds the same
                        // modules again.
                        moduleAllList.addAll(moduleList)
                    }
                }
            }
        })
    }

    /**
     * Wires up the list, the empty placeholder, the two close buttons, the row-tap router and the
     * search watcher, using views bound through bindView against the layout from getLayoutId.
     */
    override fun initView(savedInstanceState: Bundle?) {
        spUtils = SPUtils(applicationContext)
        recySearchMenu.layoutManager = LinearLayoutManager(applicationContext)
        adapter = NewFindSearchAdapter(R.layout.layout_findsearch_item, moduleSearchList)
        recySearchMenu.adapter = adapter
        recySearchMenu.addItemDecoration(
                SpaceVerticalDecoration(applicationContext, 1, 1,
                        Color.parseColor("#cdd9e6")))
        // Inflated against the RecyclerView's parent without attaching it, so its layout params
        // fit that parent while the adapter decides when to show it.
        noDataView = layoutInflater.inflate(R.layout.empty_view, recySearchMenu.parent as ViewGroup, false)
        val textNoData = noDataView!!.findViewById(R.id.text_content) as TextView
        val imageNetWork = noDataView!!.findViewById(R.id.image_network) as ImageView
        // The network image is hidden and only the prompt text is shown, because this view prompts
        // for a search rather than reporting an error.
        imageNetWork.visibility = View.GONE
        textNoData.visibility = View.VISIBLE
        textNoData.text = "搜索你感兴趣的应用"
        adapter!!.emptyView = noDataView
        imageBack.setOnClickListener { finish() }
        tvCancel.setOnClickListener { finish() }
        // Fires for child views the adapter registers in convert, which here is the row container
        // R.id.linear_search.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val module = adapter.getItem(position) as Module?
                if (module!!.menuName == null) {
                    ToastUtils.show(this@NewFindSearchActivity, "未配置对应页面", Toast.LENGTH_SHORT)
                    return
                }
                // Picks the target screen by exact menuName. For example, 车辆管理 opens
                // VehicleManageListActivity, and any of the fourteen names in the first branch
                // opens SearchForLineActivity. Names that are not listed fall to else, which shows
                // a toast and returns before startActivity.
                val intent: Intent = when (module.menuName) {
                    "智慧寻车", "线路管理", "生成日计划", "营运计划", "轨迹回放", "发车时刻表", "运营日报", "模拟线路图", "位置监控", "人员轮休", "里程预警分析", "场站监控", "单程时长", "视频监控" -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                    "车辆管理" -> Intent(this@NewFindSearchActivity, VehicleManageListActivity::class.java)
                    "组织与员工" -> Intent(this@NewFindSearchActivity, OrganizeEmployeesActivity::class.java)
                    "站点准点率" -> Intent(this@NewFindSearchActivity, PunctualityRateActivity::class.java)
                    "车次统计" -> Intent(this@NewFindSearchActivity, TripStatisticsReportsActivity::class.java)
                    "车次准点率" -> Intent(this@NewFindSearchActivity, CarTripsPunctualityRateActivity::class.java)
                    "大站准点率" -> Intent(this@NewFindSearchActivity, BigStationRateActivity::class.java)
                    "调度线路分配" -> Intent(this@NewFindSearchActivity, DispatchLineAllocationActivity::class.java)
                    "设备管理" -> Intent(this@NewFindSearchActivity, DeviceManagementActivity::class.java)
                    "到站率统计" -> Intent(this@NewFindSearchActivity, ArrivalRateActivity::class.java)
                    "里程统计" -> Intent(this@NewFindSearchActivity, MileageActivity::class.java)
                    "营运时长统计" -> Intent(this@NewFindSearchActivity, OperatingTimeActivity::class.java)
                    "休息时长统计" -> Intent(this@NewFindSearchActivity, RestTimeReportActivity::class.java)
                    "高峰车次统计" -> Intent(this@NewFindSearchActivity, PeakTripsActivity::class.java)
                    "反馈回复" -> Intent(this@NewFindSearchActivity, FeedbackReplyActivity::class.java)
                    "打卡记录" -> {
                        // Role-dependent entry: when the post name saved under
                        // AppConstants.postNameKey is 驾驶员, the personal record screen opens, and
                        // any other value goes to SearchForLineActivity. The same pattern repeats
                        // for the next four record menus.
                        val postName = SmartBusApplication.prefs.getString(AppConstants.postNameKey)
                        when (postName) {
                            "驾驶员" -> Intent(this@NewFindSearchActivity, PunchRecordActivity::class.java)
                            else -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                        }
                    }
                    "违规记录" -> {
                        val postName = SmartBusApplication.prefs.getString(AppConstants.postNameKey)
                        when (postName) {
                            "驾驶员" -> Intent(this@NewFindSearchActivity, ViolationRecordNoteActivity::class.java)
                            else -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                        }
                    }
                    "行车记录" -> {
                        val postName = SmartBusApplication.prefs.getString(AppConstants.postNameKey)
                        when (postName) {
                            "驾驶员" -> Intent(this@NewFindSearchActivity, DrivingRecordsActivity::class.java)
                            else -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                        }
                    }
                    "非营运记录" -> {
                        val postName = SmartBusApplication.prefs.getString(AppConstants.postNameKey)
                        when (postName) {
                            "驾驶员" -> Intent(this@NewFindSearchActivity, NonOperatingNoteActivity::class.java)
                            else -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                        }
                    }
                    "线路轨迹" -> Intent(this@NewFindSearchActivity, TrackLineListActivity::class.java)
                    "报警记录" -> {
                        val postName = SmartBusApplication.prefs.getString(AppConstants.postNameKey)
                        when (postName) {
                            "驾驶员" -> Intent(this@NewFindSearchActivity, AlarmRecordNoteActivity::class.java)
                            else -> Intent(this@NewFindSearchActivity, SearchForLineActivity::class.java)
                        }
                    }
                    "报警统计" -> Intent(this@NewFindSearchActivity, AlarmStationActivity::class.java)
                    "意见反馈" -> Intent(this@NewFindSearchActivity, FeedBackListActvity::class.java)
                    else -> {
                        ToastUtils.show(this@NewFindSearchActivity, "未配置对应页面", Toast.LENGTH_SHORT)
                        return
                    }
                }
                // Every launched screen receives the menu name as its title extra.
                intent.putExtra("title", module.menuName)
                if (module.menuName == "组织与员工") {
                    // Only the organisation-and-employees screen gets selectedtype set to 1.
                    intent.putExtra("selectedtype", 1)
                }
                startActivity(intent)
                // Finishing after the launch means pressing back from the target screen does not
                // return to this search.
                finish()
            }
        })
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Until the menu has loaded, keystrokes do nothing, so the list keeps whatever it
                // was showing.
                if (moduleAllList.isNotEmpty()) {
                    if (!StringUtils.isEmpty(s.toString().trim())) {
                        moduleSearchList.clear()
                        // Case-sensitive substring match on the raw, untrimmed text. With menus
                        // 车辆管理 and 里程统计, typing 统计 keeps only 里程统计.
                        moduleAllList
                                .filter {
                                    (it.menuName).contains((s).toString())
                                }
                                .forEach { moduleSearchList.add(it) }
                        // the driving-record operation entry is never shown in search results
                        adapter!!.setNewData(moduleSearchList.filter {
                            it.menuName != "行车记录操作"
                        })
                        // Storing the trimmed query redraws every row so the adapter can colour
                        // the matched part.
                        adapter!!.setSearchWords(s.toString().trim())
                    } else {
                        // A blank or whitespace-only query restores the prompt and empties the
                        // list; the stored highlight query is not reset here.
                        adapter!!.emptyView = noDataView
                        moduleSearchList.clear()
                        adapter!!.setNewData(moduleSearchList)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun initData() {
        // Starts the menu request, whose modules reach moduleAllList asynchronously.
        loadUserMenu("YOUR_APP_ID")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newfindsearch
    }

    override fun getStatusBarMode(): Int {
        return 0
    }
}
