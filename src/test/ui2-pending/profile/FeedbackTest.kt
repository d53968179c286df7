package com.valdato.smartbus.profile

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valdato.smartbus.R
import com.valdato.smartbus.applications.*
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.feedback.FeedbackReplyActivity
import com.valdato.smartbus.ui.feedback.MyFeedBackActivity
import com.valdato.smartbus.ui.feedback.ReplyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

val FEEDBACK = listOf(mapOf("uuid" to 31, "userId" to "42", "content" to "地图太慢", "creatTime" to "1577836800000",
    "photoList" to listOf(mapOf("url" to "https://files.transit.example/p.jpg")), "feedBackInfoResp" to listOf<Any>()))

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /** J17: submitting feedback posts it, then the list tab shows my feedback. */
    @Test
    fun submitAndListMyFeedback() {
        BackendStandIn.start(mapOf("POST /basedata/feedback" to env(null), "GET /basedata/feedback" to env(FEEDBACK))).use { backend ->
            signIn()
            val activity = Robolectric.buildActivity(MyFeedBackActivity::class.java, Intent().putExtra("title", "意见反馈")).setup().get()
            activity.findViewById<EditText>(R.id.edit_content).setText("  地图太慢  ")
            activity.findViewById<TextView>(R.id.text_submint).performClick()
            waitUntil { backend.sent("POST /basedata/feedback").isNotEmpty() && activity.findViewById<ViewPager>(R.id.pager_fragement).currentItem == 1 }
            val sent = JSON.parseObject(backend.sent("POST /basedata/feedback")[0].body())
            assertEquals("地图太慢", sent.getString("content"))
            assertEquals("42", sent.getString("userId"))
            val list = activity.findViewById<RecyclerView>(R.id.recy_feedback)
            waitUntil { (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
        }
    }

    /** J18: staff list users' feedback and reply to one; the list reloads. */
    @Test
    fun replyToFeedback() {
        BackendStandIn.start(mapOf("GET /basedata/feedback/feed" to env(FEEDBACK), "POST /basedata/feedback/back" to env(null, desc = "回复成功"))).use { backend ->
            signIn()
            val activity = Robolectric.buildActivity(FeedbackReplyActivity::class.java, Intent().putExtra("title", "反馈回复")).setup().get()
            val rv = activity.findViewById<RecyclerView>(R.id.recy_feedbackreply)
            waitUntil { (rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
            clickRow(rv, 0, R.id.tv_reply)
            val reply = Robolectric.buildActivity(ReplyActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            reply.findViewById<EditText>(R.id.edit_content).setText("已优化")
            reply.findViewById<TextView>(R.id.navigationbar_text_submit).performClick()
            waitUntil { reply.isFinishing && backend.sent("GET /basedata/feedback/feed").size == 2 }
            val sent = JSON.parseObject(backend.sent("POST /basedata/feedback/back")[0].body())
            assertEquals("31", sent.getString("parentId"))
            assertEquals("已优化", sent.getString("content"))
        }
    }
}
