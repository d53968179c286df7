/*
 * Holds eight int counters, one group for the day and a matching group for the year, each with a
 * count, a "not" value, a "not" count and a status. All of them start at 0, and they are only read
 * and written through plain accessors.
 */
package com.valdato.smartbus.entity;

public class MileageAlarm {
    /**
     * The day and year groups mirror each other field by field, so code written for one group
     * applies to the other by swapping the prefix.
     */
    private int dayCount;
    private int dayNot;
    private int dayNotCount;
    /**
     * dayStatus and yearStatus share their names with fields of MileageBean; both are int in each
     * class.
     */
    private int dayStatus;
    private int yearCount;
    private int yearNot;
    private int yearNotCount;
    private int yearStatus;

    /**
     * The explicit no-arg constructor leaves every counter at 0.
     */
    public MileageAlarm() {
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getDayNot() {
        return dayNot;
    }

    public int getDayNotCount() {
        return dayNotCount;
    }

    public int getDayStatus() {
        return dayStatus;
    }

    public int getYearCount() {
        return yearCount;
    }

    public int getYearNot() {
        return yearNot;
    }

    public int getYearNotCount() {
        return yearNotCount;
    }

    public int getYearStatus() {
        return yearStatus;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setDayNot(int dayNot) {
        this.dayNot = dayNot;
    }

    public void setDayNotCount(int dayNotCount) {
        this.dayNotCount = dayNotCount;
    }

    public void setDayStatus(int dayStatus) {
        this.dayStatus = dayStatus;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public void setYearNot(int yearNot) {
        this.yearNot = yearNot;
    }

    public void setYearNotCount(int yearNotCount) {
        this.yearNotCount = yearNotCount;
    }

    public void setYearStatus(int yearStatus) {
        this.yearStatus = yearStatus;
    }
}
