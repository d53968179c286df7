/*
 * Shows one category of dispatch notices, chosen by big and small type from the launching intent,
 * as a pull-to-refresh, load-more list, and lets the user confirm a notice. initView reads the
 * intent extras and wires the refresh and load-more gestures to loadMessages. initData builds the
 * adapter over mMessageListAll and starts the first load. loadMessages either rebuilds that list
 * or appends a page to it, depending on whether a paging uuid is given. confirmMessage posts a
 * confirmation for the clicked item, then marks that same list entry as approved and redraws.
 */
package com.valdato.smartbus.ui.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.callback.PositionCallback
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.MessageBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.BusRefreshHeader
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.smartbus.widget.LoadingDialog
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class MessageActivity : BaseBusActivity() {

    //Control
    private val mNavTextTitle by bindView<TextView>(R.id.tv_navigation_title)
    private val mNavImageBack by bindView<ImageView>(R.id.iv_navigation_back)
    private val mMessageListView by bindView<ListView>(R.id.recy_message)
    private val mRefreshLayout by bindView<SmartRefreshLayout>(R.id.refresh)
    private var mRefreshHeader: BusRefreshHeader? = null

    //Data
    private var mMessageTypeAdapter: MessageTypeAdapter? = null
    private var mSPUtils: SPUtils? = null
    private var mRoundProcessDialog: LoadingDialog? = null
    /**
     * The one list every load resets or extends; load-more takes its last element's uuid as the
     * paging cursor, and click positions from the adapter index into it.
     */
    private var mMessageListAll = ArrayList<MessageBean>()
    private var mBigType = ""
    private var mSmallType = ""
    /**
     * Holds only the most recently parsed page, not the accumulated list.
     */
    private var mLatestMessages = listOf<MessageBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun getStatusBarMode(): Int {
        return 5
    }

    /**
     * An empty uuid means a fresh first page that replaces the list; a non-empty uuid asks for the
     * page after that notice and appends it. showLoading is true only for the initial load from
     * initData, because the refresh gestures already show the layout's own indicator.
     */
    private fun loadMessages(bigType: String, smallType: String, uuid: String, showLoading: Boolean) {
        if (showLoading) {
            mRoundProcessDialog?.show()
        }
        val params = RequestParams("http://api.busline.example/dispatch/notices")
        params.addBodyParameter("nonType", bigType)
        params.addBodyParameter("uuid", uuid)
        params.addBodyParameter("smallType", smallType)
        params.setUseCookie(false)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                if (showLoading) {
                    // The dialog is closed before parsing, so it goes away even when the reply is
                    // unusable.
                    mRoundProcessDialog?.cancel()
                }
                val responseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                responseBeans?.let {
                    if (it.result) {
                        // Parsed only when the server reports success; an empty array still
                        // reaches the branches below and finishes the gesture.
                        mLatestMessages = JSON.parseArray(it.data, MessageBean::class.java)
                        // Paging case, for example with 20 notices shown, a page of 10 makes the
                        // list 30 long and ends the load-more animation.
                        if (!StringUtils.isEmpty(uuid)) {
                            if (!mLatestMessages.isEmpty()) {
                                mMessageListAll.addAll(mLatestMessages)
                                mMessageTypeAdapter?.setNewData(mMessageListAll)
                            } else {
                                mMessageListAll.addAll(mLatestMessages)
                                mMessageTypeAdapter?.setNewData(mMessageListAll)
                            }
                            mRefreshLayout.finishLoadMore()
                        } else {
                            // Refresh case: clearing first means the list shows only the newest
                            // page, and an empty reply leaves an empty list.
                            mMessageListAll.clear()
                            if (!mLatestMessages.isEmpty()) {
                                mMessageListAll.addAll(mLatestMessages)
                                mMessageTypeAdapter?.setNewData(mMessageListAll)
                            } else {
                                mMessageTypeAdapter?.setNewData(mMessageListAll)
                            }
                            mRefreshLayout.finishRefresh()
                        }
                    } else {
                        // A false result cannot tell which gesture started the call, so both
                        // indicators are stopped.
                        mRefreshLayout.finishRefresh()
                        mRefreshLayout.finishLoadMore()
                    }
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (showLoading) {
                    mRoundProcessDialog?.cancel()
                }
                mRefreshLayout.finishRefresh()
                // Passing false marks the load-more as failed rather than finished.
                mRefreshLayout.finishLoadMore(false)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils = SPUtils(applicationContext)
        mRoundProcessDialog = LoadingDialog(this@MessageActivity, "")
        mNavTextTitle.text = intent.getStringExtra("MESSAGE_TYPE")
        mBigType = intent.getStringExtra("MESSAGE_BIG_TYPE")
        mSmallType = intent.getStringExtra("MESSAGE_SMALL_TYPE")
        mNavImageBack.visibility = View.VISIBLE
        mNavImageBack.setOnClickListener {
            finish()
        }
        mRefreshHeader = mRefreshLayout.refreshHeader as BusRefreshHeader?
        mRefreshLayout.layout.bringChildToFront(mMessageListView)
        mRefreshLayout.setDragRate(0.5f)//显示下拉高度/手指真实下拉高度=阻尼效果

        // The empty uuid sends loadMessages down its replace branch.
        mRefreshLayout.setOnRefreshListener { loadMessages(mBigType, mSmallType, "", false) }
        mRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            if (mMessageListAll.size > 0) {
                // Pages from the last notice currently shown, so each load-more continues where
                // the list ends.
                loadMessages(
                    mBigType,
                    mSmallType,
                    mMessageListAll[mMessageListAll.size - 1].uuid.toString(),
                    false
                )
            } else {
                // With nothing loaded there is no cursor to page from, so the gesture ends at once
                // as successful.
                refreshLayout.finishLoadMore(true)
            }
        }
    }

    override fun initData() {
        // Uses the title text set in initView from the intent, and the SPUtils created there.
        mMessageTypeAdapter = MessageTypeAdapter(applicationContext, mMessageListAll, mNavTextTitle.text.toString(), mSPUtils)
        mMessageListView.adapter = mMessageTypeAdapter
        loadMessages(mBigType, mSmallType, "", true)
        // The position from the adapter indexes mMessageListAll. The confirmation always sends
        // approveStatus "1" and the employee name stored under empIdNameKey as the confirmor.
        mMessageTypeAdapter!!.setOnClikListener(object : PositionCallback {
            override fun callBack(position: Int) {
                confirmMessage(position, "${mMessageListAll[position].uuid}", "${mMessageListAll[position].guaidboardId}",
                    mBigType, "1", mSPUtils!!.getString(AppConstants.empIdNameKey),
                    "${mMessageListAll[position].lineId}")
            }
        })
    }

    /**
     * The position is the list index that is updated locally once the server accepts the
     * confirmation.
     */
    private fun confirmMessage(position: Int, uuid: String, guaidboardId: String, noticeBigType: String,
                               approveStatus: String, confirmor: String, lineId: String) {
        val params = RequestParams("http://api.busline.example/dispatch/notices/confirmMsg")
        params.addBodyParameter("uuid", uuid)
        params.addBodyParameter("guaidboardId", guaidboardId)
        params.addBodyParameter("noticeBigType", noticeBigType)
        params.addBodyParameter("approveStatus", approveStatus)
        params.addBodyParameter("confirmor", confirmor)
        params.addBodyParameter("lineId", lineId)
        // The body parameters above go out as one JSON object instead of form fields, which
        // matches the explicit Content-Type header.
        params.isAsJsonContent = true
        params.addHeader("Content-Type", "application/json")
        HttpManager.getInstance().post(params, object : HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val bean = JSON.parseObject(result, ResponseBeans::class.java)
                // Updates the entry in place and calls notifyDataSetChanged instead of reloading,
                // so the list keeps its loaded pages. A reply with result false leaves the item
                // unchanged and shows nothing.
                if (bean.result) {
                    mMessageListAll[position].approveStatus = 1
                    mMessageListAll[position].isApprove = 1
                    mMessageListAll[position].confirmor = mSPUtils!!.getString(AppConstants.empIdNameKey)
                    mMessageTypeAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // Shown only when the request itself fails, such as a network error.
                Toast.makeText(this@MessageActivity, "确认失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }

            override fun onFinished() {
            }
        })
    }
}
