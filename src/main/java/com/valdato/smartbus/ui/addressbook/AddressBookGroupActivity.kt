/*
 * Shows one address-book group, with its child groups listed in a view placed as the header of its
 * contact list and its contacts listed below. initData relies on initView having run first.
 * initView reads the GroupData extra and builds both adapters around childrenList and linkManList,
 * so later changes to those lists show on screen. initData then sets the title and requests the
 * group tree. The contact page is requested only after that reply succeeds, so contacts never load
 * on their own. Tapping a child group opens AddressBookChildrenGroupActivity with that group and
 * its children.
 */
package com.valdato.smartbus.ui.addressbook

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.GroupData
import com.valdato.smartbus.entity.GroupTree
import com.valdato.smartbus.entity.LinkManBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.StringUtils

import java.io.Serializable

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class AddressBookGroupActivity : BaseBusActivity() {
    /**
     * Set only from the intent extra in initView; when it is null, initData skips the title and
     * all loading.
     */
    private var groupData: GroupData? = null
    /**
     * Backing list of linkManAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private var linkManList: MutableList<LinkManBean> = mutableListOf()
    /**
     * Backing list of headerAdapter, replaced in full by each successful group-tree reply.
     */
    private var childrenList: MutableList<GroupTree> = mutableListOf()
    private var parentList: MutableList<GroupTree> = mutableListOf()

    private lateinit var headerAdapter: GroupHeaderAdapter
    private lateinit var linkManAdapter: GroupLinkManAdapter
    private lateinit var headerView: View
    private lateinit var headerRecyclerView: RecyclerView

    /**
     * Fetches the child groups for groupCode, shows them in the header list and then chains
     * loadLinkMen; the callback uses the lateinit adapters, so this must not run before initView.
     */
    private fun loadGroupTree(groupCode: String?) {
        val params = RequestParams("https://apis.transit.example/basedata/lines/group/app")
        params.addBodyParameter("groupCode", groupCode)

        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // An empty data field leaves both lists unchanged and skips the contact request.
                if (!StringUtils.isEmpty(responseBeans.data)) {
                    val groupTree = JSON.parseArray(responseBeans.data, GroupTree::class.java)
                    childrenList.clear()
                    childrenList.addAll(groupTree)

                    // Rebinds the adapter to the same childrenList it already holds and redraws
                    // the header rows.
                    headerAdapter.setNewData(childrenList)

                    // Contacts are requested only here, after the children have arrived.
                    loadLinkMen()

                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * Requests contacts for groupData's code, not the groupCode argument of loadGroupTree; only
     * page 1, with 15 entries, is ever asked for here.
     */
    private fun loadLinkMen() {
        val params = RequestParams("https://apis.transit.example/basedata/lines/list/empl/role/app")
        params.addBodyParameter("groupCode", groupData?.groupCode)
        params.addBodyParameter("pageNo", "1")
        params.addBodyParameter("pageSize", "15")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (responseBeans != null) {
                    // A false result flag drops the reply without changing the list.
                    if (responseBeans.result) {
                        val linkList = JSON.parseArray(responseBeans.data, LinkManBean::class.java)
                        // An empty or missing list keeps whatever contacts are already shown
                        // instead of clearing them.
                        if (linkList != null && !linkList.isEmpty()) {
                            linkManList.clear()
                            linkManList.addAll(linkList)
                            // Needed because linkManList was changed in place behind the adapter.
                            linkManAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }


    override fun initData() {
        if (groupData != null) {
            val tvTitle = findViewById<TextView>(R.id.navigationbar_text_title)
            tvTitle.text = groupData?.groupName
            loadGroupTree(groupData?.groupCode)

        }

    }

    /**
     * Reads the extra and wires the contact list, whose header holds the child-group list; it
     * creates the adapters that the network callbacks later use.
     */
    override fun initView(savedInstanceState: Bundle?) {
        groupData = intent.getSerializableExtra("GroupData") as GroupData?

        val backImageView: ImageView = findViewById(R.id.navigationbar_image_back)
        backImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.ryGroupLinkMan).layoutManager = LinearLayoutManager(this)
        linkManAdapter = GroupLinkManAdapter(R.layout.layout_addressbook_item, linkManList)
        findViewById<RecyclerView>(R.id.ryGroupLinkMan).adapter = linkManAdapter

        // Inflated against the list's parent only to get layout params; attachToRoot is false
        // because addHeaderView attaches it.
        headerView = this.getLayoutInflater().inflate(R.layout.layout_addressbookgroup_header, findViewById<RecyclerView>(R.id.ryGroupLinkMan).parent as ViewGroup, false)
        headerRecyclerView = headerView.findViewById(R.id.ryGroupHeader)
        headerRecyclerView.layoutManager = LinearLayoutManager(this)
        headerAdapter = GroupHeaderAdapter(R.layout.layout_departmentitem, childrenList)

        headerRecyclerView.adapter = headerAdapter
        linkManAdapter.addHeaderView(headerView)
        // Keeps the header, and with it the child groups, visible while the contact list is empty.
        linkManAdapter.setHeaderAndEmpty(true)

        headerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The position counts within headerAdapter, which has no header of its own; this
                // local groupData shadows the field of the same name.
                val groupData = adapter?.getItem(position) as GroupTree
                val intent = Intent(this@AddressBookGroupActivity, AddressBookChildrenGroupActivity::class.java)
                intent.putExtra("ParentList", parentList as Serializable)
                intent.putExtra("ParentGroup", groupData as Serializable)
                // Passes the tapped group's children on, so the next screen receives the next
                // level of the tree.
                intent.putExtra("GroupTree", groupData.children as Serializable)
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.addressbookgroup_activity
    }

    override fun getStatusBarMode(): Int {
        return 5
    }
}
