/*
 * Shows a list for one bus line, either its stops or its vehicles, chosen by the "type" extra, and
 * hands the tapped row back to the rest of the app. initData reads the extras, builds the adapter
 * with an empty list, then starts one HTTP GET through HttpManager. The callback parses the
 * fastjson response envelope, replaces drivingSites and pushes it into the adapter with
 * setNewData. A row tap posts a TripMessage on the default EventBus carrying bigType as a string
 * and the tapped item, then closes the screen. The loading dialog is shown when a request starts
 * and cancelled on error, on success or in onDestroy.
 */
package com.valdato.smartbus.ui.linedetail

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.DrivingSite
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration

import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class SelectedSiteNumberActivity : BaseBusActivity() {

    private val navBack by bindView<ImageView>(R.id.nav_back)
    private val navTitle by bindView<TextView>(R.id.nav_title)
    private val recySiteNum by bindView<RecyclerView>(R.id.recy_sitenum)
    private var spUtils:SPUtils? = null

    private lateinit var siteNumAdapter: SelectedSiteNumberAdapter
    /**
     * Sort value of the current stop, taken from the "position" extra and passed to the adapter as
     * the boundary for which stops can be picked; 0 means no boundary.
     */
    private var position = 0//当前选中的站点位置
    private var roundProcessDialog:LoadingDialog? = null
    /**
     * Starts empty and is replaced, not appended to, by each successful load.
     */
    private var drivingSites: List<DrivingSite> = ArrayList()
    private var lineId: String? = ""

    //1、2：站点选择，3：车辆选择
    private var type: Int = 1
    //1：只可选之前的站点，2：只可选之后的站点
    private var bigType: Int = 1

    override fun getLayoutId(): Int = R.layout.activity_sitenumber

    override fun getStatusBarMode(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Shared by both loaders, which show it before the request and cancel it in their
        // callbacks.
        roundProcessDialog = LoadingDialog(this, "")
        spUtils = SPUtils(applicationContext)
        navBack.setOnClickListener {
            finish()
        }
        recySiteNum.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // Missing extras fall back to type 1, bigType 1 and position 0, while a missing lineId
        // becomes null.
        lineId = intent.getStringExtra("lineId")
        type = intent.getIntExtra("type", 1)
        bigType = intent.getIntExtra("bigtype", 1)
        position = intent.getIntExtra("position", 0)

        // The adapter gets bigType, not type, so bigType decides how rows are drawn and which ones
        // are selectable.
        siteNumAdapter = SelectedSiteNumberAdapter(R.layout.layout_selectedsitenum_item, drivingSites, bigType, position)

        recySiteNum.adapter = siteNumAdapter
        recySiteNum.addItemDecoration(SpaceVerticalDecoration(context, 1, 1, Color.parseColor("#cdd9e6")))

        // A type outside 1 to 3 sets no title and loads nothing, so the list stays empty.
        when (type) {
            1, 2 -> {
                navTitle.text = "站点选择"
                loadSites(lineId, type)
            }
            3 -> {
                navTitle.text = "车辆选择"
                loadVehicles(lineId)
            }
        }
        // The lambda's position is the tapped adapter row, which shadows the field of the same
        // name; only views registered with addOnClickListener in the adapter reach this listener.
        siteNumAdapter.setOnItemChildClickListener { adapter, _, position ->
            EventBus.getDefault().post(TripMessage(96594,
                    bigType.toString(), adapter.getItem(position)))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        roundProcessDialog?.cancel()
    }

    /**
     * Expects data to be a JSON array whose elements are themselves JSON array strings, each a
     * list of stops.
     */
    private fun loadSites(lineId:String?, type:Int) {
        roundProcessDialog?.show()

        var params = RequestParams("http://api.transit.example/basedata/lines/$lineId/sites")

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                roundProcessDialog?.cancel()
            }

            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val item = JSON.parseObject(response, ResponseBeans::class.java)
                // A null envelope or empty data leaves the current list untouched, but the dialog
                // is still cancelled below.
                if (item != null && !StringUtils.isEmpty(item.data)) {
                    val arrays = JSON.parseArray(item.data, String::class.java)
                    var listSites: MutableList<List<DrivingSite>> = mutableListOf()
                    listSites.clear()
                    for (i in arrays.indices) {
                        val siteList = JSON.parseArray(arrays[i], DrivingSite::class.java)
                        // Empty inner lists are dropped, so the indexes below count only non-empty
                        // lists.
                        if (siteList.isNotEmpty()) {
                            listSites.add(siteList)
                        }
                    }
                    if (listSites.isNotEmpty()){
                        // With two or more lists, type 1 takes the first and type 2 the second;
                        // with exactly one, that list is used whatever the type. For example,
                        // [[A,B],[]] keeps only [A,B], so type 2 also shows A and B.
                        if (listSites.size >= 2) {
                            when (type) {
                                1 -> drivingSites = listSites[0]
                                2 -> drivingSites = listSites[1]
                            }
                        } else {
                            drivingSites = listSites[0]
                        }
                        siteNumAdapter.setNewData(drivingSites)
                    }
                }
                roundProcessDialog?.cancel()
            }

            // Cancellation does not close the dialog here; onDestroy does.
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

        })
    }

    /**
     * Unlike loadSites, data is parsed as one flat array of DrivingSite objects, whose plateNumber
     * and vehicleCode the adapter shows for each vehicle.
     */
    private fun loadVehicles(lineId:String?) {
        roundProcessDialog?.show()

        var params = RequestParams("http://api.transit.example/basedata/lines/$lineId/vehicles")

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                roundProcessDialog?.cancel()
            }

            override fun onSuccess(response: String?) {
                LogUtils.e(response)
                val item = JSON.parseObject(response, ResponseBeans::class.java)
                if (item != null && !StringUtils.isEmpty(item.data)) {
                    drivingSites = JSON.parseArray(item.data, DrivingSite::class.java)
                    siteNumAdapter.setNewData(drivingSites)
                }
                roundProcessDialog?.cancel()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

        })
    }

}
