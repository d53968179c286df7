/*
 * Binds each FeedBackItem row: its content, its formatted creation time, a reply section, and a
 * nested three-column grid of photo URLs. Taps on a grid image build an ImageViewInfo list from
 * all of that row's URLs and pass it to the ImageBowerListener set through
 * setFeedBackImageListener. Taps on the row's detail area are registered as child clicks for the
 * hosting activity to handle.
 */
package com.valdato.smartbus.ui.feedback

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.smartbus.R
import com.valdato.smartbus.entity.FeedBackItem
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

import java.util.ArrayList

class FeedBackListAdapter (layoutResId:Int,data:List<FeedBackItem>?):BaseQuickAdapter<FeedBackItem, BaseViewHolder>(layoutResId,data){
    /**
     * Stays null until setFeedBackImageListener is called. Image taps before that do nothing.
     */
    private var mImageListener : ImageBowerListener? = null
    override fun convert(helper: BaseViewHolder, item: FeedBackItem) {
        var mTitle:String? = StringUtils.isEmptyStr(item.content)
        helper.setText(R.id.text_feedbacktitle,mTitle)
        // Parsed as epoch milliseconds and formatted as "yyyy-MM-dd HH:mm:ss". A non-numeric value
        // makes parseLong throw.
        var creatTime:String = item.creatTime
        helper.setText(R.id.text_feedbacktime, StringUtils.isEmptyStr(DateUtils.date2String(java.lang.Long.parseLong(creatTime),"yyyy-MM-dd HH:mm:ss")))
        var mLinearReply:LinearLayout = helper.getView(R.id.llReply)
        if (null != item.feedBackInfoResp && item.feedBackInfoResp.size>0){
            mLinearReply.visibility = View.VISIBLE
            // Every reply writes to the same three TextViews, so the last reply decides what is
            // shown. With replies ["A", ""], the fields end up blank.
            for (feedback in item.feedBackInfoResp) {
                LogUtils.e(feedback.content)
                if (!StringUtils.isEmpty(feedback.content)){
                    helper.setText(R.id.text_feedbackreply,"回复:")
                    helper.setText(R.id.text_replycontent,StringUtils.isEmptyStr(feedback.content))
                    helper.setText(R.id.text_replytime,StringUtils.isEmptyStr(DateUtils.date2String(java.lang.Long.parseLong(feedback.creatTime),"yyyy-MM-dd HH:mm:ss")))
                }else{
                    helper.setText(R.id.text_feedbackreply,"")
                    helper.setText(R.id.text_replycontent,"")
                    helper.setText(R.id.text_replytime,"")
                }
            }
        }else{
            // Bound views are reused for other items, so the reply section is hidden again when
            // this item has no replies.
            mLinearReply.visibility = View.GONE
            helper.setText(R.id.text_feedbackreply,"")
        }

        var mRecyclerView:RecyclerView = helper.getView(R.id.recy_image)
        if (null != item.photoList && item.photoList.isNotEmpty()){
            mRecyclerView.visibility = View.VISIBLE
            var mList:MutableList<String> = ArrayList()
            for (photo in item.photoList) {
                var url:String = photo.url
                mList.add(url)
            }
            // A new layout manager and inner adapter are built on every bind because the holder
            // may now show a different item's photos.
            var manager = GridLayoutManager(mContext,3)
            mRecyclerView.setLayoutManager(manager)
            var mFeedBackDetailAdapter:FeedBackDetailImageAdapter = FeedBackDetailImageAdapter(R.layout.layout_addimage_item,mList)
            mRecyclerView.adapter = mFeedBackDetailAdapter
            mFeedBackDetailAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // The inner adapter's data is the URL list built above, so the cast to strings
                    // matches it.
                    var feedBackList:MutableList<String> = adapter!!.data as MutableList<String>
                    var imageArrays:MutableList<ImageViewInfo> = ArrayList()
                    for (feedBack in feedBackList) {
                        imageArrays.add(ImageViewInfo(feedBack))
                    }
                    if (null != mImageListener){
                        // Passes the tapped index, the grid's manager, the first visible grid
                        // position and all of the row's images.
                        mImageListener!!.callImageBower(position,manager,manager.findFirstVisibleItemPosition(),imageArrays)
                    }
                }

            }
        }else{
            mRecyclerView.visibility = View.GONE
        }
        // Routes taps on the detail area to the host's onItemChildClick (the detail screen).
        helper.addOnClickListener(R.id.linear_tofeedbackdetail)
    }

    fun setFeedBackImageListener (listener: ImageBowerListener){
        this.mImageListener = listener
    }
    /**
     * For each position from index to the end of imageList, stores the on-screen rectangle of that
     * grid cell's image_add view as the image's bounds. A position with no laid-out view gets an
     * empty Rect.
     */
    private fun setImageBounds(manager:GridLayoutManager, index:Int, imageList: MutableList<ImageViewInfo>? ){
        var mRect: Rect
        if (null != imageList){
            var mLength = imageList.size
            // The loop variable shadows the parameter and starts at its value.
            for (index in index until mLength){
                var currentView = manager.findViewByPosition(index)
                mRect = Rect()
                if (currentView != null){
                    val image = currentView.findViewById<View>(R.id.image_add) as ImageView
                    image.getGlobalVisibleRect(mRect)
                }
                imageList.get(index).setBounds(mRect)
            }

        }
    }
    /**
     * Implemented by the host to open a viewer for the images of one row's grid.
     */
    interface  ImageBowerListener{
        fun callImageBower(index:Int, manager:GridLayoutManager, currentIndex:Int, imageArrays:MutableList<ImageViewInfo>?)
    }
}
