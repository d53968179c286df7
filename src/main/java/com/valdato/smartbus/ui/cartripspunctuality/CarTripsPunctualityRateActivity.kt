/*
 * Hosts a bus trip punctuality screen that swaps between four fragments (overview, daily, monthly
 * and yearly reports) from a drop-down title menu, with positions in menuItems matching indexes in
 * fragmentList. On start it fetches the top-level group and passes its code to every fragment, and
 * the overview also gets today's date. A filter screen replies through an EventBus message that
 * resets the group and line on the three report fragments. A date picker capped at yesterday
 * re-queries only the overview. groupCode, lineId, currentIndex and shownIndex are the shared
 * state, and the fragments must exist, as they do after initView, before any network callback or
 * event uses them.
 */
package com.valdato.smartbus.ui.cartripspunctuality

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.Children
import com.valdato.smartbus.entity.GroupData
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TripMessage
import com.valdato.smartbus.ui.screeningdepartment.SearchDepartmentActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.popmenu.TopMenu
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 车次准点率页面
 */
class CarTripsPunctualityRateActivity : BaseBusActivity() {
    private val mNavBack: ImageView by bindView(R.id.navi_back)
    private val mNavTitle: TextView by bindView(R.id.nav_text_title)
    private val mLinearPop: LinearLayout by bindView(R.id.linear_pop)
    private val mLienrNav: LinearLayout by bindView(R.id.linear_nav)
    private val mImUpdown: ImageView by bindView(R.id.im_updown)
    private val mTvGroup: TextView by bindView(R.id.tv_group)
    private val mImageFilter: LinearLayout by bindView(R.id.im_filter)
    private val mLinearContent: LinearLayout by bindView(R.id.linear_content)
    private val mTvDate: TextView by bindView(R.id.tv_date)

