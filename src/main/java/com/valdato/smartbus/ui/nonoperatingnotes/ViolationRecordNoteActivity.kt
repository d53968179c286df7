/*
 * Reads an employee id, name and plan data from the launching intent, builds two fragments from
 * them, and swaps them in one container as the tab indicator changes. Only the first fragment is
 * added at start; the second is added on its first selection, and after that both are only hidden
 * or shown, so each keeps its state. lastTabIndex tracks the visible fragment.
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

class ViolationRecordNoteActivity : BaseBusActivity(){

    private val tabsIndicator:AlphaTabsIndicator by bindView(this,R.id.tab_tabsindicator)

    private var tabIndex = 0

    private var lastTabIndex = 0

    private var employeeId:String? = ""

    private var employeeName:String? = ""

    private var planData:String? = ""

    private lateinit var violationRecordFragment:ViolationRecordFragment

    private lateinit var violationRecordStatisticsFragment:ViolationRecordStatisticsFragment

    /**
     * Positions match the tab position passed to onTabSelected: 0 is the record fragment, 1 the
     * statistics fragment.
     */
    private var fragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_violationrecordsnote
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "scheduling_break_rules_dirver")
        // A missing extra arrives as null and is passed on to both fragments unchanged.
        employeeId = intent.getStringExtra("emplId")
        employeeName = intent.getStringExtra("emplName")
        planData = intent.getStringExtra("planData")
        violationRecordFragment = ViolationRecordFragment().newInstance(employeeId,employeeName,planData)
        violationRecordStatisticsFragment = ViolationRecordStatisticsFragment().newInstance(employeeId,employeeName,planData)
        fragmentList.add(violationRecordFragment)
        fragmentList.add(violationRecordStatisticsFragment)
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_content,fragmentList[0])
                .commitAllowingStateLoss()
        tabsIndicator.setOnTabChangedListner(object :OnTabChangedListner{
            override fun onTabSelected(position: Int) {
                tabIndex = position
                // Reselecting the visible tab does nothing, so no empty transaction is committed.
                if (lastTabIndex != position){
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.hide(fragmentList[lastTabIndex])
                    // Adding only when not yet added keeps one fragment from entering the
                    // container twice.
                    if (!fragmentList[tabIndex].isAdded){
                        transaction.add(R.id.fl_content,fragmentList[tabIndex])
                    }
                    transaction.show(fragmentList[tabIndex])
                        .commitAllowingStateLoss()
                    // Going from tab 0 to 1 hides 0 and sets this to 1, so returning to tab 0
                    // hides fragment 1.
                    lastTabIndex = tabIndex
                }

            }

        })
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

}
