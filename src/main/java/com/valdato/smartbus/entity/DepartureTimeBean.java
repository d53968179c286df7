/*
 * Carries one set of values through private fields with plain getters and setters and no checks.
 * releaseTime is a long, while planDate, timeMap and timeTable are kept as Strings, so any parsing
 * of their contents happens outside this class.
 */
package com.valdato.smartbus.entity;

public class DepartureTimeBean {

    private String lineId;
    private String lineName;
    private int masterCarTrip;
    private String planDate;
    /**
     * Typed Object, so the stored value keeps whatever type the caller supplied and must be cast
     * when it is read.
     */
    private Object planId;
    /**
     * A primitive long, so it reads as 0 rather than null before setReleaseTime is called.
     */
    private long releaseTime;
    private int slaveCarTrip;
    private String timeMap;
    private String timeTable;

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getMasterCarTrip() {
        return masterCarTrip;
    }

    public String getPlanDate() {
        return planDate;
    }

    public Object getPlanId() {
        return planId;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public int getSlaveCarTrip() {
        return slaveCarTrip;
    }

    public String getTimeMap() {
        return timeMap;
    }

    public String getTimeTable() {
        return timeTable;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setMasterCarTrip(int masterCarTrip) {
        this.masterCarTrip = masterCarTrip;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(Object planId) {
        this.planId = planId;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSlaveCarTrip(int slaveCarTrip) {
        this.slaveCarTrip = slaveCarTrip;
    }

    public void setTimeMap(String timeMap) {
        this.timeMap = timeMap;
    }

    public void setTimeTable(String timeTable) {
        this.timeTable = timeTable;
    }
}
