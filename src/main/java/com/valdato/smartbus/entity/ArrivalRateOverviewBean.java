/*
 * Holds a flat set of rate, count, mileage and minute figures, plus a trip list of
 * ArrivalRateChlidOverviewBean entries. Nothing here computes: each getter returns its field as
 * last set, and each setter overwrites it with no check. Some rates are String and others float,
 * so callers must convert per field and not assume one numeric form.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class ArrivalRateOverviewBean {

    /**
     * realTripRate : 实到班率
     * completionMileage : 完成里程
     * completionPeakTrip : 完成高峰班
     * completiongMinute : 完成分钟
     * planTripRate : 计划班
     * mileage : 标准里程(km)
     * planPeakTripRate : 计划高峰班率(%)
     * minute : 标准分钟(m)
     * realPeakTripRate : 实际高峰班
     * peakTrip : 高峰班次
     */

    private String stationRate;
    /**
     * Kept as String, like the other String rates: nothing in this class parses or range-checks
     * it, so a caller doing arithmetic must convert it and handle text that is not a number.
     */
    private String onTimeRate;
    /**
     * Int counts default to 0 when never set, which a reader cannot tell apart from a real zero.
     */
    private int alarm;
    private String tripCompletionRate;
    private String completionStationRate;
    private String completionOnTimeRate;
    private int completionAlarm;

    /**
     * realTripRate and planTripRate are String, while planPeakTripRate and realPeakTripRate below
     * are float, so the trip rates and the peak rates need different handling.
     */
    private String realTripRate;
    /**
     * Float fields default to 0.0f and hold about seven significant digits; for example, 16777217
     * stored here reads back as 16777216.
     */
    private float completionMileage;
    private int completionPeakTrip;
    private float completiongMinute;
    private String planTripRate;
    private float mileage;
    private float planPeakTripRate;
    private float minute;
    private float realPeakTripRate;
    private int peakTrip;
    /**
     * Stays null until setTrip is called, so callers must check for null before iterating.
     */
    private List<ArrivalRateChlidOverviewBean> trip;

    public String getStationRate() {
        return stationRate;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getTripCompletionRate() {
        return tripCompletionRate;
    }

    public void setTripCompletionRate(String tripCompletionRate) {
        this.tripCompletionRate = tripCompletionRate;
    }

    public String getCompletionStationRate() {
        return completionStationRate;
    }

    public void setCompletionStationRate(String completionStationRate) {
        this.completionStationRate = completionStationRate;
    }

    public String getCompletionOnTimeRate() {
        return completionOnTimeRate;
    }

    public void setCompletionOnTimeRate(String completionOnTimeRate) {
        this.completionOnTimeRate = completionOnTimeRate;
    }

    public int getCompletionAlarm() {
        return completionAlarm;
    }

    public void setCompletionAlarm(int completionAlarm) {
        this.completionAlarm = completionAlarm;
    }

    public String getRealTripRate() {
        return realTripRate;
    }

    public void setRealTripRate(String realTripRate) {
        this.realTripRate = realTripRate;
    }

    public float getCompletionMileage() {
        return completionMileage;
    }

    public void setCompletionMileage(float completionMileage) {
        this.completionMileage = completionMileage;
    }

    public int getCompletionPeakTrip() {
        return completionPeakTrip;
    }

    public void setCompletionPeakTrip(int completionPeakTrip) {
        this.completionPeakTrip = completionPeakTrip;
    }

    public float getCompletiongMinute() {
        return completiongMinute;
    }

    public void setCompletiongMinute(float completiongMinute) {
        this.completiongMinute = completiongMinute;
    }

    public String getPlanTripRate() {
        return planTripRate;
    }

    public void setPlanTripRate(String planTripRate) {
        this.planTripRate = planTripRate;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getPlanPeakTripRate() {
        return planPeakTripRate;
    }

    public void setPlanPeakTripRate(float planPeakTripRate) {
        this.planPeakTripRate = planPeakTripRate;
    }

    public float getMinute() {
        return minute;
    }

    public void setMinute(float minute) {
        this.minute = minute;
    }

    public float getRealPeakTripRate() {
        return realPeakTripRate;
    }

    public void setRealPeakTripRate(float realPeakTripRate) {
        this.realPeakTripRate = realPeakTripRate;
    }

    public int getPeakTrip() {
        return peakTrip;
    }

    public void setPeakTrip(int peakTrip) {
        this.peakTrip = peakTrip;
    }

    /**
     * Returns the list object held in the field, not a copy, so a caller who adds or removes
     * entries changes this bean too.
     */
    public List<ArrivalRateChlidOverviewBean> getTrip() {
        return trip;
    }

    /**
     * Keeps the caller's reference as is and accepts null, after which getTrip returns null.
     */
    public void setTrip(List<ArrivalRateChlidOverviewBean> trip) {
        this.trip = trip;
    }

}
