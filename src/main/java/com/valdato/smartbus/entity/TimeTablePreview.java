/*
 * Carries a day plan preview for one line: ids and names, plan date and release time as strings, a
 * set of int trip, employee and vehicle counts, and a nested TimeTables object. It only stores and
 * returns values; no getter derives or validates anything. Unset int fields read as 0 and object
 * fields as null.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * Serializing an instance also serializes timeTable. That succeeds only if TimeTables is
 * Serializable or the field is null; otherwise a NotSerializableException is thrown at write time.
 */
public class TimeTablePreview implements Serializable {
    private int dayPlanId;//int
    private String driveTypeCode;//string
    private int emplCount;//int
    private int lineId;//int
    private String lineName;//string
    private int masterCarTrip;//int
    private int oneTripCount;//int
    private String operPlanType;//string
    private int peakTripCount;//int
    /**
     * Dates and times in this class are kept as the strings given to the setters, with no parsing
     * or formatting, unlike TimePeriod, which cuts its time strings on read.
     */
    private String planDate;//string
    private String releaseTime;//string
    private String shiftTimeTable;//string
    private int slaveCarTrip;//int
    private int standardTimes;//int
    /**
     * The getter returns this same reference, so changes made through it are seen by every holder
     * of this preview.
     */
    private TimeTables timeTable;
    /**
     * trip is a String while the other trip-related fields here are ints; compare or sum them only
     * after converting.
     */
    private String trip;//string
    private int twoTripCount;//int
    private int vehicleCount;//int

    public int getDayPlanId() {
        return dayPlanId;
    }

    public void setDayPlanId(int dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public int getEmplCount() {
        return emplCount;
    }

    public void setEmplCount(int emplCount) {
        this.emplCount = emplCount;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getMasterCarTrip() {
        return masterCarTrip;
    }

    public void setMasterCarTrip(int masterCarTrip) {
        this.masterCarTrip = masterCarTrip;
    }

    public int getOneTripCount() {
        return oneTripCount;
    }

    public void setOneTripCount(int oneTripCount) {
        this.oneTripCount = oneTripCount;
    }

    public String getOperPlanType() {
        return operPlanType;
    }

    public void setOperPlanType(String operPlanType) {
        this.operPlanType = operPlanType;
    }

    public int getPeakTripCount() {
        return peakTripCount;
    }

    public void setPeakTripCount(int peakTripCount) {
        this.peakTripCount = peakTripCount;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getShiftTimeTable() {
        return shiftTimeTable;
    }

    public void setShiftTimeTable(String shiftTimeTable) {
        this.shiftTimeTable = shiftTimeTable;
    }

    public int getSlaveCarTrip() {
        return slaveCarTrip;
    }

    public void setSlaveCarTrip(int slaveCarTrip) {
        this.slaveCarTrip = slaveCarTrip;
    }

    public int getStandardTimes() {
        return standardTimes;
    }

    public void setStandardTimes(int standardTimes) {
        this.standardTimes = standardTimes;
    }

    public TimeTables getTimeTable() {
        return timeTable;
    }

    public void setTimeTable(TimeTables timeTable) {
        this.timeTable = timeTable;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }

    public int getTwoTripCount() {
        return twoTripCount;
    }

    public void setTwoTripCount(int twoTripCount) {
        this.twoTripCount = twoTripCount;
    }

    public int getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        this.vehicleCount = vehicleCount;
    }
}
