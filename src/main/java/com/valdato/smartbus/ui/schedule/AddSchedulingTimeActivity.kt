/*
 * Collects a start time and one number from the user and hands them back to the calling screen as
 * a TimePeriod. initView reads the existing intervals, the direction and the plan type from the
 * launching intent, labels the form for plan type 0 (send interval) or 1 (one-way duration), and
 * wires the click listeners. Tapping the start time opens a TimePicker, and a picked time is only
 * kept if no existing interval starts at that minute. Saving checks both fields, builds the
 * TimePeriod, returns it with result code 2 and closes the screen.
 */
package com.valdato.smartbus.ui.schedule

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.valdato.smartbus.R
import com.valdato.smartbus.base.BaseBusActivity
import com.valdato.smartbus.entity.IntervalTime
import com.valdato.smartbus.entity.TimePeriod
import com.valdato.zhcxlibrary.utils.DateUtils
import com.valdato.zhcxlibrary.utils.StringUtils
import com.valdato.zhcxlibrary.utils.ToastUtils
import com.valdato.zhcxlibrary.widget.wheelPicker.TimePicker
import kotlinx.android.synthetic.main.activity_addschedulingtime.*
import java.io.Serializable
import java.util.ArrayList

class AddSchedulingTimeActivity : BaseBusActivity() {
    /**
     * Selects the mode: 0 fills TimePeriod.sendInterval (1-100), 1 fills TimePeriod.duration
     * (1-120); the labels and the save branch both depend on it.
     */
    private var planType: Int = 0
    /**
     * Replaced in initView by the "DataList" extra; each entry's startTime and endTime strings are
     * parsed as integers and formatted by DateUtils.getHourMinute before being compared in
     * minutes.
     */
    private var intervals: MutableList<IntervalTime> = ArrayList()
    /**
     * Copied unchanged into upDown of the returned TimePeriod; stays 1 when the "UpDown" extra is
     * absent.
     */
    private var mUpDown: Int = 1

    companion object {
        /**
         * Passed to setResult in place of RESULT_OK, so the caller has to test for 2 to read the
         * "TimePeriod" extra.
         */
        private const val RESULT_CODE = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addschedulingtime
    }

