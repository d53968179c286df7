/*
 * Shows the signed-in user's feedback entries as a paged list with pull-to-refresh and load-more.
 * Each resume reads the stored USER_ID and the push client id and requests page 1. A refresh
 * requests page 1 again, and load-more requests mPageNo + 1. requestFeedBackList parses the reply,
 * either replaces mFeedBackAll or appends to it, hands it to the adapter, records the page and
 * stops whichever animation is running. A tap on a row's detail area opens FeedBackDetailActivity
 * with that item, and the add icon opens FeedBackActivity.
 */
package com.valdato.smartbus.ui.feedback

import android.content.Intent
import android.graphics.Color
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
import com.igexin.sdk.PushManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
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

class FeedBackListActvity : BaseBusActivity() {

    private val mNavTextTitle: TextView by bindView(R.id.nav_text_title)
    private val mNavImageBack: ImageView by bindView(R.id.nav_image_back)
    private val mNavImageAdd: ImageView by bindView(R.id.nav_image_add)
    private val mRecyFeedBackList: RecyclerView by bindView(R.id.recy_feedback)
    private val mRefreshLayout: SmartRefreshLayout by bindView(R.id.refreshLayout)
    /**
     * Created in initView. Later code dereferences it with !!, so it relies on initView having run
     * first.
     */
    private var mFeedBackListAdapter: FeedBackListAdapter? = null
    private var mSpUtils: SPUtils? = null
    private var mEmptyView: View? = null
    /**
     * Filled from the current time in initView. mMonth comes from Calendar.MONTH, so it is
     * zero-based (January is 0).
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    /**
     * Holds only the most recently parsed page. Its initial empty list is the adapter's starting
     * data.
     */
    private var mNewItems:List<FeedBackItem>? = ArrayList()
    /**
     * The accumulated list the adapter displays. onSuccess casts it to ArrayList to mutate it,
     * which works because it starts as an ArrayList.
     */
    private var mFeedBackAll:List<FeedBackItem>? = ArrayList()
    /**
     * Holds the last page loaded. onResume requests page 1 again.
     */
    private var mPageNo:Int = 1
    override fun getLayoutId(): Int = R.layout.activity_feedback_list

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "other_advise")
        mNavTextTitle.setText("我的反馈")
        mNavImageBack.visibility = View.VISIBLE
        mNavImageBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        mNavImageAdd.visibility = View.VISIBLE
        mNavImageAdd.setImageResource(R.mipmap.icon_addfeedback)
        mRecyFeedBackList.layoutManager = LinearLayoutManager(this)
        mFeedBackListAdapter = FeedBackListAdapter(R.layout.layout_feedback_item,mNewItems)
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without adding the view. The adapter shows it while its data is empty.
        mEmptyView = layoutInflater.inflate(R.layout.layout_feedbacklist_default,mRecyFeedBackList.parent as ViewGroup,false)
        mFeedBackListAdapter!!.emptyView = mEmptyView
        // Draws a 5dp light-grey gap between rows.
        mRecyFeedBackList.addItemDecoration(SpaceVerticalDecoration(context,1,DeviceUtils.dip2px(this,5.0F),Color.parseColor("#F6F6F6")))
        mRecyFeedBackList.adapter = mFeedBackListAdapter
        mFeedBackListAdapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // position indexes the adapter's data, which is mFeedBackAll after the first
                // successful load.
                val feedBackItem:FeedBackItem = adapter.getItem(position) as FeedBackItem
                var mIntent:Intent = Intent(this@FeedBackListActvity,FeedBackDetailActivity::class.java)
                mIntent.putExtra("FEEDBACKDETAIL",feedBackItem)
                startActivity(mIntent)
            }
        }
        mNavImageAdd.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(v: View?) {
                var mIntent:Intent = Intent(this@FeedBackListActvity,FeedBackActivity::class.java)
                startActivity(mIntent)
            }
        })
        // The date is captured once, when the views are built, and is not refreshed on later
        // resumes.
        var currentTime:Long = System.currentTimeMillis()
        var mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = currentTime
        mYear = mCalendar.get(Calendar.YEAR)
        mMonth = mCalendar.get(Calendar.MONTH)
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH)

        // Raises the list above the refresh layout's other children so it draws on top.
        mRefreshLayout.layout.bringChildToFront(mRecyFeedBackList)
        mRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(j: RefreshLayout) {
                // Page 1 is requested so the response takes the replace branch instead of
                // appending; mPageNo is reset when it arrives.
                // mSpUtils is only assigned in onResume, so it is null until the activity has
                // resumed once.
                if (null != mSpUtils){
                    var good:String? = mSpUtils!!.getString("USER_ID")
                    var cid:String? = PushManager.getInstance().getClientid(this@FeedBackListActvity.applicationContext)
                    requestFeedBackList(good,cid,1,"10")
                }

            }

        })

        mRefreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(j: RefreshLayout) {
                // The next page is requested and mPageNo advances when it arrives. The response
                // is appended because pageNo is greater than 1.
                if (null != mSpUtils){
                    var good:String? = mSpUtils!!.getString("USER_ID")
                    var cid:String? = PushManager.getInstance().getClientid(this@FeedBackListActvity.applicationContext)
                    requestFeedBackList(good,cid,mPageNo + 1,"10")
                }
            }

        })

    }

    override fun initData() {

    }
    override fun getStatusBarMode(): Int = R.color.main_default_color
    override fun onResume() {
        super.onResume()
        // A new SPUtils is created on every resume. This is what makes the refresh and load-more
        // listeners active, since both skip their request while mSpUtils is null.
        mSpUtils = SPUtils(applicationContext)
        if (null != mSpUtils){
            var good:String? = mSpUtils!!.getString("USER_ID")
            var cid:String? = PushManager.getInstance().getClientid(applicationContext)
            // Coming back from the add or detail screen reloads page 1, so a new entry appears.
            // mPageNo returns to 1 when the reply arrives.
            requestFeedBackList(good,cid,1,"10")
        }
    }

    // Page 1 replaces the shown list, later pages are appended to it.
    private fun requestFeedBackList(good: String?, cid:String?,pageNo:Int,size:String){

        // userId, cid, pageNo and pageSize are sent as body parameters through HttpManager's get.
        var params:RequestParams = RequestParams("http://apis.example/basedata/feedback")
        params.addBodyParameter("userId",good)
        params.addBodyParameter("appId","YOUR_APP_ID")
        params.addBodyParameter("cid",cid)
        params.addBodyParameter("pageNo",pageNo.toString())
        params.addBodyParameter("pageSize",size)
        HttpManager.getInstance().get(params,object : HttpManager.RequestCallback<String>(){
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            // Both finish calls are made because the caller may be a refresh or a load-more.
            // mPageNo is untouched, so the next load-more asks for the same page again.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
            }

            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                var mBeans:ResponseBeans = JSON.parseObject(result, ResponseBeans::class.java)
                // When result is false or data is empty, both animations stop and the list stays
                // as it is. For example, if load-more asks for page 3 and gets empty data, mPageNo
                // stays 2.
                if (mBeans.getResult() && !StringUtils.isEmpty(mBeans.getData())){
                    mNewItems = JSON.parseArray(mBeans.getData(),
                            FeedBackItem::class.java)
                    if (pageNo == 1){
                        (mFeedBackAll as ArrayList).apply {
                            clear()
                            addAll(mNewItems as ArrayList<FeedBackItem>)
                        }
                        mFeedBackListAdapter!!.setNewData(mFeedBackAll)
                        mPageNo = 1
                        mRefreshLayout.finishRefresh()
                    }else if (pageNo > 1){
                        (mFeedBackAll as ArrayList).apply {
                            addAll(mNewItems as ArrayList<FeedBackItem>)
                        }
                        mFeedBackListAdapter!!.setNewData(mFeedBackAll)
                        mPageNo = pageNo
                        mRefreshLayout.finishLoadMore()
                    }

                }else{
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            }

        })
    }
}
