/*
 * Builds a swipeable guide from three full-screen images and shows the enter button only on the
 * last page. initView creates the page views and hands them to GuidePagesAdapter; a page-change
 * listener toggles the button, and the click stores the flag, opens LoginActivity and then
 * finishes, so Back cannot return to the guide.
 */
package com.valdato.smartbus.guidepages

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.ui.login.LoginActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.SPUtils

/**
 * The guide shown on the first start. The button on the last page stores "isFirst" (which
 * StartPageActivity reads, so later starts skip the guide) and opens the login screen.
 */
class GuidePagesActivity : BaseBusActivity() {
    private val pager: ViewPager by bindView(R.id.guide_viewpager)
    private val enter: Button by bindView(R.id.guide_enter)

    override fun getLayoutId(): Int = R.layout.activity_guidepages

    override fun initView(savedInstanceState: Bundle?) {
        val pages = arrayListOf<View>()
        for (image in intArrayOf(R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3)) {
            pages.add(ImageView(this).apply {
                // FIT_XY stretches each image to fill its page, ignoring its aspect ratio.
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(image)
            })
        }
        pager.adapter = GuidePagesAdapter(pages, this)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three pages only position 2 shows the button; the listener fires only on a
                // page change, so the state on page 0 comes from the layout.
                enter.visibility = if (position == pages.size - 1) View.VISIBLE else View.GONE
            }
        })
        enter.setOnClickListener {
            SPUtils(applicationContext).putBoolean("isFirst", true)
            startActivity(Intent(applicationContext, LoginActivity::class.java))
            finish()
        }
    }
}
