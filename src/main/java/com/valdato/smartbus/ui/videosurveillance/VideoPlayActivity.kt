/*
 * Shows a live video view for one vehicle or device, lets the user pick among its channels in a
 * grid, and limits continuous viewing with a repeating timer. initView reads the intent extras and
 * either builds numbered channels locally or fetches them from the server through loadChannels.
 * The first channel with a deviceNo is then resolved to a stream address by loadVideoUrl and
 * handed to playVideo. The timer started in initData pauses a player whose playState is 1 and asks
 * through a dialog whether to go on, and player callbacks or a ResponseBeans event can also stop
 * or restart it. Player callbacks and an OrientationEventListener drive rotation, and
 * onConfigurationChanged swaps between a full-screen landscape layout and a windowed portrait one.
 */
package com.valdato.smartbus.ui.videosurveillance

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.CallBack
import com.umeng.analytics.MobclickAgent
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.ChannelBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.FormatUtils
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.ChooseDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

/**
 * Implements the player's CallBack so SuperPlayerView reports its actions through onBackData, and
 * stays registered on the default EventBus from initView until onDestroy.
 */
class VideoPlayActivity : BaseBusActivity(), CallBack {

    private var spUtils: SPUtils? = null

    // 视频地址
    private var videoUrl: String = ""

    /**
     * Rebuilt for every stream played; url is the only field set on it.
     */
    private var playerModel: SuperPlayerModel? = null

    private val mImageBack: ImageView by bindView(R.id.image_back)
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mTvGroup: TextView by bindView(R.id.tv_group)
    private val mGridViewVideo: GridView by bindView(R.id.video_gridview)
    private val mLinearStatus: LinearLayout by bindView(R.id.layout_status)
    private val mTextContent: TextView by bindView(R.id.text_content)
    private val mScrollPage: ScrollView by bindView(R.id.scroll_page)

    private var mChannelAdapter: ChannelAdapter? = null
    /**
     * Device type sent with each URL request: it starts as "1", becomes "2" for type code 1 and
     * comes from the intent for type code 0, so any other code keeps "1".
     */
    private var deviceType: String? = "1"
    private var deviceNo: String? = ""
    /**
     * Read from the intent "type" extra; only 1 and 0 have branches in initView.
     */
    private var deviceTypeCode: Int = 0
    private var deviceId: String? = ""
    /**
     * Number of channels to generate for type code 1; zero yields an empty list.
     */
    private var channelNumber: Int = 0


    /**
     * Backs the grid; loadChannels replaces the whole list, so the adapter is handed the new list
     * with setNewData each time.
     */
    private var mChannelBeanList: MutableList<ChannelBean> = mutableListOf()

