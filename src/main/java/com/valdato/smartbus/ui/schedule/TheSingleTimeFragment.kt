/*
 * Shows the one-way trip durations of a bus line for one direction, and lets the user add, edit
 * and delete them through one dispatch endpoint. loadIntervalTimes fetches every group for the
 * line, picks the group that matches upDown, and refills intervalTimes. That is the same list the
 * RecyclerView adapter holds, so views update through notifyDataSetChanged rather than by swapping
 * lists. Adding goes through AddSchedulingTimeActivity and comes back in onActivityResult; editing
 * uses ScheduleNameDialog and deleting uses a ChooseDialog. Each write is a PUT whose actionType
 * picks the operation, and a reply with result true reloads the list from the server.
 */
package com.valdato.smartbus.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.entity.IntervalTime
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.TimePeriod
import com.valdato.smartbus.utils.HttpManager
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.widget.ChooseDialog
import java.io.Serializable
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class TheSingleTimeFragment : BaseBusFragment() {
    private var adapter: TheSingleTimeAdapter?=null
    /**
     * Shared by reference with the adapter built in onViewCreated. It is only cleared and refilled
     * in place, never reassigned, so the RecyclerView sees every change.
     */
    private var intervalTimes: MutableList<IntervalTime> =ArrayList()
    /**
     * Direction, sent as mainSub on writes and used to pick the response group. It starts at 1 and
     * changes only through setUpDown.
     */
    private var upDown:Int=1
    private var lineId:String?=""

    override fun getLayoutId(): Int {
        return R.layout.fragment_thesingletime
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment was not built through newInstance or the argument is absent; the
        // load and every write then pass a null lineId along.
        lineId = arguments?.getString("lineId")
    }

    override fun initData() {
        // Relies on initView having already set lineId from the arguments.
        loadIntervalTimes(lineId)
    }

    /**
     * upDown为1时取第一组数据，否则取第二组
     */
    private fun loadIntervalTimes(lineId: String?) {
        val params = RequestParams("http://apis.transit.example/dispatch/duration")
        params.addBodyParameter("lineId", lineId)
        HttpManager.getInstance().get(params, object : HttpManager.RequestCallback<String>() {


            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(s: String?) {
                // Clearing before the result is checked means a failed or unsuccessful reply
                // leaves the list empty rather than still showing the previous direction's rows.
                intervalTimes.clear()
                adapter?.notifyDataSetChanged()
                LogUtils.e(s)
                val result = JSON.parseObject(s, ResponseBeans::class.java)
                if (null != result && result.result) {
                    // result.data is a JSON array whose elements are read as strings, and each one
                    // is parsed again into a ResponeData. For example, with upDown 2 and a
                    // two-element array, the second element's data list is shown.
                    val responeDataArray = JSON.parseArray(result.data, String::class.java)
                    val responeDatas = ArrayList<ResponeData>()
                    responeDataArray.forEach{
                        val responeData = JSON.parseObject(it, ResponeData::class.java)
                        responeDatas.add(responeData)
                    }
                    // Index 0 is read for upDown 1 and index 1 otherwise, so both groups are
                    // needed unless upDown is 1.
                    if (!responeDatas.isEmpty() && (responeDatas.size >= 2 || upDown == 1)) {
                        if (upDown == 1) {
                                intervalTimes.addAll(responeDatas[0].data)
                                adapter!!.notifyDataSetChanged()
                        } else {
                                intervalTimes.addAll(responeDatas[1].data)
                                adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recySingleTime).layoutManager = LinearLayoutManager(activity)
        // The adapter receives the intervalTimes object itself, which is why loads mutate that
        // list instead of replacing it.
        adapter = TheSingleTimeAdapter(R.layout.layout_intervaltime_item, intervalTimes)
        requireView().findViewById<RecyclerView>(R.id.recySingleTime).adapter = adapter
        adapter!!.setOnClickRightMenu(object : TheSingleTimeAdapter.RightMenuListener {


            override fun onClickRightMenuDelete(v: View, intervalTime: IntervalTime, position: Int) {
                val dialog = ChooseDialog(activity)
                dialog.setTitle("提示")
                dialog.setContentText("确定删除该单程时长吗？")
                dialog.setNegativeListener("取消", NegativeDismissListener)
                dialog.setPositiveListener("确定") {
                    it.dismiss()
                    // Uses upDown as it is at confirmation time, so the delete is sent for the
                    // direction currently shown.
                    deleteTime(lineId,upDown,intervalTime)
                }
                dialog.show()
            }
        })
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as IntervalTime
            // Only rows whose startTime exceeds the value DateUtils.getMinute returns for
            // DateUtils.getSysHour() open the edit dialog; taps on other rows do nothing.
            if (data.startTime > DateUtils.getMinute(DateUtils.getSysHour())) {
                val tripInfoSingleDialog = ScheduleNameDialog().newInstance(data, 2)
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                tripInfoSingleDialog.show(fragmentTransaction, "android")
                tripInfoSingleDialog.setOnDialogListener(object : ScheduleNameDialog.OnDialogClickListener {
                    override fun onDialogClick(intervalTime: IntervalTime?) {
                        tripInfoSingleDialog.dismiss()
                        // A null from the dialog sends nothing.
                        if (null != intervalTime) {
                           updateTime(lineId,upDown,intervalTime)
                        }
                    }
                })
            }
        }
        requireView().findViewById<TextView>(R.id.textAddSingleTime).setOnClickListener {
            val intent=Intent(activity, AddSchedulingTimeActivity::class.java)
            // The list is an ArrayList at runtime and so is Serializable. The current rows go to
            // the add screen together with the direction and planType 1.
            intent.putExtra("DataList",intervalTimes as Serializable)
            intent.putExtra("UpDown",upDown)
            intent.putExtra("planType", 1)
            // Request code 2 is the one onActivityResult checks for.
            startActivityForResult(intent,2)
        }

    }
    /**
     * This is an instance method, so callers build a spare fragment just to call it. The returned
     * fragment carries lineId in its arguments for initView to read.
     */
    fun newInstance(lineId:String?): TheSingleTimeFragment {
        val fragment = TheSingleTimeFragment()
        val bundle = Bundle()
        bundle.putString("lineId",lineId)
        fragment.arguments = bundle
        return fragment
    }

    fun setUpDown(upDown: Int){
        this.upDown=upDown
        // Reloads at once so the list switches to the group for the new direction.
        loadIntervalTimes(lineId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.e(requestCode.toString())
        // Both codes must be 2: resultCode 2 from the add screen and requestCode 2 from the launch
        // in the add button's listener. In that case data is expected to hold a TimePeriod.
        if (resultCode == 2){
            when(requestCode){
                2->{
                    val time = data!!.getSerializableExtra("TimePeriod") as TimePeriod
                    if (time != null) {
                        LogUtils.e(time.startTime+time.duration)
                        // startTime arrives as colon-separated text and is sent as minutes. For
                        // example, "07:15" with duration 40 is sent as startTime 435 and duration
                        // "40".
                        addTime(lineId,upDown, timeToMinutes(time.startTime),time.duration.toString())
                    }
                }
            }


        }

    }

    /**
     * Expects text such as "08:30", which gives 8*60+30 = 510. A null input throws at the !!, and
     * a missing or non-numeric part throws as well.
     */
    private fun timeToMinutes(time:String?):Int{
        val time1 = time?.split(":")!!
        val hours = time1[0].toInt()
        val minutes = time1[1].toInt()
        val totalMinutes = hours * 60 + minutes
        return totalMinutes
    }
/***
 * 修改单程时长
 * mainSub	1上行，2下行
 */
    private fun updateTime(lineId: String?, mainSub: Int, time: IntervalTime) {
        // Same URL as the load. actionType "3" selects an edit, and the whole IntervalTime is
        // serialized as timePeriod. Only a reply with result true reloads the list, so a rejected
        // edit leaves the shown rows as they were.
        val params = RequestParams("http://apis.transit.example/dispatch/duration")
        val map = LinkedHashMap<String, Any?>()
        map["actionType"] = "3"
        map["lineId"] = lineId
        map["mainSub"] = mainSub
        map["timePeriod"] = time
        params.setBodyContent(JSON.toJSONString(map))
        params.setAsJsonContent(true)
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                val result = JSON.parseObject(s, ResponseBeans::class.java)
                if (null != result && result.result) {
                    loadIntervalTimes(lineId)

                }
            }
        })
    }
    /**
     * Unlike update and delete, timePeriod here is a map of only startTime in minutes and duration
     * as text, built from the values onActivityResult extracts.
     */
    private fun addTime(lineId: String?, mainSub: Int, startTime: Int,duration:String) {
        val params = RequestParams("http://apis.transit.example/dispatch/duration")
        val IntervalMap = LinkedHashMap<String, Any?>()
        IntervalMap["startTime"] = startTime
        IntervalMap["duration"] = duration
        val map = mutableMapOf(
            "actionType" to "1",//1新增，2删除，3修改
            "lineId" to lineId,
            "mainSub" to mainSub, //1上行，2下行
            "timePeriod" to IntervalMap
        )
        params.setBodyContent(JSON.toJSONString(map))
        params.setAsJsonContent(true)
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                val result = JSON.parseObject(s, ResponseBeans::class.java)
                if (null != result && result.result) {
                    loadIntervalTimes(lineId)

                }
            }
        })
    }

    private fun deleteTime(lineId: String?, mainSub: Int, time: IntervalTime) {
        // Sends the whole IntervalTime as timePeriod with actionType "2". A reply with result true
        // reloads the list for the same lineId.
        val params = RequestParams("http://apis.transit.example/dispatch/duration")
        val map = LinkedHashMap<String, Any?>()
        map["actionType"] = "2"
        map["lineId"] = lineId
        map["mainSub"] = mainSub
        map["timePeriod"] = time
        params.setBodyContent(JSON.toJSONString(map))
        params.setAsJsonContent(true)
        HttpManager.getInstance().put(params, object : HttpManager.RequestCallback<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onFinished() {
            }

            override fun onSuccess(s: String?) {
                LogUtils.e(s)
                val result = JSON.parseObject(s, ResponseBeans::class.java)
                if (null != result && result.result) {
                    loadIntervalTimes(lineId)
                }
            }
        })
    }
}
