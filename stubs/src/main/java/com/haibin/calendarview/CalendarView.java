// Stand-in for the library CalendarView 3.x by haibin (com.haibin.calendarview), written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A month calendar: a bar of week-day names over a month grid drawn by a MonthView (the class named
 * by a "month_view" attribute of the layout, if any, else the plain MonthView). Today is selected
 * at first; tapping a day selects it (a day of the next/previous month pages there first);
 * swiping pages between months within setRange; days in setSchemeDate carry their marks.
 */
public class CalendarView extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private final List<Calendar> schemes = new ArrayList<>();
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangeListener monthChangeListener;
    private int minYear = 1971;
    private int minMonth = 1;
    private int maxYear = 2055;
    private int maxMonth = 12;
    private int year;
    private int month;
    Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xff333333);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, attrs);
        monthView.owner = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selected = today();
        year = selected.getYear();
        month = selected.getMonth();
        buildMonth();
    }

    /** The MonthView subclass named by the layout's month_view attribute (read by name), else MonthView. */
    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        String name = null;
        for (int index = 0; attrs != null && index < attrs.getAttributeCount(); index++) {
            if ("month_view".equals(attrs.getAttributeName(index))) {
                name = attrs.getAttributeValue(index);
            }
        }
        if (name != null && name.length() > 0) {
            try {
                return (MonthView) context.getClassLoader().loadClass(name).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("month_view: " + name, e);
            }
        }
        return new MonthView(context);
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(now.get(java.util.Calendar.YEAR));
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    /** As the library (3.x) does, a listener set is told at once of the day selected (if within the range). */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
        if (listener != null && inRange(selected.getYear(), selected.getMonth())) {
            listener.onDateSelected(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Limits paging to the months from minYear-minMonth to maxYear-maxMonth (months 1..12). */
    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
    }

    /** The days to mark: their scheme text and colour show on the grid. */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.addAll(schemeDates);
        }
        buildMonth();
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(day);
        select(target, false);
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    void onDayClicked(Calendar day) {
        select(day, true);
    }

    /** Pages by delta months, within the range. */
    void page(int delta) {
        int index = year * 12 + month - 1 + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void select(Calendar day, boolean isClick) {
        if (!inRange(day.getYear(), day.getMonth())) {
            return;
        }
        selected = day;
        showMonth(day.getYear(), day.getMonth());
        monthView.invalidate();
        if (dateSelectedListener != null) {
            for (Calendar item : monthView.items) {
                if (item.sameDay(day) && item.isCurrentMonth()) {
                    selected = item;
                }
            }
            dateSelectedListener.onDateSelected(selected, isClick);
        }
    }

    private boolean inRange(int y, int m) {
        int index = y * 12 + m;
        return index >= minYear * 12 + minMonth && index <= maxYear * 12 + maxMonth;
    }

    private void showMonth(int y, int m) {
        if (!inRange(y, m) || y == year && m == month) {
            return;
        }
        year = y;
        month = m;
        buildMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(y, m);
        }
    }

    /** Fills the grid: 6 weeks from the Sunday on or before the 1st of the month shown. */
    private void buildMonth() {
        Calendar now = today();
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, 1 - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> items = new ArrayList<>();
        for (int index = 0; index < 42; index++) {
            Calendar day = new Calendar();
            day.setYear(cursor.get(java.util.Calendar.YEAR));
            day.setMonth(cursor.get(java.util.Calendar.MONTH) + 1);
            day.setDay(cursor.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.sameDay(now));
            for (Calendar scheme : schemes) {
                if (scheme.sameDay(day)) {
                    day.setScheme(scheme.getScheme());
                    day.setSchemeColor(scheme.getSchemeColor());
                }
            }
            items.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.items = items;
        monthView.requestLayout();
        monthView.invalidate();
    }
}
