/*
 * Shows peak-trip statistics as four switchable fragments: an overview plus day, month and year
 * reports. A drop-down menu picks the fragment, and a date picker feeds a date to the overview
 * only. An HTTP call and EventBus messages decide which group code (and, from the filter, line id)
 * the fragments report on. The fragments are lateinit and created in initView, so initView must
 * run before the HTTP callback or an event touches them.
 */
package com.valdato.smartbus.ui.peaktrips

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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

class PeakTripsActivity : BaseBusActivity() {
    /**
     * Upper bound for the date picker, set at the end of initView to yesterday; the month is
     * 1-based, as the picker expects.
     */
    private var endYear: Int = 0
    private var endMonth: Int = 0
    private var endDay: Int = 0
    /**
     * Index in fragmentList of the fragment now shown; a menu pick runs a transaction only when it
     * differs from this.
     */
    private var currentTab = 0
    /**
     * Last picked menu position; starts at 0, so the overview is the fragment added first.
     */
    private var menuIndex = 0
    private lateinit var topMenu: TopMenu
    private lateinit var spUtils: SPUtils
    private var isUpDown = false
    private val navBack: ImageView by bindView(R.id.navi_back)
    private val navTitle: TextView by bindView(R.id.nav_text_title)
    private val linearPop: LinearLayout by bindView(R.id.linear_pop)
    private val linearNav: LinearLayout by bindView(R.id.linear_nav)
    private val imUpdown: ImageView by bindView(R.id.im_updown)
    private val tvGroup: TextView by bindView(R.id.tv_group)
    private val imFilter: LinearLayout by bindView(R.id.im_filter)
    private val linearContent: LinearLayout by bindView(R.id.linear_content)
    private val tvDate: TextView by bindView(R.id.tv_date)
    private lateinit var overviewFragment: PeakTripOverviewReportsFragment
    private var menuItems = ArrayList<TMenuItem>()
    /**
     * Empty until getPersonInfo succeeds or a 409 event arrives.
     */
    private var groupCode: String = ""
    /**
     * Set only when the filter picks an entry tagged "line"; cleared when a group is picked.
     */
    private var lineId: String = ""
    private lateinit var dayFragment: PeakTripReportsFragment
    private lateinit var monthFragment: PeakTripReportsFragment
    private lateinit var yearFragment: PeakTripReportsFragment
    /**
     * Order matches menu positions: 0 overview, 1 day, 2 month, 3 year.
     */
    private var fragmentList = ArrayList<android.support.v4.app.Fragment>()
    /**
     * Date shown in tvDate at start; it is passed to the overview together with the group code
     * from the HTTP reply.
     */
    private var listDate = ""
    /**
     * Opens a wheel picker limited to 2016-01-01 through yesterday. It is preselected on the date
     * in the text, or on yesterday when the text is empty.
     */
    private fun showDatePicker(date: String) {
        DateUtils.getNowTimebeFor(DateUtils.DATE_YEAR_MONTH_DAY)
        val picker = DatePicker(this)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        // Dialog width is the screen width less 40dp; for example, 1080px at density 3 gives 1080
        // - 120 = 960px.
        picker.setWidth(DeviceUtils.deviceWidth(applicationContext) - DeviceUtils.dip2px(applicationContext, 40f))
        picker.setRangeEnd(endYear, endMonth, endDay)
        var selYear = endYear
        var selMonth = endMonth
        var selDay = endDay
        if (!StringUtils.isEmpty(date)) {
            // Expects year, month and day joined by hyphens. dropLastWhile drops empty pieces left
            // by a trailing hyphen, and parts 0 to 2 are parsed as ints.
            val dates = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            selYear = Integer.parseInt(dates[0])
            selMonth = Integer.parseInt(dates[1])
            selDay = Integer.parseInt(dates[2])
        }
        picker.setRangeStart(2016, 1, 1)//起始日期
        picker.setSelectedItem(selYear, selMonth, selDay)//当前日期

        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        // The picked parts are rejoined and reformatted to DATE_YEAR_MONTH_DAY. Only the overview
        // reloads with the new date; the report fragments never receive a date from here.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                val dateStr = year + "-" + month + "-" + day
                val formatTime = DateUtils.dateStringFormat(dateStr, DateUtils.DATE_YEAR_MONTH_DAY)
                tvDate.text = formatTime
                overviewFragment.setGroupCode(groupCode, formatTime)
            }
        })
        picker.show()

    }

    /**
     * List positions double as fragmentList indices, so adding, removing or reordering items must
     * be mirrored there.
     */
    private fun initMenuItems() {
        val text1 = TMenuItem("高峰车次统计－概览", "1", true)
        val text2 = TMenuItem("高峰车次统计－日报", "2", false)
        val text3 = TMenuItem("高峰车次统计－月报", "3", false)
        val text4 = TMenuItem("高峰车次统计－年报", "4", false)
        menuItems.add(text1)
        menuItems.add(text2)
        menuItems.add(text3)
        menuItems.add(text4)
    }

    /**
     * Fetches the top group. The reply is parsed twice: first into a ResponseBeans envelope, then
     * its data string into GroupData. A null parse, a false result or empty data returns without
     * any change. Only a request error shows a toast.
     */
    private fun getPersonInfo() {
        val personInfoParams = RequestParams("http://apis.busdata.example/basedata/tree/queryTopGroup")
        HttpManager.getInstance().get(personInfoParams, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val personInfoResponse: ResponseBeans? = JSON.parseObject(result, ResponseBeans::class.java)
                if (personInfoResponse == null) {
                    return
                }
                if (personInfoResponse.result && !StringUtils.isEmpty(personInfoResponse.data)) {
                    val groupData: GroupData? = JSON.parseObject(personInfoResponse.data, GroupData::class.java)
                    if (groupData == null) {
                        return
                    }
                    // The group code reaches all four fragments; the overview also gets listDate.
                    tvGroup.text = "层级:" + groupData.groupName
                    groupCode = groupData.groupCode
                    overviewFragment.setGroupCode(groupCode, listDate)
                    dayFragment.setGroup(groupCode)
                    monthFragment.setGroup(groupCode)
                    yearFragment.setGroup(groupCode)

                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogUtils.e(ex)
                Toast.makeText(this@PeakTripsActivity, "获取层级失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tripstatisticsreports
    }

    override fun initData() {
        getPersonInfo()
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * Receives filter results on the main thread; only messages with id 409 are handled. The
     * message type becomes the group label. An entry tagged "line" sets the group to its parent
     * and the line to its value; otherwise the value is the group and the line is cleared. The
     * overview is not updated here, only the three report fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        if (eventLoopMessage.id == 409) {
            val children = eventLoopMessage.obj as Children
            tvGroup.text = eventLoopMessage.type
            if (children.tag == "line") {
                groupCode = children.parentId
                lineId = children.value
            } else {
                groupCode = children.value
                lineId = ""
            }
            dayFragment.setGroup(groupCode)
            dayFragment.setLineId(lineId)
            monthFragment.setGroup(groupCode)
            monthFragment.setLineId(lineId)
            yearFragment.setGroup(groupCode)
            yearFragment.setLineId(lineId)
        }
    }

    /**
     * Creates the fragments before anything that uses them. It registers on EventBus, which
     * onDestroy undoes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@PeakTripsActivity, "chart_rush_hour_busnumber")
        EventBus.getDefault().register(this)
        spUtils = SPUtils(applicationContext)
        navBack.setOnClickListener { view -> finish() }
        navTitle.text = "高峰车次统计-概览"
        topMenu = TopMenu(this)
        overviewFragment = PeakTripOverviewReportsFragment()
        dayFragment = PeakTripReportsFragment().newInstance(1)
        monthFragment = PeakTripReportsFragment().newInstance(2)
        yearFragment = PeakTripReportsFragment().newInstance(3)
        fragmentList.add(overviewFragment)
        fragmentList.add(dayFragment)
        fragmentList.add(monthFragment)
        fragmentList.add(yearFragment)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Only the initially selected fragment is added now; the others are added the first time
        // the menu selects them.
        fragmentTransaction.add(R.id.linear_content, fragmentList[menuIndex]).commit()

        listDate = DateUtils
                .getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY)
        tvDate.text = listDate
        tvDate.visibility = View.VISIBLE
        initMenuItems()
        // The menu is half the screen wide.
        topMenu.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT).setWidth(DeviceUtils.deviceWidth(this) / 2)
                .showIcon(false).dimBackground(false).needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE).setNewDate(menuItems)
        linearPop.setOnClickListener {
            isUpDown = true
            imUpdown.setImageResource(R.mipmap.icon_up_arrow)
            // The drop-down sits a quarter of the nav bar's width in from its left edge and 4px
            // up.
            topMenu.showAsDropDown(linearNav, linearNav.width / 4, -4)
        }
        topMenu.setOnDisMissListener(object : TopMenu.OnDisMissListener {
            override fun onUpDown(isUp: Boolean) {
                isUpDown = false
                imUpdown.setImageResource(R.mipmap.icon_close_arrow)
            }
        })
        topMenu.setOnMenuItemClickListener(object : TopMenu.OnMenuItemClickListener {
            // Moves the check to the picked item and shows its text as the title. The date stays
            // visible only on the overview, the one fragment that takes a date. For example, going
            // from overview to month (0 to 2) hides fragment 0, adds fragment 2 if needed, shows
            // it, and sets currentTab to 2. Picking the current tab changes nothing in the
            // fragments.
            override fun onMenuItemClick(position: Int) {
                val menuSize = menuItems.size
                for (i in 0 until menuSize) {
                    menuItems[i].isCheck = false
                }
                menuItems[position].isCheck = true
                topMenu.setNewDate(menuItems)
                navTitle.text = menuItems[position].text
                topMenu.dismiss()
                menuIndex = position
                if (menuIndex != 0) {
                    tvDate.visibility = View.GONE
                } else {
                    tvDate.visibility = View.VISIBLE
                }
                if (currentTab != position) {
                    val fragmentManager = supportFragmentManager.beginTransaction()
                    fragmentManager.hide(fragmentList[currentTab])
                    if (!fragmentList[menuIndex].isAdded) {
                        fragmentManager.add(R.id.linear_content, fragmentList[menuIndex])
                    }
                    // commitAllowingStateLoss lets the switch commit even if it happens after the
                    // activity state has been saved.
                    fragmentManager.show(fragmentList[menuIndex]).commitAllowingStateLoss()
                    currentTab = menuIndex
                }

            }
        })
        // Opens the search screen with type "2" and the current report title.
        imFilter.setOnClickListener { view ->
            val intent = Intent(this@PeakTripsActivity, SearchDepartmentActivity::class.java)
            intent.putExtra("typeResoure", "2")
            intent.putExtra("title", navTitle.text.toString())
            startActivity(intent)
        }
        tvDate.setOnClickListener { view -> showDatePicker(tvDate.text.toString()) }
        // Yesterday is now minus 86,400,000 ms, which still fits in an Int. Calendar.MONTH is
        // 0-based, so 1 is added to match the 1-based picker values.
        val lastTime = System.currentTimeMillis() - 24 * 3600 * 1000

        val instance = Calendar.getInstance()
        instance.timeInMillis = lastTime
        endYear = instance.get(Calendar.YEAR)
        endMonth = instance.get(Calendar.MONTH) + 1
        endDay = instance.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Unregisters the subscriber registered in initView, so a destroyed activity stops receiving
     * 409 messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
