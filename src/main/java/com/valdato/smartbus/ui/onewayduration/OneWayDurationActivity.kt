/*
 * Lists the one-way duration plans of a line and lets the user open, edit, delete or add them. The
 * list is fetched from the server into dataList on every resume, on pull-to-refresh, and after a
 * successful update or delete. The adapter displays dataList itself, so each load clears it,
 * refills it and notifies the adapter. Editing goes through OperatingDialog and a PUT of the
 * edited bean, and deleting goes through a confirmation ChooseDialog and a DELETE by uuid. Adding
 * opens AddOneWayDurationActivity, and the new plan appears through the reload in onResume.
 */
package com.valdato.smartbus.ui.onewayduration

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.callback.OnOperatingPlanMenuListener
import com.valdato.smartbus.entity.OperatingPlanBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.ui.operatingplan.FirstClassActivity
import com.valdato.smartbus.ui.operatingplan.OperatingDialog
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.ChooseDialog
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_onewayduration.*

import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams

/*
 * 单程时长
 */
class OneWayDurationActivity : BaseBusActivity() {

    /**
     * Both values are read from intent extras in initView. lineId is appended to every list
     * request URL and passed on to the add screen; lineName is used only for titles.
     */
    private var lineId: String? = ""
    private var lineName: String? = ""

