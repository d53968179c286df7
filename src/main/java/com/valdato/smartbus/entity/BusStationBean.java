/*
 * Holds one record tying a line, vehicle, device, employee and a start and end station to plan and
 * arrive time values, as a mutable bean. Time and date fields are long, most identifiers int,
 * names and codes String, and creatTime, creator and planId Object. Each field has a plain getter
 * and setter with no checks, so values read back exactly as written.
 */
package com.valdato.smartbus.entity;

public class BusStationBean {

    /**
     * The five long time fields have no unit or epoch fixed here; they default to 0 and accept any
     * long, so 0 also stands for a value never set.
     */
    private long arriveTime;
    /**
     * arriveTimeReal and arriveTime are set independently; neither is computed from the other or
     * from planTime.
     */
    private long arriveTimeReal;
    private int attr;
    private int boardAttribute;
    private int boardType;
    private int carTrip;
    private int channel;
    private int corpId;
    /**
     * creatTime, creator and planId are Object, so whatever type is stored comes back unchanged
     * and callers must check it before casting; they are null until set.
     */
    private Object creatTime;
    private Object creator;
    private String deviceId;
    private String deviceNo;
    private String emplName;
    private String emplWorkNo;
    /**
     * employeeId is an int while emplWorkNo and emplName are Strings; nothing ties the three
     * together.
     */
    private int employeeId;
    /**
     * endStation and startStation ids are stored apart from their names, so an id can change while
     * the name keeps an old value.
     */
    private int endStation;
    private String endStationName;
    /**
     * hm is a boolean defaulting to false; its getter is isHm, the JavaBeans form for a primitive
     * boolean, not getHm.
     */
    private boolean hm;
    private int lineId;
    private String lineName;
    /**
     * lineNum is an int kept apart from lineId and lineName, with no consistency check.
     */
    private int lineNum;
    private String mainSub;
    private String phone;
    /**
     * planDate and planTime are separate longs; no combined value is derived from them here.
     */
    private long planDate;
    private Object planId;
    private long planTime;
    private long planTimeReal;
    private String plateNumber;
    private int startStation;
    private String startStationName;
    /**
     * status and tripValue are plain ints; any value, negatives included, is accepted.
     */
    private int status;
    private int tripValue;
    private int uuid;
    private String vehicleCode;
    private int vehicleId;

    public long getArriveTime() {
        return arriveTime;
    }

    public long getArriveTimeReal() {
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

    public Object getCreatTime() {
        return creatTime;
    }

    public Object getCreator() {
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

    public String getPhone() {
        return phone;
    }

    public long getPlanDate() {
        return planDate;
    }

    public Object getPlanId() {
        return planId;
    }

    public long getPlanTime() {
        return planTime;
    }

    public long getPlanTimeReal() {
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

    public int getStatus() {
        return status;
    }

    public int getTripValue() {
        return tripValue;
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

    public boolean isHm() {
        return hm;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(long arriveTimeReal) {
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

    public void setCreatTime(Object creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(Object creator) {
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

    /**
     * Takes a primitive boolean, so a null Boolean from a caller fails on unboxing before the
     * assignment.
     */
    public void setHm(boolean hm) {
        this.hm = hm;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(Object planId) {
        this.planId = planId;
    }

    /**
     * Any long is stored, so a planTime later than arriveTime, or a negative value, is kept as
     * given.
     */
    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public void setPlanTimeReal(long planTimeReal) {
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTripValue(int tripValue) {
        this.tripValue = tripValue;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    /**
     * Like every setter here it stores the argument as given; with no constructor declared, an
     * instance starts with 0, false or null in each field until its setters run.
     */
    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
