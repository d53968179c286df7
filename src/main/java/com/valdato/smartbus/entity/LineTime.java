/*
 * Carries five long time values: a current one, plus a start and end pair for lineDown and another
 * for lineUp. There is no logic beyond plain accessors. Nothing orders or checks the values, so an
 * end may be earlier than its start. Any field that is never set reads back as 0.
 */
package com.valdato.smartbus.entity;

public class LineTime {

    private long currentTime;
    private long lineDownEndTime;
    private long lineDownStartTime;
    private long lineUpEndTime;
    private long lineUpStartTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public long getLineDownEndTime() {
        return lineDownEndTime;
    }

    public long getLineDownStartTime() {
        return lineDownStartTime;
    }

    public long getLineUpEndTime() {
        return lineUpEndTime;
    }

    public long getLineUpStartTime() {
        return lineUpStartTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setLineDownEndTime(long lineDownEndTime) {
        this.lineDownEndTime = lineDownEndTime;
    }

    public void setLineDownStartTime(long lineDownStartTime) {
        this.lineDownStartTime = lineDownStartTime;
    }

    public void setLineUpEndTime(long lineUpEndTime) {
        this.lineUpEndTime = lineUpEndTime;
    }

    public void setLineUpStartTime(long lineUpStartTime) {
        this.lineUpStartTime = lineUpStartTime;
    }
}
