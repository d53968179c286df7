/*
 * Carries one vehicle's state as a Serializable bean: mutable private fields, each reached through
 * a getter and setter that store or return the value with no checks or conversion. Fields are
 * declared in three places, at the top, among the getters and after the last setter, but Java
 * treats them alike regardless of position, so each starts at 0, false or null until set. Every
 * field is a primitive or a String, so Java serialization writes the whole object, isSelected
 * included, with nothing marked transient. Several fields share names with Car but differ in type,
 * such as planDate held as a long and uuid as an int.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * adding, removing or retyping a field changes it, and bytes written before such a change will not
 * read back.
 */
public class CarInfoBean implements Serializable {

    private String vehicleCode;
    private String plateNumber;
    private int channel;
    private String alarmStatus;
    private String nonOperationStatus;
    private String deviceNo;
    /**
     * planDate and creatTime are longs, stored as plain numbers with no unit or epoch enforced
     * here; Car keeps its planDate as a String instead.
     */
    private long planDate;
    /**
     * planTime and arriveTime sit beside planTimeReal and arriveTimeReal as separate Strings;
     * setting one never updates its counterpart.
     */
    private String planTime;
    private String arriveTime;
    private int vehicleId;
    private String creator;
    private long creatTime;
    private String lineCode;
    private String lineName;
    private int startStation;
    private String startStationName;
    private int endStation;
    private String endStationName;
    private int stationNum;
    private int uuid;
    private int updown;
    private int corpId;
    private String planId;
    private int employeeId;
    private int insite;
    private int status;
    private int online;
    /**
     * Boolean flag read through isHm rather than getHm, following the JavaBeans rule for boolean
     * getters.
     */
    private boolean hm;
    private String emplWorkNo;
    private String emplName;
    private String phone;
    private String deviceId;
    private int tripValue;
    private String mainSub;
    private int carTrip;
    private String stationName;
    private int lineNum;
    private int isNon;
    private int nonOperationStatusType;
    /**
     * The spelling volationType is shared by the field, getVolationType and setVolationType, so
     * the bean property carries that exact spelling for anything that matches properties by name.
     */
    private int volationType;
    private int lineId;
    /**
     * The explicit false matches the default a boolean already has; the getter isSelected and
     * setter setSelected expose it as a bean property named selected, not isSelected.
     */
    private boolean isSelected = false;
    private String planTimeReal;
    private String arriveTimeReal;
    private String predictEndTime;

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    /**
     * attr, boardAttribute and boardType are declared just below these getters; a method body may
     * use a field declared later in the class, so these getters compile as written.
     */
    public int getAttr() {
        return attr;
    }

    public int getBoardAttribute() {
        return boardAttribute;
    }

    public int getBoardType() {
        return boardType;
    }

    private int attr;
    private int boardAttribute;
    private int boardType;

    public int getCarTrip() {
        return carTrip;
    }

    public int getChannel() {
        return channel;
    }

    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEmplWorkNo() {
        return emplWorkNo;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getEndStation() {
        return endStation;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public int getInsite() {
        return insite;
    }

    /**
     * isAlarm, isApprove and isNull are int fields declared after the last setter; their getters
     * keep the get prefix because the type is int, giving bean properties named isAlarm, isApprove
     * and isNull.
     */
    public int getIsAlarm() {
        return isAlarm;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public int getIsNon() {
        return isNon;
    }

    public int getIsNull() {
        return isNull;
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

    public int getLineNum() {
        return lineNum;
    }

    public String getMainSub() {
        return mainSub;
    }

    public String getNonOperationStatus() {
        return nonOperationStatus;
    }

    public int getNonOperationStatusType() {
        return nonOperationStatusType;
    }

    public int getOnline() {
        return online;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the stored primitive, which is 0 when no date was ever set, the same value as an
     * explicit 0.
     */
    public long getPlanDate() {
        return planDate;
    }

    public String getPlanId() {
        return planId;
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

    public String getPredictEndTime() {
        return predictEndTime;
    }

    public int getStartStation() {
        return startStation;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getStationName() {
        return stationName;
    }

    public int getStationNum() {
        return stationNum;
    }

    public int getStatus() {
        return status;
    }

    public int getTripValue() {
        return tripValue;
    }

    public int getUpdown() {
        return updown;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public int getVolationType() {
        return volationType;
    }

    public boolean isHm() {
        return hm;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Setters replace the stored value outright and accept null for any String field.
     */
    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public void setBoardAttribute(int boardAttribute) {
        this.boardAttribute = boardAttribute;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEmplWorkNo(String emplWorkNo) {
        this.emplWorkNo = emplWorkNo;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setHm(boolean hm) {
        this.hm = hm;
    }

    public void setInsite(int insite) {
        this.insite = insite;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public void setIsNon(int isNon) {
        this.isNon = isNon;
    }

    public void setIsNull(int isNull) {
        this.isNull = isNull;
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

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setMainSub(String mainSub) {
        this.mainSub = mainSub;
    }

    public void setNonOperationStatus(String nonOperationStatus) {
        this.nonOperationStatus = nonOperationStatus;
    }

    public void setNonOperationStatusType(int nonOperationStatusType) {
        this.nonOperationStatusType = nonOperationStatusType;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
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

    public void setPredictEndTime(String predictEndTime) {
        this.predictEndTime = predictEndTime;
    }

    /**
     * Assigns to isSelected without this because the parameter is named selected and so does not
     * shadow the field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTripValue(int tripValue) {
        this.tripValue = tripValue;
    }

    public void setUpdown(int updown) {
        this.updown = updown;
    }

    /**
     * uuid is an int here while Car and ChannelBean hold it as a String, so moving it between
     * those types needs an explicit conversion.
     */
    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVolationType(int volationType) {
        this.volationType = volationType;
    }
    /**
     * Declared last but initialized like every other instance field, to 0, before any constructor
     * body runs.
     */
    private int isAlarm;
    private int isApprove;
    private int isNull;
}
