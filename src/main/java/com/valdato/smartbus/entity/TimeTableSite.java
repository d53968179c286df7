/*
 * Stores one timetable row: start and end site names, planned and arrival times as strings, shift
 * and trip identifiers, a vehicle code, an employee name and several int values such as duration
 * and stay time. It is a plain Serializable holder whose fields are all Strings or ints, so
 * default Java serialization covers every field with no custom code.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and copies serialized before the change will not deserialize.
 */
public class TimeTableSite implements Serializable {

    private String arriveTime;
    private int carTrip;
    private int duration;
    private String emplName;
    private String endSiteName;
    private int guideboard;
    /**
     * planTime and arriveTime are returned exactly as stored; nothing here trims or parses them,
     * unlike the time getters of TimePeriod.
     */
    private String planTime;
    private String shift;
    /**
     * shiftNum is a String while tripNum and carTrip are ints, so sorting uses string order for
     * shiftNum and numeric order for the others; for example "10" sorts before "9" as a String.
     */
    private String shiftNum;
    private int specialType;
    private String startSiteName;
    private int stayTime;
    private int tripNum;
    private String vehicleCode;

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public int getGuideboard() {
        return guideboard;
    }

    public void setGuideboard(int guideboard) {
        this.guideboard = guideboard;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public int getTripNum() {
        return tripNum;
    }

    public void setTripNum(int tripNum) {
        this.tripNum = tripNum;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }
}
