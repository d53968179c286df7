/*
 * Shows driving records and driving statistics as two fragments in one container, switched by a
 * tab indicator. Fragments are reused by their class-name tag when the FragmentManager already
 * holds them; otherwise new ones are created. Switching tabs hides the previous fragment and shows
 * the new one, and also recolors the status bar.
 */
package com.valdato.smartbus.ui.linedetail

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.statusbar.StatusBarUtil
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator
import com.valdato.zhcxlibrary.widget.tabview.OnTabChangedListner

class DrivingRecordsActivity : BaseBusActivity() {

    private lateinit var drivingRecordsFragment: DrivingRecordsReFragment
    private lateinit var drivingStatisticsFragment: DrivingStatisticsFragment

    /**
     * Both values index fragmentList, so tab order must match list order: 0 for records, 1 for
     * statistics.
     */
    private var tabIndex = 0
    private var lastTabIndex = 0

    private val mTabsIndicator by bindView<AlphaTabsIndicator>(R.id.tab_tabsindicator)
    private val fragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_drivingrecords
    }

    override fun getStatusBarMode(): Int {
        return R.color.dri_default_color
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"scheduling_driving_operation")
        // The lookup tag is the same class name used when adding, so restored fragments are reused
        // rather than added twice.
        drivingRecordsFragment = supportFragmentManager.findFragmentByTag(DrivingRecordsReFragment::class.java.name)
                as? DrivingRecordsReFragment ?: DrivingRecordsReFragment()
        drivingStatisticsFragment = supportFragmentManager.findFragmentByTag(DrivingStatisticsFragment::class.java.name)
                as? DrivingStatisticsFragment ?: DrivingStatisticsFragment()

        fragmentList.add(drivingRecordsFragment)
        fragmentList.add(drivingStatisticsFragment)

        val initTransaction = supportFragmentManager.beginTransaction()
        // Only the first fragment is added at start; the statistics fragment is added the first
        // time its tab is picked.
        if (!fragmentList[0].isAdded) {
            initTransaction.add(R.id.fl_content, fragmentList[0], fragmentList[0].javaClass.name)
        }
        // lastTabIndex starts at 0, so any restored later fragment is hidden to keep only fragment
        // 0 visible.
        fragmentList.drop(1).filter { it.isAdded }.forEach { initTransaction.hide(it) }
        initTransaction.show(fragmentList[0]).commitAllowingStateLoss()

        mTabsIndicator.setOnTabChangedListner(object : OnTabChangedListner {
            override fun onTabSelected(index: Int) {
                tabIndex = index
                // Every tab other than the first gets a white status bar.
                if (tabIndex != 0){
                    StatusBarUtil.setColor(this@DrivingRecordsActivity, Color.parseColor("#ffffff"), 50)
                }else {
                    StatusBarUtil.setColor(this@DrivingRecordsActivity, Color.parseColor("#4ACDFF"), 1)
                }
                // Reselecting the shown tab skips the transaction; going from 0 to 1 hides
                // fragment 0, adds fragment 1 if needed, shows it and stores 1.
                if (lastTabIndex != tabIndex) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(fragmentList[lastTabIndex])
                    if (!fragmentList[tabIndex].isAdded) {
                        transaction.add(R.id.fl_content, fragmentList[tabIndex], fragmentList[tabIndex].javaClass.name)
                    }
                    transaction.show(fragmentList[tabIndex]).commitAllowingStateLoss()
                    lastTabIndex = tabIndex
                }
            }
        })
    }

    override fun initData() {

    }
}
