/*
 * Lets the user pick bus lines from a server list and return the picks to the calling screen. On
 * start it fetches the top group, then loads that group's lines with loadLines; a new group
 * arriving through EventBus or a typed name reloads the list. intentDateSearchList starts as the
 * caller's "searchListDate" extra and keeps the running selection across reloads, while
 * searchLineList is the list the adapter shows. Taps add to or remove from the selection, and the
 * confirm button sends the selected entries back and closes the screen.
 */
package com.valdato.smartbus.ui.dispatchlineallocation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.EventLoopMessage
import com.valdato.smartbus.entity.GroupData
import com.valdato.smartbus.entity.GroupTree
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SerchLineBean
import com.valdato.smartbus.ui.screeningdepartment.SearchLineDepartmentActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.InputMethodUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class SearchLineActivity : BaseBusActivity() {


    private val recySearchLine by bindView<RecyclerView>(R.id.recy_seatchline)
    private val imageDepart by bindView<ImageView>(R.id.image_depart)
    private val textGroup by bindView<TextView>(R.id.text_group)
    private val naviTitle by bindView<TextView>(R.id.navi_title)
    private val naviBack by bindView<ImageView>(R.id.navi_back)
    private val textRight by bindView<TextView>(R.id.text_right)
    private val editSearch by bindView<EditText>(R.id.edit_search)

    private var adapter: SearchLineAdapter? = null
    private var sharedPrefs: SPUtils? = null
    private var loadingDialog: LoadingDialog? = null
    private var groupCode = ""
    private var notDataView: View? = null
    /**
     * Same list object as the adapter's data; loadLines clears and refills it in place rather than
     * replacing it.
     */
    private var searchLineList = ArrayList<SerchLineBean>()
    private var selectedList = ArrayList<SerchLineBean>()
    /**
     * Running selection: starts as the caller's list, gets tapped lines appended or removed by
     * uuid, and is what the confirm button reads.
     */
    private var intentDateSearchList = ArrayList<SerchLineBean>()
    private var groupName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_searchline
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initData() {
        getPersonInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The caller's earlier picks become the starting selection.
        intentDateSearchList = intent.getParcelableArrayListExtra<SerchLineBean>("searchListDate")
        loadingDialog = LoadingDialog(this, "")
        sharedPrefs = SPUtils(applicationContext)
        naviTitle!!.text = "选择线路"
        textRight!!.visibility = View.VISIBLE
        textRight!!.text = "确定"
        recySearchLine!!.layoutManager = LinearLayoutManager(this)

        // The adapter is built on searchLineList itself, so later setNewData(searchLineList) calls
        // rebind the same list.
        adapter = SearchLineAdapter(R.layout.layout_searchline_item, searchLineList)
        recySearchLine!!.adapter = adapter
        val parent = recySearchLine!!.parent as ViewGroup
        // The empty view is inflated once and reused whenever a load fails or returns no data.
        notDataView = layoutInflater.inflate(R.layout.empty_view, parent, false)
        val textView = notDataView!!.findViewById<TextView>(R.id.text_content)
        textView.visibility = View.VISIBLE
        textView.text = "暂无数据"

        //返回
        naviBack!!.setOnClickListener { finish() }

        // Opens the department picker, passing the current group name for display.
        imageDepart!!.setOnClickListener {
            val intent = Intent(this, SearchLineDepartmentActivity::class.java)
            intent.putExtra("typeResoure", "1")
            intent.putExtra("title", "选择线路")
            intent.putExtra("groupName", groupName)
            startActivity(intent)
        }

        // Does nothing until some lines are loaded. It returns only selection entries still
        // flagged selected, in the order they were added, under "searchList" with result code
        // 10075.
        textRight!!.setOnClickListener {
            if (!searchLineList.isEmpty()) {
                selectedList.clear()
                for (bean in intentDateSearchList) {
                    if (bean.isSelected) {
                        selectedList.add(bean)
                    }
                }
                val intent = Intent()
                intent.putParcelableArrayListExtra("searchList", selectedList)
                setResult(10075, intent)
                finish()
            }
        }

        // Toggles the tapped line. Deselecting removes the first selection entry with the same
        // non-empty uuid, and selecting appends the bean itself.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val serchLineBean = adapter.getItem(position) as SerchLineBean
            if (serchLineBean.isSelected) {
                serchLineBean.isSelected = false
                // For example, with the selection [A(uuid "1"), B(uuid "2")], tapping a selected
                // line with uuid "2" finds index 1 and removes B. No match leaves -1, and nothing
                // is removed.
                var itemPosition = -1
                for (bean in intentDateSearchList) {
                    // An entry with an empty uuid never matches, so deselecting it leaves it in
                    // the selection.
                    if (serchLineBean.uuid == bean.uuid&&bean.uuid!="") {
                        itemPosition = intentDateSearchList.indexOf(bean)
                        break
                    }
                }
                if (itemPosition >= 0) {
                    intentDateSearchList.removeAt(itemPosition)
                }
            } else {
                serchLineBean.isSelected = true
                intentDateSearchList.add(serchLineBean)
            }
            // Redraws the whole list so the tapped row's check image follows its new flag.
            this@SearchLineActivity.adapter!!.notifyDataSetChanged()
        }

        editSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Only clearing the box triggers a reload, with an empty name that restores the
            // group's full list. Typing alone does not search until Enter is pressed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isEmpty(s.toString())) {
                    loadLines(groupCode, s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        editSearch!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                //软键盘回车事件
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //关闭软件盘
                    InputMethodUtils.goneInputMethod(editSearch)
                    // Hides the keyboard first, then searches the current group for the typed
                    // name.
                    loadLines(groupCode, editSearch!!.text.toString())
                }

                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false
            }
        })

    }

    /**
     * Fetches the top group and stores its name and code, then makes the first line load. Error,
     * cancel and finish callbacks do nothing, so a failed request leaves the list empty without
     * notice.
     */
    private fun getPersonInfo() {
        val params = RequestParams("http://apis.transit.example/basedata/tree/queryTopGroup")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onFinished() {

            }

            override fun onError(ex: Throwable, isCallbackError: Boolean) {

            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // Proceeds only when the response flag is true and the data string is non-empty.
                if (responseBeans != null && responseBeans.result && !StringUtils.isEmpty(responseBeans.data)) {
                    val groupData = JSON.parseObject(responseBeans.data, GroupData::class.java)
                    if (groupData != null) {
                        textGroup!!.text = "层级:" + groupData.groupName
                        groupName = groupData.groupName
                        groupCode = groupData.groupCode
                        loadLines(groupCode, "")
                    }
                }
            }
        })

    }

    /**
     * Requests the lines of groupCode filtered by lineName, where an empty name means no filter.
     * The loading dialog shown here is cancelled in onError and onSuccess.
     */
    private fun loadLines(groupCode: String, lineName: String) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/basedata/lines/dept/all")
        params.addBodyParameter("groupCode", groupCode)
        params.addBodyParameter("lineName", lineName)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }

            override fun onError(ex: Throwable?, isCallbackError: Boolean) {
                loadingDialog?.cancel()
                // On a failed request the old rows stay and the empty view is set behind them.
                adapter!!.setEmptyView(notDataView)
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                loadingDialog?.cancel()
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // A response with a false flag changes nothing on screen.
                if (responseBeans != null && responseBeans.result) {
                    if (!StringUtils.isEmpty(responseBeans.data)) {
                        val data = responseBeans.data
                        val beans = JSON.parseArray(data, SerchLineBean::class.java)
                        searchLineList.clear()
                        searchLineList.addAll(beans)
                        // Fetched beans are new objects, so selection is restored by uuid. Every
                        // fetched line whose uuid matches a selection entry is flagged selected,
                        // so picks survive a search or a group change.
                        if (!intentDateSearchList.isEmpty() && intentDateSearchList.size > 1) {
                            for (bean in intentDateSearchList) {
                                if (!searchLineList.isEmpty()) {
                                    for (beanParent in searchLineList) {
                                        if (bean.uuid == beanParent.uuid) {
                                            beanParent.isSelected = true
                                        }
                                    }
                                }
                            }
                        }
                        adapter!!.setNewData(searchLineList)
                    } else {
                        // An empty data string clears the list and shows the "暂无数据" empty view.
                        searchLineList.clear()
                        adapter!!.setNewData(searchLineList)
                        adapter!!.setEmptyView(notDataView)
                    }

                }
            }
        })

    }

    /**
     * Runs on the main thread because it updates views. Only id 4249 is handled: the label takes
     * event.type, the group code comes from the GroupTree payload, and lines reload with no name
     * filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: EventLoopMessage<GroupTree>) {
        when {
            event.id == 4249 -> {
                val data = event.obj as GroupTree
                textGroup!!.text = event.type
                groupCode = data.groupCode
                loadLines(groupCode, "")
            }
        }

    }

    /**
     * Cancels the dialog so it does not outlive the activity, and unregisters to pair with the
     * registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.cancel()
        EventBus.getDefault().unregister(this)
    }
}
