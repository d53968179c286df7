/*
 * Holds one boarding and dispatch record for a vehicle run as a Serializable bean, with one getter
 * and one setter per field and no other logic. Fields mix ints, Strings and one Object, chosen per
 * field. That choice decides whether a missing value reads as null or as 0, and whether a
 * comparison is numeric or textual. Nothing here converts between the two forms.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * 导乘登车
 */


public class GuideBoardBean implements Serializable {

    /**
     * arriveTime : null
     * arriveTimeReal : null
     * boardAttr : 1
     * boardType : 1
     * carTrip : 1
     * deviceId : 0b1100110011000000
     * duration : 10
     * emplId : 1
     * emplName :
     * endSite : 2222
     * endSiteName : 终点站
     * nonescheStatus : 1
     * phone :
     * planTime : 2019-07-25 17:28:38
     * planTimeReal : null
     * plateNumber : 沪A12345
     * position :
     * shift : 1503
     * shiftName : 1503
     * shiftNum : 225
     * signInStatus : 1
     * startSite : 1111
     * startSiteName : 起点站
     * stationNum : null
     * status : 1
     * unTying : 1
     * upDown : 0
     * uuid : 1
     * vehicleCode : 沪A12345
     * vehicleId : 5d1396ef51ea23b43fa98e64
     * vehicleStatus : 1
     * violationType : 0x4F
     * workNo : 12
     */

    private String arriveTime;
    /**
     * The example above shows arriveTime, arriveTimeReal and planTimeReal as null. These are
     * Strings, so null is kept as null. planTime holds date-time text exactly as received, with no
     * parsing.
     */
    private String arriveTimeReal;
    /**
     * boardAttr, carTrip, duration, emplId, endSite, shiftNum, startSite and unTying are ints. If
     * no value is set they read as 0, which looks the same as a real 0.
     */
    private int boardAttr;
    /**
     * boardType, upDown, status, signInStatus, vehicleStatus and nonescheStatus are Strings, even
     * though the example values are digits. Tests on them compare text, so "1" matches but the
     * number 1 does not.
     */
    private String boardType;
    private int carTrip;
    private String deviceId;
    private int duration;
    /**
     * emplId is an int here but a String in GroupPersonDetailBean, so joining the two needs a
     * conversion.
     */
    private int emplId;
    private String emplName;
    /**
     * endSite and endSiteName are independent fields, as are startSite and startSiteName. Setting
     * the id does not update the name, or the reverse.
     */
    private int endSite;
    private String endSiteName;
    private String nonescheStatus;
    private String phone;
    private String planTime;
    private String planTimeReal;
    private String plateNumber;
    private String position;
    /**
     * shift and shiftName are separate fields, even though the example gives them the same value.
     * Changing one leaves the other as it was.
     */
    private String shift;
    private String shiftName;
    private int shiftNum;
    private String signInStatus;
    private int startSite;
    private String startSiteName;
    /**
     * stationNum is an Object, with null in the example. When the bean is serialized, this value
     * must be null or itself Serializable; otherwise writing the bean throws
     * NotSerializableException.
     */
    private Object stationNum;
    private String status;
    private int unTying;
    private String upDown;
    private String uuid;
    private String vehicleCode;
    private String vehicleId;
    private String vehicleStatus;
    /**
     * violationType is kept as text exactly as supplied. No numeric conversion is applied.
     */
    private String violationType;
    /**
     * workNo is a String, the same type as workNo in GroupPersonBean, so the two can be compared
     * directly with equals.
     */
    private String workNo;

    /**
     * Each getter returns the stored value unchanged. String getters return null and int getters
     * return 0 when nothing was set.
     */
    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public int getBoardAttr() {
        return boardAttr;
    }

    public String getBoardType() {
        return boardType;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDuration() {
        return duration;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getEndSite() {
        return endSite;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public String getNonescheStatus() {
        return nonescheStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getPlanTimeReal() {
        return planTimeReal;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPosition() {
        return position;
    }

    public String getShift() {
        return shift;
    }

    public String getShiftName() {
        return shiftName;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public String getSignInStatus() {
        return signInStatus;
    }

    public int getStartSite() {
        return startSite;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    /**
     * Returns whatever object was stored. A caller must check its type before casting.
     */
    public Object getStationNum() {
        return stationNum;
    }

    public String getStatus() {
        return status;
    }

    public int getUnTying() {
        return unTying;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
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
     * Each setter stores its argument as is, with no range or format check.
     */
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public void setBoardAttr(int boardAttr) {
        this.boardAttr = boardAttr;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndSite(int endSite) {
        this.endSite = endSite;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public void setNonescheStatus(String nonescheStatus) {
        this.nonescheStatus = nonescheStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setPlanTimeReal(String planTimeReal) {
        this.planTimeReal = planTimeReal;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setSignInStatus(String signInStatus) {
        this.signInStatus = signInStatus;
    }

    public void setStartSite(int startSite) {
        this.startSite = startSite;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    /**
     * Accepts any object, which the Serializable note on stationNum above restricts at
     * serialization time.
     */
    public void setStationNum(Object stationNum) {
        this.stationNum = stationNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnTying(int unTying) {
        this.unTying = unTying;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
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
