/*
 * Shows one employee's driving statistics and trip records for a single plan date, which it
 * fetches from two HTTP endpoints. Every reload calls loadStatistics and loadTripRecords together,
 * with the user and corp ids read from SPUtils and the same date. A reload comes from initData,
 * pull-to-refresh, a date chosen in the picker, or a matching EventBus event. loadStatistics fills
 * the four donut gauges, the mileage and time texts and the scale view, and it ends the refresh
 * spinner. loadTripRecords refills the shared mScheSiteRecordList behind the adapter and switches
 * the RecyclerView between rows, the no-data view and the error view. mSPUtils is set in initView
 * and dereferenced with !! by every reload path, so initView must have run before any of them.
 */
package com.valdato.smartbus.ui.linedetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.DrivingBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.ScheSite
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.PromptMessageDialog
import com.valdato.zhcxlibrary.widget.dashboard.DonutProgress
import com.valdato.zhcxlibrary.widget.dashboard.ScaleView
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker

import java.text.DecimalFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class DrivingRecordsFragment : BaseBusFragment() {

    /**
     * Created in onViewCreated and dereferenced with !! in the trip-record callbacks, so it must
     * exist before any response arrives.
     */
    private var mRecordAdapter: DrivingRecordAdapter? = null
    private var mSPUtils: SPUtils? = null
    /**
     * Inflated in onViewCreated and shown as the adapter's empty view when a date has no records;
     * its own add button opens AddDrivingActivity.
     */
    private var notDataView: View? = null
    /**
     * Set as the adapter's empty view when the trip-record request fails.
     */
    private var errorView: View? = null
    /**
     * Only loadStatistics shows and cancels this dialog; the trip-record request runs without it.
     */
    private var mRoDialog: LoadingDialog? = null
    /**
     * Today's date, set once in onViewCreated, with the month stored 1-based (Calendar.MONTH + 1);
     * it caps the picker range and is the default selection.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0

    private val mScaleView: ScaleView by bindView(R.id.scale_view)
    private val mDonutStationrate: DonutProgress by bindView(R.id.donut_stationrate)
    private val mDonutOntimerate: DonutProgress by bindView(R.id.donut_ontimerate)
    private val mDonutViolatecount: DonutProgress by bindView(R.id.donut_violatecount)
    private val mDonutRoadcondition: DonutProgress by bindView(R.id.donut_roadcondition)
    private val mTextTotalmileage: TextView by bindView(R.id.text_totalmileage)
    private val mTextTotalTime: TextView by bindView(R.id.text_totaltime)
    private val mImageBack: ImageView by bindView(R.id.image_back)

    private val mLinearTime: LinearLayout by bindView(R.id.linear_time)
    private val mImageMileage: ImageView by bindView(R.id.image_mileage)
    private val mRecyclerView: RecyclerView by bindView(R.id.recy_driving)
    private val mTextTime: TextView by bindView(R.id.text_time)
    private val mRefreshLayout: SmartRefreshLayout by bindView(R.id.refreshLayout)
    private val mScrollView: ScrollView by bindView(R.id.scroll)
    private val mTvTitle: TextView by bindView(R.id.text_title)
    private val mTextOnclickAddDr: TextView by bindView(R.id.text_onclick_adddr)

    private var mScheSiteRecordList: ArrayList<ScheSite> = ArrayList()
    /**
     * At least one integer digit and exactly two decimals: 0.5 becomes "0.50" and 3.456 becomes
     * "3.46".
     */
    private var df: DecimalFormat = DecimalFormat("######0.00")
    /**
     * Stays empty until a date is picked, then seeds the picker's selection; the refresh paths
     * read the date from mTextTime instead.
     */
    private var mQueryDate: String = ""

    /**
     * Loads the trip list for planDate. The list changes only when result is true: a non-blank
     * data string is parsed as a ScheSite array, and a blank one clears the list. This method
     * never ends the refresh spinner; loadStatistics does that.
     */
    private fun loadTripRecords(userId: String, corpId: String, planDate: String) {
        val params = RequestParams("https://apis.bus.example/dispatch/schetriprecords")
        params.addBodyParameter("userId", userId)
        params.addBodyParameter("corpId", corpId)
        params.addBodyParameter("planDate", planDate)
        params.isUseCookie = false
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                // The rows already loaded stay in the adapter; the error view only appears once
                // the list is empty.
                mRecordAdapter!!.setEmptyView(errorView)

            }

            override fun onCancelled(cancelledException: Callback.CancelledException) {

            }

            override fun onSuccess(response: String) {
                LogUtils.e(response)
                val beans = JSON.parseObject(response, ResponseBeans::class.java)
                // A false result leaves the previous list and button state untouched.
                if (beans.result) {
                    if (!StringUtils.isEmpty(beans.data)) {
                        val list: List<ScheSite> = JSON.parseArray(beans.data, ScheSite::class.java)
                        // The same ArrayList instance backs the adapter, so it is cleared and
                        // refilled in place rather than replaced.
                        mScheSiteRecordList.clear()
                        mScheSiteRecordList.addAll(list)
                        // An empty parsed array shows the empty view and hides the add button.
                        mRecordAdapter!!.setNewData(mScheSiteRecordList)
                        if (!mScheSiteRecordList.isEmpty()) {
                            mTextOnclickAddDr.visibility = View.VISIBLE
                        } else {
                            mRecordAdapter!!.setEmptyView(notDataView)
                            mTextOnclickAddDr.visibility = View.GONE
                        }
                    } else {
                        // A blank data string is handled like an empty array: no rows, the no-data
                        // view, and the add button hidden.
                        mScheSiteRecordList.clear()
                        mRecordAdapter!!.setNewData(mScheSiteRecordList)
                        mRecordAdapter!!.setEmptyView(notDataView)
                        mTextOnclickAddDr.visibility = View.GONE
                    }
                }
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Registers the EventBus subscriber that onDestroy unregisters, and creates the preferences
     * and loading-dialog objects that later methods dereference.
     */
    override fun initView(view: View?, bundle: Bundle?) {
        EventBus.getDefault().register(this)
        mSPUtils = SPUtils(activity)
        mRoDialog = LoadingDialog(activity, "")
    }

    /**
     * The first load always uses today's system date in DATE_YEAR_MONTH_DAY format for both
     * requests.
     */
    override fun initData() {
        val userId: String = mSPUtils!!.getString("USER_ID")
        val corpId: String = mSPUtils!!.getString("USER_CORPID")
        val sysDate: String = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY)
        loadStatistics(userId, sysDate, corpId)
        loadTripRecords(userId, corpId, DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY))
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * POSTING delivers the event on the poster's thread, so both requests start from that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onTripMessage(event: TripMessage<*>?) {
        if (event != null) {
            // Only this event id triggers a reload, and it reloads the date shown in the label,
            // like pull-to-refresh.
            if (event.id == 87602) {
                val userId: String = mSPUtils!!.getString("USER_ID")
                val corpId: String = mSPUtils!!.getString("USER_CORPID")
                // The trim drops every character up to and including the space, which covers
                // whitespace and control characters.
                val planDate = mTextTime.text.toString().trim { it <= ' ' }
                loadStatistics(userId, planDate, corpId)
                loadTripRecords(userId, corpId, planDate)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mTvTitle.text = "行车记录-" + StringUtils.isEmptyStr(mSPUtils!!.getString(AppConstants.empIdNameKey), "")
        // The adapter is given mScheSiteRecordList itself, which loadTripRecords later mutates.
        mRecordAdapter = DrivingRecordAdapter(R.layout.layout_drivingecord_item, mScheSiteRecordList)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mRecordAdapter
        mRecyclerView.addItemDecoration(
            SpaceVerticalDecoration(mContext, LinearLayoutManager.VERTICAL, DeviceUtils.dip2px(activity, 8f), Color.parseColor("#fafafa"))
        )

        // Builds today's date. For example, in March Calendar.MONTH returns 2, which is stored as
        // 3.
        var calendar: Calendar = Calendar.getInstance()
        var curTime: Long = System.currentTimeMillis()

        calendar.timeInMillis = curTime
        mYear = calendar.get(Calendar.YEAR)
        mMonth = calendar.get(Calendar.MONTH) + 1
        mDay = calendar.get(Calendar.DAY_OF_MONTH)

        // The unpadded year-month-day string is reformatted to DATE_YEAR_MONTH_DAY, so the label
        // and the request dates share one format.
        mTextTime.setText(DateUtils.dateStringFormat("${mYear}-${mMonth}-${mDay}", DateUtils.DATE_YEAR_MONTH_DAY))
        mRecordAdapter!!.setOnItemChildClickListener(itemChildClickListener)
        // The RecyclerView's parent only supplies layout params; attachToRoot is false, so the
        // adapter decides where the view goes.
        notDataView = layoutInflater.inflate(R.layout.empty_driving_view, mRecyclerView.parent as ViewGroup, false)
        val mTxetNotData: TextView = notDataView!!.findViewById(R.id.text_onclick_add)
        mTxetNotData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent: Intent = Intent(activity, AddDrivingActivity::class.java)
                startActivity(intent)
            }
        })
        errorView = layoutInflater.inflate(R.layout.error_view, mRecyclerView.parent as ViewGroup, false)
        // Only pull-down refresh is enabled; the loadStatistics callbacks end the spinner.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val userId: String = mSPUtils!!.getString("USER_ID")
                val corpId: String = mSPUtils!!.getString("USER_CORPID")
                // Reloads whichever date the label currently shows, which may be a picked date or
                // today.
                var planDate = mTextTime.text.toString().trim { it <= ' ' }
                loadStatistics(userId, planDate, corpId)
                loadTripRecords(userId, corpId, planDate)
            }
        })
        mImageMileage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog is built and shown only while the fragment has an activity; otherwise
                // the whole chain is null and nothing is shown.
                activity?.let {
                    PromptMessageDialog(it).setAnimationEnable(true)
                            .setDialogTitle("温馨提示")
                            .setPositiveListener("确定", promptPositiveListener)
                }?.show()
            }
        })

        mImageBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Back closes the hosting activity itself, not just this fragment.
                activity?.finish()
            }
        })

        mTextOnclickAddDr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent: Intent = Intent(activity, AddDrivingActivity::class.java)
                startActivity(intent)
            }
        })

        mLinearTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var picker: DatePicker = DatePicker(activity)
                picker.setCanceledOnTouchOutside(true)
                picker.setGravity(Gravity.CENTER)
                picker.setUseWeight(true)
                picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
                // Picks are limited to the span from January 1, 2016 through today as computed in
                // onViewCreated.
                picker.setRangeEnd(mYear, mMonth, mDay)
                picker.setRangeStart(2016, 1, 1)
                if (!StringUtils.isEmpty(mQueryDate)) {
                    // This needs mQueryDate to split on "-" into at least three numeric parts;
                    // toInt throws otherwise. dropLastWhile removes only trailing empty pieces.
                    var queryDates: List<String> = mQueryDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    picker.setSelectedItem(queryDates.get(0).toInt(), queryDates.get(1).toInt(), queryDates.get(2).toInt())
                } else {
                    picker.setSelectedItem(mYear, mMonth, mDay)
                }
                picker.setTextColor(Color.parseColor("#333333"))
                picker.setCancelTextColor(Color.parseColor("#333333"))
                picker.setSubmitTextColor(Color.parseColor("#333333"))
                picker.setSubmitTextSize(14)
                picker.setCancelTextSize(14)
                picker.setDividerColor(Color.parseColor("#999999"))
                picker.setTopLineColor(Color.parseColor("#E0E0E0"))
                picker.setResetWhileWheel(false)
                picker.setDividerRatio(0.2f)
                picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                    override fun onDatePicked(year: String, month: String, day: String) {
                        // The picked date is stored first so that the label, both requests and the
                        // next picker opening all use the same string.
                        mQueryDate = DateUtils.dateStringFormat("${year}-${month}-${day}", DateUtils.DATE_YEAR_MONTH_DAY)
                        mTextTime.setText(mQueryDate)
                        val userId: String = mSPUtils!!.getString("USER_ID")
                        val corpId: String = mSPUtils!!.getString("USER_CORPID")
                        loadStatistics(userId, mQueryDate, corpId)
                        loadTripRecords(userId, corpId, mQueryDate)
                    }
                })
                picker.show()
            }
        })
    }

    /**
     * Loads the summary figures for planDate behind the loading dialog. The success and error
     * callbacks cancel the dialog and end the refresh in every branch. Blank data resets every
     * widget to zero, and a false or unparsable result leaves the widgets as they were.
     */
    private fun loadStatistics(userId: String, planDate: String, corpId: String) {
        mRoDialog?.show()
        val params = RequestParams("https://apis.bus.example/dispatch/schetriprecords/empltripstatistics")
        params.addBodyParameter("userId", userId)
        params.addBodyParameter("planDate", planDate)
        params.addBodyParameter("corpId", corpId)
        params.isUseCookie = false
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(throwable: Throwable, isOnCallback: Boolean) {
                mRoDialog?.cancel()
                mRefreshLayout.finishRefresh()
            }

            override fun onCancelled(cancelledException: Callback.CancelledException) {
            }

            override fun onSuccess(response: String) {
                mRoDialog?.cancel()
                LogUtils.e(response)
                var beans: ResponseBeans? = JSON.parseObject(response, ResponseBeans::class.java)
                // A null parse result is handled the same as a false result: only the spinner is
                // stopped.
                if (beans != null) {
                    if (beans.result) {
                        if (!StringUtils.isEmpty(beans.data)) {
                            var bean: DrivingBean = JSON.parseObject(beans.data, DrivingBean::class.java)
                            if (!StringUtils.isEmpty(bean.stationRate)) {
                                LogUtils.e(bean.stationRate.toFloat().toString() + "")
                                // Rate strings are parsed as float and truncated toward zero, so
                                // "87.9" gives 87.
                                mDonutStationrate.setProgress(bean.stationRate.toFloat().toInt(), 0, 0.0f)
                            } else {
                                mDonutStationrate.setProgress(0, 0, 0.0f)
                            }
                            if (!StringUtils.isEmpty(bean.onTimeRate)) {
                                mDonutOntimerate.setProgress(bean.onTimeRate.toFloat().toInt(), 0, 0.0f)
                            } else {
                                mDonutOntimerate.setProgress(0, 0, 0.0f)
                            }

                            if (!StringUtils.isEmpty(bean.violateCount)) {
                                // The count is scaled by 100 before truncation: "0.35" gives 35
                                // and "2" gives 200.
                                mDonutViolatecount.setProgress((bean.violateCount.toFloat() * 100).toInt(), 2, 0.0f)
                            } else {
                                mDonutViolatecount.setProgress(0, 2, 0.0f)
                            }

                            if (!StringUtils.isEmpty(bean.roadCondition)) {
                                // The road condition is bucketed to 0, 33, 66 or 100: 0 gives 0,
                                // (0,1] gives 33, (1,2] gives 66 and above 2 gives 100, so 1.5
                                // gives 66. Only negative values or NaN fall to the else branch,
                                // where -0.2 gives -20.
                                when {
                                    bean.roadCondition.toFloat() == 0.0f -> mDonutRoadcondition.setProgress(0, 1, 0.0f)
                                    (bean.roadCondition.toFloat() > 0 && bean.roadCondition.toFloat() <= 1) -> mDonutRoadcondition.setProgress(33, 1, bean.roadCondition.toFloat())
                                    (bean.roadCondition.toFloat() > 1 && bean.roadCondition.toFloat() <= 2) -> mDonutRoadcondition.setProgress(66, 1, bean.roadCondition.toFloat())
                                    (bean.roadCondition.toFloat() > 2) -> mDonutRoadcondition.setProgress(100, 1, bean.roadCondition.toFloat())
                                    else -> mDonutRoadcondition.setProgress((bean.roadCondition.toFloat() * 100).toInt(), 1, bean.roadCondition.toFloat())
                                }
                            } else {
                                mDonutRoadcondition.setProgress(0, 1, 0.0f)
                            }

                            // "%.2f" needs totalMileage to be numeric and formats with the default
                            // locale; 12.3 becomes "12.30".
                            var mileage = String.format("%.2f", bean.totalMileage)
                            mTextTotalmileage.setText(StringUtils.isEmptyStr(mileage))
                            mTextTotalTime.setText(StringUtils.isEmptyStr(df.format(bean.totalTime).toString()))
                            // Passes the sent and planned trip counts from the same response to
                            // the scale view.
                            mScaleView.setStatusTextPlan(bean.sendTrip, bean.planTrip, null)
                            mRefreshLayout.finishRefresh()
                        } else {
                            // With no data every widget is reset to zero, so figures from a
                            // previously shown date do not linger.
                            mDonutStationrate.setProgress(0, 0, 0.0f)
                            mDonutOntimerate.setProgress(0, 0, 0.0f)
                            mDonutViolatecount.setProgress(0, 2, 0.0f)
                            mDonutRoadcondition.setProgress(0, 1, 0.0f)
                            mTextTotalmileage.setText("0.00")
                            mTextTotalTime.setText("0.00")
                            mScaleView.setStatusTextPlan(0, 0, null)
                            mRefreshLayout.finishRefresh()
                        }
                    } else {
                        // A false result keeps the previously shown statistics and only stops the
                        // spinner.
                        mRefreshLayout.finishRefresh()
                    }
                } else {
                    mRefreshLayout.finishRefresh()
                }
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Inflated by BaseBusFragment; every view bound with bindView must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_drivingrecord
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This single object is registered in onViewCreated as the adapter's child-click listener.
     */
    private object itemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // The cast throws ClassCastException if the adapter ever holds items of a type other
            // than ScheSite.
            var scheSite: ScheSite = adapter.getItem(position) as ScheSite

        }
    }

    /**
     * 温馨提示确认
     */
    private object promptPositiveListener : PromptMessageDialog.OnPositiveListener {
        /**
         * Closes the prompt opened by the mileage icon; no other action follows the confirm click.
         */
        override fun onClick(dialog: PromptMessageDialog) {
            dialog.dismiss()
        }
    }
}