    /**
     * This is the same list object the adapter is built with. loadPlanList changes it in place
     * rather than assigning a new list, so the adapter keeps showing this instance.
     */
    private var dataList: MutableList<OperatingPlanBean> = ArrayList()
    private var adapter: OneWayDurationAdapter? = null
    /**
     * The adapter shows this view when dataList is empty, for example after a failed or empty
     * load.
     */
    private var listEmptyView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_onewayduration
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    //删除方案
    private fun deletePlan(uuid: String) {
        // The plan is identified only by its uuid in the URL path, and no body is sent.
        val params = RequestParams("http://apis.transit.example/schedule/timeplan/" + uuid)
        HttpManager.getInstance().request(HttpMethod.DELETE, params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    // On success the whole list is reloaded from the server instead of the row
                    // being removed locally. The server's result message is toasted in either
                    // case.
                    if (beans.result)
                        loadPlanList(lineId)
                    ToastUtils.show(applicationContext, beans.resultDesc, Toast.LENGTH_SHORT)
                }
            }
        })
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // An analytics event is recorded each time the screen's views are set up.
        MobclickAgent.onEvent(this, "workforce_one_way_length")
        lineId = intent.getStringExtra("lineId")
        lineName = intent.getStringExtra("lineName")
        navigationbar_text_title.text = "单程时长-$lineName"
        navigationbar_textright.visibility = View.VISIBLE
        navigationbar_textright.text = "新增时长"

        // The RecyclerView's parent is passed only to get layout params, and attach is false
        // because the adapter places the empty view itself.
        listEmptyView = layoutInflater.inflate(R.layout.empty_view, recy_oneway.parent as ViewGroup, false)

        recy_oneway.layoutManager = LinearLayoutManager(this)
        adapter = OneWayDurationAdapter(R.layout.layout_onewayduration, dataList)
        recy_oneway.addItemDecoration(
            SpaceVerticalDecoration(
                context, 1,
                DeviceUtils.dip2px(this, 8F), Color.parseColor("#f6f6f6")
            )
        )
        // The adapter must be set before setEmptyView and before the listeners below, which all go
        // through adapter!!.
        recy_oneway.adapter = adapter
        adapter?.setEmptyView(listEmptyView)

        // The list has no paging and arrives in one request, so only pull-to-refresh is enabled.
        layout_refresh.setEnableLoadMore(false)
        layout_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadPlanList(lineId)
            }
        })
        adapter!!.onItemChildClickListener =
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View?, position: Int
                ) {
                    // The listener is typed with Any, so the item is cast. This cast assumes the
                    // rows hold OperatingPlanBean items, which they do because they come from
                    // dataList.
                    val bean: OperatingPlanBean = adapter.getItem(position) as OperatingPlanBean
                    when (view!!.id) {
                        R.id.linear_click -> {
                            // Tapping the row body opens FirstClassActivity with the whole plan as
                            // the OperInfo extra and a planType of 1.
                            val intent = Intent(this@OneWayDurationActivity, FirstClassActivity::class.java)
                            intent.putExtra("OperInfo", bean)
                            intent.putExtra("planType", 1)
                            startActivity(intent)
                        }
                        R.id.linear_topclick -> {//编辑图标
                            val operatingDialog = OperatingDialog().newInstance(bean, 2)
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            operatingDialog.show(transaction, "android")
                            // The listener is attached after show() and runs when the dialog
                            // reports a result. A null plan only closes the dialog, and a non-null
                            // plan is sent to updatePlan with its own uuid.
                            operatingDialog.setOnDialogListener(object :
                                OperatingDialog.OnDialogClickListener {
                                override fun onDialogClick(operatingPlan: OperatingPlanBean?) {
                                    operatingDialog.dismiss()
                                    operatingPlan?.let {
                                        updatePlan(operatingPlan.uuid.toString(), operatingPlan)
                                    }
                                }
                            })
                        }
                    }
                }
            }

        adapter!!.setOnClickRightDeleteMenu(object : OnOperatingPlanMenuListener {
            override fun onClickRightMenuOne(view: View, bean: OperatingPlanBean) {
                // The DELETE request is sent only from the positive button, after the dialog is
                // dismissed. The negative button uses the shared listener, which just closes the
                // dialog.
                val dialog = ChooseDialog(this@OneWayDurationActivity)
                dialog.setContentText("确定删除吗?")
                dialog.setAnimationEnable(true)
                dialog.setTitle("提示")
                dialog.setPositiveListener("确定", object : ChooseDialog.OnPositiveListener {
                    override fun onClick(dialogPositive: ChooseDialog) {
                        dialogPositive.dismiss()
                        deletePlan(bean.uuid.toString())
                    }
                })
                dialog.setNegativeListener("取消", NegativeDismissListener)
                dialog.show()
            }
        })

        navigationbar_image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        navigationbar_textright.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No result is awaited here. A newly added plan shows up because onResume reloads
                // the list when this screen returns.
                val intent = Intent(this@OneWayDurationActivity, AddOneWayDurationActivity::class.java)
                intent.putExtra("lineId", lineId)
                intent.putExtra("lineName", lineName)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from the add or detail
        // screens, at the cost of one request per resume.
        loadPlanList(lineId)
    }

    //查询方案列表
    private fun loadPlanList(lineId: String?) {
        val params = RequestParams("http://apis.transit.example/schedule/timeplan/list/" + lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // On error only the refresh indicator is stopped, and dataList and the visible
                // rows keep their previous contents.
                findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The list is cleared before the response is checked. A result of false or an
                // empty array therefore leaves it empty, and the empty view appears.
                dataList.clear()
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    if (beans.result) {
                        // beans.data is a JSON string holding the plan array, and it is parsed a
                        // second time into OperatingPlanBean objects.
                        val beanList = JSON.parseArray(beans.data, OperatingPlanBean::class.java)
                        if (beanList != null && beanList.isNotEmpty()) {
                            dataList.addAll(beanList)
                        }
                    }
                }
                // The adapter is notified in every success case, including an empty one, so rows
                // from the previous load are removed.
                adapter!!.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
            }
        })
    }

    //修改方案
    private fun updatePlan(uuid: String, bean: OperatingPlanBean) {
        val params = RequestParams("http://apis.transit.example/schedule/timeplan/" + uuid)
        // The entire edited bean is serialised as the JSON request body, not only the changed
        // fields.
        params.setBodyContent(JSON.toJSONString(bean))
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    // As with delete, a successful update triggers a full reload, and the server's
                    // message is toasted whatever the result.
                    if (beans.result)
                        loadPlanList(lineId)
                    ToastUtils.show(applicationContext, beans.resultDesc, Toast.LENGTH_SHORT)
                }
            }
        })
    }
}
