package com.valdato.smartbus.applications

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.valdato.smartbus.R
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.BrowserActivity
import com.valdato.smartbus.ui.bulletin.BulletinListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BulletinTest {

    /** J8: the bulletin list loads (refresh, load more) and a bulletin opens in the browser. */
    @Test
    fun listLoadsMoreAndOpensBulletin() {
        val page = { n: Int -> env((1..2).map { mapOf("uuid" to "b$n$it", "title" to "公告$n$it", "contentPhone" to "<p>内容</p>", "releaseTime" to "2020-01-0$it 08:00") }) }
        BackendStandIn.start(mapOf("GET /ope/message/phone/type" to page(1))).use { backend ->
            signIn()
            val activity = Robolectric.buildActivity(BulletinListActivity::class.java,
                Intent().putExtra("title", "公告").putExtra("type", 1)).setup().get()
            val rv = activity.findViewById<RecyclerView>(R.id.lv_bulletinlist)
            val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            waitUntil { adapter.data.size == 2 }
            backend.answer("GET /ope/message/phone/type", page(2))
            activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.layout_refresh).autoLoadMore()
            waitUntil { adapter.data.size == 4 }
            assertEquals("pageNo=2", backend.requests.last().url().split("?", "&").first { it.startsWith("pageNo") })

            clickRow(rv, 2, R.id.linearToDe)
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, next.component!!.className)
            assertEquals("b21", next.getStringExtra("UUID"))
            val browser = Robolectric.buildActivity(BrowserActivity::class.java, next).setup().get()
            assertEquals("公告", browser.findViewById<android.widget.TextView>(R.id.navigationbar_text_title).text.toString())
        }
    }
}
