package com.valdato.smartbus.profile

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.valdato.smartbus.R
import com.valdato.smartbus.applications.*
import com.valdato.smartbus.entity.GroupData
import com.valdato.smartbus.server.BackendStandIn
import com.valdato.smartbus.ui.addressbook.AddressBookChildrenGroupActivity
import com.valdato.smartbus.ui.addressbook.SearchContactsActivity
import com.valdato.smartbus.ui.contactdetails.ContactDetailsActivity
import com.valdato.smartbus.ui.fragment.AddressBookFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

val CONTACTS = listOf(mapOf("name" to "李四", "mphoneNo" to "13800000000", "workNo" to "007",
    "postRules" to listOf(mapOf("groupName" to "公司/一车队", "groupCode" to "g1/g2", "groupId" to "2", "postName" to "驾驶员"))))

@RunWith(RobolectricTestRunner::class)
class AddressBookTest {

    /** J11: the company's contacts load, a department and the search list them, a contact opens and dials. */
    @Test
    fun browseDepartmentSearchAndDial() {
        BackendStandIn.start(mapOf("GET /corp/commEnterprise/user" to env(listOf(mapOf("corpId" to "7", "enterpriseName" to "一公司"))),
            "GET /basedata/lines/list/empl/role/app" to env(CONTACTS),
            "GET /basedata/lines/group/app" to env(listOf(mapOf("groupName" to "二车队", "groupCode" to "g3"))))).use { backend ->
            signIn()
            val (activity, fragment) = host(AddressBookFragment())
            val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvAddressBook)
            val adapter = rv.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            waitUntil { adapter.data.size == 2 }
            assertEquals("一公司", fragment.requireView().findViewById<TextView>(R.id.tvHeaderName).text.toString())
            assertEquals("公司-一车队", fragment.requireView().findViewById<TextView>(R.id.tvTopGroup).text.toString())

            fragment.requireView().findViewById<android.view.View>(R.id.llOrganization).performClick()
            val group = shadowOf(activity).nextStartedActivity
            assertEquals(AddressBookChildrenGroupActivity::class.java.name, group.component!!.className)
            val groups = Robolectric.buildActivity(AddressBookChildrenGroupActivity::class.java, group).setup().get()
            waitUntil { backend.sent("GET /basedata/lines/group/app").isNotEmpty() && (groups.findViewById<RecyclerView>(R.id.ryGroupLinkMan).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
            assert(backend.sent("GET /basedata/lines/group/app")[0].url().contains("groupCode=g2"))

            val search = Robolectric.buildActivity(SearchContactsActivity::class.java,
                Intent().putExtra("GroupData", GroupData("公司/一车队", "g1/g2"))).setup().get()
            search.findViewById<android.widget.EditText>(R.id.etKeyWord).setText("李")
            waitUntil { backend.requests.any { it.url().contains("keyword=") } }
            assert(backend.requests.last { it.url().contains("keyword=") }.url().contains("groupCode=g1"))

            clickRow(rv, 2, R.id.llItemOnClick)
            val details = Robolectric.buildActivity(ContactDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals("13800000000", details.findViewById<TextView>(R.id.tvContactsPhone).text.toString())
            details.findViewById<android.view.View>(R.id.ivCallPhone).performClick()
            assertEquals("tel:13800000000", shadowOf(details).nextStartedActivity.dataString)
        }
    }
}
