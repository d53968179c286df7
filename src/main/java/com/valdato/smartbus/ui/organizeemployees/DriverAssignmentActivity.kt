/*
 * Lets the user assign drivers to a bus line. It loads the line's bound drivers and the drivers
 * still free to bind from two GET endpoints, then shows them in two three-column grids. The top
 * grid shows selectedDrivers, always headed by a type-1 "add" placeholder. Tapping that
 * placeholder opens a sliding panel. Typed text filters candidateDrivers, which are the free
 * drivers minus the selected ones, into searchResults, and tapping a result moves it into the
 * selection. Save joins the selected emplIds into one string and sends it in a PUT. initData
 * relies on initView having already read lineId and lineName from the launching intent.
 */
package com.valdato.smartbus.ui.organizeemployees

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.OwnerDrivers
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SerchLineBean
import com.valdato.smartbus.ui.serchline.SearchForLineActivity
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.InputMethodUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.slidinguppanel.SlidingUpPanelLayout
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class DriverAssignmentActivity : BaseBusActivity() {
    private val naviTitle: TextView by bindView(R.id.text_title)
    private val naviBack: ImageView by bindView(R.id.iv_left)
    private val textRight: TextView by bindView(R.id.text_right)
    private val recyAddDrivers: RecyclerView by bindView(R.id.recy_addline)
    private val textDriversName: TextView by bindView(R.id.tv_username)
    private val slidingPanel: SlidingUpPanelLayout by bindView(R.id.sliding_layout)
    private val textCancel: TextView by bindView(R.id.text_cancel)
    private val recyUnbindDrivers: RecyclerView by bindView(R.id.recy_unbinddrivers)
    private val editSearch: EditText by bindView(R.id.edittext_search)
    private val textSelected: TextView by bindView(R.id.text_selected)

    private var driverAdapter: DriverAssignmentAdapter? = null
    private var unbindAdapter: UnbindDriversAdapter? = null

    private var loadingDialog: LoadingDialog? = null

    private val selectedDrivers = ArrayList<OwnerDrivers>() // 已绑定的 + 输入
    private val unbindDriversList = ArrayList<OwnerDrivers>() // 待绑定的
    private var candidateDrivers = ArrayList<OwnerDrivers>() // 候选列表：待绑定的（剔除已被选择的）
    private var searchResults = ArrayList<OwnerDrivers>() // 模糊结果

    private var lineId: String? = null
    private var lineName: String? = null

    override fun getLayoutId(): Int = R.layout.activity_driverassignment

    override fun getStatusBarMode(): Int = 0

    override fun initData() {
        // Loads only when both extras were supplied; otherwise the screen waits for a line picked
        // through onActivityResult.
        if (!StringUtils.isEmpty(lineName) && !StringUtils.isEmpty(lineId)) {
            textDriversName.text = lineName
            loadBoundDrivers(lineId!!)
            loadUnbindDrivers(lineId!!)
        }
    }

    private fun loadBoundDrivers(lineId: String) {
        val params = RequestParams("http://apis.transit.example/basedata/lines/$lineId/drivers")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The response wraps its payload: beans.data is itself a JSON string, which is
                // parsed a second time below as an OwnerDrivers array.
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                // Cleared first, so every path below rebuilds the list from scratch.
                selectedDrivers.clear()
                if (beans != null) {
                    if (beans.result && !StringUtils.isEmpty(beans.data)) {
                        val results = JSON.parseArray(beans.data, OwnerDrivers::class.java)
                        if (!results.isEmpty()) {
                            // Example: a server reply with 2 drivers leaves a list of 3, the
                            // placeholder at index 0 and the two drivers marked type 2.
                            val drivers = OwnerDrivers()
                            drivers.lineName = "＋ 选择驾驶员"
                            drivers.setType(1)
                            selectedDrivers.add(drivers)
                            results.forEach {
                                it.setType(2)
                            }
                            selectedDrivers.addAll(results)
                            driverAdapter!!.setNewData(selectedDrivers)
                        }
                    } else {
                        val drivers = OwnerDrivers()
                        drivers.lineName = "＋ 选择驾驶员"
                        drivers.setType(1)
                        selectedDrivers.add(drivers)
                        driverAdapter!!.notifyDataSetChanged()
                    }
                }
                // Covers a null parse and an empty driver array, neither of which adds anything
                // above. Together with the branches above, this means the list always ends up with
                // the placeholder at index 0.
                if (selectedDrivers.isEmpty()) {
                    val drivers = OwnerDrivers()
                    drivers.lineName = "＋ 选择驾驶员"
                    drivers.setType(1)
                    selectedDrivers.add(drivers)
                    driverAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }
        })
    }

    /**
     * Fills unbindDriversList, the source for filterUnboundDrivers. The grid is not refreshed
     * here; the list is only read when the panel opens.
     */
    private fun loadUnbindDrivers(lineId: String) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/basedata/lines/$lineId/unbindDrivers")
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                // The dialog is dismissed as soon as any reply arrives, whatever the reply holds.
                loadingDialog?.cancel()
                unbindDriversList.clear()
                val beans = JSON.parseObject(result, ResponseBeans::class.java)
                if (beans != null) {
                    if (beans.result && !StringUtils.isEmpty(beans.data)) {
                        val results = JSON.parseArray(beans.data, OwnerDrivers::class.java)
                        if (!results.isEmpty()) {
                            // Appends to the list, which was cleared above.
                            unbindDriversList.addAll(results)
                            loadingDialog?.cancel()
                        }
                    } else {
                        loadingDialog?.cancel()
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }

            override fun onFinished() {
            }
        })
    }

    private fun updateDrivers(lineId: String, emplIds: String) {
        loadingDialog?.show()
        val params = RequestParams("http://apis.transit.example/basedata/lines/$lineId/?updateDrivers")
        // The body is a single JSON object whose emplIds value is the comma-joined string built in
        // the save handler.
        val bodyContent = JSON.toJSONString(mapOf("emplIds" to emplIds))
        params.bodyContent = bodyContent
        params.isAsJsonContent = true
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                loadingDialog?.cancel()
                val bean = JSON.parseObject(result, ResponseBeans::class.java)
                if (bean != null) {
                    // Shows the server's own resultDesc text for both success and rejection. A
                    // reply that fails to parse shows nothing.
                    ToastUtils.show(applicationContext, bean.resultDesc, Toast.LENGTH_SHORT)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                loadingDialog?.cancel()
            }

            override fun onFinished() {
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Created before any loader runs. The loaders call it through ?., so they would simply
        // skip the dialog if it did not exist yet.
        loadingDialog = LoadingDialog(this@DriverAssignmentActivity, "数据加载中...")
        lineId = intent.getStringExtra("lineId")
        lineName = intent.getStringExtra("lineName")
        naviTitle.text = "驾驶员分配"
        textRight.visibility = View.VISIBLE
        textRight.text = "保存"
        editSearch.hint = "搜索员工"

        naviBack.setOnClickListener {
            finish()
        }
        textSelected.text = "选择驾驶员"
        // Seeds the placeholder so the grid has its add tile before the first response arrives.
        // loadBoundDrivers later rebuilds the list around a new placeholder.
        val drivers = OwnerDrivers()
        drivers.lineName = "＋ 选择驾驶员"
        drivers.setType(1)
        selectedDrivers.add(drivers)
        recyAddDrivers.layoutManager = GridLayoutManager(this, 3)
        driverAdapter = DriverAssignmentAdapter(selectedDrivers)
        recyAddDrivers.adapter = driverAdapter
        recyUnbindDrivers.layoutManager = GridLayoutManager(this, 3)
        unbindAdapter = UnbindDriversAdapter(R.layout.layout_adddrivers_item, searchResults)
        recyUnbindDrivers.adapter = unbindAdapter
        textDriversName.setOnClickListener {
            val intent = Intent(this@DriverAssignmentActivity, SearchForLineActivity::class.java)
            intent.putExtra("title", "驾驶员分配")
            // The chosen line comes back through onActivityResult, which compares the result code
            // with the same constant.
            startActivityForResult(intent, REQUEST_CODE_SEARCH_LINE)
        }
        // The line name text serves as the check that a line has been chosen; until it is set,
        // both the add and delete taps only show a prompt.
        driverAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (StringUtils.isEmpty(textDriversName.text)) {
                ToastUtils.show(applicationContext, "请先选择线路", Toast.LENGTH_SHORT)
            } else {
                when (view.id) {
                    R.id.linear_add -> {
                        slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                        // Recomputed on every open, so drivers added or deleted since the last
                        // open are reflected in the candidates.
                        candidateDrivers = filterUnboundDrivers(selectedDrivers, unbindDriversList)
                    }
                    R.id.image_delete -> {
                        // Removes by adapter position. Position 0 is the placeholder tile, which
                        // the layout is expected to show with linear_add rather than image_delete.
                        selectedDrivers.remove(selectedDrivers[position])
                        driverAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        // Adds the tapped search result to the selection as a type-2 entry. Clearing the search
        // text then fires onTextChanged with empty text, which empties searchResults.
        unbindAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val drivers = adapter.getItem(position) as OwnerDrivers
            drivers.setType(2)
            selectedDrivers.add(drivers)
            driverAdapter!!.notifyDataSetChanged()
            editSearch.setText(null)
            if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
        }
        textRight.setOnClickListener {
            if (!StringUtils.isEmpty(textDriversName.text)) {
                // Skips the placeholder and entries without an emplId. Example: selected ids a and
                // b give "a,b,", with a trailing comma; an empty selection sends an empty string.
                val sb = StringBuffer()
                selectedDrivers.forEach {
                    if (it.itemType != 1 && !StringUtils.isEmpty(it.emplId)) {
                        sb.append("${it.emplId},")
                    }
                }
                // A line name can be shown while lineId is still empty, and in that case nothing
                // is sent.
                if (!StringUtils.isEmpty(lineId)) {
                    MobclickAgent.onEvent(this@DriverAssignmentActivity, "org_empDistribution")
                    updateDrivers(lineId!!, sb.toString())
                }
            }
        }
        textCancel.setOnClickListener {
            editSearch.setText(null)
            InputMethodUtils.goneInputMethod(textCancel)
            if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
        }
        // 禁止滑动
        slidingPanel.setTouchEnabled(false)
        // Only logs slide progress; the real work is the state handler below.
        slidingPanel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                LogUtils.i("onPanelSlide, offset " + slideOffset)
            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                LogUtils.i("onPanelStateChanged " + newState)
                when (newState) {
                    // Any stop at the anchor point is turned into a collapse, so the panel is only
                    // ever fully open or closed.
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                    }
                    else -> {}
                }
            }
        })
        // 键盘监听输入(模糊查询)
        editSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodUtils.goneInputMethod(editSearch)
                searchResults.clear()
                if (!candidateDrivers.isEmpty()) {
                    candidateDrivers.forEach {
                        // Case-sensitive substring test against each candidate's emplName.
                        if (it.emplName.contains(editSearch.text)) {
                            searchResults.add(it)
                        }
                    }
                }
                unbindAdapter!!.setNewData(searchResults)
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles it.
            false
        }
        // listener > 支持（清空）重新查询
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live filtering on each change. Example: candidates Wang Li and Li Ming with text
                // "Li" match both, while "Ming" matches only the second.
                if (!StringUtils.isEmpty(s.toString())) {
                    searchResults.clear()
                    candidateDrivers.forEach {
                        if (it.emplName.contains(s.toString())) {
                            searchResults.add(it)
                        }
                    }
                    unbindAdapter!!.setNewData(searchResults)
                } else {
                    searchResults.clear()
                    unbindAdapter!!.setNewData(searchResults)

                }
            }

        })
    }

    // 从待绑定列表中剔除已被选择的驾驶员
    private fun filterUnboundDrivers(selectedDrivers: ArrayList<OwnerDrivers>, sourceDrivers: ArrayList<OwnerDrivers>): ArrayList<OwnerDrivers> {
        // Returns the source list itself, not a copy, when nothing is selected.
        if (selectedDrivers.isEmpty()) {
            return sourceDrivers
        } else {
            val indexDrivers = ArrayList<Int>()
            // Two drivers count as the same only when workNo, emplName and emplId all match. The
            // placeholder, lacking these, normally matches nothing.
            selectedDrivers.forEach { outer ->
                sourceDrivers.forEachIndexed { index, inner ->
                    if (outer.workNo == inner.workNo && outer.emplName == inner.emplName && outer.emplId == inner.emplId) {
                        indexDrivers.add(index)
                    }
                }
            }
            // Sorting lets the single pass below walk source indexes and skip positions in
            // ascending order with one pointer, count.
            indexDrivers.sort()
            val results = ArrayList<OwnerDrivers>()
            var count = 0
            // Example: source [A, B, C] with B selected gives skip indexes [1]; index 0 is kept,
            // index 1 advances count, and index 2 is kept once the indexes run out, giving [A, C].
            sourceDrivers.forEachIndexed { index, drivers ->
                val currentPos = if (count < indexDrivers.size) indexDrivers[count] else null
                if (currentPos == null) {
                    results.add(drivers)
                } else if (currentPos != index) {
                    results.add(drivers)
                } else {
                    count++
                }
            }
            return results
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is keyed on resultCode equal to the constant, not on requestCode. data must
        // be non-null here, or the !! throws.
        if (resultCode == REQUEST_CODE_SEARCH_LINE) {
            val bean = data!!.getParcelableExtra<SerchLineBean?>("INTENTDATA")
            if (bean != null) {
                textDriversName.text = bean.lineName
                // Replaces the current line and reloads both lists, so selections made for the
                // previous line are dropped when the bound list is rebuilt.
                lineId = bean.uuid.toString()
                loadBoundDrivers(lineId!!)
                loadUnbindDrivers(lineId!!)
            }
        }
    }

    /**
     * With the panel open, back clears the search and closes the panel; only a back press with the
     * panel closed leaves the screen.
     */
    override fun onBackPressed() {
        editSearch.setText(null)
        InputMethodUtils.goneInputMethod(textCancel)
        if (slidingPanel != null && (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.panelState == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that a still-pending request may have left showing.
        loadingDialog?.cancel()
    }

    companion object {
        const val REQUEST_CODE_SEARCH_LINE = 10070
    }
}
