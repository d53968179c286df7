/*
 * Shows two fragments for one employee, a record list and a statistics view, switched by a tab
 * indicator. initView reads emplId, emplName and planData from the launching intent and builds
 * both fragments with them. Only the first fragment is added at start, and the second is added the
 * first time its tab is picked. Switching tabs hides the current fragment and shows the chosen one
 * instead of replacing it, so both stay alive once added.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.os.Bundle
import android.support.v4.app.Fragment

import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator
import com.valdato.zhcxlibrary.widget.tabview.OnTabChangedListner

class AlarmRecordNoteActivity : BaseBusActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_alarmrecordsnote
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "scheduling_warming_driver")

        emplId = intent.getStringExtra("emplId")
        emplName = intent.getStringExtra("emplName")
        planData = intent.getStringExtra("planData")
        alarmRecordFragment= AlarmrecordFragment().newInstance(emplId, emplName, planData)
        alarmRecordStatisticsFragment= AlarmRecordStatisticsFragment().newInstance(emplId, emplName, planData)
        fragmentList.add(alarmRecordFragment)
        fragmentList.add(alarmRecordStatisticsFragment)
        // commitAllowingStateLoss lets this commit run even after the activity's state is saved,
        // at the cost that the change may be missing if that state is restored.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragmentList[0]).commitAllowingStateLoss()
        getTabsIndicator().setOnTabChangedListner(object : OnTabChangedListner {
            override fun onTabSelected(index: Int) {
                tabIndex = index
                // Reselecting the shown tab does nothing. For example, going from tab 0 to tab 1
                // hides fragment 0, adds fragment 1 on its first visit, shows it, and sets
                // currentTabIndex to 1.
                if (currentTabIndex != tabIndex) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(fragmentList[currentTabIndex])
                    if (!fragmentList[tabIndex].isAdded) {
                        transaction.add(R.id.fl_content, fragmentList[tabIndex])
                    }
                    transaction.show(fragmentList[tabIndex]).commitAllowingStateLoss()
                    currentTabIndex = tabIndex
                }
            }
        })
    }

    override fun initData() {

    }

    private var tabIndex: Int = 0
    private var currentTabIndex: Int = 0
    private val mTabsIndicator: AlphaTabsIndicator by bindView(this, R.id.tab_tabsindicator)
    private lateinit var alarmRecordFragment:AlarmrecordFragment
    private lateinit var alarmRecordStatisticsFragment:AlarmRecordStatisticsFragment
    /**
     * Order matters: index 0 is the record fragment and index 1 the statistics fragment, matching
     * the tab indices the listener receives.
     */
    private val fragmentList = arrayListOf<Fragment>()
    /**
     * These are nullable because getStringExtra yields null when the intent lacks the key, and the
     * values are passed on to both fragments unchanged.
     */
    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""
    private fun getTabsIndicator(): AlphaTabsIndicator {
        return mTabsIndicator
    }
}
