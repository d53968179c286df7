package com.valdato.smartbus.applications

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.server.BackendStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's envelope around [data] (any object, sent as the JSON string the app parses). */
fun env(data: Any?, result: Boolean = true, desc: String = ""): String =
    JSON.toJSONString(mapOf("result" to result, "statusCode" to "200", "resultDesc" to desc,
        "data" to (data as? String ?: data?.let { JSON.toJSONString(it) })))

/** Idles the main looper until [cond] holds (the backend answers on xUtils' threads). */
fun waitUntil(timeoutMs: Long = 8000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

fun BackendStandIn.sent(methodAndPath: String): List<BackendStandIn.Request> =
    requests.filter { "${it.method()} ${it.path()}" == methodAndPath }

/** A signed-in dispatcher (SP keys the login writes). */
fun signIn(post: String = "调度员") {
    SmartBusApplication.prefs.putString("USER_ID", "42")
    SmartBusApplication.prefs.putString("USER_CORPID", "7")
    SmartBusApplication.prefs.putString("POST_NAME", post)
    SmartBusApplication.prefs.putString("EMPID_NAME", "张三")
}

/** Shows a tab fragment the way HomePageActivity does: added to an activity's container. */
fun <F : Fragment> host(fragment: F): Pair<AppCompatActivity, F> {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    activity.setTheme(com.valdato.smartbus.R.style.AppTheme)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return activity to fragment
}

/** Clicks child [id] of the row at adapter [position] of [rv]. */
fun clickRow(rv: RecyclerView, position: Int, id: Int) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
