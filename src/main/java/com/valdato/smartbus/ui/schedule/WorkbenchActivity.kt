/*
 * Hosts three schedule fragments for one bus line in a pager and keeps them on the same travel
 * direction. initView reads the line extras, creates each fragment with the lineId, and wires a
 * header icon. Clicking the icon flips the shared direction flag and pushes it to all three
 * fragments through setUpDown. When driveTypeCode is "2", the icon is hidden and its clicks are
 * ignored.
 */
package com.valdato.smartbus.ui.schedule

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.ui.dailyplan.DailyPlanFragmentAdapter
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_workbench.*

class WorkbenchActivity : BaseBusActivity() {
    override fun getLayoutId(): Int{
        return R.layout.activity_workbench
    }
    override fun getStatusBarMode(): Int {
        return 0
    }
    private lateinit var startTheQueueFragment: StartTheQueueFragment
    private lateinit var departureIntervalFragment:DepartureIntervalFragment
    private lateinit var theSingleTimeFragment:TheSingleTimeFragment
    private var pagerAdapter: DailyPlanFragmentAdapter? = null
    private val titles = mutableListOf("发车队列","发车间隔", "单程时长")
    private val fragments: MutableList<Fragment> = ArrayList()
    private var lineId:String?=""
    private var group:String?=""
    private var lineName:String?=""
    private var driveTypeCode:String?=""
    private var flag:Int=1//上行、下行标志位，1为上行，2为下行



    /**
     * 切换上下行图标，1为上行，2为下行
     */
    private fun toggleModeIcon(mode: Int) {
        // The argument is the current flag, so flag ends as the other direction: 1 becomes 2 with
        // icon_slave, and 2 (or any other value) becomes 1 with icon_main.
        when (mode) {
            1 -> {
                flag = 2
                navigationbar_image_serch.setImageResource(R.mipmap.icon_slave )
            }
            else -> {
                flag = 1
                navigationbar_image_serch.setImageResource(R.mipmap.icon_main)
            }
        }
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        navigationbar_image_serch.visibility = View.VISIBLE
        // The starting icon_main matches the starting flag of 1.
        navigationbar_image_serch.setImageResource(R.mipmap.icon_main)
        navigationbar_image_back.setOnClickListener { finish() }
        lineId=intent.getStringExtra("lineId")
        group=intent.getStringExtra("group")
        lineName=intent.getStringExtra("lineName")
        driveTypeCode=intent.getStringExtra("driveTypeCode")
        navigationbar_text_title.text="工作台-"+lineName
        startTheQueueFragment=StartTheQueueFragment().newInstance(lineId)
        departureIntervalFragment=DepartureIntervalFragment().newInstance(lineId)
        theSingleTimeFragment=TheSingleTimeFragment().newInstance(lineId)
        fragments.add(startTheQueueFragment)
        fragments.add(departureIntervalFragment)
        fragments.add(theSingleTimeFragment)
        pagerAdapter = DailyPlanFragmentAdapter(fragments, titles, supportFragmentManager)
        view_nopager.adapter = pagerAdapter
        view_nopager.setNoScroll(true)
        tab_fragement.tabMode = TabLayout.MODE_SCROLLABLE
        tab_fragement.setupWithViewPager(view_nopager)
        // A limit equal to the page count (3) keeps every page attached, so setUpDown reaches each
        // fragment even when its tab is not shown.
        view_nopager.offscreenPageLimit = fragments.size
        if (driveTypeCode=="2"){
            navigationbar_image_serch.visibility = View.GONE
        }else{
            navigationbar_image_serch.visibility = View.VISIBLE
        }
        // Trace: flag starts at 1, so the first click sets it to 2 and each fragment reloads for
        // direction 2; the next click returns every fragment to 1.
        navigationbar_image_serch.setOnClickListener {
            if (driveTypeCode!="2"){
                toggleModeIcon(flag)
                startTheQueueFragment.setUpDown(flag)
                departureIntervalFragment.setUpDown(flag)
                theSingleTimeFragment.setUpDown(flag)
            }
        }
    }

}
