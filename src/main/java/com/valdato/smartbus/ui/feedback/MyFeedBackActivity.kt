/*
 * Hosts a two-tab feedback screen: a ViewPager shows a FeedBackFragment and a
 * FeedBackListFragment, and a MagicIndicator tab bar above it draws titles from tabTitles with a
 * sliding gradient line. initView builds or reuses the fragments, hands them with the titles to
 * FragmentAdapter, then binds the indicator to the pager so swipes and title taps stay in step.
 * When the form fragment reports an added feedback, the activity jumps to the list tab and asks
 * the list to refresh.
 */
package com.valdato.smartbus.ui.feedback

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.zhcxlibrary.widget.LinePagerrGradientIndicator

import kotlinx.android.synthetic.main.myfeedback_activity.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MyFeedBackActivity: BaseBusActivity() {

    /**
     * Tab order must match the fragments list: index 0 is the form and index 1 the list, which the
     * add-feedback callback relies on when it selects page 1.
     */
    private val tabTitles: MutableList<String> = mutableListOf("我要反馈", "我的反馈")
    private var fragments = ArrayList<Fragment>()
    private lateinit var fragmentAdapter: FragmentAdapter
    private lateinit var feedBackFragment: FeedBackFragment
    private lateinit var feedBackListFragment: FeedBackListFragment

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // After the activity is recreated, the fragment manager already holds the fragments the
        // pager restored, so these are reused; fresh instances would get the callback and refresh
        // call while the pager showed the old ones.
        feedBackFragment = supportFragmentManager.fragments.filterIsInstance<FeedBackFragment>().firstOrNull() ?: FeedBackFragment()
        feedBackListFragment = supportFragmentManager.fragments.filterIsInstance<FeedBackListFragment>().firstOrNull() ?: FeedBackListFragment()
        fragments.add(feedBackFragment)
        fragments.add(feedBackListFragment)
        fragmentAdapter = FragmentAdapter(fragments, tabTitles, supportFragmentManager)
        pager_fragement.adapter = fragmentAdapter
        // With two pages, a limit of 1 keeps the other page alive, so the list fragment is
        // normally still attached when it is told to refresh.
        pager_fragement.offscreenPageLimit = 1

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 1
                indicator.lineHeight = 10f
                indicator.roundRadius = 8f
                indicator.lineWidth = 130f
                // The start and end interpolators shape how the line's two ends move between tabs
                // during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }

            // Each title shifts between the grey normal colour and the blue selected colour as the
            // pager scrolls, and tapping it selects the matching page, so index must be valid for
            // both tabTitles and the adapter.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#3386EF")
                colorTransitionPagerTitleView.text = tabTitles[index]
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        pager_fragement.currentItem = index
                    }
                })
                return colorTransitionPagerTitleView
            }

            override fun getCount(): Int {
                return tabTitles.size
            }
        }
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the highlight
        // follows swipes.
        ViewPagerHelper.bind(magic_indicator, pager_fragement)

        // The result flag is not checked: any report from the form switches to the list tab and
        // reloads it.
        feedBackFragment.setOnAddFeedBackListener(object : FeedbackCallback {
            override fun callAddFeedBack(result: Boolean) {
                pager_fragement.currentItem = 1
                feedBackListFragment.refreshFeedBackList()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.myfeedback_activity
    }

    override fun getStatusBarMode(): Int {
        return 5
    }

    override fun initData() {

    }


    /**
     * Serves pages straight from the given lists, so both must have the same length and order;
     * getItem returns the stored instance rather than creating a new one.
     */
    class FragmentAdapter(var mfragmentList:List<Fragment>, var mtabItemList: List<String>, fm: FragmentManager?): FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return mfragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mfragmentList.get(position)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mtabItemList[position]
        }

        /**
         * POSITION_NONE tells the pager no page keeps its position, so every notifyDataSetChanged
         * call removes and re-adds all pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            //强制更新目的
            return POSITION_NONE
        }
    }

}
