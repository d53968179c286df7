/*
 * Collects one new time period from the user and returns it to the calling screen as a TimePeriod
 * result. The caller passes the existing periods, a direction and a plan type as intent extras,
 * which initView reads before it wires up the screen. The plan type decides the number field's
 * label and hint, its error messages and which TimePeriod field receives the number. The start
 * time comes from a wheel picker that refuses a time equal to an existing period's start. Saving
 * checks both inputs, builds the TimePeriod, sets result code 2 and closes the screen.
 */
package com.valdato.smartbus.ui.operatingplan

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.TimePeriod
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.TimePicker
import java.io.Serializable

class AddFirstClassActivity : BaseBusActivity(){
    /**
     * Existing periods from the caller, read by the time conflict checks below.
     */
    private var timePeriods: MutableList<TimePeriod> = ArrayList()
    /**
     * Direction copied unchanged into the new period's upDown.
     */
    private var mUpDown: Int = 1
    /**
     * 0 means the number is a departure interval, 1 means it is a one-way duration in minutes.
     */
    private var planType: Int = 0

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addfirstclass
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        timePeriods = intent.getSerializableExtra("DataList") as MutableList<TimePeriod>
        mUpDown = intent.getIntExtra("UpDown", 1)
        planType = intent.getIntExtra("planType", 0)
        val tv_Title = findViewById(R.id.navigationbar_text_title) as TextView
        tv_Title.text = "新增"
        val rightText = findViewById(R.id.navigationbar_textright) as TextView
        rightText.visibility = View.VISIBLE
        val text_save = findViewById(R.id.navigationbar_textright) as TextView
        text_save.text = "保存"
        when (planType) {
            0 -> {
                (findViewById(R.id.text_plantypename) as TextView).text = "发车间隔"
                (findViewById(R.id.edit_vernum) as EditText).hint = "请输入发车间隔"
            }
            1 -> {
                (findViewById(R.id.text_plantypename) as TextView).text = "单程时长(分)"
                (findViewById(R.id.edit_vernum) as EditText).hint = "请输入单程时长(分)"
            }
        }

