/*
 * Runs a seven-tab management screen for one bus line whose id, name and group arrive as intent
 * extras. initView reuses restored fragments or creates them, hands them to a pager with tabs and
 * registers with EventBus. initData reads lineId, so it relies on initView having run first. It
 * starts two HTTP GETs whose parsed lists go to the drivers, vehicles and driver-vehicle relation
 * fragments. Driver events of type "1" or "2" switch the screen into and out of relation-editing
 * mode, and onDestroy drops the EventBus registration.
 */
package com.valdato.smartbus.ui.linemanagement

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.Driver
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.smartbus.entity.OwnerVehicles
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class LineManagementActivity:BaseBusActivity() {
    /**
     * Holds the discard-confirmation dialog; a new one is built on each tap of the left text
     * button.
     */
    private var confirmDialog:SelectedDialog? = null
    private lateinit var basicInfoFragment:BasicInformationFragment
    private lateinit var ownerDriversFragment:OwnerDriversFragment
    private lateinit var ownerVehiclesFragment: OwnerVehiclesFragment
    private lateinit var driversVehiclesFragment: DriversVehiclesFragment
    private lateinit var siteConfigFragment: SiteConfigurationFragment
    private lateinit var classScheduleFragment: ClassScheduleFragment
    private lateinit var lineRuleFragment: LineRuleFragment
    private var fragmentAdapter: FragmentAdapter? = null
    private var lineId: String? = null
    private lateinit var prefs: SPUtils
    private var lineName: String? = null
    private var groupName: String? = null
    private val tabLayout: TabLayout by bindView(R.id.tab_layout)
    private val pagerFragment: NoScrollViewPager by bindView(R.id.pager_fragment)
    /**
     * Titles pair with the fragments list by position, so both must keep the same order.
     */
    private val tabTitles: ArrayList<String> = arrayListOf("基础信息", "所属驾驶员", "所属车辆", "人车关系", "站点配置", "班制时段", "线路规则")
private val naviTitle: TextView by bindView(R.id.navigationbar_title)
private val naviBack: ImageView by bindView(R.id.navigationbar_back)
    private val naviTextRight: TextView by bindView(R.id.navigationbar_textright)
    private val naviTextLeft: TextView by bindView(R.id.navigationbar_textleft)
    /**
     * Filled in initView in tab order; the adapter's page count comes from this list.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    /**
     * The same list object is handed to both the owner-drivers and relation fragments, and each
     * drivers response clears and refills it.
     */
    private var driversList:ArrayList<OwnerDrivers> = ArrayList()
    private var vehiclesList:ArrayList<OwnerVehicles> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_linemanagement

    override fun getStatusBarMode(): Int {
      return  0
    }

    /**
     * FragmentPagerAdapter tags each page fragment it adds as "android:switcher:<pager view
     * id>:<position>". After the activity is recreated, the FragmentManager already holds those
     * fragments. Looking them up here keeps the fields pointing at the fragments on screen rather
     * than at unattached copies.
     */
    private fun findRestored(position: Int): Fragment? =
            supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager_fragment + ":" + position)

    private fun loadDrivers(id: String?) {
        // A null id is concatenated as the text "null" into the path.
        val params = RequestParams("http://apis.transit.example/basedata/lines/" + id + "/drivers")
        HttpManager.getInstance().get(params,
                object : HttpManager.RequestCallback<String>() {

                    override fun onSuccess(result: String?) {
                        LogUtils.e(result)
                        val rb = JSON.parseObject(result, ResponseBeans::class.java)
                        // The clear runs before the success check. A response with result false or
                        // empty data leaves the list empty without calling either fragment's
                        // setter.
                        driversList.clear()
                        if (rb != null && rb.result && !StringUtils.isEmpty(rb.data)) {
                          // The response is parsed twice: first the envelope, then its data field
                          // as a JSON array string of OwnerDrivers.
                          val  list = JSON.parseArray(rb.data, OwnerDrivers::class.java)
                            driversList.addAll(list)
                            ownerDriversFragment.setData(driversList)
                            driversVehiclesFragment.setOwnerDriversList(driversList)
                        }
                    }

                    override fun onCancelled(cancelledException: Callback.CancelledException?) {

                    }

                    // On failure only a toast is shown; driversList and the fragments keep their
                    // previous contents.
                    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                        LogUtils.e(ex)
                        Toast.makeText(this@LineManagementActivity, "获取驾驶员失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinished() {

                    }
                })
    }

    /**
     * Mirrors loadDrivers for the line's vehicles, feeding the owner-vehicles and relation
     * fragments.
     */
    private fun loadVehicles(id: String?) {
        val params = RequestParams("http://apis.transit.example/basedata/lines/" + id + "/vehicles")
        HttpManager.getInstance().get(params,
                object : HttpManager.RequestCallback<String>() {

                    override fun onSuccess(result: String?) {
                        LogUtils.e(result)
                        val rb = JSON.parseObject(result, ResponseBeans::class.java)
                        // Same order as in loadDrivers: an unsuccessful or empty response empties
                        // vehiclesList but notifies no fragment.
                        vehiclesList.clear()
                        if (rb != null && rb.result && !StringUtils.isEmpty(rb.data)) {
                           val list = JSON.parseArray(rb.data, OwnerVehicles::class.java)
                            vehiclesList.addAll(list)
                            ownerVehiclesFragment.setData(vehiclesList)
                            driversVehiclesFragment.setVehiclesList(vehiclesList)
                        }
                    }

                    override fun onCancelled(cancelledException: Callback.CancelledException?) {

                    }

                    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                        LogUtils.e(ex)
                        Toast.makeText(this@LineManagementActivity, "获取车辆失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFinished() {

                    }
                })

    }

    override fun initData() {
        // The two requests are independent, and their callbacks may arrive in either order.
        loadVehicles(lineId)
        loadDrivers(lineId)
    }

    // "1" switches to driver/vehicle relation editing, "2" returns to the normal tab view
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun getMessage(eventLoopMessage:Driver){
        // Any other type value is ignored.
        when(eventLoopMessage.type){
            "1"->{
                // Entering edit mode hides the tabs, swaps the back arrow for the two text buttons
                // and turns off paging.
                tabLayout.visibility = View.GONE
                naviTextLeft.visibility = View.VISIBLE
                naviTextRight.visibility = View.VISIBLE
                naviBack.visibility = View.GONE
                pagerFragment.setScroll(false)
                // String?.plus turns a null lineName into "null". For example, lineName "K1" gives
                // "K1-人车关系配置".
                naviTitle.text = lineName.plus("-人车关系配置")
            }
            "2"->{
                tabLayout.visibility = View.VISIBLE
                naviTextLeft.visibility = View.GONE
                naviTextRight.visibility = View.GONE
                naviBack.visibility = View.VISIBLE
                pagerFragment.setScroll(true)
                naviTitle.text = "线路管理-$lineName"
                // Performs the same reset as the dialog's "不保存" button.
                driversVehiclesFragment.setVisibilityMarsterDe()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState:Bundle?) {
        MobclickAgent.onEvent(this, "basic_busline_manegement")
        EventBus.getDefault().register(this)
        lineId = intent.getStringExtra("lineId")
        lineName = intent.getStringExtra("lineName")
        groupName = intent.getStringExtra("groupname")
        naviTitle.text = "线路管理-$lineName"
        prefs = SPUtils(applicationContext)
        // Each slot takes the restored fragment at its position when the type matches, otherwise
        // it calls newInstance on a fresh instance. A null from findRestored or a mismatched type
        // falls through the safe cast to creation.
        basicInfoFragment = (findRestored(0) as? BasicInformationFragment) ?: BasicInformationFragment().newInstance(lineId, groupName)
        ownerDriversFragment = (findRestored(1) as? OwnerDriversFragment) ?: OwnerDriversFragment().newInstance(lineId)
        ownerVehiclesFragment = (findRestored(2) as? OwnerVehiclesFragment) ?: OwnerVehiclesFragment().newInstance(lineId)
        driversVehiclesFragment = (findRestored(3) as? DriversVehiclesFragment) ?: DriversVehiclesFragment().newInstance(lineId)
        siteConfigFragment = (findRestored(4) as? SiteConfigurationFragment) ?: SiteConfigurationFragment().newInstance(lineId)
        classScheduleFragment = (findRestored(5) as? ClassScheduleFragment) ?: ClassScheduleFragment().newInstance(lineId)
        lineRuleFragment = (findRestored(6) as? LineRuleFragment) ?: LineRuleFragment().newInstance(lineId)
        fragments.add(basicInfoFragment)
        fragments.add(ownerDriversFragment)
        fragments.add(ownerVehiclesFragment)
        fragments.add(driversVehiclesFragment)
        fragments.add(siteConfigFragment)
        fragments.add(classScheduleFragment)
        fragments.add(lineRuleFragment)
        // The adapter gets the activity's own lists, so positions in fragments and tabTitles
        // define the pages.
        fragmentAdapter = FragmentAdapter(fragments, tabTitles, supportFragmentManager)
        pagerFragment.adapter = fragmentAdapter
        pagerFragment.setScroll(true)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // setupWithViewPager builds the tabs from getPageTitle, so it comes after the adapter is
        // set.
        tabLayout.setupWithViewPager(pagerFragment)
        // Setting the limit to 7 keeps every page's fragment alive after it is created, so
        // switching tabs does not destroy their views.
        pagerFragment.offscreenPageLimit = fragments.size
        naviBack.setOnClickListener{
            finish()
        }
        naviTextLeft.setOnClickListener{

            // Each tap replaces the previous dialog reference with a new instance.
            confirmDialog = SelectedDialog(this)
            confirmDialog!!.setContentText("确定不保存吗？")
            confirmDialog!!.setAnimationEnable(true)
            // The positive button only dismisses and calls the fragment's save routine. It does
            // not itself restore the tab view.
            confirmDialog!!.setPositiveListener("保存"
            ) {
                confirmDialog!!.dismiss()
                MobclickAgent.onEvent(this, "lineManageDriver_car")
                driversVehiclesFragment.isConditionalSet()
            }
            // Discarding returns the screen to normal tab mode directly, matching the type "2"
            // event handling.
            confirmDialog!!.setNegativeListener("不保存") {
                confirmDialog!!.dismiss()
                tabLayout.visibility = View.VISIBLE
                naviTextLeft.visibility = View.GONE
                naviTextRight.visibility = View.GONE
                naviBack.visibility = View.VISIBLE
                pagerFragment.setScroll(true)
                naviTitle.text = "线路管理-$lineName"
                driversVehiclesFragment.setVisibilityMarsterDe()
            }
            confirmDialog!!.show()

        }
        // The right text button saves without asking for confirmation.
        naviTextRight.setOnClickListener{
            driversVehiclesFragment.isConditionalSet()
        }

    }



    /**
     * Serves pages by index from the two given lists. getCount uses the fragment list, so the
     * title list must be at least as long.
     */
    class FragmentAdapter(mFragmentList: ArrayList<Fragment>, mTabItemList: ArrayList<String>, fm: FragmentManager?) : FragmentPagerAdapter(fm) {

        var mFragmentList: ArrayList<Fragment> = mFragmentList
        var mTabItemList: ArrayList<String> = mTabItemList

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabItemList[position]
        }
    }
    /**
     * Balances the register call in initView so EventBus stops delivering Driver events to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