    private lateinit var mTopMenu: TopMenu
    /**
     * True while the drop-down menu is open; it is set when the menu is shown and cleared by the
     * dismiss listener.
     */
    private var isUpdown = false
    private var menuItems = ArrayList<TMenuItem>()
    /**
     * Empty until getPersonInfo succeeds or a filter event arrives; it is then pushed to the
     * fragments.
     */
    private var groupCode = ""
    /**
     * Empty means no line filter; it is set only when the chosen filter node is tagged "line".
     */
    private var lineId = ""
    /**
     * The menu position chosen last, while shownIndex holds the fragment now visible; both indexes
     * point into fragmentList.
     */
    private var currentIndex: Int = 0
    /**
     * Order must match initMenuItems: 0 overview, 1 daily, 2 monthly, 3 yearly.
     */
    private var fragmentList = ArrayList<Fragment>()
    private var shownIndex: Int = 0
    private var listDate = ""
    private lateinit var overviewFragment: CarTripPunctualityRateOverviewFragment
    private lateinit var reportsFragment: CarTripsPunctualityRateReportsFragment
    private lateinit var monthReportsFragment: CarTripsPunctualityRateReportsFragment
    private lateinit var yearsReportsFragment: CarTripsPunctualityRateReportsFragment
    /**
     * Yesterday's date, with a 1-based month, computed at the end of initView; it serves as the
     * picker's upper limit and its default selection.
     */
    private var rangeEndYear = 0
    private var rangeEndMonth = 0
    private var rangeEndDay = 0
    private lateinit var spUtils: SPUtils

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@CarTripsPunctualityRateActivity,"chart_busnumber_punctuality")
        // Registration is needed for getMessage to receive filter results and is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        spUtils = SPUtils(applicationContext)
        mNavBack.setOnClickListener { finish() }
        mNavTitle.text = "车次准点率-概览"
        mTopMenu = TopMenu(this@CarTripsPunctualityRateActivity)
        overviewFragment = CarTripPunctualityRateOverviewFragment()
        // The argument 1, 2 or 3 selects the report kind of each instance.
        reportsFragment = CarTripsPunctualityRateReportsFragment().newInstance(1)
        monthReportsFragment = CarTripsPunctualityRateReportsFragment().newInstance(2)
        yearsReportsFragment = CarTripsPunctualityRateReportsFragment().newInstance(3)
        fragmentList.add(overviewFragment)
        fragmentList.add(reportsFragment)
        fragmentList.add(monthReportsFragment)
        fragmentList.add(yearsReportsFragment)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Only the overview (index 0) is added now; the report fragments are added the first time
        // they are selected.
        beginTransaction.add(R.id.linear_content, fragmentList[currentIndex]).commit()
        listDate = DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY)
        mTvDate.text = listDate
        mTvDate.visibility = View.VISIBLE
        initMenuItems()
        // The menu is half the screen width, and its items are refreshed whenever a check mark
        // moves.
        mTopMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(DeviceUtils.deviceWidth(this@CarTripsPunctualityRateActivity) / 2)
                .showIcon(false).dimBackground(false).needAnimationStyle(false).setAnimationStyle(R.style.TRM_ANIM_STYLE).setNewDate(menuItems)
        mLinearPop.setOnClickListener {
            isUpdown = true
            mImUpdown.setImageResource(R.mipmap.icon_up_arrow)
            // Drops the menu below the nav bar, shifted right by a quarter of its width and 4
            // pixels up.
            mTopMenu.showAsDropDown(mLienrNav, mLienrNav.width / 4, -4)
        }
        mTopMenu.setOnDisMissListener { _ ->
            isUpdown = false
            mImUpdown.setImageResource(R.mipmap.icon_close_arrow)
        }

        // Moves the check mark to the tapped item, copies its text into the title, then switches
        // the fragment.
        mTopMenu.setOnMenuItemClickListener { position ->
            for (i in 0 until menuItems!!.size) {
                menuItems!![i].isCheck = false
            }
            menuItems!![position].isCheck = true
            mTopMenu.setNewDate(menuItems)
            mNavTitle.text = menuItems!![position].text
            mTopMenu.dismiss()

            currentIndex = position
            // The date label applies only to the overview, so it is hidden for the report views.
            if (currentIndex != 0) {
                mTvDate.visibility = View.GONE
            } else {
                mTvDate.visibility = View.VISIBLE
            }
            // Tapping the visible item skips the transaction. Example: with shownIndex 0 and
            // position 2, the overview is hidden, the monthly fragment is added if needed and
            // shown, and shownIndex becomes 2. commitAllowingStateLoss lets the commit go through
            // even after state is saved.
            if (shownIndex != position) {
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                transaction.hide(fragmentList[shownIndex])
                if (!fragmentList[currentIndex]!!.isAdded) {
                    transaction.add(R.id.linear_content, fragmentList[currentIndex]!!)
                }
                transaction.show(fragmentList[currentIndex]!!).commitAllowingStateLoss()
                shownIndex = currentIndex
            }
        }
        // Opens the filter screen with the current title; its choice comes back as an EventBus
        // message handled by getMessage.
        mImageFilter.setOnClickListener{
            val intent = Intent(this, SearchDepartmentActivity::class.java)
            intent.putExtra("typeResoure", "2")
            intent.putExtra("title", mNavTitle.text.toString())
            startActivity(intent)
        }
        mTvDate.setOnClickListener{
            // Passes the label text so the picker opens on the date already shown.
            showDatePicker(mTvDate!!.text.toString())
        }

        // One day is 24 × 3600 × 1000 = 86,400,000 ms; subtracting it from now gives yesterday.
        // Calendar.MONTH is 0-based, hence the +1.
        val editLimitDate: Long = 1L * 24 * 3600 * 1000 //最晚只能选到前一天
        val nowDate = System.currentTimeMillis()
        val limitDate = nowDate - editLimitDate
        val limitCal = Calendar.getInstance()
        limitCal.timeInMillis = limitDate
        rangeEndYear = limitCal.get(Calendar.YEAR)
        rangeEndMonth = limitCal.get(Calendar.MONTH)+1
        rangeEndDay = limitCal.get(Calendar.DATE)
    }

    override fun initData() {
        getPersonInfo()
    }

    /**
     * Loads the top group for the signed-in user and fans its code out to all four fragments,
     * relying on the fragments and listDate set in initView.
     */
    private fun getPersonInfo() {
        val params = RequestParams("http://api.example/basedata/tree/queryTopGroup")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(s: String) {
                LogUtils.e(s)
                val responseBean = JSON.parseObject(s, ResponseBeans::class.java)
                if (responseBean != null) {
                    // A false result, empty data or an unparsable group leaves groupCode empty and
                    // the fragments unqueried.
                    if (responseBean.result && !StringUtils.isEmpty(responseBean.data)) {
                        val groupData = JSON.parseObject(responseBean.data, GroupData::class.java)
                        if (groupData != null) {
                            mTvGroup.text = "层级:" + groupData.groupName
                            groupCode = groupData.groupCode
                            overviewFragment.queryData(groupCode, listDate)
                            reportsFragment.setGroup(groupCode)
                            monthReportsFragment.setGroup(groupCode)
                            yearsReportsFragment.setGroup(groupCode)
                        }

                    }
                }
            }

            // On failure only a toast is shown; groupCode keeps its previous value.
            override fun onError(e: Throwable, b: Boolean) {
                LogUtils.e(e)
                Toast.makeText(applicationContext, "获取层级失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(e: Callback.CancelledException) {

            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        // Only messages with id 409 are handled here; others are ignored.
        if (eventLoopMessage.id == 409) {
            val item = eventLoopMessage.obj as Children
            // The message type carries the display text for the chosen level.
            mTvGroup.text = eventLoopMessage.type

            // For a line node, the group is its parent and the line is its value; any other node
            // is itself the group and clears the line filter.
            if (item.tag == "line") {
                groupCode = item.parentId
                lineId = item.value
            } else {
                groupCode = item.value
                lineId = ""
            }
            // Only the three report fragments receive the new filter; the overview is not
            // re-queried here.
            reportsFragment.setGroup(groupCode)
            reportsFragment.setLineId(lineId)
            monthReportsFragment.setGroup(groupCode)
            monthReportsFragment.setLineId(lineId)
            yearsReportsFragment.setGroup(groupCode)
            yearsReportsFragment.setLineId(lineId)
        }
    }

    /**
     * The first item starts checked to match the overview fragment shown initially.
     */
    private fun initMenuItems() {
        val item1 = TMenuItem("车次准点率－概览", "1", true)
        val item2 = TMenuItem("车次准点率－日报", "2", false)
        val item3 = TMenuItem("车次准点率－月报", "3", false)
        val item4 = TMenuItem("车次准点率－年报", "4", false)
        menuItems!!.add(item1)
        menuItems!!.add(item2)
        menuItems!!.add(item3)
        menuItems!!.add(item4)
    }

    override fun getLayoutId() = R.layout.activity_tripstatisticsreports

    override fun getStatusBarMode() = 0
    /**
     * Expects the label as year-month-day separated by "-"; a null or empty value defaults the
     * selection to yesterday.
     */
    private fun showDatePicker(date: String?) {
        val picker = DatePicker(this)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(applicationContext) - DeviceUtils.dip2px(applicationContext, 40f))
        picker.setRangeEnd(rangeEndYear, rangeEndMonth, rangeEndDay)//最大可选择日期
        var year = rangeEndYear
        var month = rangeEndMonth
        var day = rangeEndDay
        if (!StringUtils.isEmpty(date)) {
            // Each of the three parts is parsed as an int, and the month stays 1-based, as the
            // picker's range end is.
            val arrDate = date!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            year = Integer.parseInt(arrDate[0])
            month = Integer.parseInt(arrDate[1])
            day = Integer.parseInt(arrDate[2])

        }
        // Selectable dates run from 2016-1-1 to yesterday.
        picker.setRangeStart(2016, 1, 1)
        picker.setSelectedItem(year, month, day)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        // Joins the picked parts with "-", reformats them to the DATE_YEAR_MONTH_DAY pattern, then
        // shows the result and re-queries the overview with the current groupCode; listDate is
        // left unchanged.
        picker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val date = year + "-" + month + "-" + day
            val formatDate = DateUtils.dateStringFormat(date, DateUtils.DATE_YEAR_MONTH_DAY)
            mTvDate!!.text = formatDate
            overviewFragment.queryData(groupCode, formatDate)
        })
        picker.show()
    }
    /**
     * Matches the register call in initView so the destroyed activity stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