        findViewById<View>(R.id.navigationbar_image_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        } )
        findViewById<View>(R.id.text_starttime).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showTimePicker(findViewById(R.id.text_starttime) as TextView, 1)
            }

        })
        findViewById<View>(R.id.navigationbar_textright).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val startTime = (findViewById(R.id.text_starttime) as TextView).text.trim().toString()//计划开始时间
                val vernum = (findViewById(R.id.edit_vernum) as EditText).text.trim().toString()//发车间隔或单程时长
                if (StringUtils.isEmpty(startTime)) {
                    ToastUtils.show(applicationContext, "请选择开始时间", Toast.LENGTH_SHORT)
                    return
                }
                if (StringUtils.isEmpty(vernum)) {
                    when (planType) {
                        0 -> ToastUtils.show(applicationContext, "请输入发车间隔", Toast.LENGTH_SHORT)
                        1 -> ToastUtils.show(applicationContext, "请输入单程时长", Toast.LENGTH_SHORT)
                    }
                    return
                }
                // The range is inclusive, so "1" and "100" pass while "0" and "101" show the
                // message for the current plan type and stop the save.
                if(vernum.toInt() !in 1..100){
                    when (planType) {
                        0 -> ToastUtils.show(applicationContext, "发车间隔必须为1-100数字", Toast.LENGTH_SHORT)
                        1 -> ToastUtils.show(applicationContext, "单程时长必须为1-100数字", Toast.LENGTH_SHORT)
                    }
                    return
                }
                val plan = TimePeriod()
                plan.upDown = mUpDown//上下行
                // Appends seconds, so "08:30" is stored as "08:30:00"; parseMinutes reads only the
                // first two fields, so the stored value still parses.
                plan.startTime = startTime + ":00"
                when (planType) {
                    // The interval is stored as the entered text, while the duration is stored as
                    // an Int.
                    0 -> plan.sendInterval = vernum
                    1 -> plan.duration = vernum.toInt()
                }

                val data = Intent()

                data.putExtra("TimePeriod", plan as Serializable)
                // Back navigation finishes without calling setResult, so the caller can tell a
                // saved period, sent with code 2, apart from a cancelled screen.
                setResult(RESULT_CODE, data)
                finish()
            }
        })
    }


    /**
     * Opens a picker that covers the whole day. If the field already holds a time, it is split at
     * ":" and preselected, so "07:45" starts the wheels at 7 and 45.
     */
    @SuppressLint("SetTextI18n")
    private fun showTimePicker(text: TextView?, selectTime: Int) {
        val picker = TimePicker(this, 3)
        picker.setRangeStart(0, 0)//00:00
        picker.setRangeEnd(23, 59)//23:59
        if(!StringUtils.isEmpty(text!!.text.toString())) {
            val time: List<String> = text.text.toString().split(":")
            picker.setSelectedItem(time[0].toInt(), time[1].toInt() )
        }
        picker.setTopLineVisible(false)//顶部线隐藏
        picker.setGravity(Gravity.BOTTOM)//底部Gravity.BOTTOM
        picker.setUseWeight(true)//启用权重
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setResetWhileWheel(false)
        picker.setDividerRatio(0.2f)
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
            override fun onTimePicked(hour: String, minute: String) {
                // Converts the picked time to minutes of the day, so 08:30 becomes 510, and
                // compares it with each existing start. On a match it shows a toast and leaves the
                // field unchanged.
                if (!isTimeAvailable(hour.toInt() * 60 + minute.toInt())) {
                    //开始时间冲突时
                    ToastUtils.show(applicationContext, "时间段冲突", Toast.LENGTH_SHORT)
                } else {
                    text?.text = hour + ":" + minute
                }
            }

        })
        picker.show()
    }

    companion object {
        private val RESULT_CODE = 2
    }

    /**
     * 检测开始时间是否已存在
     *
     */
    private fun isTimeAvailable(startTime: Int): Boolean {
        // Linear scan that returns false at the first existing period whose start is exactly the
        // same minute; overlapping ranges are not checked here.
        timePeriods.forEach { plan ->
            if (startTime == parseMinutes(plan.startTime)) {
                return false
            }
        }
        return true
    }

    /**
     * 判断区间是否空闲
     *
     * @param startTime 时间区间开始时间 eg: 20:00:00
     * @param endTime   时间区间结束时间 eg: 23:59:59
     */
    private fun isRangeFree(startTime: String, endTime: String): Boolean {
        // Builds the set of minutes in the half-open range [start, end), so 20:00 to 20:03 gives
        // 1200, 1201 and 1202. It then builds the same kind of set for each existing period and
        // reports a clash if any minute is shared. Because the end is excluded, 08:00–09:00 and
        // 09:00–10:00 do not clash. If end is not after start, the set is empty and the range
        // counts as free.
        val inner = LinkedHashSet<Int>()
        val start = parseMinutes(startTime)
        val end = parseMinutes(endTime)

        for (i in start until end) {
            inner.add(i)
        }

        timePeriods.forEach {
            val set = LinkedHashSet<Int>()
            val planStart = parseMinutes(it.startTime)
            val planEnd = parseMinutes(it.endTime)
            for (i in planStart until planEnd) {
                set.add(i)
            }
            if (inner.intersect(set).isNotEmpty()) {
                return false
            }
        }

        return true
    }

    /**
     * 解析时间字符串为分钟长度
     *
     * @param time String  eg: 21:12
     */
    private fun parseMinutes(time: String?): Int {
        // Splits at ":" and uses only the first two fields, so "21:12" and "21:12:00" both give
        // 1272. A null time throws at the !! operator.
        val times = time?.split(":")!!
        return times[0].toInt() * 60 + times[1].toInt()
    }
}
