/*
 * Carries one set of overview peak figures: planned and actual whole-day trip counts, planned and
 * actual peak-period counts, an alarm int and several loosely typed values. Only getMaxValue does
 * work, deriving a ceiling from the peak counts; every other member stores or returns its field
 * unchanged.
 */
package com.valdato.smartbus.entity;

/**
 * 概览-高峰
 */
public class OverviewPeakReports {

    private int alarm;
    private String date;
    private int maxValue;
    /**
     * mileage, minute, onTimeRate and stationRate are declared Object, so a caller must check the
     * runtime type before using them as numbers or text.
     */
    private Object mileage;
    private Object minute;
    private Object onTimeRate;
    private int planPeakTrip;
    private int planTrip;
    private int realPeakTrip;
    private int realTrip;
    private Object stationRate;

    public int getAlarm() {
        return alarm;
    }

    public String getDate() {
        return date;
    }

    /**
     * Recomputes the result on every call from the larger of planPeakTrip and realPeakTrip, then
     * overwrites maxValue, so a value given to setMaxValue is never returned.
     */
    public int getMaxValue() {
        int plan = getPlanPeakTrip() >= getRealPeakTrip() ? getPlanPeakTrip(): getRealPeakTrip();
        int max;
        // Rounds the count up to an even number and takes three halves of it: plan 5 gives (2 + 1)
        // * 3 = 9, plan 4 gives 2 * 3 = 6, and 0 gives 0.
        if (plan % 2 != 0){
            max = (plan/2 + 1) * 3;
        } else {
            max = (plan/2) * 3;
        }
        maxValue = max;
        return maxValue;
    }

    public Object getMileage() {
        return mileage;
    }

    public Object getMinute() {
        return minute;
    }

    public Object getOnTimeRate() {
        return onTimeRate;
    }

    public int getPlanPeakTrip() {
        return planPeakTrip;
    }

    public int getPlanTrip() {
        return planTrip;
    }

    public int getRealPeakTrip() {
        return realPeakTrip;
    }

    public int getRealTrip() {
        return realTrip;
    }

    public Object getStationRate() {
        return stationRate;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMileage(Object mileage) {
        this.mileage = mileage;
    }

    public void setMinute(Object minute) {
        this.minute = minute;
    }

    public void setOnTimeRate(Object onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setPlanPeakTrip(int planPeakTrip) {
        this.planPeakTrip = planPeakTrip;
    }

    public void setPlanTrip(int planTrip) {
        this.planTrip = planTrip;
    }

    public void setRealPeakTrip(int realPeakTrip) {
        this.realPeakTrip = realPeakTrip;
    }

    public void setRealTrip(int realTrip) {
        this.realTrip = realTrip;
    }

    public void setStationRate(Object stationRate) {
        this.stationRate = stationRate;
    }
}
