/*
 * Shows station punctuality rates in four views (an overview plus daily, monthly and yearly
 * reports), each a fragment swapped inside one container through a drop-down menu. On start,
 * initData fetches the top group over HTTP and passes its code to all four fragments. A department
 * chosen later arrives as an EventBus message with id 409 and updates only the three report
 * fragments. A date label, shown only with the overview, opens a picker capped at yesterday, and
 * the pick re-queries the overview. The fragments are created in initView, so that must have run
 * before the top-group response arrives.
 */
package com.valdato.smartbus.ui.punctualityrate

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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import java.util.Calendar

class PunctualityRateActivity : BaseBusActivity() {
    private val navBack: ImageView by bindView(R.id.navi_back)
    private val navTitle: TextView by bindView(R.id.nav_text_title)
    private val popLayout: LinearLayout by bindView(R.id.linear_pop)
    private val navLayout: LinearLayout by bindView(R.id.linear_nav)
    private val updownImage: ImageView by bindView(R.id.im_updown)
    private val groupText: TextView by bindView(R.id.tv_group)
    private val filterImage: LinearLayout by bindView(R.id.im_filter)
    private val contentLayout: LinearLayout by bindView(R.id.linear_content)
    private val dateText: TextView by bindView(R.id.tv_date)

    private var menuItems: ArrayList<TMenuItem> = ArrayList()
    private lateinit var topMenu: TopMenu

    private lateinit var spUtils: SPUtils
    private var isUpdown = false
    /**
     * Empty until the top-group response or a 409 event sets it.
     */
    private var groupCode: String = ""
    /**
     * Non-empty only after a 409 event whose child is tagged "line".
     */
    private var lineId: String = ""

