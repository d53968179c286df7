/*
 * Shows one line's departure timetable for a chosen day, split into main and secondary shifts.
 * initView sets the header from intent extras and the date text to today. initData attaches the
 * adapter to displayedList and sends two requests: one loads the timetable for the shown date, the
 * other loads line info that decides whether the shift toggle is visible. masterList and slaveList
 * cache both shifts from the last reply, and displayedList mirrors whichever one shiftType
 * selects. Picking a date reloads only the timetable and keeps the current shift choice.
 */
package com.valdato.smartbus.ui.departuretimetable;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.valdato.smartbus.R;
import com.valdato.smartbus.base.BaseBusActivity;
import com.valdato.smartbus.entity.BasicLineInfo;
import com.valdato.smartbus.entity.DepartureTimeBean;
import com.valdato.smartbus.entity.DepartureTimeDetailBean;
import com.valdato.smartbus.entity.MainOrSlaveBean;
import com.valdato.smartbus.entity.ResponseBeans;
import com.valdato.smartbus.utils.HttpManager;
import com.valdato.zhcxlibrary.utils.DateUtils;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.SPUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;
import com.valdato.zhcxlibrary.widget.wheelPicker.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 发车时间表
 */

public class DepartureTimetableActivity extends BaseBusActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.iv_mainorslave)
    ImageView ivMainorslave;
    @BindView(R.id.lv_departure)
    ListView lvDeparture;
    @BindView(R.id.text_content)
    TextView mTextContent;
    @BindView(R.id.text_releasetime)
    TextView mTextReleasetime;
    @BindView(R.id.linear_status)
    LinearLayout mLinearStatus;
    //0:主班；1：副班
    private int shiftType = 0;
    private DepartureTimeableAdapter adapter;
    private SPUtils spUtils;
    /**
     * Today's date, captured in initView, with the month stored one-based.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The adapter holds this exact list, so it is only ever cleared and refilled, never
     * reassigned; replacing it would leave the ListView bound to a stale list.
     */
    private List<DepartureTimeDetailBean> displayedList = new ArrayList<>();
    /**
     * Unlike displayedList, this field and slaveList are replaced by freshly parsed lists on each
     * successful load; only their contents are ever copied into displayedList.
     */
    private List<DepartureTimeDetailBean> masterList = new ArrayList<>();//主班
    private List<DepartureTimeDetailBean> slaveList = new ArrayList<>();//副班

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        MobclickAgent.onEvent(DepartureTimetableActivity.this, "workforce_departure_time");
        spUtils = new SPUtils(getApplicationContext());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 so the string carries the calendar month
        // number.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        // The parts are not zero-padded here; the formatted result below is the text later read
        // back by showDatePicker and sent as planDate.
        String now = year + "-" + month + "-" + day;

        tvTime.setText(DateUtils.dateStringFormat(now, DateUtils.DATE_YEAR_MONTH_DAY));
        tvTitle.setText(getIntent().getStringExtra("title") + "-" + getIntent().getStringExtra("lineName"));
        tvGroup.setText(getIntent().getStringExtra("group"));
    }

    @Override
    protected int getStatusBarMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_departuretimetable;
    }

    @OnClick({R.id.iv_back, R.id.ll_time, R.id.iv_mainorslave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_time:
                // The current date text seeds the picker's selection, so tvTime must stay in a
                // dash-separated year-month-day form that showDatePicker can split into three
                // numbers.
                showDatePicker(tvTime.getText().toString().trim());
                break;
            case R.id.iv_mainorslave:
                // Toggling flips shiftType, swaps the icon and refills displayedList from the
                // other cached list without any network call; from 0 it becomes 1 and shows
                // slaveList. If no timetable has loaded yet, both caches are empty and the list
                // stays empty.
                if (shiftType == 0) {
                    ivMainorslave.setImageResource(R.mipmap.slave);
                    shiftType = 1;
                    displayedList.clear();
                    displayedList.addAll(slaveList);
                } else {
                    ivMainorslave.setImageResource(R.mipmap.main);
                    shiftType = 0;
                    displayedList.clear();
                    displayedList.addAll(masterList);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initData() {
        // The adapter must exist before a timetable reply arrives, because both timetable
        // callbacks call notifyDataSetChanged on it.
        adapter = new DepartureTimeableAdapter(DepartureTimetableActivity.this, displayedList);
        lvDeparture.setAdapter(adapter);
        String lineId = getIntent().getStringExtra("lineId");
        // The date sent is the text initView has just put into tvTime.
        loadTimetable(lineId, tvTime.getText().toString());
        loadLineInfo(lineId);
    }

    private void showDatePicker(String selDate) {
        DatePicker picker = new DatePicker(DepartureTimetableActivity.this);
        picker.setCanceledOnTouchOutside(true);
        picker.setGravity(Gravity.CENTER);
        picker.setUseWeight(true);
        picker.setWidth(DeviceUtils.deviceWidth(DepartureTimetableActivity.this) - DeviceUtils.dip2px(DepartureTimetableActivity.this, 40));
        picker.setTopPadding(DeviceUtils.dip2px(DepartureTimetableActivity.this, 6));
        //最多可选到60天后
        String maxtime = DateUtils.date2String(System.currentTimeMillis() + 1000L * 60L * 60L * 24L * 60L, "yyyy-MM-dd");
        int endYear;
        int endMonth;
        int endDay;
        // maxtime is now plus 1000*60*60*24*60 = 5,184,000,000 ms, which is more than an int can
        // hold, so the factors are long; it is then split on dashes into the upper bound of the
        // range.
        if (!StringUtils.isEmpty(maxtime)) {
            String[] split = maxtime.split("-");
            endYear = Integer.parseInt(split[0]);
            endMonth = Integer.parseInt(split[1]);
            endDay = Integer.parseInt(split[2]);
        } else {
            endDay = 0;
            endYear = 0;
            endMonth = 0;
        }
        int selYear;
        int selMonth;
        int selDay;
        // Text that does not split into at least three numeric parts makes parseInt or the array
        // index throw here; empty text leaves the selection at zeros.
        if (!StringUtils.isEmpty(selDate)) {
            String[] split = selDate.split("-");
            selYear = Integer.parseInt(split[0]);
            selMonth = Integer.parseInt(split[1]);
            selDay = Integer.parseInt(split[2]);
        } else {
            selDay = 0;
            selYear = 0;
            selMonth = 0;
        }
        picker.setRangeEnd(endYear, endMonth, endDay);//截止时间
        picker.setRangeStart(2016, 1, 1);//开始时间
        picker.setSelectedItem(selYear, selMonth, selDay);
        picker.setTextColor(Color.parseColor("#333333"));
        picker.setCancelTextColor(Color.parseColor("#333333"));
        picker.setSubmitTextColor(Color.parseColor("#333333"));
        picker.setSubmitTextSize(12);
        picker.setCancelTextSize(12);
        picker.setDividerColor(Color.parseColor("#999999"));
        picker.setTopLineColor(Color.parseColor("#E0E0E0"));
        picker.setResetWhileWheel(false);
        picker.setDividerRatio(0.1f);
        // The picked parts are joined and reformatted the same way initView does, so tvTime keeps
        // the form this method splits on its next call.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String now = year + "-" + month + "-" + day;
                now = DateUtils.dateStringFormat(now, DateUtils.DATE_YEAR_MONTH_DAY);
                tvTime.setText(now);
                String lineId = getIntent().getStringExtra("lineId");
                // Only the timetable is reloaded, since loadLineInfo takes no date.
                loadTimetable(lineId, now);
            }
        });
        picker.show();
    }


    /**
     * 查询线路详情
     */

    private void loadLineInfo(final String lineId) {
        // The line id is appended to the request path; the reply wraps the line record as a JSON
        // string in its data field.
        RequestParams requestParams = new RequestParams("http://api.transit.example/basedata/lines/" + lineId);
        HttpManager.getInstance().get(requestParams, new HttpManager.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans != null) {
                    boolean resultboolean = responseBeans.getResult();
                    if (resultboolean) {
                        if (!StringUtils.isEmpty(responseBeans.getData())) {
                            BasicLineInfo mlines = JSON.parseObject(responseBeans.getData(), BasicLineInfo.class);
                            // A drive type code of "2" hides the shift toggle and any other code
                            // shows it; errors and cancellations leave the toggle's visibility
                            // unchanged.
                            if (mlines.getDriveTypeCode().equals("2")) {
                                ivMainorslave.setVisibility(View.GONE);
                            } else {
                                ivMainorslave.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 查询发车时间表
     */
    private void loadTimetable(String lineId, String planDate) {
        RequestParams requestParams = new RequestParams("http://api.transit.example/schedule/timetables");
        requestParams.addBodyParameter("lineId", lineId);
        requestParams.addBodyParameter("planDate", planDate);
        HttpManager.getInstance().get(requestParams, new HttpManager.RequestCallback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // If parsing yields null, nothing is cleared or redrawn and the previous timetable
                // stays on screen.
                ResponseBeans responseBeans = JSON.parseObject(result, ResponseBeans.class);
                if (responseBeans != null) {
                    displayedList.clear();
                    masterList.clear();//主班
                    slaveList.clear();//副班
                    boolean resultboolean = responseBeans.getResult();
                    // A true result with data hides the status panel and shows the list; a true
                    // result without data, or a false result, shows the status panel with
                    // resultDesc instead.
                    if (resultboolean) {
                        mLinearStatus.setVisibility(View.GONE);//状态
                        lvDeparture.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(responseBeans.getData())) {
                            DepartureTimeBean departureTimeBean = JSON.parseObject(responseBeans.getData(), DepartureTimeBean.class);
                            if (departureTimeBean != null) {
                                mTextReleasetime.setVisibility(View.VISIBLE);
                                mTextReleasetime.setText("发布时间：" + DateUtils.date2String(departureTimeBean.getReleaseTime(), "yyyy-MM-dd HH:mm:ss"));
                                if (!StringUtils.isEmpty(departureTimeBean.getTimeTable())) {
                                    MainOrSlaveBean mainOrSlave = JSON.parseObject(departureTimeBean.getTimeTable(), MainOrSlaveBean.class);
                                    // Each shift array replaces its field with a new list. A
                                    // missing array leaves that field as the list cleared above,
                                    // so a day with only master rows shows an empty list under the
                                    // secondary toggle.
                                    if (!StringUtils.isEmpty(mainOrSlave.getMaster())) {
                                        masterList = JSON.parseArray(mainOrSlave.getMaster(), DepartureTimeDetailBean.class);//主班
                                    }
                                    if (!StringUtils.isEmpty(mainOrSlave.getSlave())) {
                                        slaveList = JSON.parseArray(mainOrSlave.getSlave(), DepartureTimeDetailBean.class);//副班
                                    }
                                    // shiftType is not reset by a reload, so after a date change
                                    // the same shift stays selected.
                                    if (shiftType == 0) {
                                        displayedList.addAll(masterList);
                                    } else {
                                        displayedList.addAll(slaveList);
                                    }
                                }
                            }
                        } else {
                            mLinearStatus.setVisibility(View.VISIBLE);//状态
                            mTextReleasetime.setVisibility(View.GONE);
                            lvDeparture.setVisibility(View.GONE);
                            mTextContent.setText(StringUtils.isEmptyStr(responseBeans.getResultDesc(), ""));
                        }

                    } else {
                        mLinearStatus.setVisibility(View.VISIBLE);//状态
                        mTextReleasetime.setVisibility(View.GONE);
                        lvDeparture.setVisibility(View.GONE);
                        mTextContent.setText(StringUtils.isEmptyStr(responseBeans.getResultDesc(), ""));
                    }
                    // This runs for every parsed reply, so the rows match displayedList whether it
                    // was refilled or left empty.
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Cancellations change nothing; an error clears the timetable and shows the status panel.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                displayedList.clear();
                // Clearing both caches here as well means toggling shifts afterwards cannot bring
                // back rows from the previously loaded date.
                masterList.clear();//主班
                slaveList.clear();//副班
                mLinearStatus.setVisibility(View.VISIBLE);//状态
                mTextReleasetime.setVisibility(View.GONE);
                lvDeparture.setVisibility(View.GONE);
                mTextContent.setText("网络异常，请稍后重试");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
