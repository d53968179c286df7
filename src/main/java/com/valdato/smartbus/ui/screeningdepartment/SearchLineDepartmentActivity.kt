/*
 * Lets the user walk down a department tree one level per screen and pick one node, then
 * broadcasts the pick over EventBus. A screen started without a childrenList extra fetches the
 * tree over HTTP and shows its root as the only row. Tapping a row that has children starts
 * another instance of this activity, passing those children, the built path text and the same
 * title and typeResoure extras. Each screen switches between browse mode (adapter type 1) and
 * selection mode (type 2, mSelecting true) through the select, cancel and row clicks. Completing a
 * selection posts an EventLoopMessage whose code depends on mTypeResource, then finishes every
 * open instance of this activity.
 */
package com.valdato.smartbus.ui.screeningdepartment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.EventLoopMessage
import com.valdato.smartbus.entity.GroupTree
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.AppManager
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.greenrobot.eventbus.EventBus
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * 搜索线路部门
 */
class SearchLineDepartmentActivity : BaseBusActivity() {

    private val mIvBack: ImageView by bindView(R.id.iv_back)
    private val mTvSelect: TextView by bindView(R.id.tv_select)
    private val mTvCancel: TextView by bindView(R.id.tv_cancel)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mSelectDepartLv: ListView by bindView(R.id.lv_selectitem)
    private val mTvSelectedDepart: TextView by bindView(R.id.tv_selecteddepart)
    private val mLinearStatus: LinearLayout by bindView(R.id.radio_button)
    private lateinit var mSearchDepartAdapter: SearchLineDepartmentAdapter
    private var mSpUtils: SPUtils? = null

    /**
     * Rows of this screen; the adapter is built over this list in initView, and later loads either
     * refill it or replace it and hand it to setNewData.
     */
    private var mChildrenList: ArrayList<GroupTree> = ArrayList()
    /**
     * The node picked on this screen; while it is null, a completing press on mTvSelect returns
     * without posting.
     */
    private var mSelectedGroup: GroupTree? = null
    private var mTitle = ""

    /**
     * "1" and "2" select which event code is posted; any other value posts nothing but still
     * finishes the screens.
     */
    private var mTypeResource = "1"
    private var mSelecting: Boolean = false

