/*
 * Looks up each view that MainNewAdapter.ViewHolder needs from one inflated card layout, stores it
 * in the holder's matching field, and clears them all again on unbind. The constructor runs when
 * ButterKnife.bind is called in the ViewHolder constructor. Utils.findRequiredViewAsType finds
 * each id under source and casts it to the given class. It throws if the id is missing or the view
 * is of another type, and it uses the quoted field name in that error. The target field is the
 * only state shared between the two methods: it is non-null while bindings are live and null after
 * unbind, so a second unbind throws.
 */
package com.valdato.smartbus.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;
import com.valdato.smartbus.widget.calendarview.weiget.CalendarView;
import com.valdato.smartbus.widget.calendarview.weiget.WeekView;

/**
 * T is MainNewAdapter.ViewHolder or a subclass of it, so this binding can fill the inherited
 * fields of any holder that extends it.
 */
public class MainNewAdapter$ViewHolder_ViewBinding<T extends MainNewAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding filled; unbind sets it to null, which releases the holder and
   * marks the bindings as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread, as the annotation requires. All 43 ids must exist under source, because
   * one missing or mistyped view throws before the remaining fields are assigned.
   */
  @UiThread
  public MainNewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string only labels the field in the exception message when the lookup fails; the
    // id and the class decide which view is returned.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    target.tvMonthcalendar = Utils.findRequiredViewAsType(source, R.id.tv_monthcalendar, "field 'tvMonthcalendar'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", ImageView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.wvView = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wvView'", WeekView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.llCalendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'llCalendar'", LinearLayout.class);
    target.tvTodaynull = Utils.findRequiredViewAsType(source, R.id.tv_todaynull, "field 'tvTodaynull'", TextView.class);
    target.ivToday = Utils.findRequiredViewAsType(source, R.id.iv_today, "field 'ivToday'", ImageView.class);
    target.rlToday = Utils.findRequiredViewAsType(source, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
    target.lvToday = Utils.findRequiredViewAsType(source, R.id.lv_today, "field 'lvToday'", ListView.class);
    target.llToday = Utils.findRequiredViewAsType(source, R.id.ll_today, "field 'llToday'", LinearLayout.class);
    target.tvStatisticsTitle = Utils.findRequiredViewAsType(source, R.id.tv_statistics_title, "field 'tvStatisticsTitle'", TextView.class);
    target.tvStatisticnull = Utils.findRequiredViewAsType(source, R.id.tv_statisticnull, "field 'tvStatisticnull'", TextView.class);
    target.ivStatistic = Utils.findRequiredViewAsType(source, R.id.iv_statistic, "field 'ivStatistic'", ImageView.class);
    target.rlStatisc = Utils.findRequiredViewAsType(source, R.id.rl_statisc, "field 'rlStatisc'", RelativeLayout.class);
    target.lvStatistics = Utils.findRequiredViewAsType(source, R.id.lv_statistics, "field 'lvStatistics'", ListView.class);
    target.llStatistics = Utils.findRequiredViewAsType(source, R.id.ll_statistics, "field 'llStatistics'", LinearLayout.class);
    target.tvYesterdayTitle = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_title, "field 'tvYesterdayTitle'", TextView.class);
    target.tvYestodaynull = Utils.findRequiredViewAsType(source, R.id.tv_yestodaynull, "field 'tvYestodaynull'", TextView.class);
    target.ivYestoday = Utils.findRequiredViewAsType(source, R.id.iv_yestoday, "field 'ivYestoday'", ImageView.class);
    target.rlYesterday = Utils.findRequiredViewAsType(source, R.id.rl_yesterday, "field 'rlYesterday'", RelativeLayout.class);
    target.tvYestrip = Utils.findRequiredViewAsType(source, R.id.tv_yestrip, "field 'tvYestrip'", TextView.class);
    target.tvNotrip = Utils.findRequiredViewAsType(source, R.id.tv_notrip, "field 'tvNotrip'", TextView.class);
    target.tvOperateNum = Utils.findRequiredViewAsType(source, R.id.tv_operate_num, "field 'tvOperateNum'", TextView.class);
    target.tvAlltime = Utils.findRequiredViewAsType(source, R.id.tv_alltime, "field 'tvAlltime'", TextView.class);
    target.tvViolation = Utils.findRequiredViewAsType(source, R.id.tv_violation, "field 'tvViolation'", TextView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.tvPunctualityRate = Utils.findRequiredViewAsType(source, R.id.tv_punctuality_rate, "field 'tvPunctualityRate'", TextView.class);
    // The element with this id must be a ProgressBar or a subclass of it, because the result is
    // cast to that class before it is stored.
    target.pbPunctualityRate = Utils.findRequiredViewAsType(source, R.id.pb_punctuality_rate, "field 'pbPunctualityRate'", ProgressBar.class);
    target.tvArrivalRate = Utils.findRequiredViewAsType(source, R.id.tv_arrival_rate, "field 'tvArrivalRate'", TextView.class);
    target.pbArrivalRate = Utils.findRequiredViewAsType(source, R.id.pb_arrival_rate, "field 'pbArrivalRate'", ProgressBar.class);
    target.llYesterday = Utils.findRequiredViewAsType(source, R.id.ll_yesterday, "field 'llYesterday'", LinearLayout.class);
    target.llYesterdayNewsletter = Utils.findRequiredViewAsType(source, R.id.ll_yesterday_newsletter, "field 'llYesterdayNewsletter'", LinearLayout.class);
    target.tvOperatenull = Utils.findRequiredViewAsType(source, R.id.tv_operatenull, "field 'tvOperatenull'", TextView.class);
    target.ivOperate = Utils.findRequiredViewAsType(source, R.id.iv_operate, "field 'ivOperate'", ImageView.class);
    target.rlOperate = Utils.findRequiredViewAsType(source, R.id.rl_operate, "field 'rlOperate'", RelativeLayout.class);
    target.tvLineNum = Utils.findRequiredViewAsType(source, R.id.tv_line_num, "field 'tvLineNum'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvDriverNum = Utils.findRequiredViewAsType(source, R.id.tv_driver_num, "field 'tvDriverNum'", TextView.class);
    target.tvAddressNum = Utils.findRequiredViewAsType(source, R.id.tv_address_num, "field 'tvAddressNum'", TextView.class);
    target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
    target.llOperationalBriefing = Utils.findRequiredViewAsType(source, R.id.ll_operational_briefing, "field 'llOperationalBriefing'", LinearLayout.class);
  }

  /**
   * CallSuper makes any subclass override call this method, so these fields are still cleared when
   * a subclass clears bindings of its own.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently doing nothing, because the first call left
    // target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so that the holder no longer keeps the inflated card's views reachable
    // after unbinding.
    target.tvDelete = null;
    target.tvMonthcalendar = null;
    target.tvAdd = null;
    target.tvToday = null;
    target.wvView = null;
    target.calendarView = null;
    target.llCalendar = null;
    target.tvTodaynull = null;
    target.ivToday = null;
    target.rlToday = null;
    target.lvToday = null;
    target.llToday = null;
    target.tvStatisticsTitle = null;
    target.tvStatisticnull = null;
    target.ivStatistic = null;
    target.rlStatisc = null;
    target.lvStatistics = null;
    target.llStatistics = null;
    target.tvYesterdayTitle = null;
    target.tvYestodaynull = null;
    target.ivYestoday = null;
    target.rlYesterday = null;
    target.tvYestrip = null;
    target.tvNotrip = null;
    target.tvOperateNum = null;
    target.tvAlltime = null;
    target.tvViolation = null;
    target.tvWarning = null;
    target.tvPunctualityRate = null;
    target.pbPunctualityRate = null;
    target.tvArrivalRate = null;
    target.pbArrivalRate = null;
    target.llYesterday = null;
    target.llYesterdayNewsletter = null;
    target.tvOperatenull = null;
    target.ivOperate = null;
    target.rlOperate = null;
    target.tvLineNum = null;
    target.tvCarNum = null;
    target.tvDriverNum = null;
    target.tvAddressNum = null;
    target.llOperation = null;
    target.llOperationalBriefing = null;

    // Cleared last, after every field is nulled, so that the guard above rejects any later call to
    // unbind.
    this.target = null;
  }
}
