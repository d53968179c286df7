package com.valdato.smartbus.applications

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.valdato.smartbus.R
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.message.MessageActivity
import com.valdato.smartbus.ui.message.MessageQueueActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /** J9: the dispatch tab lists its categories; pinning one sends it, tapping opens its messages. */
    @Test
    fun categoriesPinAndOpen() {
        val notices = listOf(mapOf("bigType" to 1, "smallType" to 5, "smallTypeName" to "发车通知", "isTop" to 0),
            mapOf("bigType" to 1, "smallType" to 6, "smallTypeName" to "调度通知", "isTop" to 0, "isOpen" to "1"),
            mapOf("bigType" to 2, "smallType" to 1, "smallTypeName" to "超速报警", "isTop" to 0))
        BackendStandIn.start(mapOf("GET /dispatch/notices/sort" to env(notices), "PUT /dispatch/notices/top" to env(null))).use { backend ->
            signIn()
            val activity = Robolectric.buildActivity(MessageQueueActivity::class.java).setup().get()
            val rv = activity.findViewById<RecyclerView>(R.id.recy_messagehome)
            val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            waitUntil { adapter.data.size == 2 }

            clickRow(rv, 0, R.id.right_menu_2)
            waitUntil { backend.sent("PUT /dispatch/notices/top").isNotEmpty() }
            val body = JSON.parseObject(backend.sent("PUT /dispatch/notices/top")[0].body())
            assertEquals(1, body.getIntValue("bigType"))
            assertEquals(5, body.getIntValue("smallType"))

            clickRow(rv, 0, R.id.content)
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(MessageActivity::class.java.name, next.component!!.className)
            assertEquals("5", next.getStringExtra("MESSAGE_SMALL_TYPE"))
        }
    }

    /** J10: a category's messages load and a dispatcher confirms one under his name. */
    @Test
    fun messagesLoadAndConfirm() {
        val messages = listOf(mapOf("uuid" to 11, "type" to "3", "message" to "请确认发车", "time" to "08:00", "timePhone" to "2020-01-01 08:00",
            "isReceive" to 1, "isApprove" to 1, "approveStatus" to 0, "guaidboardId" to 3, "lineId" to 9))
        BackendStandIn.start(mapOf("GET /dispatch/notices" to env(messages), "POST /dispatch/notices/confirmMsg" to env(null))).use { backend ->
            signIn()
            val activity = Robolectric.buildActivity(MessageActivity::class.java, Intent().putExtra("MESSAGE_TYPE", "发车通知")
                .putExtra("MESSAGE_BIG_TYPE", "1").putExtra("MESSAGE_SMALL_TYPE", "5")).setup().get()
            val list = activity.findViewById<ListView>(R.id.recy_message)
            waitUntil { list.adapter.count == 1 }
            val row = list.adapter.getView(0, null, list)
            row.findViewById<android.view.View>(R.id.tv_affirmance).performClick()
            waitUntil { backend.sent("POST /dispatch/notices/confirmMsg").isNotEmpty() }
            val sent = backend.sent("POST /dispatch/notices/confirmMsg")[0].body()
            assert(sent.contains("张三")) { sent }
            assert(sent.contains("11")) { sent }
            waitUntil { list.adapter.getView(0, null, list).findViewById<android.widget.TextView>(R.id.tv_status).text == "张三 已确认" }
        }
    }
}
