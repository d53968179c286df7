/*
 * Holds one scheduled trip record as a plain mutable bean. Each field is private and has one
 * getter and one setter that store and return the value unchanged, with no validation, defaults or
 * cross-field logic. Numeric fields read as 0, the boolean reads as false and strings read as null
 * until they are set. No setter depends on another, so fields may be filled in any order. The
 * class is Serializable, so Java serialization writes out an instance together with all its
 * fields.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances serialized before that change then fail
 * to read back.
 */
public class PlanModule implements Serializable {
    private String alarmStatus;
    /**
     * The scheduled arrival is held as a long, while the actual arrival beside it is a String, so
     * comparing the two needs a conversion that this class does not perform.
     */
    private long arriveTime;
    private String arriveTimeReal;  //实际到站时间
    private int attr;
    private int boardAttribute;
    private int boardType;
    private int carTrip;
    private String channel;
    private int corpId;
    /**
     * Reads 0 until setCreatTime is called, so a 0 here cannot be told apart from a creation time
     * that was never supplied.
     */
    private long creatTime;  //创建时间
    private String creator;
    private String deviceId;
    private String deviceNo;
    private String deviceType;
    /**
     * duration is an int with no unit fixed by this class, and nothing here ties it to the gap
     * between planTime and arriveTime.
     */
    private int duration;
    private String emplName;
    private String emplWorkNo;
    /**
     * employeeId is an int while emplWorkNo and emplName are Strings; nothing here keeps the three
     * in step, so a caller that changes one must update the others itself.
     */
    private int employeeId;
    /**
     * Station ids and their names are stored separately with no link between them; setting
     * endStation leaves endStationName unchanged, and the same holds for startStation.
     */
    private int endStation;
    private String endStationName;
    private int firstEmpty;
    private String insite;
    /**
     * Flag-like values such as isAlarm, isNull, isPrior, online and insite are Strings and may be
     * null, so tests on them should call equals on a constant rather than on the field; isApprove,
     * by contrast, is an int.
     */
    private String isAlarm;
    private int isApprove;
    private String isNon;
    private String isNull;
    private String isPrior;
    private String isPriorTime;
    private String lineCode;
    private int lineId;
    private String lineName;
    /**
     * lineId, lineCode, lineName and lineNum are separate fields of different types, and none of
     * them is derived from another here.
     */
    private int lineNum;
    private String mainSub;
    private String nonOperationStatus;
    private String nonOperationStatusType;
    private String online;
    private String phone;
    /**
     * planDate and planTime are separate longs; nothing here combines a date with a time of day,
     * so any such combining happens in callers.
     */
    private long planDate;
    private int planId;
    private long planTime;
    private String planTimeReal;  // 实际发车时间
    private String plateNumber;
    private String predictEndTime;
    /**
     * predictEndTime and previousTime are Strings, unlike the long planTime and arriveTime, so
     * their format depends entirely on whoever sets them.
     */
    private String previousTime;
    private String remark;
    private int shift;
    private int shiftNum;
    private int shiftType;
    private String signType;
    private int startStation;
    private String startStationName;
    private String stationName;
    private int stationNum;
    private int status;
    private int tripValue;
    private int updown;
    /**
     * uuid is an int kept apart from planId; the two are independent fields and neither is derived
     * from the other.
     */
    private int uuid;  //排班id
    /**
     * vehicleCode, vehicleId and plateNumber are three independent fields, and setting one leaves
     * the others untouched.
     */
    private String vehicleCode;
    /**
     * volationType is used with this exact spelling in its field, getter and setter; renaming any
     * of them changes the property name seen by bean tools and the serialized field name.
     */
    private String volationType;
    private int vehicleId;
    private boolean hm;

    /**
     * Returns the stored reference as is, which is null when setAlarmStatus was never called; the
     * other String getters behave the same way.
     */
    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    /**
     * Stores the value with no range check and no ordering check against planTime, so any long is
     * accepted.
     */
    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public int getAttr() {
        return attr;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public int getBoardAttribute() {
        return boardAttribute;
    }

    public void setBoardAttribute(int boardAttribute) {
        this.boardAttribute = boardAttribute;
    }

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }


    public int getCarTrip() {
        return carTrip;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public String getEmplWorkNo() {
        return emplWorkNo;
    }

    public void setEmplWorkNo(String emplWorkNo) {
        this.emplWorkNo = emplWorkNo;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getEndStation() {
        return endStation;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public int getFirstEmpty() {
        return firstEmpty;
    }

    public void setFirstEmpty(int firstEmpty) {
        this.firstEmpty = firstEmpty;
    }

    public String getInsite() {
        return insite;
    }

    public void setInsite(String insite) {
        this.insite = insite;
    }

    public String getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(String isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    /**
     * Because the getter name keeps the Is part, bean introspection names this property isNon, the
     * same as the field; the same holds for the other getIs accessors.
     */
    public String getIsNon() {
        return isNon;

    }

    public void setIsNon(String isNon) {
        this.isNon = isNon;
    }

    public String getIsNull() {
        return isNull;
    }

    public void setIsNull(String isNull) {
        this.isNull = isNull;
    }

    public String getIsPrior() {
        return isPrior;
    }

    public void setIsPrior(String isPrior) {
        this.isPrior = isPrior;
    }

    public String getIsPriorTime() {
        return isPriorTime;
    }

    public void setIsPriorTime(String isPriorTime) {
        this.isPriorTime = isPriorTime;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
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

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public String getMainSub() {
        return mainSub;
    }

    public void setMainSub(String mainSub) {
        this.mainSub = mainSub;
    }

    public String getNonOperationStatus() {
        return nonOperationStatus;
    }

    public void setNonOperationStatus(String nonOperationStatus) {
        this.nonOperationStatus = nonOperationStatus;
    }

    public String getNonOperationStatusType() {
        return nonOperationStatusType;
    }

    public void setNonOperationStatusType(String nonOperationStatusType) {
        this.nonOperationStatusType = nonOperationStatusType;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This boolean getter uses the is prefix, so bean introspection exposes it as the property hm,
     * which matches the field name.
     */
    public boolean isHm() {
        return hm;
    }

    public void setHm(boolean hm) {
        this.hm = hm;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public String getPlanTimeReal() {
        return planTimeReal;
    }

    public void setPlanTimeReal(String planTimeReal) {
        this.planTimeReal = planTimeReal;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPredictEndTime() {
        return predictEndTime;
    }

    public void setPredictEndTime(String predictEndTime) {
        this.predictEndTime = predictEndTime;
    }

    public String getPreviousTime() {
        return previousTime;
    }

    public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public int getShiftType() {
        return shiftType;
    }

    public void setShiftType(int shiftType) {
        this.shiftType = shiftType;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public int getStartStation() {
        return startStation;
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is a plain int with no allowed range enforced here, so any value is stored.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getTripValue() {
        return tripValue;
    }

    public void setTripValue(int tripValue) {
        this.tripValue = tripValue;
    }

    public int getUpdown() {
        return updown;
    }

    public void setUpdown(int updown) {
        this.updown = updown;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVolationType() {
        return volationType;
    }

    public void setVolationType(String volationType) {
        this.volationType = volationType;
    }
}
