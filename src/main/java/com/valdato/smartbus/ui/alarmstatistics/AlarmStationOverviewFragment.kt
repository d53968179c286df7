/*
 * Shows alarm statistics for one group or line on one date: the alarm total, its change against
 * the previous day, a per-trip chart, and a top-three ranking of lines. queryData stores the group
 * code and date and sends two independent HTTP requests, one for the previous-day-to-date contrast
 * and one for the ranking; their replies may arrive in either order. An EventBus message with id
 * 409, sent when a tree node is selected, updates groupCode and lineId and sends the same two
 * requests with the stored date. For that reason queryData must have run first. Each reply checks
 * that activity and view still exist before it touches any views.
 */
package com.valdato.smartbus.ui.alarmstatistics

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.ArrivalRateChlidOverviewBean
import com.valdato.smartbus.entity.ArrivalRateOverviewBean
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.entity.TripTop
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.TotalDataCompareView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class AlarmStationOverviewFragment : BaseBusFragment() {
    private var spUtils: SPUtils? = null
    /**
     * Kept so the id 409 event can rebuild both requests for the date last passed to queryData.
     */
    private var groupCode = ""
    private var listDate = ""

    private val mTotalRateView: TotalDataCompareView by bindView(R.id.totalview)
    private val mTextArrivalrate: TextView by bindView(R.id.text_arrivalrate)
    private val mTextUpdown: TextView by bindView(R.id.text_updown)
    private val mImPlanTripRate: ImageView by bindView(R.id.im_plantriprate)
    /**
     * An empty value means the requests cover the whole group. Only the id 409 event sets it to a
     * line.
     */
    private var lineId: String = ""
    private val mLinearAddView: LinearLayout by bindView(R.id.linear_addcontent)
    private val mTextShowTypeName: TextView by bindView(R.id.text_showtypename)
    private val mTextOverYesterdayName: TextView by bindView(R.id.text_over_yesterdayname)


    override fun getLayoutId(): Int = R.layout.fragment_overview

    override fun initData() {}

    override fun initView(v: View?, savedInstanceState: Bundle?) {
        spUtils = SPUtils(activity)
        // Registered here and unregistered in onDestroy, not in onDestroyView, so events can
        // arrive while the view is gone. The view checks in the callbacks and in createTopView
        // cover that gap.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the layout's default labels with alarm-specific ones.
        mTextShowTypeName.text = "报警数(次)"
        mTextOverYesterdayName.text = "昨日报警数"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun queryData(groupcode: String, listDate: String) {
        this.groupCode = groupcode
        this.listDate = listDate
        // Subtracts 86,400,000 ms, one day, from listDate and formats the result as yyyy-MM-dd.
        // The contrast request therefore spans the previous day through listDate.
        val start = DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 1000 * 60 * 60 * 24, "yyyy-MM-dd")
        // lineId keeps whatever the last id 409 event set, so a new date keeps the current line
        // selection.
        loadContrastData(groupcode, lineId, start, listDate)
        getPhoneStationRateTop(lineId, groupcode, listDate)

    }

    private fun loadContrastData(groupCode: String, lineId: String, startDate: String, endDate: String) {
        val params = RequestParams("http://reports.example/report/phone/alarmContrast")
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("startDate", startDate)
        params.addBodyParameter("endDate", endDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                // The reply may arrive after the fragment has lost its view. Returning here keeps
                // the bound views from being touched.
                if (activity == null || view == null) {
                    return
                }
                val responseBeans = JSON.parseObject(s, ResponseBeans::class.java)
                if (responseBeans.result) {
                    // data is itself a JSON string and is parsed a second time. A null result
                    // leaves the previous figures on screen.
                    val bean = JSON.parseObject(responseBeans.data, ArrivalRateOverviewBean::class.java) ?: return
                    if (!bean.trip.isEmpty()) {
                        // Each trip's maxValue is set to its alarm count before the list goes to
                        // mTotalRateView. An empty trip list leaves the chart as it was.
                        for (i in bean.trip.indices) {
                            (bean.trip[i]).maxValue = bean.trip[i].alarm.toFloat()
                        }
                        mTotalRateView.overviewReportsList = bean.trip as ArrayList<ArrivalRateChlidOverviewBean>
                    }
                    //报警总数
                    mTextArrivalrate.text = "" + bean.alarm
                    //报警对比上日数据的增长率
                    if (bean.completionAlarm > 0) {
                        // The sign of completionAlarm picks the style. For example, 5 shows "+5"
                        // with the up icon, 0 shows fixed text with no icon, and -3 shows "-3",
                        // with its own minus sign, and the down icon.
                        mTextUpdown!!.setTextColor(Color.parseColor("#14c49c"))
                        mTextUpdown!!.text = "+" + bean.completionAlarm
                        mImPlanTripRate!!.setImageResource(R.mipmap.icon_reportsup)
                        mImPlanTripRate!!.visibility = View.VISIBLE
                    } else if (bean.completionAlarm == 0) {
                        mTextUpdown!!.setTextColor(Color.parseColor("#333333"))
                        mTextUpdown!!.text = "持平"
                        mImPlanTripRate!!.visibility = View.GONE
                    } else if (bean.completionAlarm < 0) {
                        mTextUpdown!!.setTextColor(Color.parseColor("#ff5f18"))
                        mTextUpdown!!.text = "" + bean.completionAlarm
                        mImPlanTripRate!!.setImageResource(R.mipmap.icon_reportsdown)
                        mImPlanTripRate!!.visibility = View.VISIBLE
                    }


                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (activity == null || view == null) {
                    return
                }
                // On failure the total shows "0" and the comparison takes the zero-change style.
                // The chart and the ranking are left unchanged.
                mTextArrivalrate.text = "0"
                mTextUpdown.setTextColor(Color.parseColor("#333333"))
                mTextUpdown.text = "持平"
                mImPlanTripRate.visibility = View.GONE
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })

    }


    private fun getPhoneStationRateTop(lineId: String, groupcode: String, listDate: String) {
        val params = RequestParams("http://reports.example/report/phone/alarmTop")
        params.addBodyParameter("lineId", lineId)
        params.addBodyParameter("groupCode", groupcode)
        params.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                // This reply has no view check of its own; createTopView performs it before
                // touching any views.
                val bean = JSON.parseObject(s, ResponseBeans::class.java)
                if (bean.result) {
                    if (!StringUtils.isEmpty(bean.data)) {

                        val tripList = JSON.parseArray(bean.data, TripTop::class.java)

                        if (!tripList.isEmpty()) {
                            //排名第一的放在中间显示
                            if (tripList.size > 1) {
                                // createTopView picks icons by index: 0 gets the second-place
                                // icon, 1 the first-place icon and 2 the third-place icon. So a
                                // ranking A, B, C is shown as B, A, C.
                                Collections.swap(tripList, 0, 1)
                            }
                            createTopView(tripList)
                        }
                    } else {
                        // With empty data, three blank TripTop entries are built so the three
                        // slots still appear. The swap only reorders blanks.
                        val tripList = ArrayList<TripTop>()
                        for (i in 1..3) {
                            val bean = TripTop()
                            tripList.add(bean)
                        }

                        Collections.swap(tripList, 0, 1)
                        createTopView(tripList)
                    }


                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (activity != null && view != null) {
                    // On failure the ranking rows are removed instead of being left stale.
                    mLinearAddView.removeAllViews()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun createTopView(tripTopList: List<TripTop>) {
        if (activity == null || view == null) {
            return
        }
        mLinearAddView!!.removeAllViews()
        val size = tripTopList.size
        for (i in 0 until size) {
            val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_ratetop_item, mLinearAddView, false)
            val img = inflate.findViewById<View>(R.id.im_top) as ImageView
            val tv = inflate.findViewById<View>(R.id.tv_topline) as TextView
            val tvBus = inflate.findViewById<View>(R.id.tv_toprete) as TextView
            when (i) {
                0 -> img.setImageResource(R.mipmap.icon_second)
                1 -> img.setImageResource(R.mipmap.icon_thefirst)
                2 -> img.setImageResource(R.mipmap.icon_third)
            }
            tv.text = StringUtils.isEmptyStr(tripTopList[i].lineName)
            if (!StringUtils.isEmpty(tripTopList[i].totalAlarm.toString())) {
                tvBus.text = "报警数  " + StringUtils.isEmptyStr(tripTopList[i].totalAlarm.toString())
            } else {
                tvBus.text = "报警数  " + "0"
            }
            mLinearAddView!!.addView(inflate)
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        when (eventLoopMessage.id) {
            409 -> {//选中线路或分组后刷新数据
                val treeNodeBean = eventLoopMessage.obj as Children
                if (treeNodeBean.tag == "line") {
                    groupCode = treeNodeBean.parentId
                    lineId = treeNodeBean.value

                } else {//分组节点
                    groupCode = treeNodeBean.value
                    lineId = ""
                }

                // Uses the listDate stored by queryData; the event itself carries no date.
                val start = DateUtils.date2String(DateUtils.getTimeToMillis(listDate) - 1000 * 60 * 60 * 24, "yyyy-MM-dd")
                loadContrastData(groupCode, lineId, start, listDate)
                getPhoneStationRateTop(lineId, groupCode, listDate)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }
}
