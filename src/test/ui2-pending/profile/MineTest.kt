package com.valdato.smartbus.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.SmartBusApplication
import com.valdato.smartbus.applications.*
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.fragment.ClipImageActivity
import com.valdato.smartbus.ui.fragment.MineNewFragment
import com.valdato.smartbus.widget.listdialog.CropDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest {

    private val answers = mapOf(
        "GET /org/empl/getEmplByUserId" to env(mapOf("name" to "张三", "mphoneNo" to "13900000000", "workNo" to "A1",
            "postRules" to listOf(mapOf("emplId" to "5", "postName" to "调度员", "groupName" to "一车队")))),
        "GET /corp/commEnterprise/user" to env(listOf(mapOf("corpId" to "7", "enterpriseName" to "一公司"), mapOf("corpId" to "8", "enterpriseName" to "二公司"))),
        "GET /ope/version/find" to env(mapOf("versionCode" to "1")),
        "POST /uaa/updateCorp" to env(null, desc = "切换成功"))

    /** J12: the profile shows the employee and company; switching company posts it and stores it. */
    @Test
    fun profileAndSwitchCompany() {
        BackendStandIn.start(answers).use { backend ->
            signIn()
            val (_, fragment) = host(MineNewFragment())
            val view = fragment.requireView()
            waitUntil { view.findViewById<TextView>(R.id.enterpriseName).text.toString() == "一公司" && view.findViewById<TextView>(R.id.text_username).text.toString() == "张三" }
            assertEquals("部门:一车队", view.findViewById<TextView>(R.id.tvGroup).text.toString())

            view.findViewById<android.view.View>(R.id.image_companylogo).performClick()
            waitUntil { fragment.childFragmentManager.findFragmentByTag("cropDialog") != null }
            val dialog = fragment.childFragmentManager.findFragmentByTag("cropDialog") as CropDialog
            clickRow(dialog.requireView().findViewById(R.id.rvCrop), 1, R.id.llSelected)
            waitUntil { backend.sent("POST /uaa/updateCorp").isNotEmpty() && SmartBusApplication.prefs.getString("USER_CORPID") == "8" }
            assertTrue(backend.sent("POST /uaa/updateCorp")[0].body().contains("8"))
        }
    }

    /** J13: a picked photo is cropped, uploaded and becomes the avatar. */
    @Test
    fun cropUploadAndShowAvatar() {
        BackendStandIn.start(answers + mapOf("POST /basedata/fileUpload/logo" to env(listOf("img/a.jpg")),
            "POST /uaa/user/modifyUserImg" to env(null))).use { backend ->
            signIn()
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
            photo.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val clip = Robolectric.buildActivity(ClipImageActivity::class.java,
                Intent().putExtra("type", 1).setData(Uri.fromFile(photo))).setup().get()
            clip.findViewById<android.view.View>(R.id.clipViewLayout1).layout(0, 0, 1000, 1000)
            clip.findViewById<android.view.View>(R.id.bt_ok).performClick()
            val result = shadowOf(clip).resultIntent
            assertEquals(Activity.RESULT_OK, shadowOf(clip).resultCode)
            assertTrue(File(result.data!!.path!!).isFile)

            val (_, fragment) = host(MineNewFragment())
            fragment.onActivityResult(3, Activity.RESULT_OK, result)
            waitUntil { SmartBusApplication.prefs.getString("user_img") == "https://files.transit.example/img/a.jpg" }
            assertTrue(backend.sent("POST /uaa/user/modifyUserImg")[0].let { it.body() + it.url() }.contains("img/a.jpg"))
        }
    }
}
