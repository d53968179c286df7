/*
 * Shows one feedback record passed in the intent, with its content, creation time, replies and a
 * three-column grid of attached photos. initView must run before initData: it builds the grid
 * adapter over the shared imageUrls list. initData then reads the FeedBackItem, fills the text
 * views and copies photo URLs into that same list before handing it to the adapter. Tapping a
 * photo opens PictureBrowserActivity with the whole URL list and the tapped index.
 */
package com.valdato.smartbus.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.FeedBackItem
import com.valdato.smartbus.entity.PhotoListBean
import com.valdato.smartbus.ui.picturebrowser.PictureBrowserActivity
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils

/**
 * 反馈详情
 */
class FeedBackDetailActivity : BaseBusActivity() {
    private val titleText: TextView by bindView(R.id.text_centertitle)
    private val backImage: ImageView by bindView(R.id.image_return)
    private val contentText: TextView by bindView(R.id.text_content)
    private val timeText: TextView by bindView(R.id.text_time)
    private val replyText: TextView by bindView(R.id.text_reply)
    private val imageRecycler: RecyclerView by bindView(R.id.recy_image)

    private val replyShowText: TextView by bindView(R.id.text_replyshow)

    private var imageAdapter: FeedBackDetailImageAdapter? = null
    private var imageUrls: MutableList<String> = ArrayList()
    private var feedBackItem: FeedBackItem? = null
    private var photoList: ArrayList<PhotoListBean>? = null
    override fun initData() {
        // A missing extra yields null and leaves every view as the layout set it. An extra of
        // another serializable type throws ClassCastException here.
        feedBackItem = intent.getSerializableExtra("FEEDBACKDETAIL") as FeedBackItem?
        if (feedBackItem != null) {
            contentText.text = StringUtils.isEmptyStr(feedBackItem!!.content)
            val creatTime = feedBackItem!!.creatTime
            // creatTime must hold a decimal number, because parseLong throws NumberFormatException
            // on null or non-numeric text.
            timeText.text = DateUtils.date2String(java.lang.Long.parseLong(creatTime), "yyyy-MM-dd HH:mm:ss")
            if (feedBackItem!!.feedBackInfoResp != null) {
                if (feedBackItem!!.feedBackInfoResp.size > 0) {
                    // Each pass appends its reply on a new line, so every reply stays shown.
                    replyText.text = ""
                    for (bean in feedBackItem!!.feedBackInfoResp) {
                        LogUtils.e(bean.content)
                        if (replyText.length() > 0) replyText.append("\n")
                        replyText.append(StringUtils.isEmptyStr(bean.content))

                    }
                } else{
                    replyText.text = ""
                    // With no replies the reply heading is hidden. When replies exist, its
                    // visibility is left as the layout sets it.
                    replyShowText.visibility = View.GONE

                }
            }else{
                replyText.text = ""
                replyShowText.visibility = View.GONE
            }

                if (feedBackItem!!.photoList != null) {
                    if (feedBackItem!!.photoList.size > 0) {
                        for (bean in feedBackItem!!.photoList) {
                            imageUrls.add(bean.url)
                        }
                        // This relies on initView having already created imageAdapter, because !!
                        // throws on null. The adapter was built on imageUrls, so this passes it
                        // the same list object.
                        imageAdapter!!.setNewData(imageUrls)
                    }
                }

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        titleText.text = "反馈详情"
        backImage.visibility = View.VISIBLE
        imageRecycler.layoutManager = GridLayoutManager(this, 3)
        // The adapter is built on imageUrls itself, which lets initData fill that list and have
        // these URLs shown.
        imageAdapter = FeedBackDetailImageAdapter(R.layout.layout_addimage_item, imageUrls)
        imageRecycler.adapter = imageAdapter
        imageAdapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val intent = Intent(this@FeedBackDetailActivity, PictureBrowserActivity::class.java)
            // The cast holds because imageUrls is created as an ArrayList.
            intent.putStringArrayListExtra("FILELISTURL", imageUrls as java.util.ArrayList<String>)
            intent.putExtra("INDEX", position)
            startActivity(intent)
        })

        backImage.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_feedbakdetail

    override fun getStatusBarMode(): Int = R.color.main_default_color
}
