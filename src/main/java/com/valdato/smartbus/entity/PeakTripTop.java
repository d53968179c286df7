/*
 * Holds one line's record of trip counts: whole-day and peak-period planned and actual counts with
 * their completion rates, plus line id, code and name and two long timestamps. It only stores
 * values; completionRate and completionPeakRate arrive as ready-made strings and are not computed
 * from the counts.
 */
package com.valdato.smartbus.entity;

public class PeakTripTop {

    /**
     * Nothing ties these rates to planTrip, realTrip, planPeakTrip and realPeakTrip, so updating a
     * count leaves its rate unchanged until the rate is set as well.
     */
    private String completionPeakRate;
    private String completionRate;
    /**
     * createTime and listDate are longs, unlike the String listDate in ParamBean; the class does
     * not fix their unit, and each reads 0 when unset.
     */
    private long createTime;
    private String lineCode;
    private int lineId;
    private String lineName;
    private long listDate;
    /**
     * Peak counts sit beside whole-day counts; the class does not require a peak count to stay
     * within its whole-day count.
     */
    private int planPeakTrip;
    private int planTrip;
    private int realPeakTrip;
    private int realTrip;
    private int uuid;

    public String getCompletionPeakRate() {
        return completionPeakRate;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLineCode() {
        return lineCode;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public long getListDate() {
        return listDate;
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

    public int getUuid() {
        return uuid;
    }

    public void setCompletionPeakRate(String completionPeakRate) {
        this.completionPeakRate = completionPeakRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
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

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
