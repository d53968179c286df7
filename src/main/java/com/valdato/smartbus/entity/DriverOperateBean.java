/*
 * Carries one driver's operating statistics as plain primitives: counts as int and measured values
 * as float. Every field is explicitly initialised to zero, so an instance that is never filled
 * reports zeros rather than nulls. There is no logic beyond direct getters and setters, and no
 * value is derived from another.
 */
package com.valdato.smartbus.entity;

/**
 * 司机运营统计信息
 */

public class DriverOperateBean {

    /**
     * An int cannot express "unknown", so a zero in any counter may mean either "none" or "not
     * reported".
     */
    private int effectiveTrip=0;     //有效行程数
    private int artificialInvalidTrip=0;     //人工审核无效车次
    private float mileage=0;      //行驶里程
    private int violationSum=0;     //违规次数
    private int alarmSum=0;        //报警次数

    /**
     * Rates are floats with no scale enforced here. This class does not decide whether half is
     * stored as 50 or 0.5.
     */
    private float onTimeRate=0;    //准点率
    private float stationRate=0;    //进站率

    /**
     * The duration is a float, so fractional values are kept exactly as given.
     */
    private float minute=0;         //行车时长

    public int getAlarmSum() {
        return alarmSum;
    }

    public int getArtificialInvalidTrip() {
        return artificialInvalidTrip;
    }

    public int getEffectiveTrip() {
        return effectiveTrip;
    }

    public float getMileage() {
        return mileage;
    }

    public float getMinute() {
        return minute;
    }

    public float getOnTimeRate() {
        return onTimeRate;
    }

    public float getStationRate() {
        return stationRate;
    }

    public int getViolationSum() {
        return violationSum;
    }

    public void setAlarmSum(int alarmSum) {
        this.alarmSum = alarmSum;
    }

    public void setArtificialInvalidTrip(int artificialInvalidTrip) {
        this.artificialInvalidTrip = artificialInvalidTrip;
    }

    public void setEffectiveTrip(int effectiveTrip) {
        this.effectiveTrip = effectiveTrip;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setMinute(float minute) {
        this.minute = minute;
    }

    public void setOnTimeRate(float onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setStationRate(float stationRate) {
        this.stationRate = stationRate;
    }

    public void setViolationSum(int violationSum) {
        this.violationSum = violationSum;
    }
}
