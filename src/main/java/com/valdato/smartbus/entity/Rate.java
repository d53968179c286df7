/*
 * Plain holder for one rate record with employee, line, date and time fields and a station rate,
 * with no logic beyond field access. It has only the implicit no-argument constructor, so an
 * instance starts with ints and longs at 0 and Strings null and is filled one setter at a time.
 * Nothing links or checks the fields; startTime and endTime, for example, may be set in either
 * order or left null. RateIndex carries lists of it in listDate.
 */
package com.valdato.smartbus.entity;

public class Rate {

    /**
     * createTime and listDate are longs, while date, startTime and endTime are Strings, so this
     * record holds time values in two forms and nothing converts between them.
     */
    private long createTime;
    private String date;
    /**
     * emplId is an int here, while QueueDrivingBean keeps emplId as a String, so moving ids
     * between the two types needs an explicit conversion.
     */
    private int emplId;
    private String emplName;
    private String endTime;
    private int lineId;
    private String lineName;
    private long listDate;
    private String obj;
    private String startTime;
    /**
     * Kept as text. RateIndex keeps its average station rate as a double, and neither class parses
     * one into the other.
     */
    private String stationRate;
    private int uuid;
    private String workNo;

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEndTime() {
        return endTime;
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

    public String getObj() {
        return obj;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStationRate() {
        return stationRate;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
