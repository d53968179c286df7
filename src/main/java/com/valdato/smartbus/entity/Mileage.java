/*
 * Holds one mileage record for a vehicle, with its line, site, employee and device, its day and
 * total mileage and alarm counts, and a list of trips. There are only private fields behind plain
 * getters and setters, so nothing is computed, checked or kept consistent between fields. The trip
 * list is a List of LineRate held by reference.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class Mileage {

    /**
     * createTime and listDate are long, while date is a String, so one day can be held in two
     * forms that this class never reconciles.
     */
    private long createTime;
    private String date;
    /**
     * dayAlarm and totalAlarm are int counts that read 0 until set.
     */
    private int dayAlarm;
    /**
     * dayMile and totalMile are int, while mileage is a double, so whole and fractional mileage
     * sit side by side; a caller mixing them must convert, and the int fields drop any fraction.
     */
    private int dayMile;
    private String deviceId;
    private String emplId;
    private String emplName;
    /**
     * index is kept as a String, not a number, so any numeric use of it needs parsing first.
     */
    private String index;
    /**
     * lineId and vehicleId are int and read 0 until set, while the matching names and codes are
     * Strings that read null.
     */
    private int lineId;
    private String lineName;
    private long listDate;
    /**
     * The list is stored without a copy and is null until setListTrip is called.
     */
    private List<LineRate> listTrip;
    private double mileage;
    private String obj;
    private String plateNumber;
    private String siteId;
    private String siteName;
    private String siteNo;
    private int totalAlarm;
    private int totalMile;
    private String uuid;
    private String vehicleCode;
    private int vehicleId;
    private String workNo;

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDayAlarm() {
        return dayAlarm;
    }

    public int getDayMile() {
        return dayMile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getIndex() {
        return index;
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

    /**
     * Returns the stored list itself, or null if none was set; callers that iterate must check for
     * null first, and changes made through the returned list show in this object.
     */
    public List<LineRate> getListTrip() {
        return listTrip;
    }

    public double getMileage() {
        return mileage;
    }

    public String getObj() {
        return obj;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteNo() {
        return siteNo;
    }

    public int getTotalAlarm() {
        return totalAlarm;
    }

    public int getTotalMile() {
        return totalMile;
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

    public String getWorkNo() {
        return workNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayAlarm(int dayAlarm) {
        this.dayAlarm = dayAlarm;
    }

    public void setDayMile(int dayMile) {
        this.dayMile = dayMile;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setIndex(String index) {
        this.index = index;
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

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list are seen here
     * too.
     */
    public void setListTrip(List<LineRate> listTrip) {
        this.listTrip = listTrip;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteNo(String siteNo) {
        this.siteNo = siteNo;
    }

    public void setTotalAlarm(int totalAlarm) {
        this.totalAlarm = totalAlarm;
    }

    public void setTotalMile(int totalMile) {
        this.totalMile = totalMile;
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

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }


}
