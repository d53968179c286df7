/*
 * Stores values as private fields behind plain getters and setters, with no constructor,
 * validation or derived values. Related quantities use different types: endTime and sendTime are
 * ints while planTime is a String. driverName and emplName are separate Strings that nothing here
 * keeps in step.
 */
package com.valdato.smartbus.entity;

public class DepartureTimeDetailBean {

    /**
     * driverId and vehicleId are primitive ints, so an unset id reads as 0 instead of null.
     */
    private int driverId;
    private String driverName;
    private String emplName;
    /**
     * Primitive int defaulting to 0. setEndTime accepts any value, including one below sendTime,
     * because no setter compares fields.
     */
    private int endTime;
    /**
     * guideboard, specialType and stayTime are typed Object and come back exactly as stored, so
     * callers must cast them.
     */
    private Object guideboard;
    private String planTime;
    private int sendTime;
    private String shift;
    private String shiftNum;
    private String siteName;
    private Object specialType;
    private String startSiteName;
    private Object stayTime;
    /**
     * Defaults to 0 and accepts negative values, since setTrip stores its argument unchecked.
     */
    private int trip;
    /**
     * vehicleCode and vehicleId are set separately, so a record can hold a code that does not
     * match its id.
     */
    private String vehicleCode;
    private int vehicleId;

    public int getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getEndTime() {
        return endTime;
    }

    public Object getGuideboard() {
        return guideboard;
    }

    public String getPlanTime() {
        return planTime;
    }

    public int getSendTime() {
        return sendTime;
    }

    public String getShift() {
        return shift;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public String getSiteName() {
        return siteName;
    }

    public Object getSpecialType() {
        return specialType;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public Object getStayTime() {
        return stayTime;
    }

    public int getTrip() {
        return trip;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setGuideboard(Object guideboard) {
        this.guideboard = guideboard;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSpecialType(Object specialType) {
        this.specialType = specialType;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public void setStayTime(Object stayTime) {
        this.stayTime = stayTime;
    }

    public void setTrip(int trip) {
        this.trip = trip;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
