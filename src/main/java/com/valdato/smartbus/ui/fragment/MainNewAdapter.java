/*
 * Feeds a home-screen ListView in which each row is one card, chosen by the typeId of the
 * HomeRoleBean at that position. The cards are a month calendar, a driver's task list or an admin
 * summary, a driver's day report or a mileage list, and trip, alarm and violation lists. getView
 * inflates layout_maincard_item when no recycled view is given and binds a new ViewHolder to it.
 * bindCardByType then makes one of five section layouts visible and calls the matching fill or
 * setup method. The fill methods read section data that callers store through the setters, so new
 * data shows only when rows are bound again. Each fill method switches between its data views and
 * an empty-state text, depending on whether its data is null or empty.
 */
package com.valdato.smartbus.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.AdminOperateBean;
import com.valdato.smartbus.entity.DriverOperateBean;
import com.valdato.smartbus.entity.HomeRoleBean;
import com.valdato.smartbus.entity.TodayTaskBean;
import com.valdato.smartbus.entity.TripTop;
import com.valdato.smartbus.entity.ViolationBean;
import com.valdato.smartbus.ui.mileagestatistics.MileageActivity;
import com.valdato.smartbus.ui.reports.TripStatisticsReportsActivity;
import com.valdato.smartbus.ui.serchline.SearchForLineActivity;
import com.valdato.smartbus.utils.ListViewUtils;
import com.valdato.smartbus.widget.calendarview.weiget.CalendarView;
import com.valdato.smartbus.widget.calendarview.weiget.WeekView;
import com.valdato.smartbus.widget.calendar.listener.OnPagerChangeListener;
import com.valdato.smartbus.widget.calendar.utils.CalendarDateUtils;
import com.valdato.zhcxlibrary.utils.DateUtils;

import java.util.List;

