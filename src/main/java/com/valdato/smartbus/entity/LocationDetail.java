/*
 * Holds one location record as plain fields with paired getters and setters and no behaviour of
 * its own. Ids, counters and status codes are stored as int. Names, codes and most times are
 * stored as String. Only creatTime and planDate are long, and hm is the single boolean. Nothing
 * cross-checks related fields such as an id and its name, so keeping them in step is the caller's
 * job; unset fields read 0, null or false.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * 车辆位置信息
 *
 */
public class LocationDetail implements Serializable{

    private String alarmStatus;
    /**
     * arriveTime and arriveTimeReal are independent strings; nothing derives one from the other,
     * and planTime and planTimeReal behave the same way.
     */
    private String arriveTime;
    private String arriveTimeReal;
    private int attr;
    private int boardAttribute;
    private int boardType;
    private int carTrip;
    private int channel;
    private int corpId;
    /**
     * creatTime and planDate are long, while arriveTime and planTime are String, so time values
     * here come in two representations that cannot be compared directly.
     */
    private long creatTime;
    private String creator;
    private String deviceId;
    private String deviceNo;
    private String deviceType;
    private String emplName;
    private String emplWorkNo;
    private int employeeId;
    /**
     * endStation and startStation are int ids carried beside endStationName and startStationName;
     * setting an id never updates its name, or the reverse.
     */
    private int endStation;
    private String endStationName;
    /**
     * The only boolean field; its getter is named isHm, so JavaBeans-style introspection sees a
     * property called hm, and it reads false until set.
     */
    private boolean hm;
    private int insite;
    /**
     * isAlarm, isNon, isNull, insite and online are int, not boolean, so any int value is stored
     * as given and an unset one reads 0.
     */
    private int isAlarm;
    private int isNon;
    private int isNull;
    private String lineCode;
    private int lineId;
    private String lineName;
    private int lineNum;
    private String mainSub;
    private String nonOperationStatus;
    private int nonOperationStatusType;
    private int online;
    private String phone;
    private long planDate;
    private String planId;
    private String planTime;
    private String planTimeReal;
    private String plateNumber;
    private int startStation;
    private String startStationName;
    private String stationName;
    private int stationNum;
    /**
     * status, typeCode, updown and tripValue accept any int with no range check; 0 is both the
     * default and a storable value.
     */
    private int status;
    private int tripValue;
    /**
     * type is a String while typeCode is an int, and the two are stored independently with no
     * mapping between them.
     */
    private String type;
    private int typeCode;
    private int updown;
    private int uuid;
    /**
     * vehicleCode, vehicleId and plateNumber are separate fields; no lookup keeps them consistent.
     */
    private String vehicleCode;
    private int vehicleId;

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public int getAttr() {
        return attr;
    }

    public int getBoardAttribute() {
        return boardAttribute;
    }

    public int getBoardType() {
        return boardType;
    }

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

    public String getDeviceType() {
        return deviceType;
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

    public int getIsAlarm() {
        return isAlarm;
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

    public String getType() {
        return type;
    }

    public int getTypeCode() {
        return typeCode;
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

    /**
     * Placed after the other getters but follows the is-prefix convention for boolean getters.
     */
    public boolean isHm() {
        return hm;
    }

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

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setUpdown(int updown) {
        this.updown = updown;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    /**
     * Stores the id as given, including 0 or negative values; vehicleCode and plateNumber are left
     * untouched.
     */
    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
