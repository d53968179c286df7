/*
 * Shows one employee's punch records for a single day in a list, with type and status filters
 * applied on the device. onViewCreated has two start paths. With an emplId argument it fetches
 * records for the planData date at once. Without one it shows today's date and loadEmployee looks
 * up the id, then fetches. getScheSignRecord replaces `records` with the server list. The two
 * filter pickers only re-filter that list through filterRecords and send no request. Changing the
 * date, resuming the fragment or the EventBus message clears both filters and fetches again.
 * initView must run before onViewCreated, which reads spUtils with `!!`.
 */
package com.valdato.smartbus.ui.punchrecord

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusFragment
import com.valdato.smartbus.constants.AppConstants
import com.valdato.smartbus.entity.EmplBean
import com.valdato.smartbus.entity.Line
import com.valdato.smartbus.entity.ResponseBeans
import com.valdato.smartbus.entity.SignRecord
import com.valdato.smartbus.entity.TypesOfBean
import com.valdato.smartbus.utils.HttpManager
import com.valdato.smartbus.utils.bindView
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import com.valdato.zhcxlibrary.utils.SPUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.widget.popmenu.TMenuItem
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker
import com.valdato.zhcxlibrary.widget.wheelPicker.SinglePicker
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_punchrecord.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class PunchRecordFragment: BaseBusFragment() {
    private val recyPunch by bindView<RecyclerView>(R.id.recy_punch)
    private val textTime by bindView<TextView>(R.id.text_time)
    private val naviTitle by bindView<TextView>(R.id.tv_navgation_title)
    private val naviBack by bindView<ImageView>(R.id.iv_navigation_back)
    private val punchTotal by bindView<TextView>(R.id.tv_punchtotal)
    /**
     * Full, unfiltered result of the latest fetch; every filter pass starts from this list, so
     * picking a new filter never stacks on the previous one.
     */
    private var records = ArrayList<SignRecord>()
    private var typeItems = ArrayList<TMenuItem>()
    private var statusItems = ArrayList<TMenuItem>()
    /**
     * Starts as an empty string and is overwritten from the arguments in initView; loadEmployee
     * fills it when no argument was passed, so later refreshes in onResume can run.
     */
    private var emplId: String? = ""
    private var emplName: String? = ""
    private var planData: String? = ""
    /**
     * Today's year, month and day, set in initView; the date picker uses them as its upper bound
     * and as its default selection.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private lateinit var adapter: PunchRecordAdapter
    private var spUtils: SPUtils? = null
    private var emptyView: View? = null
    /**
     * Each index is a picker position that is restored when the picker reopens; each code is the
     * active filter value, and an empty code means no filter on that field.
     */
    private var statusIndex = 0
    private var typeIndex = 0
    private var typeCode: String? = ""
    private var statusCode: String? = ""

    /**
     * The message handler is bound to the looper of the thread that constructs the fragment.
     * Message 0x10202 clears both filter codes and labels and refetches the date shown. The two
     * picker indexes keep their values, so the pickers reopen at their previous positions.
     */
    private val handler = object: Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what) {
                0x10202-> {
                    typeCode = ""
                    statusCode = ""
                    text_nontype.text = "打卡类型"
                    text_status.text = "打卡状态"
                    getScheSignRecord(emplId, textTime.text.toString())
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_punchrecord
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        spUtils = SPUtils(activity)
        // Calendar.MONTH is zero-based, so one is added: the third month reads as 2 and is stored
        // as 3, which is the form the date picker takes.
        val d = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = d
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        // The keys match the bundle built in newInstance.
        emplId = arguments?.getString("emplId")
        emplName = arguments?.getString("emplName")
        planData = arguments?.getString("planData")
    }

    override fun initData() {
        initStatusList()
    }

    /**
     * Opens a day picker covering the years from 2016 up to today. Its starting selection is
     * today, or lastDate when that is not empty.
     */
    private fun showDatePicker(lastDate: String) {
        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setGravity(Gravity.CENTER)
        picker.setUseWeight(true)
        picker.setWidth(DeviceUtils.deviceWidth(activity) - DeviceUtils.dip2px(activity, 40f))
        picker.setRangeEnd(year, month, day)
        var selYear = year
        var selMonth = month
        var selDay = day
        if (!StringUtils.isEmpty(lastDate)) {
            // lastDate is split on "-" into year, month and day, and parseInt drops leading zeros,
            // so a part written as 05 becomes 5.
            val dates = lastDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            selYear = Integer.parseInt(dates[0])
            selMonth = Integer.parseInt(dates[1])
            selDay = Integer.parseInt(dates[2])
        }
        picker.setRangeStart(2016, 1, 1)
        picker.setSelectedItem(selYear, selMonth, selDay)
        picker.setTextColor(Color.parseColor("#333333"))
        picker.setCancelTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setTopLineColor(Color.parseColor("#E0E0E0"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The string built here goes into textTime. That text is later sent as listDate
                // and passed back in as lastDate, so it must keep the three-part form that the
                // split above expects.
                val date = "$year-$month-$day"
                textTime.text = date
                // A new day means a new list, so both filters and their labels are reset before
                // fetching.
                typeCode = ""
                statusCode = ""
                typeIndex = 0
                statusIndex = 0
                text_nontype.text = "打卡类型"
                text_status.text = "打卡状态"
                getScheSignRecord(emplId, date)
            }
        })
        picker.show()
    }

    /**
     * Fixed status options. The codes are compared with SignRecord.status.toString() in
     * filterRecords, and the first entry's empty code turns the status filter off.
     */
    private fun initStatusList() {
        statusItems.clear()
        statusItems.add(TMenuItem("全部", "", false))
        statusItems.add(TMenuItem("失败", "0", false))
        statusItems.add(TMenuItem("成功", "1", false))
    }

    /**
     * Finds the signed-in employee when none was passed in. The first post rule's emplId is stored
     * for later refreshes, the name goes into the title and the records are fetched for the date
     * shown. If the response fails, has no data or has no post rules, nothing changes on screen.
     */
    private fun loadEmployee() {
        val requestParams = RequestParams("http://apis.example/org/empl/getEmplByUserId")
        HttpManager.getInstance().get(requestParams, object: HttpManager.RequestCallback<String>(){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String) {
                LogUtils.e(result)
                val response = JSON.parseObject(result, ResponseBeans::class.java)
                if (response != null && response.result&& !StringUtils.isEmpty(response.data)) {
                    val emplBean = JSON.parseObject(response.data, EmplBean::class.java)
                    if (emplBean != null) {
                        if (!emplBean.getPostRules().isEmpty()) {
                            emplId = emplBean.postRules[0].emplId
                            naviTitle.text = "打卡记录-${emplBean.name}"
                            getScheSignRecord(emplBean.postRules[0].emplId, textTime.text.toString())
                        }
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {

            }

            override fun onFinished() {

            }

        })
    }

    /**
     * Fetches the records for one employee and day, sending emplId and listDate as body
     * parameters. The result always replaces the whole list and the total, whatever filter was
     * active before.
     */
    fun getScheSignRecord(emplId: String?, listDate: String) {
        val requestParams = RequestParams("http://apis.example/dispatch/scheSignRecord/sign")
        requestParams.addBodyParameter("emplId", emplId)
        requestParams.addBodyParameter("listDate", listDate)
        HttpManager.getInstance().get(requestParams, object: HttpManager.RequestCallback<String>(){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val response = JSON.parseObject(result, ResponseBeans::class.java)
                // The old list and the total are cleared first, so any outcome other than a parsed
                // list leaves nothing from the previous day on screen.
                records.clear()
                punchTotal.text = ""
                if (response != null) {
                    if (response.result) {
                        if (!StringUtils.isEmpty(response.data)) {
                            // The cast relies on fastjson's parseArray returning an ArrayList; the
                            // new list becomes both `records` and the adapter's data.
                            records = JSON.parseArray(response.data, SignRecord::class.java) as ArrayList<SignRecord>
                            adapter.setNewData(records)
                            punchTotal.text = "打卡合计:" + records.size + "次"
                        } else {
                            adapter.setNewData(records)
                            // The empty view is attached only on the paths that leave the list
                            // empty, after the empty data is set.
                            adapter.emptyView = emptyView
                        }
                    } else {
                        adapter.setNewData(records)
                        adapter.emptyView = emptyView
                    }
                }
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            // A failed request is shown the same way as an empty result: no rows, no total and the
            // empty view.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                records.clear()
                punchTotal.text = ""
                adapter.setNewData(records)
                adapter.emptyView = emptyView
            }

            override fun onFinished() {

            }

        })
    }

    /**
     * Pairs with the register call in initView, so this fragment gets EventBus events until it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Builds a new fragment carrying the three values that initView reads back. It is a member
     * function, so callers need an existing instance to call it.
     */
    fun newInstance(emplId: String?, emplName: String?, planData: String?): PunchRecordFragment {
        val fragment = PunchRecordFragment()
        val args = Bundle()
        args.putString("emplId", emplId)
        args.putString("emplName", emplName)
        args.putString("planData", planData)
        fragment.arguments = args
        return fragment
    }

    /**
     * Runs on the main thread for Line events. Only a uuid equal to the string "0x10202" matters,
     * and it is passed on to the handler as the integer message 0x10202.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(busRegisterBean: Line?) {
        when(busRegisterBean?.uuid) {
            "0x10202"-> {
                handler.sendEmptyMessage(0x10202)
            }
        }
    }

    /**
     * Refetches each time the fragment resumes once an emplId is known, with both filters reset.
     * When the id came in as an argument, this follows the fetch in onViewCreated, so the first
     * display sends two requests for the same date.
     */
    override fun onResume() {
        super.onResume()
        if (!StringUtils.isEmpty(emplId)) {
            typeCode = ""
            statusCode = ""
            typeIndex = 0
            statusIndex = 0
            text_nontype.text = "打卡类型"
            text_status.text = "打卡状态"
            getScheSignRecord(emplId, textTime.text.toString())
        }
    }



    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The post name stored in preferences decides below whether the punch entry is shown; only
        // one post name makes it visible.
        val postName = spUtils!!.getString(AppConstants.postNameKey)
        textTime.visibility = View.VISIBLE
        naviTitle.text = "打卡记录"
        naviBack.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        textTime.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(textTime.text.toString())
            }
        })
        recyPunch.layoutManager = LinearLayoutManager(activity)
        adapter = PunchRecordAdapter(R.layout.layout_punchrecord_item, records)
        recyPunch.adapter = adapter
        // The parent ViewGroup is passed with attach set to false, so the view gets layout params
        // without being added. The one view is reused on every empty result.
        emptyView = layoutInflater.inflate(R.layout.empty_view, recyPunch.parent as ViewGroup, false)
        val text_content = emptyView?.findViewById<TextView>(R.id.text_content) as TextView
        text_content.visibility = View.VISIBLE
        text_content.text = "暂无打卡记录"

        if (postName != "驾驶员") {
            relat_punch.visibility = View.GONE
        } else {
            relat_punch.visibility = View.VISIBLE
        }
        relat_punch.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, PunchTheClockActivity::class.java)
                startActivity(intent)
            }

        })
        // With an id from the arguments the date comes from planData. Otherwise today's date is
        // shown until loadEmployee finds the id.
        if (!StringUtils.isEmpty(emplId)) {
            naviTitle.text = "打卡记录-$emplName"
            textTime.text = planData
            getScheSignRecord(emplId, textTime.text.toString())
        } else {
            textTime.text = DateUtils.getSysDate(DateUtils.DATE_YEAR_MONTH_DAY)
            loadEmployee()
        }
        linear_nontype.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // typeItems stays empty until loadDictTypes succeeds, so a tap before then opens
                // nothing.
                if (!typeItems.isEmpty()) {
                    val picker = SinglePicker(activity, typeItems)
                    picker.setCanceledOnTouchOutside(true)
                    picker.setSelectedIndex(typeIndex)
                    picker.setCycleDisable(true)
                    picker.setTextColor(Color.parseColor("#333333"))
                    picker.setCancelTextColor(Color.parseColor("#333333"))
                    picker.setSubmitTextColor(Color.parseColor("#333333"))
                    picker.setTopLineColor(Color.parseColor("#333333"))
                    picker.setDividerColor(Color.parseColor("#999999"))
                    picker.setSubmitTextSize(14)
                    picker.setCancelTextSize(14)
                    picker.setTextSize(13)
                    picker.setLineSpaceMultiplier(3f)
                    picker.setOnItemPickListener(object: SinglePicker.OnItemPickListener<TMenuItem> {
                        override fun onItemPicked(index: Int, item: TMenuItem) {
                            typeIndex = index
                            // The first entry has an empty code, so picking it clears the type
                            // filter and brings back the placeholder label.
                            if (item.text != "全部") {
                                text_nontype.text = item.text
                            } else {
                                text_nontype.text = "打卡类型"
                            }
                            typeCode = item.type
                            // The filter is applied to the full `records` together with the
                            // current status code, so both filters still hold at once.
                            adapter.setNewData(filterRecords(records, typeCode, statusCode))
                        }

                    })
                    picker.show()
                }
            }

        })
        linear_status.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (!statusItems.isEmpty()) {
                    val picker = SinglePicker(activity, statusItems)
                    picker.setCanceledOnTouchOutside(true)
                    picker.setSelectedIndex(statusIndex)
                    picker.setCycleDisable(true)
                    picker.setTextColor(Color.parseColor("#333333"))
                    picker.setCancelTextColor(Color.parseColor("#333333"))
                    picker.setSubmitTextColor(Color.parseColor("#333333"))
                    picker.setTopLineColor(Color.parseColor("#333333"))
                    picker.setDividerColor(Color.parseColor("#999999"))
                    picker.setSubmitTextSize(14)
                    picker.setCancelTextSize(14)
                    picker.setTextSize(13)
                    picker.setLineSpaceMultiplier(3f)
                    picker.setOnItemPickListener(object: SinglePicker.OnItemPickListener<TMenuItem> {
                        override fun onItemPicked(index: Int, item: TMenuItem) {
                            LogUtils.e(item.text)
                            statusIndex = index
                            if (item.text != "全部") {
                                text_status.text = item.text
                            } else {
                                text_status.text = "打卡状态"
                            }
                            statusCode = item.type
                            adapter.setNewData(filterRecords(records, typeCode, statusCode))
                        }

                    })
                    picker.show()
                }
            }

        })
        // Requests the type options after the listeners are set; the type picker fills in whenever
        // the response arrives.
        loadDictTypes("sign_type");
    }

    /**
     * Builds the type options: first an entry with an empty code that means no filter, then one
     * entry per dictionary item with its name and code. An empty or failed response leaves the
     * earlier options as they are.
     */
    private fun loadDictTypes(type: String) {
        val requestParams = RequestParams("http://apis.example/org/dict/data")
        requestParams.addBodyParameter("type", type)
        HttpManager.getInstance().get(requestParams, object: HttpManager.RequestCallback<String>(){
            override fun onSuccess(result: String?) {
                LogUtils.e(result)
                val response = JSON.parseObject(result, ResponseBeans::class.java)
                if (response != null && response.result && !StringUtils.isEmpty(response.data)) {
                    val typesOfList = JSON.parseArray(response.data, TypesOfBean::class.java)
                    if (!typesOfList.isEmpty()) {
                        typeItems.clear()
                        typeItems.add(TMenuItem("全部", "", false))
                        for (typesOfBean in typesOfList) {
                            typeItems.add(TMenuItem(typesOfBean.getName(), typesOfBean.getCode(), false))
                        }
                    }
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

    @SuppressLint("SetTextI18n")
    private fun filterRecords(records: List<SignRecord>, typeCode: String?, statusCode: String?): List<SignRecord> {
        var filterRecords = records
        if (StringUtils.isEmpty(typeCode) && StringUtils.isEmpty(statusCode)) {
            punchTotal.text = "打卡合计:${filterRecords.size}次"
            return filterRecords
        }
        if (!StringUtils.isEmpty(typeCode)) {
            val collection = filterRecords.toCollection(ArrayList<SignRecord>())
            val iterator = collection.iterator()
            while (iterator.hasNext()) {
                val signRecord = iterator.next()
                // The comparison is made on strings, so a numeric attendanceType of 2 matches the
                // code "2".
                if (signRecord.attendanceType.toString() != typeCode) {
                    iterator.remove()
                }
            }
            filterRecords = collection
        }
        if (!StringUtils.isEmpty(statusCode)) {
            val collection = filterRecords.toCollection(ArrayList<SignRecord>())
            val iterator = collection.iterator()
            while (iterator.hasNext()) {
                val signRecord = iterator.next()
                if (signRecord.status.toString() != statusCode) {
                    iterator.remove()
                }
            }
            filterRecords = collection.toCollection(ArrayList())
        }
        punchTotal.text = "打卡合计:${filterRecords.size}次"
        return filterRecords
    }
}