public class MainNewAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to build the nested list adapters and to start activities from card
     * clicks.
     */
    private Context context;
    /**
     * One entry per card. Its size is the row count and positions index it directly, so it must be
     * non-null before the ListView asks for getCount.
     */
    private List<HomeRoleBean> homeRoleList;
    /**
     * Passed to every PhoneStationAdapter built here, not only the violation card's. It alone
     * decides whether the violation card shows rows.
     */
    private List<ViolationBean> violationList;
    /**
     * This field and the ones below start null, and each fill method reads its field when a row is
     * bound. While a field is null (or, for a list, empty), its card shows the empty-state text.
     */
    private DriverOperateBean driverOperate;
    private List<TripTop> phoneStationList;
    private List<TripTop> phoneTripList;
    private List<TripTop> phoneAlarmList;
    private List<TodayTaskBean> todayTaskList;
    private AdminOperateBean adminOperate;

    private String[] weekDayNames = {"日", "一", "二", "三", "四", "五", "六"};


    /**
     * Only the card list is needed up front. Every data card shows its empty state until its
     * setter is called and the rows are bound again.
     */
    public MainNewAdapter(Context context, List<HomeRoleBean> homeRoleList) {
        this.context = context;
        this.homeRoleList = homeRoleList;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if homeRoleList is null. An empty list gives zero rows, so
        // the ListView then never calls getView.
        return homeRoleList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the HomeRoleBean for the row; a position outside the list throws
        // IndexOutOfBoundsException.
        return homeRoleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so a card's id changes if the list is reordered.
        return i;
    }

    /**
     * Recycled views are reused, but a new ViewHolder is created and bound on every call, so every
     * view lookup repeats; nothing is kept in the view's tag.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            // With a null parent, the layout params on the item's root in XML are not resolved
            // against the ListView.
            view = LayoutInflater.from(context).inflate(R.layout.layout_maincard_item, null);
        }
        // If the card list is null or empty, the inflated view is returned unbound; with an empty
        // list, getCount returning zero already keeps this method from running.
        if (homeRoleList != null && homeRoleList.size() > 0) {
            holder = new ViewHolder(view);
            // A recycled view may have shown another card type last time, so bindCardByType sets
            // the visibility of all five sections on each bind.
            bindCardByType(position, holder);
        }
        return view;
    }


    public List<ViolationBean> getmViolationList() {
        return violationList;
    }

    /**
     * This setter and the others only store the reference without copying it, so later changes to
     * the caller's list appear at the next bind.
     */
    public void setmViolationList(List<ViolationBean> violationList) {
        this.violationList = violationList;
    }

    public DriverOperateBean getmDriverOperate() {
        return driverOperate;
    }

    public void setmDriverOperate(DriverOperateBean driverOperate) {
        this.driverOperate = driverOperate;
    }

    public List<TripTop> getmPhoneStationList() {
        return phoneStationList;
    }

    public void setmPhoneStationList(List<TripTop> phoneStationList) {
        this.phoneStationList = phoneStationList;
    }

    public List<TripTop> getmPhoneTripList() {
        return phoneTripList;
    }

    public void setmPhoneTripList(List<TripTop> phoneTripList) {
        this.phoneTripList = phoneTripList;
    }

    public List<TripTop> getmPhoneAlarmList() {
        return phoneAlarmList;
    }

    public void setmPhoneAlarmList(List<TripTop> phoneAlarmList) {
        this.phoneAlarmList = phoneAlarmList;
    }

    public List<TodayTaskBean> getmTodayTaskList() {
        return todayTaskList;
    }

    public void setmTodayTaskList(List<TodayTaskBean> todayTaskList) {
        this.todayTaskList = todayTaskList;
    }

    public AdminOperateBean getmAdminOperate() {
        return adminOperate;
    }

    public void setmAdminOperate(AdminOperateBean adminOperate) {
        this.adminOperate = adminOperate;
    }

    //根据不同的TypeID绑定不同的数据
    private void bindCardByType(int position, final ViewHolder holder) {
        // typeId picks the card: 1 calendar, 2 today task or admin briefing, 3 driver report or
        // mileage, 4 trips, 5 alarms, 6 violations. Any other value changes nothing, so a recycled
        // row keeps the sections and data of its previous card.
        switch (homeRoleList.get(position).getTypeId()) {
            case 1:
                //日历
                holder.llCalendar.setVisibility(View.VISIBLE);
                holder.llToday.setVisibility(View.GONE);
                holder.llStatistics.setVisibility(View.GONE);
                holder.llYesterdayNewsletter.setVisibility(View.GONE);
                holder.llOperationalBriefing.setVisibility(View.GONE);
                // Runs again on each bind. It resets the calendar to the current month and
                // attaches fresh listeners to the same views.
                setupCalendar(holder);
                break;
            case 2:
                //驾驶员:今日任务,管理员:运营简报
                if (homeRoleList.get(position).getPostName().equals("驾驶员")) {
                    // Only a post name exactly equal to the driver title takes this branch; any
                    // other name takes the else branch, and a null post name throws
                    // NullPointerException.
                    holder.llCalendar.setVisibility(View.GONE);
                    holder.llToday.setVisibility(View.VISIBLE);
                    holder.llStatistics.setVisibility(View.GONE);
                    holder.llYesterdayNewsletter.setVisibility(View.GONE);
                    holder.llOperationalBriefing.setVisibility(View.GONE);
                    fillTodayTaskView(holder);
                    holder.rlToday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else { //管理员运营简报模块
                    holder.llCalendar.setVisibility(View.GONE);
                    holder.llToday.setVisibility(View.GONE);
                    holder.llStatistics.setVisibility(View.GONE);
                    holder.llYesterdayNewsletter.setVisibility(View.GONE);
                    holder.llOperationalBriefing.setVisibility(View.VISIBLE);
                    fillAdminOperate(holder);
                    holder.rlOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
                break;
            case 3:
                //驾驶员:昨日简报,管理员:里程统计
                if (homeRoleList.get(position).getPostName().equals("驾驶员")) {
                    holder.llCalendar.setVisibility(View.GONE);
                    holder.llToday.setVisibility(View.GONE);
                    holder.llStatistics.setVisibility(View.GONE);
                    holder.llYesterdayNewsletter.setVisibility(View.VISIBLE);
                    holder.llOperationalBriefing.setVisibility(View.GONE);
                    // Fills the day report from driverOperate, or shows its empty text when
                    // driverOperate is null.
                    fillDriverReportView(holder);
                    holder.rlYesterday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    holder.llCalendar.setVisibility(View.GONE);
                    holder.llToday.setVisibility(View.GONE);
                    holder.llStatistics.setVisibility(View.VISIBLE);
                    holder.llYesterdayNewsletter.setVisibility(View.GONE);
                    holder.llOperationalBriefing.setVisibility(View.GONE);
                    //填充数据
                    fillStationView(holder);
                    // Cards 3 (non-driver) to 6 all use the same rlStatisc header, so each case
                    // sets its own listener, replacing the one a recycled row carried. The title
                    // extra carries that card's heading text.
                    holder.rlStatisc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MileageActivity.class);
                            intent.putExtra("title", "里程统计");
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case 4:
                //车次统计
                holder.llCalendar.setVisibility(View.GONE);
                holder.llToday.setVisibility(View.GONE);
                holder.llStatistics.setVisibility(View.VISIBLE);
                holder.llYesterdayNewsletter.setVisibility(View.GONE);
                holder.llOperationalBriefing.setVisibility(View.GONE);
                //填充数据
                fillTripView(holder);
                // The trip card opens TripStatisticsReportsActivity with its own title extra,
                // through the same header as the mileage card.
                holder.rlStatisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TripStatisticsReportsActivity.class);
                        intent.putExtra("title", "车次统计");
                        context.startActivity(intent);
                    }
                });
                break;
            case 5:
                //报警统计
                holder.llCalendar.setVisibility(View.GONE);
                holder.llToday.setVisibility(View.GONE);
                holder.llStatistics.setVisibility(View.VISIBLE);
                holder.llYesterdayNewsletter.setVisibility(View.GONE);
                holder.llOperationalBriefing.setVisibility(View.GONE);
                //填充数据
                fillAlarmView(holder);
                holder.rlStatisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The alarm and violation cards both open SearchForLineActivity; only the
                        // title extra differs.
                        Intent intent = new Intent(context, SearchForLineActivity.class);
                        intent.putExtra("title", "报警记录");
                        context.startActivity(intent);
                    }
                });
                break;
            case 6:
                //违规统计
                holder.llCalendar.setVisibility(View.GONE);
                holder.llToday.setVisibility(View.GONE);
                holder.llStatistics.setVisibility(View.VISIBLE);
                holder.llYesterdayNewsletter.setVisibility(View.GONE);
                holder.llOperationalBriefing.setVisibility(View.GONE);
                //填充数据
                fillViolationView(holder);
                holder.rlStatisc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SearchForLineActivity.class);
                        intent.putExtra("title", "违规记录");
                        context.startActivity(intent);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * SetTextI18n is suppressed because the text is built by concatenation. The title is the
     * DATE_MONTH_DAY string from DateUtils.getNowTimebeForOnDay followed by the report suffix.
     */
    @SuppressLint("SetTextI18n")
    private void fillDriverReportView(ViewHolder holder) {
        holder.tvYesterdayTitle.setText(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_MONTH_DAY) + "日简报");
        //有数据显示,没有数据隐藏
        if (getmDriverOperate() != null) {
            // A non-null driverOperate shows the icon and the detail block. Each value has an
            // empty string appended, so numbers become text instead of reaching setText(int),
            // which would read an int as a resource id.
            holder.tvYestodaynull.setVisibility(View.GONE);
            holder.ivYestoday.setVisibility(View.VISIBLE);
            holder.llYesterday.setVisibility(View.VISIBLE);
            holder.tvYestrip.setText(getmDriverOperate().getEffectiveTrip() + "");
            holder.tvNotrip.setText(getmDriverOperate().getArtificialInvalidTrip() + "");
            holder.tvOperateNum.setText(getmDriverOperate().getMileage() + "");
            holder.tvAlltime.setText(getmDriverOperate().getMinute() + "");
            holder.tvViolation.setText(getmDriverOperate().getViolationSum() + "");
            holder.tvWarning.setText(getmDriverOperate().getAlarmSum() + "");
            holder.tvPunctualityRate.setText(getmDriverOperate().getOnTimeRate() + "%");
            // setProgress takes an int, so a fractional rate is truncated for the bar. For
            // example, 87.9 reads "87.9%" in the text but sets the progress to 87.
            holder.pbPunctualityRate.setProgress((int) getmDriverOperate().getOnTimeRate());
            holder.tvArrivalRate.setText(getmDriverOperate().getStationRate() + "%");
            holder.pbArrivalRate.setProgress((int) getmDriverOperate().getStationRate());
        } else {    //没有数据隐藏
            // The old numbers stay in the hidden TextViews. They are overwritten only when a later
            // bind finds data.
            holder.tvYestodaynull.setVisibility(View.VISIBLE);
            holder.ivYestoday.setVisibility(View.GONE);
            holder.llYesterday.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new TodayTaskAdapter for lvToday on each bind. ListViewUtils then sizes lvToday
     * from its children, using the task item layout, so that it can sit inside the outer row.
     */
    private void fillTodayTaskView(ViewHolder holder) {
        //有数据显示,没有数据隐藏
        if (getmTodayTaskList() != null && getmTodayTaskList().size() > 0) {
            holder.tvTodaynull.setVisibility(View.GONE);
            holder.ivToday.setVisibility(View.VISIBLE);
            TodayTaskAdapter adapter = new TodayTaskAdapter(context, getmTodayTaskList());
            holder.lvToday.setAdapter(adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lvToday, R.layout.layout_todaytaskitem, context);
        } else {
            // In this branch the adapter of lvToday is not cleared, so a recycled row keeps
            // whatever list an earlier bind gave it, hidden only by the icon state.
            holder.tvTodaynull.setVisibility(View.VISIBLE);
            holder.ivToday.setVisibility(View.GONE);

        }
    }


    /**
     * Mileage variant of the shared statistics section. It passes 1 as the PhoneStationAdapter
     * mode; the trip, alarm and violation variants below pass 2, 0 and 0.
     */
    @SuppressLint("SetTextI18n")
    private void fillStationView(ViewHolder holder) {
        holder.tvStatisticsTitle.setText(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_MONTH_DAY) + "日里程统计");
        //有数据显示,没有数据隐藏
        if (getmPhoneStationList() != null && getmPhoneStationList().size() > 0) {
            holder.tvStatisticnull.setVisibility(View.GONE);
            holder.ivStatistic.setVisibility(View.VISIBLE);
            // violationList goes to the adapter here as well, along with the station list and mode
            // 1.
            PhoneStationAdapter adapter = new PhoneStationAdapter(context, getmPhoneStationList(), 1, getmViolationList());
            holder.lvStatistics.setAdapter(adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lvStatistics, R.layout.layout_phonestationitem, context);
        } else {
            holder.tvStatisticnull.setVisibility(View.VISIBLE);
            holder.ivStatistic.setVisibility(View.GONE);
            // Clearing the adapter matters because cards 3 to 6 share lvStatistics. Without it, a
            // recycled row could keep another card's rows beneath this card's empty text.
            holder.lvStatistics.setAdapter(null);
        }
    }

    /**
     * Same flow as fillStationView, but with phoneTripList, mode 2 and the trip-statistics title.
     */
    @SuppressLint("SetTextI18n")
    private void fillTripView(ViewHolder holder) {
        holder.tvStatisticsTitle.setText(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_MONTH_DAY) + "日车次统计");
        //有数据显示,没有数据隐藏
        if (getmPhoneTripList() != null && getmPhoneTripList().size() > 0) {
            holder.tvStatisticnull.setVisibility(View.GONE);
            holder.ivStatistic.setVisibility(View.VISIBLE);
            PhoneStationAdapter adapter = new PhoneStationAdapter(context, getmPhoneTripList(), 2, getmViolationList());
            holder.lvStatistics.setAdapter(adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lvStatistics, R.layout.layout_phonestationitem, context);
        } else {
            holder.tvStatisticnull.setVisibility(View.VISIBLE);
            holder.ivStatistic.setVisibility(View.GONE);
            holder.lvStatistics.setAdapter(null);
        }
    }

    /**
     * Same flow as fillStationView, but with phoneAlarmList, mode 0 and the alarm-record title.
     */
    @SuppressLint("SetTextI18n")
    private void fillAlarmView(ViewHolder holder) {
        holder.tvStatisticsTitle.setText(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_MONTH_DAY) + "日报警记录");
        //有数据显示,没有数据隐藏
        if (getmPhoneAlarmList() != null && getmPhoneAlarmList().size() > 0) {
            holder.tvStatisticnull.setVisibility(View.GONE);
            holder.ivStatistic.setVisibility(View.VISIBLE);
            PhoneStationAdapter adapter = new PhoneStationAdapter(context, getmPhoneAlarmList(), 0, getmViolationList());
            holder.lvStatistics.setAdapter(adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lvStatistics, R.layout.layout_phonestationitem, context);
        } else {
            holder.tvStatisticnull.setVisibility(View.VISIBLE);
            holder.ivStatistic.setVisibility(View.GONE);
            holder.lvStatistics.setAdapter(null);
        }
    }

    /**
     * Data presence is judged by violationList alone, and the TripTop list given to the adapter is
     * null, with mode 0 as for alarms.
     */
    @SuppressLint("SetTextI18n")
    private void fillViolationView(ViewHolder holder) {
        holder.tvStatisticsTitle.setText(DateUtils.getNowTimebeForOnDay(DateUtils.DATE_MONTH_DAY) + "日违规记录");
        //有数据显示,没有数据隐藏
        if (getmViolationList() != null && getmViolationList().size() > 0) {
            holder.tvStatisticnull.setVisibility(View.GONE);
            holder.ivStatistic.setVisibility(View.VISIBLE);
            PhoneStationAdapter adapter = new PhoneStationAdapter(context, null, 0, getmViolationList());
            holder.lvStatistics.setAdapter(adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.lvStatistics, R.layout.layout_phonestationitem, context);
        } else {
            holder.tvStatisticnull.setVisibility(View.VISIBLE);
            holder.ivStatistic.setVisibility(View.GONE);
            holder.lvStatistics.setAdapter(null);
        }
    }

    /**
     * Shows the four totals from adminOperate with the icon and detail block when it is set. When
     * it is null, only the empty-state text is shown.
     */
    @SuppressLint("SetTextI18n")
    private void fillAdminOperate(ViewHolder holder) {
        //有数据显示，没有数据隐藏
        if (getmAdminOperate() != null) {
            holder.tvOperatenull.setVisibility(View.GONE);
            holder.ivOperate.setVisibility(View.VISIBLE);
            holder.llOperation.setVisibility(View.VISIBLE);
            // The getter results go to setText unconverted, so their type decides which setText
            // overload runs.
            holder.tvLineNum.setText(getmAdminOperate().getAllLine());
            holder.tvCarNum.setText(getmAdminOperate().getAllVeh());
            holder.tvDriverNum.setText(getmAdminOperate().getAllEmpl());
            holder.tvAddressNum.setText(getmAdminOperate().getAllMile());
        } else {
            holder.tvOperatenull.setVisibility(View.VISIBLE);
            holder.ivOperate.setVisibility(View.GONE);
            holder.llOperation.setVisibility(View.GONE);
        }
    }

    /**
     * Reads getCurrentDate as {year, month, day} and uses the first two for the header and
     * calendar month. It wires the header, next, previous and today controls to calendarView.
     */
    private void setupCalendar(final ViewHolder holder) {
        int[] initDate = CalendarDateUtils.getCurrentDate();
        // Dates are passed as dot-separated strings without zero padding. For a current date {Y,
        // M, D}, the initial month is "Y.M" and the selected day is "Y.M.D", inside the fixed
        // range "1900.1" to "2040.12".
        holder.calendarView.setStartEndDate("1900.1", "2040.12")
                .setInitDate(initDate[0] + "." + initDate[1])
                .setSingleDate(initDate[0] + "." + initDate[1] + "." + initDate[2])
                .init();
        holder.tvMonthcalendar.setText(initDate[0] + "年" + initDate[1] + "月");
        // After a page change the header is rebuilt from date[0] and date[1], in the same
        // year-month form as the initial text.
        holder.calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                holder.tvMonthcalendar.setText(date[0] + "年" + date[1] + "月");
            }
        });

        // tvAdd moves the calendar forward one month and tvDelete moves it back. These handlers do
        // not set the header text, which changes only in the pager listener.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.calendarView.nextMonth();

            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.calendarView.lastMonth();
            }
        });
        holder.tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.calendarView.today();
            }
        });
    }


    /**
     * Holds the views of all five sections, since every row inflates the same layout and
     * bindCardByType only chooses which section is visible.
     */
    static class ViewHolder {
        /**
         * ImageView wired in setupCalendar to move the calendar back one month.
         */
        @BindView(R.id.tv_delete)
        ImageView tvDelete;
        @BindView(R.id.tv_monthcalendar)
        TextView tvMonthcalendar;
        @BindView(R.id.tv_add)
        ImageView tvAdd;
        @BindView(R.id.tv_today)
        TextView tvToday;
        @BindView(R.id.wv_view)
        WeekView wvView;
        @BindView(R.id.calendar_view)
        CalendarView calendarView;
        /**
         * llCalendar, llToday, llStatistics, llYesterdayNewsletter and llOperationalBriefing are
         * the five sections that bindCardByType toggles, leaving exactly one visible for each
         * typeId from 1 to 6.
         */
        @BindView(R.id.ll_calendar)
        LinearLayout llCalendar;
        @BindView(R.id.tv_todaynull)
        TextView tvTodaynull;
        @BindView(R.id.iv_today)
        ImageView ivToday;
        @BindView(R.id.rl_today)
        RelativeLayout rlToday;
        @BindView(R.id.lv_today)
        ListView lvToday;
        @BindView(R.id.ll_today)
        LinearLayout llToday;
        @BindView(R.id.tv_statistics_title)
        TextView tvStatisticsTitle;
        @BindView(R.id.tv_statisticnull)
        TextView tvStatisticnull;
        @BindView(R.id.iv_statistic)
        ImageView ivStatistic;
        /**
         * Header of the shared statistics section. Cards 3 (non-driver) to 6 each attach their own
         * click target to it.
         */
        @BindView(R.id.rl_statisc)
        RelativeLayout rlStatisc;
        @BindView(R.id.lv_statistics)
        ListView lvStatistics;
        @BindView(R.id.ll_statistics)
        LinearLayout llStatistics;
        @BindView(R.id.tv_yesterday_title)
        TextView tvYesterdayTitle;
        @BindView(R.id.tv_yestodaynull)
        TextView tvYestodaynull;
        @BindView(R.id.iv_yestoday)
        ImageView ivYestoday;
        @BindView(R.id.rl_yesterday)
        RelativeLayout rlYesterday;
        @BindView(R.id.tv_yestrip)
        TextView tvYestrip;
        @BindView(R.id.tv_notrip)
        TextView tvNotrip;
        @BindView(R.id.tv_operate_num)
        TextView tvOperateNum;
        @BindView(R.id.tv_alltime)
        TextView tvAlltime;
        @BindView(R.id.tv_violation)
        TextView tvViolation;
        @BindView(R.id.tv_warning)
        TextView tvWarning;
        @BindView(R.id.tv_punctuality_rate)
        TextView tvPunctualityRate;
        @BindView(R.id.pb_punctuality_rate)
        ProgressBar pbPunctualityRate;
        @BindView(R.id.tv_arrival_rate)
        TextView tvArrivalRate;
        @BindView(R.id.pb_arrival_rate)
        ProgressBar pbArrivalRate;
        @BindView(R.id.ll_yesterday)
        LinearLayout llYesterday;
        @BindView(R.id.ll_yesterday_newsletter)
        LinearLayout llYesterdayNewsletter;
        @BindView(R.id.tv_operatenull)
        TextView tvOperatenull;
        @BindView(R.id.iv_operate)
        ImageView ivOperate;
        @BindView(R.id.rl_operate)
        RelativeLayout rlOperate;
        @BindView(R.id.tv_line_num)
        TextView tvLineNum;
        @BindView(R.id.tv_car_num)
        TextView tvCarNum;
        @BindView(R.id.tv_driver_num)
        TextView tvDriverNum;
        @BindView(R.id.tv_address_num)
        TextView tvAddressNum;
        @BindView(R.id.ll_operation)
        LinearLayout llOperation;
        @BindView(R.id.ll_operational_briefing)
        LinearLayout llOperationalBriefing;

        /**
         * ButterKnife.bind fills the annotated fields through
         * MainNewAdapter$ViewHolder_ViewBinding, which throws if any bound id is missing from the
         * view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