    /**
     * Same order as menuItems, so a menu index selects its fragment directly.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private lateinit var arrivalRateFragment: PunctualityRateOverviewFragment
    private lateinit var arrivalRateReportsFragment: PunctualityRateReportsFragment
    private lateinit var arrivalRateMonthReportsFragment: PunctualityRateReportsFragment
    private lateinit var arrivalRateYearsReportsFragment: PunctualityRateReportsFragment

    private var selectedIndex: Int = 0
    /**
     * Index of the fragment now visible; selectedIndex is the latest menu pick and differs from it
     * only until the swap below runs.
     */
    private var currentIndex: Int = 0
    /**
     * Yesterday's date with a 1-based month, set at the end of initView; it is both the picker's
     * upper bound and its default selection.
     */
    private var maxYear: Int = 0
    private var maxMonth: Int = 0
    private var maxDay: Int = 0
    /**
     * Date shown in dateText and sent to the overview fragment; it starts as the value of
     * DateUtils.getNowTimebeForOnDay.
     */
    private var listDate: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_tripstatisticsreports
    }

    override fun getStatusBarMode(): Int {
        return 0
    }


    /**
     * Splits date on "-" and reads three integers as year, month, day, so the text must have at
     * least three numeric parts; an empty string falls back to yesterday.
     */
    private fun showDatePicker(date: String) {
        DateUtils.getNowTimebeFor(DateUtils.DATE_YEAR_MONTH_DAY)

        val picker = DatePicker(this)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        // Picker width is the screen width minus 40dp converted to pixels.
        picker.setWidth(DeviceUtils.deviceWidth(getApplicationContext()) - DeviceUtils.dip2px(getApplicationContext(), 40f))
        //设置可选日期的截止值
        picker.setRangeEnd(maxYear, maxMonth, maxDay)

        var selYear = maxYear
        var selMonth = maxMonth
        var selDay = maxDay

        if (!StringUtils.isEmpty(date)) {
            val dates = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            selYear = Integer.parseInt(dates[0])
            selMonth = Integer.parseInt(dates[1])
            selDay = Integer.parseInt(dates[2])
        }
        picker.setRangeStart(2016, 1, 1)//设置可选日期的起始值
        picker.setSelectedItem(selYear, selMonth, selDay)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)


        // A pick is reformatted, stored, shown and sent only to the overview with the current
        // groupCode; the report fragments are not touched.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                val result = DateUtils.dateStringFormat(year + "-" + month + "-" + day, DateUtils.DATE_YEAR_MONTH_DAY)
                listDate = result
                dateText.text = result
                arrivalRateFragment.queryData(groupCode, result)
            }
        })
        picker.show()
    }


    /**
     * Builds the four entries in fragmentList order, and only the first is checked to match the
     * initial selectedIndex of 0; each call appends, so a second call would duplicate them.
     */
    private fun initMenuItems() {
        val tMenuItem1 = TMenuItem("站点准点率－概览", "1", true)
        val tMenuItem2 = TMenuItem("站点准点率－日报", "2", false)
        val tMenuItem3 = TMenuItem("站点准点率－月报", "3", false)
        val tMenuItem4 = TMenuItem("站点准点率－年报", "4", false)

        menuItems.add(tMenuItem1)
        menuItems.add(tMenuItem2)
        menuItems.add(tMenuItem3)
        menuItems.add(tMenuItem4)
    }

    /**
     * The response's data field is itself a JSON string, so it is parsed a second time into
     * GroupData.
     */
    private fun getPersonInfo() {
        val params = RequestParams("http://apis.transit.example/basedata/tree/queryTopGroup")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // A failed or empty response leaves groupCode empty and no fragment is queried.
                // A network error shows a message.
                if (responseBeans != null && responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val last = JSON.parseObject(responseBeans.data, GroupData::class.java)
                        if (last != null) {
                            groupText.text = "层级:${last.groupName}"
                            groupCode = last.groupCode
                            // The top group is pushed to all four fragments at once. The overview
                            // also gets the shown date, while the reports only store the group.
                            arrivalRateFragment.queryData(groupCode, listDate)
                            arrivalRateReportsFragment.setGroup(groupCode)
                            arrivalRateMonthReportsFragment.setGroup(groupCode)
                            arrivalRateYearsReportsFragment.setGroup(groupCode)
                        }
                    }
                }
            }
            // Cancel and finish need no handling; only success and error act.
            override fun onCancelled(ex: Callback.CancelledException) {}
            override fun onError(e: Throwable, b: Boolean) {
                LogUtils.e(e)
                Toast.makeText(this@PunctualityRateActivity, "获取层级失败", Toast.LENGTH_SHORT).show()
            }
            override fun onFinished() {}
        })
    }

    override fun initData() {
        getPersonInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        if (eventLoopMessage.id == 409) {
            val children = eventLoopMessage.obj as Children
            groupText.text = eventLoopMessage.type
            if (children.tag == "line") {
                groupCode = children.parentId
                lineId = children.value
            } else {
                groupCode = children.value
                lineId = ""
            }
            arrivalRateReportsFragment.setGroup(groupCode)
            arrivalRateReportsFragment.setLineId(lineId)

            arrivalRateMonthReportsFragment.setGroup(groupCode)
            arrivalRateMonthReportsFragment.setLineId(lineId)

            arrivalRateYearsReportsFragment.setGroup(groupCode)
            arrivalRateYearsReportsFragment.setLineId(lineId)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "chart_station_punctuality_rate")
        // Paired with unregister in onDestroy; without it getMessage would never receive events.
        EventBus.getDefault().register(this)
        spUtils = SPUtils(getApplicationContext())
        navBack.setOnClickListener { finish() }
        navTitle.text = ("站点准点率-概览")
        topMenu = TopMenu(this)
        arrivalRateFragment = PunctualityRateOverviewFragment()
        // newInstance is called on a new instance and its return value is what is kept; the
        // arguments 1, 2, 3 line up with the daily, monthly and yearly menu entries.
        arrivalRateReportsFragment = PunctualityRateReportsFragment().newInstance(1)
        arrivalRateMonthReportsFragment = PunctualityRateReportsFragment().newInstance(2)
        arrivalRateYearsReportsFragment = PunctualityRateReportsFragment().newInstance(3)

        fragmentList.add(arrivalRateFragment)
        fragmentList.add(arrivalRateReportsFragment)
        fragmentList.add(arrivalRateMonthReportsFragment)
        fragmentList.add(arrivalRateYearsReportsFragment)
        //添加默认第一个 概览
        val transaction = supportFragmentManager.beginTransaction()
        // Only the overview is added now; the others are added the first time they are selected.
        transaction.add(R.id.linear_content, fragmentList[selectedIndex]).commit()
        listDate = DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY)
        dateText.text = listDate
        dateText.visibility = View.VISIBLE
        initMenuItems()
        // The menu is half the screen wide and is refreshed from menuItems.
        topMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(DeviceUtils.deviceWidth(this) / 2)
                .showIcon(false).dimBackground(false)
                .needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(menuItems)
        popLayout.setOnClickListener {
            isUpdown = true
            updownImage.setImageResource(R.mipmap.icon_up_arrow)
            // The drop-down is shifted right by a quarter of the nav bar width and up by 4 pixels.
            topMenu.showAsDropDown(navLayout, navLayout.width / 4, -4)
        }

        topMenu.setOnDisMissListener(object : TopMenu.OnDisMissListener {
            override fun onUpDown(up: Boolean) {
                // Dismissing the menu in any way turns the arrow back.
                isUpdown = false
                updownImage.setImageResource(R.mipmap.icon_close_arrow)
            }
        })

        topMenu.setOnMenuItemClickListener(object : TopMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(index: Int) {
                // Clearing every check before setting one keeps exactly one entry checked.
                for (item in menuItems.indices) {
                    menuItems[item].isCheck = false
                }
                menuItems[index].isCheck = true
                topMenu.setNewDate(menuItems)
                navTitle.text = menuItems[index].text
                topMenu.dismiss()
                selectedIndex = index
                // The date applies only to the overview, so the label is hidden for the report
                // views.
                if (selectedIndex != 0) {
                    dateText.visibility = View.GONE
                } else {
                    dateText.visibility = View.VISIBLE
                }

                // Picking the visible entry changes nothing. Otherwise the current fragment is
                // hidden, the new one is added if needed and shown, so each keeps its state.
                // Example: going from overview 0 to monthly 2 hides 0, adds and shows 2, and sets
                // currentIndex to 2; going back hides 2 and shows the already added 0.
                if (currentIndex != selectedIndex) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(fragmentList[currentIndex])

                    if (!fragmentList[selectedIndex].isAdded) {
                        transaction.add(R.id.linear_content, fragmentList[selectedIndex])
                    }
                    // commitAllowingStateLoss lets the swap run even after state has been saved,
                    // in which case the change can be lost on restore.
                    transaction.show(fragmentList[selectedIndex]).commitAllowingStateLoss()
                    currentIndex = selectedIndex
                }

            }
        })

        /**
         * 部门赛选
         */

        filterImage.setOnClickListener {
            // The search screen receives the fixed typeResoure value "2" and the current title
            // text.
            val intent = Intent(this@PunctualityRateActivity, SearchDepartmentActivity::class.java)
            intent.putExtra("typeResoure", "2")
            intent.putExtra("title", navTitle.text.toString())
            startActivity(intent)
        }
        dateText.setOnClickListener {
            // Passes the shown text so the picker opens on the displayed date.
            showDatePicker(dateText.getText().toString())
        }
        val now = System.currentTimeMillis()
        // Subtracts 86,400,000 ms (one day) to get yesterday.
        val yesterday = now - 24 * 60 * 60 * 1000
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = yesterday
        maxYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so 1 is added to match the picker's 1-based months.
        maxMonth = calendar.get(Calendar.MONTH) + 1
        maxDay = calendar.get(Calendar.DAY_OF_MONTH)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The unregister follows super.onDestroy, so events stop only after the base class has
        // finished its teardown.
        EventBus.getDefault().unregister(this)
    }

}
