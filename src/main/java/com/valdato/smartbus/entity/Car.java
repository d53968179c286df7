/*
 * Holds one vehicle's record as plain mutable fields, with one getter and one setter per field and
 * no other logic. Nothing is computed, checked or converted: each setter stores its argument as
 * given and each getter returns the stored value unchanged. The int fields start at 0 and the
 * String fields at null until a setter runs, so a reader cannot tell an unset number from one set
 * to 0. The class defines no equals, hashCode or toString, so two instances with equal fields
 * still compare unequal with equals.
 */
package com.valdato.smartbus.entity;

public class Car {
    /**
     * Kept as a String, unlike the int uuid in CarInfoBean, so values cannot be moved between the
     * two classes without a conversion.
     */
    private String uuid;
    private int carTrip;
    private String deviceId;
    /**
     * Primitive int, so it can never hold null; an absent value reads back as 0.
     */
    private int emplId;
    private String emplName;
    /**
     * The date and time fields planDate, planTime and arriveTime are plain text; no format is
     * parsed or enforced, so any string is accepted as it arrives.
     */
    private String planDate;
    private String endSiteName;
    private int inStation;
    private String lineCode;
    private String lineId;
    private String lineName;
    private String nonescheStatus;
    private String phone;
    private String planTime;
    private String plateNumber;
    private String shiftName;
    private String startSiteName;
    /**
     * Numeric codes such as status, upDown and inStation have no range check, so any int value,
     * negative included, is stored.
     */
    private int status;
    private int upDown;
    private String vehicleCode;
    /**
     * vehicleId is an int while vehicleCode and plateNumber are Strings; the three are independent
     * fields and nothing here keeps them consistent with each other.
     */
    private int vehicleId;
    private String vehicleStatus;
    private String violationType;
    private String workNo;
    private String arriveTime;
    private int shift;
    private int shiftNum;
    private int stationNum;

    public String getArriveTime() {
        return arriveTime;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public int getInStation() {
        return inStation;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getNonescheStatus() {
        return nonescheStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getShift() {
        return shift;
    }

    public String getShiftName() {
        return shiftName;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public int getStationNum() {
        return stationNum;
    }

    public int getStatus() {
        return status;
    }

    public int getUpDown() {
        return upDown;
    }

    /**
     * Returns the stored reference itself; String is immutable, so a caller cannot alter the field
     * through the returned value.
     */
    public String getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getViolationType() {
        return violationType;
    }

    public String getWorkNo() {
        return workNo;
    }

    /**
     * Setters are the only way to change state, and none rejects null, so any String field can be
     * cleared back to null by passing null.
     */
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public void setInStation(int inStation) {
        this.inStation = inStation;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setNonescheStatus(String nonescheStatus) {
        this.nonescheStatus = nonescheStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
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

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
