/*
 * Wraps the date-and-time wheel picker with NONE as its time mode, leaving only the date wheels.
 * The two-argument setters fill in the missing day: 1 for range starts and selections, and 31 for
 * the range end. This lets year-month mode reuse the day-based calls. On confirm, onSubmit passes
 * the selected values as strings to whichever listener subinterface was set.
 */
package com.valdato.zhcxlibrary.widget.wheelPicker;

import android.app.Activity;

import com.valdato.pickers.picker.DateTimePicker;

/**
 * Year-month-day (mode 0, the default) or year-month (mode 1) wheels kept inside the range; the
 * listener gets zero-filled text ("2020", "03", "05").
 */
public class DatePicker extends DateTimePicker {
    private OnDatePickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    public void setRangeStart(int year, int month, int day) {
        setDateRangeStart(year, month, day);
    }

    public void setRangeStart(int year, int month) {
        setDateRangeStart(year, month, 1);
    }

    public void setRangeEnd(int year, int month, int day) {
        setDateRangeEnd(year, month, day);
    }

    /** The end month is offered whole. */
    public void setRangeEnd(int year, int month) {
        setDateRangeEnd(year, month, 31);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelectedDate(year, month, day);
    }

    public void setSelectedItem(int year, int month) {
        setSelectedDate(year, month, 1);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void onSubmit() {
        // A listener of neither subinterface, or no listener at all, gets no call. One that
        // implements both gets only the year-month-day call, because that check comes first.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth());
        }
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }
}
