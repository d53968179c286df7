/*
 * Shows two fragments, a note list and statistics, under a tab indicator. Both are built from the
 * same emplId, emplName and planData intent extras. Only the first fragment is attached at start,
 * and the second is added on its first visit. Switching tabs hides the previous fragment and shows
 * the new one instead of replacing it, so each keeps its state.
 */
package com.valdato.smartbus.ui.nonoperatingnotes

import android.os.Bundle
import android.support.v4.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.widget.tabview.AlphaTabsIndicator

class NonOperatingNoteActivity : BaseBusActivity() {

    private val mTabsIndicator by bindView<AlphaTabsIndicator>(R.id.tab_tabsindicator)

    private lateinit var noteFragment: NonOperatingNoteFragment
    private lateinit var statisticsFragment: NonOperatingStatisticsFragment
    /**
     * Tab indices map directly onto this list, so index 0 is the note fragment and index 1 is the
     * statistics fragment.
     */
    private var mFragmentList = ArrayList<Fragment>()
    private var currentTab: Int = 0
    /**
     * Index of the fragment now visible. It starts at 0 to match the fragment added in initView.
     */
    private var previousTab: Int = 0

    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_nonoperatingnote

    override fun getStatusBarMode(): Int = 0

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@NonOperatingNoteActivity, "non-operating_driver")
        emplId = intent.getStringExtra("emplId")
        emplName = intent.getStringExtra("emplName")
        planData = intent.getStringExtra("planData")

        noteFragment = NonOperatingNoteFragment().newInstance(emplId, emplName, planData)
        statisticsFragment = NonOperatingStatisticsFragment().newInstance(emplId, emplName, planData)

        mFragmentList.add(noteFragment)
        mFragmentList.add(statisticsFragment)
        // Only the note fragment is attached here; the statistics fragment waits until its tab is
        // first chosen.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, mFragmentList.get(0)).commitAllowingStateLoss()

        mTabsIndicator.setOnTabChangedListner { index ->
                currentTab = index
                // Reselecting the current tab skips the transaction.
                if (previousTab != currentTab) {
                    val ft = supportFragmentManager.beginTransaction()
                    ft.hide(mFragmentList[previousTab])
                    // The isAdded check means each fragment is added once; later switches only
                    // hide and show.
                    if (!mFragmentList[currentTab].isAdded) {
                        ft.add(R.id.fl_content, mFragmentList[currentTab])
                    }
                    ft.show(mFragmentList[currentTab]).commitAllowingStateLoss()

                    previousTab = currentTab
                }
        }

    }
}
