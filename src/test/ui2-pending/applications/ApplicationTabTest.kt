package com.valdato.smartbus.applications

import android.support.v7.widget.RecyclerView
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.entity.Module
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.applicationcenter.ApplicationCenterActivity
import com.valdato.smartbus.ui.fragment.ApplicationFragment
import com.valdato.smartbus.ui.organizeemployees.OrganizeEmployeesActivity
import com.valdato.smartbus.ui.serchline.SearchForLineActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.xutils.x

val MENU = listOf("app2-wzjk" to "位置监控", "app2-zzyyg" to "组织与员工", "app2-cctj" to "车次统计", "app2-yjfk" to "意见反馈",
    "app2-lctj" to "里程统计", "app2-fkhf" to "反馈回复", "app2-xlgj" to "线路轨迹", "app2-sbgl" to "设备管理", "app2-none" to "未知")
    .mapIndexed { i, (code, name) -> mapOf("uuid" to "m$i", "appId" to "YOUR_APP_ID", "menuName" to name, "menuCode" to code) }

@RunWith(RobolectricTestRunner::class)
class ApplicationTabTest {

    /** J6: the server's menu fills the grid (first seven saved as frequent, unknown codes dropped) and a tile opens its screen. */
    @Test
    fun menuFillsGridAndTilesRouteByMenuCode() {
        BackendStandIn.start(mapOf("GET /uc/AuthMenu/userMenu" to env(MENU),
            "GET /ope/message/phone/type" to env(listOf(mapOf("uuid" to "b1", "title" to "停运通知"))))).use { backend ->
            signIn()
            val (activity, fragment) = host(ApplicationFragment())
            val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvApp)
            val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            waitUntil { adapter.data.size == 8 && backend.sent("GET /ope/message/phone/type").isNotEmpty() }
            assertEquals("更多", (adapter.data[7] as Module).menuName)
            assertEquals(7, x.getDb(SmartBusApplication.daoConfig).selector(Module::class.java).where("userId", "=", "42_7").count())

            clickRow(rv, 1, R.id.lieanr_chileitem)  // 位置监控: pick a line first
            var next = shadowOf(activity).nextStartedActivity
            assertEquals(SearchForLineActivity::class.java.name, next.component!!.className)
            assertEquals("位置监控", next.getStringExtra("title"))

            clickRow(rv, 2, R.id.lieanr_chileitem)  // 组织与员工
            next = shadowOf(activity).nextStartedActivity
            assertEquals(OrganizeEmployeesActivity::class.java.name, next.component!!.className)
            assertEquals(1, next.getIntExtra("selectedtype", 0))

            clickRow(rv, 8, R.id.lieanr_chileitem)  // 更多
            next = shadowOf(activity).nextStartedActivity
            assertEquals(ApplicationCenterActivity::class.java.name, next.component!!.className)
            assertEquals(8, com.alibaba.fastjson.JSON.parseArray(next.getStringExtra("allModuleList")).size)
        }
    }
}