    /**
     * 加载当前列表视频地址
     */
    private fun loadVideoUrl(channelNum: String, deviceType: String?, deviceNo: String) {
        // Asks the server for the stream address of one channel. Only a response with result true
        // and non-empty data starts playback, while errors and cancellation leave the current
        // video as it is.
        val requestParams = RequestParams("http://apis.transit.example/basedata/device/getVideoUrl")
        requestParams.addBodyParameter("deviceType", deviceType)
        requestParams.addBodyParameter("deviceNo", deviceNo)
        requestParams.addBodyParameter("selectChannelNum", channelNum)
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                val mRespone = JSON.parseObject(result, ResponseBeans::class.java)
                if (mRespone.result && !StringUtils.isEmpty(mRespone.data)) {
                    videoUrl = mRespone.data!!.toString()
                    playVideo(videoUrl)
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * 播放视频
     */
    private fun playVideo(rtmpUrl: String?) {
        // A null address does nothing; otherwise a fresh model replaces the old one and the same
        // view is reused, made visible, with gestures off and this activity as its callback.
        if (rtmpUrl != null) {
            playerModel = SuperPlayerModel()
            playerModel?.url = rtmpUrl
            findViewById<SuperPlayerView>(R.id.video).setVisibility(View.VISIBLE)
            this.findViewById<SuperPlayerView>(R.id.video).playWithModel(playerModel)
            findViewById<SuperPlayerView>(R.id.video).setGestureEnable(false)
            // 事件回调
            findViewById<SuperPlayerView>(R.id.video).setCallBack(this)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_videoplay
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    /**
     * Starts the timer that later pauses playback and shows the continue dialog.
     */
    override fun initData() {
        startPlayTimer()
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "monitor_video")

        EventBus.getDefault().register(this)
        // Must run before any player callback reaches enableOrientationListener, which casts
        // orientationListener without a null check.
        initOrientationListener()
        spUtils = SPUtils(applicationContext)

        mTvGroup.text = intent.getStringExtra("group")
        mTvTitle.text = intent.getStringExtra("title")
        deviceTypeCode = intent.getIntExtra("type", 0)
        channelNumber = intent.getIntExtra("channel", 0)
        // The key is spelled "devcieId", the same as ChannelBean's field, so callers must send it
        // with that spelling.
        deviceId = intent.getStringExtra("devcieId")
        deviceNo = intent.getStringExtra("deviceNo")

        mImageBack.setOnClickListener {
            finish()
        }

        mChannelAdapter = ChannelAdapter(this, mChannelBeanList)
        mGridViewVideo.adapter = mChannelAdapter

        when (deviceTypeCode) {
            1 -> {
                deviceType = "2"

                // 展示当前的通道号信息
                for (i in 1..channelNumber) {
                    val channelBean = ChannelBean()
                    channelBean.channel = i
                    channelBean.devcieId = deviceId
                    channelBean.channelName = "通道$i"
                    channelBean.deviceNo = deviceNo
                    mChannelBeanList.add(channelBean)
                }

                mChannelAdapter?.setNewData(mChannelBeanList)

                // 默认加载当前第一个视频通道信息
                if (!mChannelBeanList.isEmpty() && mChannelBeanList.size > 0 && !TextUtils.isEmpty(mChannelBeanList[0].deviceNo))
                    // Channel "1" is requested as a literal, matching the first generated bean.
                    loadVideoUrl("1", deviceType, mChannelBeanList[0].deviceNo)

                if (mChannelBeanList.isEmpty()) {
                    mLinearStatus.visibility = View.VISIBLE
                    mScrollPage.visibility = View.GONE
                    mTextContent.text = "车辆无视频通道"
                }
            }

            0 -> {
                // The device type and vehicle id come from the intent; the channels arrive
                // asynchronously, and the first one is played from loadChannels' callback.
                deviceType = intent.getStringExtra("deviceType")
                val vehicleId = intent.getStringExtra("vehicleId")
                loadChannels(vehicleId)
            }


        }

        // Sends position + 1 as the channel number rather than the bean's channel field, so the
        // third cell sends "3". The highlight moves even when the item has no deviceNo and nothing
        // is loaded.
        mGridViewVideo.setOnItemClickListener { _, _, position, _ ->
            val item = mChannelAdapter?.getItem(position) as? ChannelBean
            if (item != null && !TextUtils.isEmpty(item.deviceNo))
                loadVideoUrl((position + 1).toString(), deviceType, item.deviceNo)
            mChannelAdapter?.setSelectPosition(position)
        }


        // Sizes the video container to a 375:211 shape from the screen width; a 1080-pixel-wide
        // screen gives 1080 * 211 / 375 = 607 after integer division. setPortraitLayout repeats
        // the same formula.
        FormatUtils.setReLayoutParams(findViewById(R.id.rlyt_video), DeviceUtils.deviceWidth(this), DeviceUtils.deviceWidth(this) * 211 / 375)

    }


    /**
     * 设置横屏的布局
     */
    private fun setLandscapeLayout() {
        // Hides the bars above and below the video and stretches the container to fill the screen.
        findViewById<LinearLayout>(R.id.llyt_bottom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llyt_top).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlyt_video).systemUiVisibility = View.VISIBLE
        val layoutParams = findViewById<RelativeLayout>(R.id.rlyt_video).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        // 切换成全屏播
        findViewById<SuperPlayerView>(R.id.video).requestPlayMode(2)
    }

    /**
     * 设置竖屏的布局
     */
    private fun setPortraitLayout() {
        // Leaves full-screen window mode, restores both bars and returns the container to the
        // width-based height used in initView.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<LinearLayout>(R.id.llyt_bottom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llyt_top).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlyt_video).systemUiVisibility = View.VISIBLE
        val layoutParams = findViewById<RelativeLayout>(R.id.rlyt_video).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DeviceUtils.deviceWidth(this) * 211 / 375
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
        // 切换成窗口播放
        findViewById<SuperPlayerView>(R.id.video).requestPlayMode(1)
    }

    /**
     * Last orientation seen in onConfigurationChanged, one of the Configuration.ORIENTATION_
     * values.
     */
    private var screenOrientation: Int? = 0

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reads the activity's current configuration rather than newConfig; any other orientation
        // value matches neither branch and leaves the layout as it is.
        screenOrientation = resources.configuration.orientation
        when (screenOrientation) {
            // 竖屏改变表现方式
            Configuration.ORIENTATION_PORTRAIT -> {
                setPortraitLayout()
            }
            //横屏改变表现方式
            Configuration.ORIENTATION_LANDSCAPE -> {
                setLandscapeLayout()
            }
        }
    }

    /**
     * Handles actions reported by SuperPlayerView: 999 and 998 both re-enable the orientation
     * listener and flip the orientation, 996 stops the timer and 995 starts it again.
     */
    override fun onBackData(action: Int, data: Any?) {
        when (action) {
            999 -> {
                enableOrientationListener()
                rotateScreen()
            }

            998 -> {
                enableOrientationListener()
                rotateScreen()
            }

            996 -> RxTimer.cancel()
            995 -> startPlayTimer()

        }
    }

    private var chooseDialog: ChooseDialog? = null

    private fun showContinuePlayDialog() {
        // The dialog is created once and reused, and its texts and listeners are set again on
        // every call. Cancelling the timer first stops further ticks from stacking dialogs while
        // this one is open.
        if (chooseDialog == null) chooseDialog = ChooseDialog(this)
        chooseDialog!!.setContentText("当前视频已经播放一分钟是否继续播放?")
        chooseDialog!!.setAnimationEnable(true)
        chooseDialog!!.setTitle("提示")
        RxTimer.cancel()
        chooseDialog!!.setPositiveListener("确定", object : ChooseDialog.OnPositiveListener {
            override fun onClick(dialog: ChooseDialog) {
                dialog.dismiss()
                findViewById<SuperPlayerView>(R.id.video).onResume()
                startPlayTimer()
            }
        })
        // Cancel only dismisses, so the player stays paused and the timer stays stopped until
        // another event restarts them.
        chooseDialog!!.setNegativeListener("取消", CancelClickListener)
        chooseDialog!!.show()
    }

    /**
     * Holds no state, so one shared object serves every dialog.
     */
    object CancelClickListener : ChooseDialog.OnNegativeListener {
        override fun onClick(dialog: ChooseDialog) {
            dialog.dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        rotateScreen()
        if (findViewById<SuperPlayerView>(R.id.video) != null)
            findViewById<SuperPlayerView>(R.id.video).resetPlayer()
        finish()
    }

    private var orientationListener: OrientationEventListener? = null


    /**
     * 切换当前屏幕的
     */
    private fun rotateScreen() {
        // Requests the opposite of the current orientation; an undefined orientation requests
        // nothing. This fixed request overrides the sensor until the orientation listener sets
        // FULL_SENSOR again.
        val resources = resources
        // 竖屏
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // 竖屏
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        }
    }

    private fun enableOrientationListener() {
        // Enables the listener only when the device can report orientation; the cast assumes
        // initOrientationListener has already run.
        if ((orientationListener as OrientationEventListener).canDetectOrientation()) {
            (orientationListener as OrientationEventListener).enable()
        }
    }

    /**
     * 添加重力感应
     */
    private fun initOrientationListener() {
        // 初始化重力感应监听
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(i: Int) {
                // -2 is a start marker distinct from the platform's -1 unknown value, so the first
                // reading becomes the baseline.
                if (lastOrientation == -2) {
                    lastOrientation = i
                }

                // The difference wraps around the circle: 350 against 10 gives 340, which folds to
                // 20 and does not count as a change.
                var diff = Math.abs(lastOrientation!! - i)
                if (diff > 180) {
                    diff = 360 - diff
                }
                // 与上一次方向变化角度大于30度，认为有效方向变化，可以根据实际情况修改角度。
                if (diff > 30) {
                    // A swing over 30 degrees, for example from 0 to 90, hands orientation back to
                    // the sensor, stores 90 as the new baseline and disables the listener until a
                    // player action re-enables it.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    lastOrientation = i
                    disable()
                    return
                }
                // Smaller movements keep the listener enabled.
                enableOrientationListener()
            }
        }

    }

