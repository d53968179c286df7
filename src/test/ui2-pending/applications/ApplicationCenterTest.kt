package com.valdato.smartbus.applications

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.entity.Module
import com.valdato.smartbus.ui.applicationcenter.ApplicationCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.xutils.x

@RunWith(RobolectricTestRunner::class)
class ApplicationCenterTest {

    private fun modules() = JSON.parseArray(JSON.toJSONString(MENU.take(8)), Module::class.java)

    /** J7: edit the frequent set (add one, remove one, at least one kept) and save it per user. */
    @Test
    fun editFrequentSetAndSave() {
        signIn()
        val db = x.getDb(SmartBusApplication.daoConfig)
        val all = modules()
        all.take(1).forEach { it.userId = "42_7"; it.isFrequentUsed = true }
        db.saveOrUpdate(all.take(1))
        val activity = Robolectric.buildActivity(ApplicationCenterActivity::class.java,
            Intent().putExtra("allModuleList", JSON.toJSONString(all))).setup().get()
        val rvAll = activity.findViewById<RecyclerView>(R.id.rvAppCenter)
        val rvFrequent = activity.findViewById<RecyclerView>(R.id.rvFrequentUsed)
        activity.findViewById<View>(R.id.tvEditor).performClick()

        clickRow(rvFrequent, 0, R.id.ivDelete)  // the last frequent function stays
        assertEquals("至少有1个常用应用", ShadowToast.getTextOfLatestToast())
        // the first function of the sections (after the header row), not yet frequent
        val sectionAdapter = rvAll.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        val firstModule = (1..sectionAdapter.data.size).first { (sectionAdapter.getItem(it - 1) as com.valdato.smartbus.entity.ModuleSection).t != null }
        clickRow(rvAll, firstModule, R.id.lieanr_chileitem)
        activity.findViewById<View>(R.id.tvEditor).performClick()  // 完成

        val saved = db.selector(Module::class.java).where("userId", "=", "42_7").findAll()
        assertEquals(2, saved.size)
    }
}