    override fun getStatusBarMode(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast is unchecked, so the extra must hold a serialized list of IntervalTime.
        intervals = intent.getSerializableExtra("DataList") as MutableList<IntervalTime>
        mUpDown = intent.getIntExtra("UpDown", 1)
        planType = intent.getIntExtra("planType", 0)
        navigationbar_textright.visibility = View.VISIBLE
        navigationbar_textright.text = "保存"
        if (planType == 0){
            navigationbar_text_title.text = "新增发车间隔"
            text_plantypename.text = "发车间隔"
            edit_vernum.hint = "请输入发车间隔"
        }else if (planType == 1){
            navigationbar_text_title.text = "新增单程时长"
            text_plantypename.text = "单程时长(分)"
            edit_vernum.hint = "请输入单程时长(分)"
        }
        navigationbar_image_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        text_starttime.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showTimePicker(text_starttime, 1)
            }
        })
        navigationbar_textright.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Holds "HH:mm" exactly as the picker listener wrote it, and stays empty until a
                // free time has been picked.
                val start = text_starttime.text.toString().trim()
                val num = edit_vernum.text.toString().trim()
                if(StringUtils.isEmpty(start)){
                    ToastUtils.show(applicationContext,"请选择开始时间", Toast.LENGTH_SHORT)
                    return
                }
                if(StringUtils.isEmpty(num)){
                    if (planType == 0){
                        ToastUtils.show(applicationContext,"请输入发车间隔", Toast.LENGTH_SHORT)
                    }else if (planType == 1){
                        ToastUtils.show(applicationContext,"请输入单程时长", Toast.LENGTH_SHORT)
                    }

                    return
                }

                if (planType == 0){
                    // For example, "0" and "101" are rejected here, while "1" and "100" pass.
                    if (1 > num.toInt() || 100 < num.toInt()){
                        ToastUtils.show(applicationContext,"发车间隔必须为1-100数字", Toast.LENGTH_SHORT)
                        return
                    }
                    val timePeriod = TimePeriod()
                    timePeriod.upDown = mUpDown
                    // Appending seconds turns "08:05" into "08:05:00".
                    timePeriod.startTime = start + ":00"
                    // The interval is kept as the entered string, while the duration branch below
                    // stores it as an Int.
                    timePeriod.sendInterval = num

                    val intent = Intent()
                    intent.putExtra("TimePeriod",timePeriod as Serializable)
                    setResult(RESULT_CODE, intent)
                    finish()
                }else if (planType == 1){
                    if (1 > num.toInt() || 120 < num.toInt()){
                        ToastUtils.show(applicationContext,"单程时长必须为1-120数字", Toast.LENGTH_SHORT)
                        return
                    }
                    val timePeriod = TimePeriod()
                    timePeriod.upDown = mUpDown
                    timePeriod.startTime = start + ":00"
                    timePeriod.duration = num.toInt()

                    val intent = Intent()
                    intent.putExtra("TimePeriod",timePeriod as Serializable)
                    setResult(RESULT_CODE, intent)
                    finish()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showTimePicker(textView: TextView?, position: Int) {
        val picker = TimePicker(this@AddSchedulingTimeActivity, 3)
        // The range start is one minute after the current time, taken from the "H:mm" fields split
        // on the colon.
        val curDateTime = DateUtils.getSysHour()
        if (!StringUtils.isEmpty(curDateTime)){
            val hour_minute = curDateTime.split(":")
            // At 10:59 the minute would reach 60, so the start becomes 11:00, and at 23:59 it
            // wraps to 0:00. At 10:20 the else branch gives 10:21.
            if (hour_minute[1].toInt()+1 >= 60){
                picker.setRangeStart(if (hour_minute[0].toInt()+1 > 23) 0 else hour_minute[0].toInt()+1, if (hour_minute[1].toInt()+1 >= 60) 0 else hour_minute[1].toInt()+1)
            }else{
                picker.setRangeStart(hour_minute[0].toInt(), hour_minute[1].toInt()+1)
            }
        }
        // Together with the start above, this limits picks to later times on the same day, up to
        // 23:59.
        picker.setRangeEnd(23, 59)
        // Reopening the picker preselects the time already shown, so the user starts from the
        // previous choice.
        if (!StringUtils.isEmpty(textView!!.text.toString())){
            val range = textView.text.toString().split(":")
            picker.setSelectedItem(range[0].toInt(), range[1].toInt())
        }
        picker.setTopLineVisible(false)//隐藏顶部横线
        picker.setGravity(Gravity.BOTTOM)//设置控件显示在底部
        picker.setUseWeight(true)
        picker.setSubmitTextSize(14)
        picker.setCancelTextSize(14)
        picker.setDividerColor(Color.parseColor("#999999"))
        picker.setResetWhileWheel(true)
        picker.setDividerRatio(0.2f)//中间横线与屏幕宽度的比例
        picker.setCycleDisable(true)
        picker.setOnTimePickListener(object :TimePicker.OnTimePickListener{
            override fun onTimePicked(first: String, second: String) {
                // Converts the pick to minutes of the day, so "08" and "30" become 510, the form
                // toMinutes gives for each interval's start.
                if (!isMinuteFree(first.toInt()*60 + second.toInt())){
                    ToastUtils.show(
                            applicationContext,
                            "时间段冲突",
                            Toast.LENGTH_SHORT
                    )
                    return
                }

                // Reached only for a free minute, so a conflicting pick leaves the earlier text in
                // place.
                textView?.text = "$first:$second"
            }
        })
        picker.show()
    }

    // 辅助：判断分钟是否被已存在间隔占用（以开始分钟为判断）
    private fun isMinuteFree(time: Int): Boolean {
        for (it in intervals){
            // Two entries in intervals that share a start minute reject the same pick, and the
            // first match returns at once.
            if (time == toMinutes(DateUtils.getHourMinute(it.startTime.toInt())))
                return false
        }
        return true
    }

    // 辅助：判断分钟区间[start,end)是否与任何已存在间隔冲突
    private fun isRangeFree(startString: String, endString: String): Boolean {
        // For "08:00" to "08:03", the new range holds 480, 481 and 482. If the end is not after
        // the start, the set stays empty and the method returns true.
        val sRangeMinutes = mutableSetOf<Int>()
        val eRangeMinutes = mutableSetOf<Int>()

        val start = toMinutes(startString)
        val end = toMinutes(endString)
        for (m in start until end) {
            sRangeMinutes.add(m)
        }

        for(it in intervals){
            val starttime = toMinutes(DateUtils.getHourMinute(it.startTime.toInt()))
            val endtime = toMinutes(DateUtils.getHourMinute(it.endTime.toInt()))
            // Reusing one set per interval needs this clear, or minutes from earlier intervals
            // would count as overlaps with later ones.
            eRangeMinutes.clear()
            for (m in starttime until endtime) {
                eRangeMinutes.add(m)
            }
            if (sRangeMinutes.intersect(eRangeMinutes).isNotEmpty())
                return false
        }
        return true
    }
    private fun toMinutes(time: String?): Int {
        val hourMinute = time?.split(":")
        // Only the first two colon fields count, so both "08:30" and "08:30:00" give 8*60+30 =
        // 510.
        return hourMinute!![0].toInt() * 60 + hourMinute[1].toInt()
    }

}
