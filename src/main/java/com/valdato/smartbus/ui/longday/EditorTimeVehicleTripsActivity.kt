/*
 * Lets the user move a bus trip's planned start time and submit the change with an estimated
 * arrival time. The trip being edited and the list of queued trips come in through the intent.
 * Picking a time clears any earlier estimate and asks the server for forecast trip durations for
 * the line and date. The arrival time is computed from that forecast, or from the queued trips in
 * the intent when the server gives none. The update button posts the new times only after an
 * arrival time has been computed, so it works only after a pick followed by a successful query.
 */
package com.valdato.smartbus.ui.longday

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.QueueDrivingBean
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.TimePicker

import org.xutils.common.Callback
import org.xutils.http.RequestParams

class EditorTimeVehicleTripsActivity : BaseBusActivity() {

    /**
     * Trips handed over by the calling screen; used for the arrival estimate when the forecast
     * request returns no usable data.
     */
    private var queueDrivingList: List<QueueDrivingBean> = ArrayList()
    private var selectedBean: QueueDrivingBean? = null
    private var lineId: String? = null
    /**
     * Estimated arrival as "HH:mm", or empty while no estimate exists; the update button refuses
     * to submit while this is empty.
     */
    private var arriveTime:String=""
    /**
     * Only entries whose upDown equals this value are used for the arrival lookup. It is the
     * selected trip's direction; 1 when no trip was passed in.
     */
    private var upDown = 1

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.editortimevehicletrips_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.navigationbar_image_back).setImageResource(R.mipmap.icon_new_back)
        findViewById<TextView>(R.id.navigationbar_text_title).setText("修改时间")
        // The intent carries both the full trip list and the trip being edited; lineId, upDown and
        // the initial start text come from the edited trip.
        queueDrivingList = intent.getParcelableArrayListExtra<QueueDrivingBean>("QueueDrivingList")
        selectedBean= intent.getSerializableExtra("QueueDriving") as QueueDrivingBean?
        if (selectedBean!=null){
            lineId= selectedBean?.lineId
            upDown= selectedBean?.upDown ?: 1
            findViewById<TextView>(R.id.tvPlanStart).setText(selectedBean?.planTime)
        }
        findViewById<LinearLayout>(R.id.llPlanStart).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showTimePicker()
            }

        })

        findViewById<TextView>(R.id.tvUpdatePlanTime).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                if (StringUtils.isEmpty(findViewById<TextView>(R.id.tvPlanStart).text.toString())){
                    showToast("请选择修改时间")
                    return
                }
                // A start time alone is not enough: without an arrival estimate the same "choose a
                // time" toast is shown.
                if (!StringUtils.isEmpty(arriveTime)){
                    val split = findViewById<TextView>(R.id.tvPlanStart).text.toString().split(":")
                    // sortTime holds the minute part and planTime the hour part of the chosen
                    // start.
                    var sortTime = split.lastOrNull()?.toInt() ?: 0
                    var planTime=split.firstOrNull()?.toInt() ?:0
                    val arriveSplit = arriveTime.split(":")
                    var duration=(arriveSplit.firstOrNull()?.toInt()?:0)*60+(arriveSplit.lastOrNull()?.toInt()?:0)
                    // Duration is arrival minus start in minutes; start "07:50" and arrival
                    // "08:40" give 520 - 470 = 50.
                    duration=duration-(planTime*60+sortTime)
                    val map= linkedMapOf<String,String?>()
                    map["arriveTime"]=arriveTime
                    map["duration"]=duration.toString()
                    map["lineId"]=lineId
                    map["planDate"]=selectedBean?.planDate
                    map["planTime"]=findViewById<TextView>(R.id.tvPlanStart).text.toString()
                    map["remark"]=findViewById<EditText>(R.id.etRemark).text.toString()
                    map["uuid"]=selectedBean?.uuid
                    LogUtils.e(JSON.toJSONString(map))

                    updatePlanTime(map)
                }else{
                    showToast("请选择修改时间")
                }
            }

        })

        findViewById<TextView>(R.id.tvCancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {

    }

    private fun queryForecastTimePeriod(lineId: String?, planDate: String?) {
        val requestParams = RequestParams("http://api.bus.example/newdispatch/guideboard/queryGuideBoardForecastTimePeriod")
        requestParams.addBodyParameter("lineId",lineId)
        requestParams.addBodyParameter("planDate",planDate)
        HttpManager.getInstance().get(requestParams,object :HttpManager.RequestCallback<String>(){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                val fromJson = JSON.parseObject(result, ResponseBeans::class.java)
                // Fallback applies both when the server reports failure and when it succeeds with
                // empty data.
                if (fromJson.result){
                    if (!StringUtils.isEmpty(fromJson.data)){
                        val queueDrivingBeans = JSON.parseArray(fromJson.data, QueueDrivingBean::class.java)
                        // A non-empty server list that parses to no entries leaves arriveTime
                        // empty, so submission stays blocked.
                        if (!queueDrivingBeans.isNullOrEmpty()){
                            arriveTime=appendArriveTime(queueDrivingBeans)
                        }
                    }else{
                        // Each passed-in trip's planTime is copied into startTime before the list
                        // is used for the estimate.
                        for (drivingBean in queueDrivingList) {
                            drivingBean.startTime=drivingBean.planTime
                        }
                        arriveTime=appendArriveTime(queueDrivingList)
                    }
                }else{
                    for (drivingBean in queueDrivingList) {
                        drivingBean.startTime=drivingBean.planTime
                    }
                    arriveTime=appendArriveTime(queueDrivingList)
                }
            }

            override fun onFinished() {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // Errors and cancellations are ignored, so arriveTime stays empty, as the pick left
            // it.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showTimePicker(){
        // The picker starts at the current clock time, so only times from now until 23:59 can be
        // chosen.
        val currentTimeStr = DateUtils.date2String(System.currentTimeMillis(), "HH:mm")
        val split = currentTimeStr.split(":")
        val timePicker = TimePicker(this, 3)
        val start_hour = split.firstOrNull()?.toInt() ?:0
        val start_minute =split.lastOrNull()?.toInt()?:0
        timePicker.setRangeStart(start_hour, start_minute)
        timePicker.setRangeEnd(23, 59)//23:59
        timePicker.setTopLineVisible(false)
        timePicker.setGravity(Gravity.BOTTOM)
        timePicker.setUseWeight(true)
        timePicker.setSubmitTextSize(14)
        timePicker.setCancelTextSize(14)
        timePicker.setDividerColor(Color.parseColor("#999999"))
        timePicker.setResetWhileWheel(true)
        timePicker.setDividerRatio(0.2f)
        timePicker.setCycleDisable(false)
        timePicker.setOnTimePickListener(object : TimePicker.OnTimePickListener{
            override fun onTimePicked(hour: String?, minute: String?) {
                findViewById<TextView>(R.id.tvPlanStart).setText("$hour:$minute")
                // Clearing the estimate first keeps an old arrival from being submitted with the
                // new start while the forecast request is pending or if it fails.
                arriveTime=""
                // With no trip passed in, no forecast is requested, so the arrival stays empty and
                // submission is refused.
                if (selectedBean!=null){
                    queryForecastTimePeriod(lineId, selectedBean?.planDate)
                }
            }

        })

        timePicker.show()

    }


    /**
     * Estimates arrival by adding a trip duration from the list to the start time shown on screen,
     * returning "" when the text is not "HH:mm", the list is empty or no entry matches upDown.
     */
    private fun appendArriveTime(queueDrivingList: List<QueueDrivingBean>?): String {
        val split = findViewById<TextView>(R.id.tvPlanStart).text.toString().split(":")
        // Start time is converted to minutes after midnight for comparison with startTimeSort.
        val currentTime=if (split.size>=2){
            (split.first().toInt()*60)+split.last().toInt()
        }else{
            return ""
        }

        if (queueDrivingList.isNullOrEmpty()){
            return ""
        }

        val arriveList = mutableListOf<QueueDrivingBean>()
        for (bean in queueDrivingList) {
            if (bean.upDown==upDown){
                arriveList.add(bean)
            }

        }
        if (arriveList.isEmpty()){
            return ""
        }

        // Sorting by startTimeSort is what makes "first entry at or after the start" mean the
        // nearest later trip.
        if (arriveList.size>1){
            arriveList.sortWith(StartTimeComparator())
        }
        // Worked case: start 07:50 gives 470; entries at 420 (duration 50) and 480 (duration 55)
        // match index 1, so the previous entry's 50 minutes are used.
        val index = arriveList.indexOfFirst { it.startTimeSort>=currentTime }

        var minutes=0

        // When the match is at index 0, the matched entry's own duration is used; from index 1 on,
        // the previous entry's duration is used.
        if (index!=-1) {
            val i1 = index - 1// 匹配上一个时间点
            minutes = if (i1>=0){
                arriveList[i1].duration
            }else{
                arriveList[index].duration
            }
        }else{
            // Every entry starts before the chosen time, so the latest entry's duration is used,
            // or 0 when it has none.
            minutes= arriveList.lastOrNull()?.duration?:0
        }
        val h = minutes / 60

        val m = minutes % 60


        var hour=(split.firstOrNull()?.toInt()?:0)+h

        var minute=(split.lastOrNull()?.toInt()?:0)+m

        // Minute overflow is carried into the hour: 07:50 plus 50 minutes gives minute 100, which
        // becomes 08:40.
        if (minute>=60){
            hour += minute/60
            minute %= 60
        }

        return  "${DateUtils.fillZero(hour)}:${DateUtils.fillZero(minute)}"
    }

    private fun updatePlanTime(map: MutableMap<String, String?>) {
        val request=RequestParams("http://api.bus.example/newdispatch/guideboard/updateGuideBoardPlanTime")
        // The map is sent as a JSON body rather than as form fields.
        request.bodyContent  = JSON.toJSONString(map)
        request.isAsJsonContent=true
        HttpManager.getInstance().post(request,object :HttpManager.RequestCallback<String>(){

            override fun onSuccess(result: String?) {
                val fromJson = JSON.parseObject(result, ResponseBeans::class.java)
                // On success the server's message is shown, result code 10011 is returned to the
                // launching screen and this screen closes; on a reported failure it stays open
                // with the message.
                if (fromJson.result){
                    showToast(fromJson.resultDesc)
                    setResult(10011)
                    finish()
                }else{
                    showToast(fromJson.resultDesc)
                }
            }

            override fun onFinished() {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            // Network errors only show a retry toast; the entered values stay on screen for
            // another attempt.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                showToast("网络异常，请稍后重试")
            }

        })
    }

    /**
     * Orders trips ascending by startTimeSort; the cast means it must only be used on lists of
     * QueueDrivingBean.
     */
    class StartTimeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as QueueDrivingBean).startTimeSort, (b as QueueDrivingBean).startTimeSort)
        }
    }
}