    /**
     * Declared nullable but only ever set to ints, so the !! in the listener does not fail.
     */
    private var lastOrientation: Int? = -2


    /**
     * Releases what initView and the timer took on: the bus registration, the sensor listener, the
     * player and the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        orientationListener?.disable()
        findViewById<SuperPlayerView>(R.id.video).resetPlayer()
        RxTimer.cancel()
    }

    /**
     * Any ResponseBeans posted to the default bus restarts the timer on the posting thread, which
     * pushes back the next prompt.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessagez(message: ResponseBeans) {
        RxTimer.cancel()
        startPlayTimer()
    }

    private fun startPlayTimer() {
        // RxTimer.interval is given 60 and a listener. Each doNext pauses the player and asks
        // whether to continue only when playState is 1; otherwise the tick only logs its number.
        RxTimer.interval(60, object : RxTimer.TimerListener {
            override fun doNext(number: Long) {
                LogUtils.e(number)
                if (findViewById<SuperPlayerView>(R.id.video).playState == 1) {
                    findViewById<SuperPlayerView>(R.id.video).onPause()
                    showContinuePlayDialog()
                }
            }
        })
    }


    override fun onPause() {
        super.onPause()
        // Pauses only when playState is 1.
        if (findViewById<SuperPlayerView>(R.id.video).playState == 1) {
            findViewById<SuperPlayerView>(R.id.video).onPause()

        }
    }

    /**
     * 加载车辆通道信息
     *
     * @param vehicleId 车辆id
     */
    private fun loadChannels(vehicleId: String) {
        // Fetches the vehicle's channel list. Result false shows nothing, empty data shows the
        // no-channel message, and a network error shows the load-failure message in place of the
        // scrolling page.
        val requestParams = RequestParams("http://apis.transit.example/basedata/vehicles/" + vehicleId + "/channel")
        HttpManager.getInstance().get(requestParams, object : HttpManager.RequestCallback<String>() {
            override fun onSuccess(result: String?) {
                val mRespone = JSON.parseObject(result, ResponseBeans::class.java)
                if (mRespone.result) {
                    if (!StringUtils.isEmpty(mRespone.data)) {
                        // Replaces the list reference, so the adapter must be given the new list,
                        // as the next line does.
                        mChannelBeanList = JSON.parseArray(mRespone.data, ChannelBean::class.java)
                        mChannelAdapter?.setNewData(mChannelBeanList)
                        // 默认加载当前第一个视频通道信息
                        if (!mChannelBeanList.isEmpty() && mChannelBeanList.size > 0 && !TextUtils.isEmpty(mChannelBeanList[0].deviceNo))
                            loadVideoUrl("1", deviceType, mChannelBeanList[0].deviceNo)
                    } else {
                        mLinearStatus.visibility = View.VISIBLE
                        mScrollPage.visibility = View.GONE
                        mTextContent.text = "车辆无视频通道"
                    }
                }

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mLinearStatus.visibility = View.VISIBLE
                mScrollPage.visibility = View.GONE
                mTextContent.text = "视频通道加载失败"
            }

            override fun onFinished() {
            }
        })
    }


}
