/*
 * Holds one entry of a peak trip list: a vehicle and driver on a line, their day, peak and total
 * trip counts, start and end times, and a nested listTrip of LineRate entries. It only stores
 * values; no count is derived from the list or from another count, and each field keeps its
 * default until its setter runs.
 */
package com.valdato.smartbus.entity;

import java.util.List;

/**
 * 高峰集合列表
 */
public class PeakTrips {

    /**
     * createTime and listDate are longs while startTime and endTime are strings, so comparing or
     * sorting across them needs a conversion first.
     */
    private long createTime;
    /**
     * dayTrip is a double while peakTrip and totalTrip are ints, so dayTrip can hold a fraction
     * the other counts cannot.
     */
    private double dayTrip;
    /**
     * emplId is a String here but an int in ParamBean.
     */
    private String emplId;
    private String emplName;
    private String endTime;
    private int lineId;
    private String lineName;
    private long listDate;
    /**
     * listTrip stays null until setListTrip runs; getListTrip returns it without substituting an
     * empty list, unlike the getters in PlanLineMapSiteBean.
     */
    private List<LineRate> listTrip;
    private int peakTrip;
    private String plateNumber;
    private String startTime;
    private int totalTrip;
    /**
     * uuid is a String here, while every other entity here with a uuid holds it as an int.
     */
    private String uuid;
    /**
     * vehicleCode, vehicleId, vehicleNo and plateNumber each identify the vehicle; they are set
     * independently and never checked against each other.
     */
    private String vehicleCode;
    private int vehicleId;
    private String vehicleNo;
    private String workNo;

    public long getCreateTime() {
        return createTime;
    }

    public double getDayTrip() {
        return dayTrip;
    }

    public String getEmplId() {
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

    public List<LineRate> getListTrip() {
        return listTrip;
    }

    public int getPeakTrip() {
        return peakTrip;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTotalTrip() {
        return totalTrip;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDayTrip(double dayTrip) {
        this.dayTrip = dayTrip;
    }

    public void setEmplId(String emplId) {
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

    public void setListTrip(List<LineRate> listTrip) {
        this.listTrip = listTrip;
    }

    public void setPeakTrip(int peakTrip) {
        this.peakTrip = peakTrip;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalTrip(int totalTrip) {
        this.totalTrip = totalTrip;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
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
