/*
 * Shows the user's feedback entries in a paged, pull-to-refresh list, and opens a detail screen or
 * an image preview when parts of a row are tapped. Pages of ten are fetched through HttpManager
 * with the stored user ID and the push client ID. Page 1 replaces allFeedBackItems, later pages
 * append to it, and the adapter is given that list after every success. pageNo is the only paging
 * state: load-more raises it before requesting, and a failed or empty page lowers it again.
 * Requests need spUtils, which onResume creates, so onViewCreated must first build the adapter
 * that the success handler dereferences.
 */
package com.valdato.smartbus.ui.feedback

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.igexin.sdk.PushManager
import com.previewlibrary.GPreviewBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.FeedBackItem
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.SpaceVerticalDecoration

import java.util.ArrayList
import java.util.Calendar

import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * <pre>
 *     desc   : 意见反馈列表
 * </pre>
 */
class FeedBackListFragment : BaseBusFragment() {

    private val mRecyFeedBackList: RecyclerView by bindView(R.id.recy_feedback)
    private val mRefreshLayout: SmartRefreshLayout by bindView(R.id.refreshLayout)
    private var adapter: FeedBackListAdapter? = null
    private var spUtils: SPUtils? = null
    private var listEmptyView: View? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Holds the last page parsed from the server; the adapter is built on this initially empty
     * list before any request is sent.
     */
    private var feedBackItems: List<FeedBackItem>? = ArrayList<FeedBackItem>()
    /**
     * Holds the rows of every page loaded since the last page-1 response, and is the list shown
     * after the first success.
     */
    private var allFeedBackItems: MutableList<FeedBackItem> = ArrayList<FeedBackItem>()
    /**
     * Holds the page last requested by load-more; it starts at 1 and goes back to 1 when page 1
     * succeeds.
     */
    private var pageNo = 1

