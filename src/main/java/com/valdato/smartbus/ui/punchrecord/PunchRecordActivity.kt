/*
 * Shows two fragments, a punch record list and punch statistics, under a tab indicator. Both are
 * built from the same emplId, emplName and planData intent extras. initView creates both fragments
 * but adds only the first into fl_content. The tab listener later hides the previous fragment and
 * adds or shows the chosen one, so each fragment is created once and kept alive while switching.
 * fragmentList order must match the tab order, since tab indexes are used directly on it.
 */
package com.valdato.smartbus.ui.punchrecord

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator
import com.valdato.zhcxlibrary.widget.tabview.OnTabChangedListner

class PunchRecordActivity : BaseBusActivity() {
    override fun getLayoutId(): Int = R.layout.activity_punchrecord

    override fun getStatusBarMode(): Int = 0

    override fun initData() {
    }

    private val tabsIndicator: AlphaTabsIndicator by bindView(R.id.tab_tabsindicator)
    private var tabIndex = 0
    /**
     * lastTabIndex starts at 0 because the first fragment is the one shown at launch.
     */
    private var lastTabIndex = 0

    private lateinit var punchRecordFragment: PunchRecordFragment
    private lateinit var punchStatisticsFragment: PunchStatisticsFragment
    private var fragmentList = ArrayList<Fragment>()
    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""
    /**
     * A driver's own entry passes none of the three extras: the fragments then look the employee up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"scheduling_attendance_driver")
        emplId = intent.getStringExtra("emplId")
        emplName = intent.getStringExtra("emplName")
        planData = intent.getStringExtra("planData")
        punchRecordFragment = PunchRecordFragment().newInstance(emplId, emplName, planData)
        punchStatisticsFragment = PunchStatisticsFragment().newInstance(emplId, emplName, planData)
        fragmentList.add(punchRecordFragment)
        fragmentList.add(punchStatisticsFragment)
        val startTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager restores the old fragments into fl_content.
        // Removing them in the same transaction keeps them from sitting under the new instances.
        if (savedInstanceState != null) {
            supportFragmentManager.fragments?.filterNotNull()
                    ?.filter { it.id == R.id.fl_content }
                    ?.forEach { startTransaction.remove(it) }
        }
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        startTransaction.add(R.id.fl_content, fragmentList[0]).commitAllowingStateLoss()
        tabsIndicator.setOnTabChangedListner(object : OnTabChangedListner {
            override fun onTabSelected(index: Int) {
                tabIndex = index
                // Reselecting the current tab does nothing. Going from 0 to 1 hides the record
                // fragment, adds statistics only on its first selection, shows it, and then stores
                // 1 as the last index.
                if(lastTabIndex != tabIndex) {
                    var  statisticsfragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                    statisticsfragmentTransaction.hide(fragmentList[lastTabIndex])
                    if (!fragmentList[tabIndex].isAdded) {
                        statisticsfragmentTransaction?.add(R.id.fl_content, fragmentList[tabIndex])
                    }
                    statisticsfragmentTransaction?.show(fragmentList[tabIndex])
                            ?.commitAllowingStateLoss()
                    lastTabIndex = tabIndex
                }
            }
        })
    }
}
