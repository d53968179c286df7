/*
 * Holds the figures for the top area of a trip view: vehicle and line identity, trip counts, alarm
 * total, rates, times, mileage and a device id. Values are stored as given, with one getter and
 * setter each. Nothing is derived; for example, completionRate is not computed from realTrip and
 * planTrip.
 */
package com.valdato.smartbus.entity;

/**
 * 行程顶部布局数据
 */
public class TripTop {

    /**
     * totalAlarm, planTrip, realTrip and restMinute are ints while totalMinute is a float, so
     * totalMinute can hold fractions of a minute that restMinute cannot.
     */
    private int totalAlarm;
    /**
     * createTime and listDate are longs, whereas startTime and endTime are strings; the class
     * neither converts between them nor checks that start comes before end.
     */
    private long createTime;
    /**
     * completionRate, stationRate and onTimeRate are strings while tripOnTimeRate is a float; the
     * string rates hold whatever text was set, with no parsing or range check.
     */
    private String completionRate;
    /**
     * plateNumber, vehicleCode, vehicleNo and vehicleId are separate strings that this class does
     * not keep in step.
     */
    private String plateNumber;
    private String vehicleId;
    private int restMinute;
    private float totalMinute;
    private int lineId;
    private String stationRate;
    private String vehicleCode;
    private String index;
    /**
     * mileage is text, so adding mileages requires parsing by the caller.
     */
    private String mileage;
    private String lineCode;
    /**
     * uuid and lineId are ints and read as 0 until set.
     */
    private int uuid;
    private String deviceId;
    private int realTrip;
    private String onTimeRate;
    private float tripOnTimeRate;
    private String startTime;
    private int planTrip;
    private String lineName;
    private long listDate;
    private String endTime;
    private String vehicleNo;

    public String getCompletionRate() {
        return completionRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIndex() {
        return index;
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

    public String getMileage() {
        return mileage;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    /**
     * planTrip and realTrip are independent, and nothing here stops realTrip from exceeding
     * planTrip.
     */
    public int getPlanTrip() {
        return planTrip;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getRealTrip() {
        return realTrip;
    }

    public int getRestMinute() {
        return restMinute;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStationRate() {
        return stationRate;
    }

    public int getTotalAlarm() {
        return totalAlarm;
    }

    /**
     * Returns the float as stored, with no rounding applied.
     */
    public float getTotalMinute() {
        return totalMinute;
    }

    public float getTripOnTimeRate() {
        return tripOnTimeRate;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIndex(String index) {
        this.index = index;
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

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setPlanTrip(int planTrip) {
        this.planTrip = planTrip;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRealTrip(int realTrip) {
        this.realTrip = realTrip;
    }

    public void setRestMinute(int restMinute) {
        this.restMinute = restMinute;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public void setTotalAlarm(int totalAlarm) {
        this.totalAlarm = totalAlarm;
    }

    public void setTotalMinute(float totalMinute) {
        this.totalMinute = totalMinute;
    }

    public void setTripOnTimeRate(float tripOnTimeRate) {
        this.tripOnTimeRate = tripOnTimeRate;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