    /**
     * 获取反馈列表数据
     *
     * @param userid 用户ID
     * @param cid    客户端ID
     * @param pageNo 页码
     * @param size   每页条数
     */
    private fun loadFeedBackList(userid: String?, cid: String?, pageNo: Int, size: String) {
        val params = RequestParams("http://apis.feedback-service.example/basedata/feedback")
        params.addBodyParameter("userId", userid)
        params.addBodyParameter("appId", "YOUR_APP_ID")
        params.addBodyParameter("cid", cid)
        params.addBodyParameter("pageNo", "" + pageNo)
        params.addBodyParameter("pageSize", size)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(e: Throwable?, isOnCallback: Boolean) {
                // Steps the counter back only if no later load-more has moved it, so the next
                // load-more asks for the same page again. Example: the field is 3 and page 3
                // fails, so it becomes 2; had another load-more already raised it to 4, it stays
                // 4.
                if (pageNo > 1 && this@FeedBackListFragment.pageNo == pageNo) this@FeedBackListFragment.pageNo = pageNo - 1
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val result1: ResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                if (result1.result && !StringUtils.isEmpty(result1.data)) {
                    feedBackItems = JSON.parseArray(result1.data, FeedBackItem::class.java)
                    // The request's own page number, captured by this callback, decides between
                    // replace and append, not the field's current value.
                    if (pageNo == 1) {
                        this@FeedBackListFragment.pageNo = 1
                        allFeedBackItems.clear()
                        allFeedBackItems.addAll(feedBackItems as ArrayList<FeedBackItem>)
                        // The adapter is always handed allFeedBackItems, so it shows every page
                        // accumulated so far.
                        adapter!!.setNewData(allFeedBackItems)
                        mRefreshLayout.finishRefresh()
                    } else if (pageNo > 1) {
                        allFeedBackItems.addAll(feedBackItems as ArrayList<FeedBackItem>)
                        adapter!!.setNewData(allFeedBackItems)
                        mRefreshLayout.finishLoadMore()
                    }
                } else {
                    // A false result or empty data, such as a request past the last page, rolls
                    // the counter back as an error does. After pages 1 and 2 have loaded,
                    // load-more asks for 3, gets nothing, and pageNo returns to 2.
                    if (pageNo > 1 && this@FeedBackListFragment.pageNo == pageNo) this@FeedBackListFragment.pageNo = pageNo - 1
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.my_feedbacklist_fragment
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        spUtils = SPUtils(activity)
        if (spUtils != null) {
            // spUtils is first created here, after onViewCreated, so the refresh and load-more
            // listeners send nothing until the first resume. Every resume reloads from page 1.
            loadFeedBackList(spUtils!!.getString("USER_ID"), PushManager.getInstance().getClientid(activity), 1, "10")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MobclickAgent.onEvent(activity, "other_advise")
        mRecyFeedBackList.layoutManager = LinearLayoutManager(activity)
        adapter = FeedBackListAdapter(R.layout.layout_feedback_item, feedBackItems)
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it while it has no rows.
        listEmptyView = layoutInflater.inflate(R.layout.layout_feedbacklist_default, mRecyFeedBackList.parent as ViewGroup, false)
        adapter?.setEmptyView(listEmptyView)
        // The decoration gets 1dp converted to pixels for this device and the colour #F6F6F6.
        val spaceDecoration = SpaceVerticalDecoration(mContext, 1, DeviceUtils.dip2px(activity, 1f), Color.parseColor("#F6F6F6"))
        mRecyFeedBackList.addItemDecoration(spaceDecoration)
        mRecyFeedBackList.adapter = adapter
        // A tap on a row's detail area opens that feedback's detail, as in FeedBackListActvity.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            startActivity(Intent(activity, FeedBackDetailActivity::class.java).putExtra("FEEDBACKDETAIL", adapter.getItem(position) as FeedBackItem))
        }
        if (adapter != null) {
            adapter!!.setFeedBackImageListener(object : FeedBackListAdapter.ImageBowerListener {
                // childPosition is the tapped image's index within children. Bounds are recorded
                // first, so each ImageViewInfo carries its thumbnail's on-screen rectangle when
                // the preview opens.
                override fun callImageBower(childPosition: Int, gridLayoutManager: GridLayoutManager, groupPosition: Int, children: MutableList<ImageViewInfo>?) {
                    computeImageBounds(gridLayoutManager, gridLayoutManager.findFirstVisibleItemPosition(), children)
                    val activity = activity
                    // The preview starts only while the fragment has an activity and the row has
                    // at least one image.
                    if (activity != null && children != null && children!!.size > 0) {
                        GPreviewBuilder.from(activity)
                                .setData(children!!)
                                .setCurrentIndex(childPosition)
                                .setSingleShowType(true)
                                .setSingleFling(true)
                                .setDrag(true, 10.5f)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start()
                    }
                }
            })
        }
        // Captures today's date once per view creation; Calendar.MONTH is zero-based, so March
        // gives 2.
        val curTime = System.currentTimeMillis()
        val c = Calendar.getInstance()
        c.timeInMillis = curTime
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH)
        day = c.get(Calendar.DAY_OF_MONTH)
        // Moves the list to the end of the refresh layout's child order, so it is drawn above the
        // other children.
        mRefreshLayout.layout.bringChildToFront(mRecyFeedBackList)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes the success handler clear and replace the list and reset pageNo.
                if (spUtils != null) {
                    loadFeedBackList(spUtils?.getString("USER_ID"), PushManager.getInstance().getClientid(activity), 1, "10")
                }
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; the failure paths in loadFeedBackList lower it again.
                pageNo++
                if (spUtils != null) {
                    loadFeedBackList(spUtils?.getString("USER_ID"), PushManager.getInstance().getClientid(activity), pageNo, "10")
                }
            }
        })
    }

    /**
     * Reloads from page 1 for callers outside the fragment, and does nothing until onResume has
     * created spUtils.
     */
    fun refreshFeedBackList() {
        if (spUtils != null) {
            loadFeedBackList(spUtils!!.getString("USER_ID"), PushManager.getInstance().getClientid(activity), 1, "10")
        }
    }

    /**
     * 记录从第一个可见位置起各缩略图在屏幕上的区域，供图片预览使用
     */
    private fun computeImageBounds(gridLayoutManager: GridLayoutManager, firstPosition: Int, children: List<ImageViewInfo>?) {
        if (children == null) return
        // The loop index serves both as the grid's position and as the index into children, so the
        // two must match one to one. Entries before firstPosition keep whatever bounds they
        // already had.
        for (i in firstPosition until children!!.size) {
            val view = gridLayoutManager.findViewByPosition(i)
            val bounds = Rect()
            // Items without a laid-out view, such as those scrolled off screen, get an empty Rect.
            if (view != null) {
                val thumbView = view!!.findViewById<View>(R.id.image_add) as ImageView
                thumbView.getGlobalVisibleRect(bounds)
            }
            children!![i].bounds = bounds
        }
    }
}
