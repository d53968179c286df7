package com.valdato.smartbus.widget.calendar.listener;

/** Told the [year, month] of the page the calendar now shows. */
public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
