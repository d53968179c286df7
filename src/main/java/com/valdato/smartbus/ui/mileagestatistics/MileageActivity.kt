/*
 * Hosts a mileage-statistics screen that switches between an overview fragment and three report
 * fragments picked from a drop-down TopMenu. At start it fetches the user's top-level group over
 * HTTP, shows the group's name and passes its code to all four fragments, and the overview is also
 * queried with the current date. A date label, shown only on the overview tab, opens a wheel
 * picker that runs from 2016-01-01 to yesterday, and each pick queries the overview again. Group
 * or line choices arrive as EventBus messages with id 409 and go only to the report fragments. The
 * menu items and fragmentList must stay in the same order, because one click index picks both the
 * title and the fragment.
 */
package com.valdato.smartbus.ui.mileagestatistics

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

class MileageActivity :BaseBusActivity() {
    private lateinit var topMenu: TopMenu //tab
    private lateinit var spUtils:SPUtils
    private var isUpdown: Boolean = false
    private lateinit var overviewFragment:MileageOverviewFragment
    private lateinit var dayReportsFragment:MileageDayReportsFragment
    private lateinit var monthReportsFragment:MileageDayReportsFragment
    private lateinit var yearsReportsFragment:MileageDayReportsFragment
    /**
     * Index of the tab the user picked last, used to look up both menuItems and fragmentList.
     */
    private var selectedIndex:Int=0
    private var menuItems = ArrayList<TMenuItem>()
    /**
     * Stays empty until the top-group request succeeds or a 409 message arrives, so a date picked
     * before then queries the overview with an empty group.
     */
    private var groupCode=""
    private var lineId = ""
    private var fragmentList= ArrayList<Fragment>()
    /**
     * Holds the overview date, first set in initView and then replaced by each picked date.
     */
    private var listDate = ""
    /**
     * Index of the fragment now shown, which is the one the next tab switch hides.
     */
    private var lastTabIndex=0
    /**
     * Set at the end of initView to yesterday's date, and used to bound the picker.
     */
    private var endYear: Int = 0
    private var endMonth: Int = 0
    private var endDay: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_tripstatisticsreports
    }

    private val navBack: ImageView by bindView(R.id.navi_back)

    override fun getStatusBarMode(): Int {
        return 0
    }

    private val navTitle: TextView by bindView(R.id.nav_text_title)

    private val linearPop: LinearLayout by bindView(R.id.linear_pop)

    private val linearNav: LinearLayout by bindView(R.id.linear_nav)

    private val imUpdown: ImageView by bindView(R.id.im_updown)

    private val tvGroup: TextView by bindView(R.id.tv_group)

    private val imFilter: LinearLayout by bindView(R.id.im_filter)

    private val linearContent: LinearLayout by bindView(R.id.linear_content)

    private val tvDate: TextView by bindView(R.id.tv_date)


    /**
     * 展示日期选择
     */
    private fun showDatePicker(date: String) {
        DateUtils.getNowTimebeFor(DateUtils.DATE_YEAR_MONTH_DAY)
        val picker = DatePicker(this)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(applicationContext) - DeviceUtils.dip2px(applicationContext,40f))
        picker.setRangeEnd(endYear, endMonth, endDay)//结束日期
        // With an empty label the wheel starts on yesterday; otherwise a "yyyy-MM-dd" label such
        // as "2017-03-05" splits into 2017, 3 and 5 and becomes the selected item.
        var startYear = endYear
        var startMonth = endMonth
        var startDay = endDay
        if (!StringUtils.isEmpty(date)) {
            val strings = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            startYear = strings[0].toInt()
            startMonth = strings[1].toInt()
            startDay = strings[2].toInt()
        }
        picker.setRangeStart(2016, 1, 1)//开始日期
        picker.setSelectedItem(startYear, startMonth, startDay)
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
                // Joins the three picked parts with dashes and reformats them; the result updates
                // both the label and listDate, so the next picker opens on this date.
                val dateTime = DateUtils.dateStringFormat(year + "-" + month + "-" + day, DateUtils.DATE_YEAR_MONTH_DAY)
                listDate = dateTime
                tvDate.text = dateTime
                // Only the overview takes a date; the report fragments are not told about it.
                overviewFragment.queryData(groupCode, dateTime)
            }
        })
        picker.show()

    }

    /**
     * The items must be in the same order as fragmentList, since the menu's click index is used on
     * both lists; only the overview item starts checked, matching selectedIndex 0.
     */
    private fun initMenuItems() {

        val overview = TMenuItem("里程统计－概览", "1", true)
        val dayReports = TMenuItem("里程统计－日报", "2", false)
        val monthReports = TMenuItem("里程统计－月报", "3", false)
        val yearsReports = TMenuItem("里程统计－年报", "4", false)

        menuItems.add(overview)
        menuItems.add(dayReports)
        menuItems.add(monthReports)
        menuItems.add(yearsReports)

    }

    /*获取自己所在的部门*/
    private fun getPersonInfo() {
        val params = RequestParams("http://api.transit.example/basedata/tree/queryTopGroup")
        // The response body is parsed twice: first as ResponseBeans, and then its data string as
        // GroupData, only when result is true and data is not empty.
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val resultBase = JSON.parseObject(result, ResponseBeans::class.java)
                if (resultBase != null && resultBase.result && !StringUtils.isEmpty(resultBase.data)) {
                    val groupData = JSON.parseObject(resultBase.data, GroupData::class.java)
                    if (groupData != null) {
                        tvGroup.text = ("层级:"+groupData.groupName)
                        groupCode  = groupData.groupCode
                        // The overview is first queried here, with the top-level group and the
                        // date in listDate (start-up or picked); the report fragments only receive
                        // the group.
                        overviewFragment.queryData(groupCode,listDate)
                        dayReportsFragment.setGroup(groupCode)
                        monthReportsFragment.setGroup(groupCode)
                        yearsReportsFragment.setGroup(groupCode)
                    }

                }
            }

            // On failure only a toast is shown, so groupCode keeps its current value and the
            // fragments are not given a group.
            override fun onError(msg: Throwable, internet: Boolean) {
                LogUtils.e(msg)
                Toast.makeText(this@MileageActivity, "获取部门信息失败", Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {

            }
        })
    }

    override fun initData() {
        getPersonInfo()
    }

    /**
     * Runs on the main thread so it can update tvGroup, and it is only received between the
     * register call in initView and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventLoopMessage: TripMessage<Children>) {
        if (eventLoopMessage.id ==409) {
            val obj = eventLoopMessage.obj as Children
            tvGroup.text = eventLoopMessage.type
            // A line belongs to a group, so its parent id becomes the group and its value the
            // line; any other tag is itself a group, and the old lineId is cleared so it is not
            // reused.
            if (obj.getTag() == "line") {//当选中线路后，线路id是Value，groupCode是parentId
                groupCode = obj.getParentId()
                lineId = obj.getValue()

            } else {
                groupCode = obj.getValue()
                lineId=""
            }

            // Only the report fragments get the new group and line; the overview keeps the last
            // group it was queried with.
            dayReportsFragment.setGroup(groupCode)
            dayReportsFragment.setLineId(lineId)
            monthReportsFragment.setGroup(groupCode)
            monthReportsFragment.setLineId(lineId)
            yearsReportsFragment.setGroup(groupCode)
            yearsReportsFragment.setLineId(lineId)



        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "chart_mileage") //umeng
        // The fragments below are lateinit and are used by getMessage and the getPersonInfo
        // callback, so they must exist before either one runs.
        EventBus.getDefault().register(this)
        spUtils = SPUtils(applicationContext)
        navBack.setOnClickListener(View.OnClickListener { finish() })
        navTitle.text = "里程统计-概览"
        topMenu = TopMenu(this)
        overviewFragment = MileageOverviewFragment()
        // Day, month and year reports use the same fragment class, told apart only by the number
        // passed to newInstance.
        dayReportsFragment = MileageDayReportsFragment().newInstance(1)
        monthReportsFragment = MileageDayReportsFragment().newInstance(2)
        yearsReportsFragment = MileageDayReportsFragment().newInstance(3)
        fragmentList.add(overviewFragment)
        fragmentList.add(dayReportsFragment)
        fragmentList.add(monthReportsFragment)
        fragmentList.add(yearsReportsFragment)


        val childFragmentTransaction = getSupportFragmentManager().beginTransaction()
        // At first only the overview is added; the other fragments are added on their first
        // selection in the menu click handler.
        childFragmentTransaction.add(R.id.linear_content,fragmentList[selectedIndex]).commit()

        // This date fills both the label and listDate, which the top-group callback then uses for
        // the first overview query.
        listDate = DateUtils.getNowTimebeForOnDay(DateUtils.DATE_YEAR_MONTH_DAY)
        tvDate.text = listDate
        tvDate.visibility = View.VISIBLE
        initMenuItems()

        topMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(DeviceUtils.deviceWidth(this) /2)
                .showIcon(false)
                .dimBackground(false)
                .needAnimationStyle(false)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .setNewDate(menuItems)


        // The arrow turns up while the menu is open, and the dismiss listener turns it back when
        // the menu closes.
        linearPop.setOnClickListener(View.OnClickListener {
            isUpdown = true
            imUpdown.setImageResource(R.mipmap.icon_up_arrow)
            topMenu.showAsDropDown(linearNav, linearNav.width / 4, -4)
        })

        topMenu.setOnDisMissListener(object :TopMenu.OnDisMissListener{
            override fun onUpDown(upDown: Boolean) {
                isUpdown = false
                imUpdown.setImageResource(R.mipmap.icon_close_arrow)
            }
        })

        topMenu.setOnMenuItemClickListener(object :TopMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(index: Int) {
                val size = menuItems.size
                // All items are unchecked before the picked one is checked, so only one tab shows
                // as checked.
                for (i in 0..size - 1) {
                    menuItems[i].setCheck(false)
                }
                //设置当前所选中的
                menuItems[index].setCheck(true)
                topMenu.setNewDate(menuItems)
                navTitle.text = menuItems[index].text
                topMenu.dismiss()

                selectedIndex = index
                // The date label is shown only on the overview tab, since only that fragment
                // queries by date.
                if(selectedIndex != 0){
                    tvDate.visibility = View.GONE
                }else{
                    tvDate.visibility = View.VISIBLE
                }

                // Fragments are hidden and shown rather than replaced, so each one keeps its view
                // and data; picking the tab already shown does nothing.
                if(lastTabIndex !=index){
                    val childFragmentTransaction = getSupportFragmentManager().beginTransaction()
                    childFragmentTransaction.hide(fragmentList[lastTabIndex])//隐藏上一个fragment
                    // A fragment may be added only once, so it is added only the first time it is
                    // shown.
                    if(!(fragmentList[selectedIndex]).isAdded){
                        childFragmentTransaction.add(R.id.linear_content,fragmentList[selectedIndex])
                    }
                    // commitAllowingStateLoss lets the switch commit even after the activity's
                    // state has been saved, though that change can then be lost if the activity is
                    // recreated.
                    childFragmentTransaction.show(fragmentList[selectedIndex]).commitAllowingStateLoss()
                    lastTabIndex = selectedIndex
                }


            }

        })
        // The filter screen is passed the current title, which reflects the tab now shown.
        imFilter.setOnClickListener(View.OnClickListener {
            val mIntent:Intent = Intent(this@MileageActivity, SearchDepartmentActivity::class.java)
            mIntent.putExtra("typeResoure", "2")
            mIntent.putExtra("title", navTitle.text.toString())
            startActivity(mIntent)
        })

        tvDate.setOnClickListener(View.OnClickListener {
            showDatePicker(tvDate.text.toString())
        })
        val calendar = Calendar.getInstance()
        // Takes 86,400,000 ms off now to get yesterday, so the picker cannot select today; for
        // example, running at 00:30 on 1 March 2017 gives 28 February 2017.
        calendar.timeInMillis = System.currentTimeMillis() - 1000 * 60 * 60 * 24
        endYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months the picker uses.
        endMonth = calendar.get(Calendar.MONTH) + 1
        endDay = calendar.get(Calendar.DATE)

    }



    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity no longer receives
        // 409 messages.
        EventBus.getDefault().unregister(this)
    }


}