    /**
     * 选择后的部门名称
     */
    private var mGroupName: String?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_screeningdepartment
    }

    /**
     * A childrenList extra means a parent screen passed one level down; without it this is the
     * root screen and the tree is requested.
     */
    override fun initData() {
        mChildrenList.clear()
        if (intent.getParcelableArrayListExtra<GroupTree>("childrenList") == null) {
            requestGroupTree()
        } else {
            mChildrenList = intent.getParcelableArrayListExtra("childrenList")
            mTvSelectedDepart.text = intent.getStringExtra("groupName")
            mSearchDepartAdapter.setNewData(mChildrenList)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(applicationContext)
        // These extras carry the title, the event type and the path so far from level to level.
        mTitle = intent.getStringExtra("title")
        mTypeResource = intent.getStringExtra("typeResoure")
        mGroupName= intent.getStringExtra("groupName")
        mTvTitle.text = mTitle
        mIvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        mTvSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing to pick on an empty level, so the press is ignored.
                if (mChildrenList.isEmpty()) return
                if (mSelecting) {
                    if (mSelectedGroup == null) return
                    mSelecting = false
                    // For example mTypeResource "2" posts code 4248 carrying the path text built
                    // in the row click and the picked node.
                    when (mTypeResource) {
                        "1" ->
                            EventBus.getDefault().post(EventLoopMessage(4249, mGroupName, mSelectedGroup))
                        "2" ->
                            EventBus.getDefault().post(EventLoopMessage(4248, mGroupName, mSelectedGroup))
                    }
                    // Closes every open level of this picker, this screen included.
                    finishExistingActivities()
                } else {
                    // Enters selection mode with no row picked yet, so the next press returns at
                    // the null check until a row is tapped.
                    mTvSelect.text = "完成"
                    mIvBack.visibility = View.GONE
                    mTvCancel.visibility = View.VISIBLE
                    mSelecting = true
                    mSelectedGroup = null
                    mSearchDepartAdapter.type = 2
                }
            }
        })

        mTvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns to browse mode and clears the highlighted row and mSelectedGroup.
                // mGroupName keeps its last value.
                mIvBack.visibility = View.VISIBLE
                mTvCancel.visibility = View.GONE
                mTvSelect.text = "选择"
                mSearchDepartAdapter.type = 1
                mSearchDepartAdapter.selectPosition = -1
                mSelectedGroup = null
                mSelecting = false
            }
        })

        mSelectDepartLv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // In selection mode a tap only marks the row and never opens a deeper level.
                if (mSearchDepartAdapter.type != 1) {
                    mSearchDepartAdapter.selectPosition = position
                    mSelectedGroup = mChildrenList[position]
                    // The label without its "层级:" prefix is compared to the tapped name: if equal,
                    // the path restarts as "层级:" plus the name; otherwise the name is appended, so
                    // label "层级:A/B" and tapped "C" give "层级:A/B/C".
                    val replace =  Regex("层级:").replace(mTvSelectedDepart.text, "")
                    mGroupName= if (replace == mChildrenList[position].groupName) {
                        "层级:" + mChildrenList[position].groupName
                    } else {
                        mTvSelectedDepart.text.toString() + "/" + mChildrenList[position].groupName
                    }

                } else {
                    // A row with null or empty children cannot be opened, so tapping it enters
                    // selection mode with that row already picked.
                    if (mChildrenList[position].children == null || mChildrenList[position].children.isEmpty()) {
                        mSearchDepartAdapter.type = 2
                        mSearchDepartAdapter.selectPosition = position
                        mSelectedGroup = mChildrenList[position]

                        val replace =  Regex("层级:").replace(mTvSelectedDepart.text, "")
                        mGroupName = if (replace == mChildrenList[position].groupName) {
                            "层级:" + mChildrenList[position].groupName
                        } else {
                            mTvSelectedDepart.text.toString() + "/" + mChildrenList[position].groupName
                        }
                        mTvSelect.text = "完成"
                        mIvBack.visibility = View.GONE
                        mTvCancel.visibility = View.VISIBLE
                        mSelecting = true
                    } else {
                        // A row with children opens a new level whose label and groupName extra
                        // are the path built here and whose rows are that node's children; this
                        // screen stays in browse mode.
                        val intent = Intent(this@SearchLineDepartmentActivity, SearchLineDepartmentActivity::class.java)
                        mSelectedGroup = mChildrenList[position]

                        val replace =  Regex("层级:").replace(mTvSelectedDepart.text, "")
                        mGroupName = if (replace == mChildrenList[position].groupName) {
                            "层级:" + mChildrenList[position].groupName
                        } else {
                            mTvSelectedDepart.text.toString() + "/" + mChildrenList[position].groupName
                        }

                        intent.putExtra("title", mTitle)
                        intent.putExtra("groupName", mGroupName)
                        intent.putExtra("typeResoure", mTypeResource)
                        // The cast requires the children list to be an ArrayList at runtime.
                        intent.putParcelableArrayListExtra("childrenList", mChildrenList[position].children as ArrayList<GroupTree>)
                        startActivity(intent)
                    }
                }
            }
        }

        mSearchDepartAdapter = SearchLineDepartmentAdapter(applicationContext, mChildrenList)
        mSelectDepartLv.adapter = mSearchDepartAdapter
    }

    private fun requestGroupTree() {
        val requestParams = RequestParams("http://api.bus-platform.example/org/group/tree")
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The response's data field holds the tree as a JSON string, parsed again into one
                // GroupTree root.
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Empty data, like a request error, hides the list and shows mLinearStatus
                // instead.
                if (!StringUtils.isEmpty(responseBeans.data)) {
                    mSelectDepartLv.visibility = View.VISIBLE
                    mLinearStatus.visibility = View.GONE
                    val groupTree = JSON.parseObject(responseBeans.data, GroupTree::class.java)
                    mChildrenList!!.clear()
                    // The root becomes the only row; its children are reached by tapping it.
                    mChildrenList.add(groupTree)
                    if (!mChildrenList!!.isEmpty()) {
                        mTvSelectedDepart.text = "层级:" + mGroupName
                        mSearchDepartAdapter.setNewData(mChildrenList!!)
                    }
                } else {
                    mSelectDepartLv.visibility = View.GONE
                    mLinearStatus.visibility = View.VISIBLE
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mSelectDepartLv.visibility = View.GONE
                mLinearStatus.visibility = View.VISIBLE
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 选择完成销毁已经开启的部门搜索页面
     */
    private fun finishExistingActivities() {
        // Matches by exact class, so only instances of this picker are finished, whatever their
        // depth.
        val allActivity = AppManager.getAppManager().allActivity
        for (i in 0 until allActivity.size) {
            if (AppManager.getAppManager().allActivity[i].javaClass == SearchLineDepartmentActivity::class.java) {
                AppManager.getAppManager().allActivity[i].finish()
            }
        }
    }

    override fun getStatusBarMode(): Int {
        return 0
    }
}
