/*
 * Records one employee's operating time on one line and vehicle, with minutes for the day and in
 * total plus a list of LineRate trip entries. There are only accessors, and each value is stored
 * and returned unchanged.
 */
package com.valdato.smartbus.entity;

import java.util.List;

//运营时间实体类
public class OperatingTime {
    private String createTime;
    /**
     * dayMinute and totalMinute are independent ints; nothing here keeps dayMinute no larger than
     * totalMinute or derives one from the other.
     */
    private int dayMinute;//当天累计运营时间
    /**
     * A String here, while OpeDaily keeps emplId as an int.
     */
    private String emplId;//员工号
    private String emplName;
    private int lineId;
    private String lineName;
    /**
     * A long here, while createTime in the same class is a String and OpeDaily keeps listDate as a
     * String, so dates need converting before they can be compared across these objects.
     */
    private long listDate;
    /**
     * Returned as is and null until set, so callers iterating it must check for null, unlike
     * OperatingPlanBean.getTimePeriods, which creates its list.
     */
    private List<LineRate> listTrip;
    private String plateNumber;//车牌号
    private int totalMinute; //总运营时长
    private String uuid;
    /**
     * vehicleId, vehicleNo and plateNumber are three separate identifiers, none derived from
     * another, so they can disagree if set from different sources.
     */
    private int vehicleId;
    private String vehicleNo;
    private String workNo; //卡号

    public String getCreateTime() {
        return createTime;
    }

    public int getDayMinute() {
        return dayMinute;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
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

    public List<LineRate> getListTrip() {
        return listTrip;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDayMinute(int dayMinute) {
        this.dayMinute = dayMinute;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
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

    public void setListTrip(List<LineRate> listTrip) {
        this.listTrip = listTrip;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
