/*
 * Holds one timetable interval as a serializable value: an int departure spacing, start and end
 * instants as longs, and the duration, commute flag, departure count and interval marker as
 * Strings. Each setter stores its argument unchanged and each getter returns it. Nothing checks
 * that endTime follows startTime, or that sendNum and duration hold numbers. Unset int and long
 * fields read as 0 and unset Strings as null.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

public class IntervalTime implements Serializable {

    //发车间隔
    private int sendInterval;
    //开始时间
    private long startTime;
    //区间时长
    private String duration;
    //结束时间
    private long endTime;
    //上下班标示
    private String upDown;
    //发班数量
    private String sendNum;
    //区间标示
    private String timeType;

    /**
     * A plain int identifier that reads 0 until setUuid is called, unlike the String uuid kept by
     * Line.
     */
    private int uuid;

    public String getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    public String getSendNum() {
        return sendNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getUpDown() {
        return upDown;
    }

    public int getUuid() {
        return uuid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
