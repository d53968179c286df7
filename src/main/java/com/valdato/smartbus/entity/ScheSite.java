/*
 * Holds one schedule record as a plain mutable bean: each private field has a matching getter and
 * setter, and the class has no logic of its own. Values go in through the setters or the uuid
 * constructor and come back out unchanged through the getters. Nothing is validated, converted or
 * derived, so text-typed times and rates stay exactly as given. Instances share no state, and no
 * call order is required.
 */
package com.valdato.smartbus.entity;

public class ScheSite {

    /**
     * Kept as text here, whereas ScheduleType stores its corpId as an int, so matching the two
     * needs a conversion.
     */
    private String corpId;
    private String lineId;
    private String vehId;
    /**
     * listDate is a long while planDate is text; the bean never relates or converts one to the
     * other, so callers must fill each separately.
     */
    private long listDate;
    private String planDate;
    private String endStationId;
    private String startStationName;
    /**
     * All time values in this bean (arriveTime, sendTime, sendTimeReal, arriveTimeReal) are raw
     * strings with no parsing or format check, so any ordering or arithmetic on them has to parse
     * them first.
     */
    private String arriveTime;
    private String sendTimeReal;
    /**
     * The int fields from here down to hm default to 0 when no setter is called, so a stored 0
     * cannot be told apart from a value that was never set.
     */
    private int upDown;
    private int boardType;
    private int boardAttr;
    private int status;
    private int carTrip;
    private int hm;
    /**
     * These rates and the road condition are text, not numbers; nothing here parses or bounds
     * them, so "0.95" and "95%" are both accepted unchanged.
     */
    private String avgRoadCondition;
    private String fullLoadRate;
    private String onTimeRate;
    private String creator;
    private String uuid;
    /**
     * creatTime and modifyTime are longs that start at 0; the bean never stamps them itself, so a
     * 0 means no caller set them.
     */
    private long creatTime;
    private String lineName;
    private String sendTime;
    private String stationRate;
    private String plateNumber;
    private String emplId;
    private String workNo;
    private String vehCode;
    private String searchContext;
    private String endStationName;
    private long modifyTime;
    private String modifier;
    private String arriveTimeReal;
    private String emplName;
    private String startStationId;
    private String guideBoard;
    private String guideBoardId;

    /**
     * Sets only uuid; every other field keeps its default (null for strings, 0 for numbers) until
     * a setter fills it.
     */
    public ScheSite(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Leaves every field at its default, including a null uuid, so getUuid returns null until
     * setUuid is called.
     */
    public ScheSite() {
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public String getAvgRoadCondition() {
        return avgRoadCondition;
    }

    public int getBoardAttr() {
        return boardAttr;
    }

    public int getBoardType() {
        return boardType;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public String getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEndStationId() {
        return endStationId;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getFullLoadRate() {
        return fullLoadRate;
    }

    public String getGuideBoard() {
        return guideBoard;
    }

    public String getGuideBoardId() {
        return guideBoardId;
    }

    public int getHm() {
        return hm;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public long getListDate() {
        return listDate;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSearchContext() {
        return searchContext;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendTimeReal() {
        return sendTimeReal;
    }

    public String getStartStationId() {
        return startStationId;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getStationRate() {
        return stationRate;
    }

    public int getStatus() {
        return status;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVehCode() {
        return vehCode;
    }

    public String getVehId() {
        return vehId;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public void setAvgRoadCondition(String avgRoadCondition) {
        this.avgRoadCondition = avgRoadCondition;
    }

    public void setBoardAttr(int boardAttr) {
        this.boardAttr = boardAttr;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndStationId(String endStationId) {
        this.endStationId = endStationId;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setFullLoadRate(String fullLoadRate) {
        this.fullLoadRate = fullLoadRate;
    }

    public void setGuideBoard(String guideBoard) {
        this.guideBoard = guideBoard;
    }

    public void setGuideBoardId(String guideBoardId) {
        this.guideBoardId = guideBoardId;
    }

    public void setHm(int hm) {
        this.hm = hm;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSearchContext(String searchContext) {
        this.searchContext = searchContext;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendTimeReal(String sendTimeReal) {
        this.sendTimeReal = sendTimeReal;
    }

    public void setStartStationId(String startStationId) {
        this.startStationId = startStationId;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    /**
     * Accepts any int; no range of status codes is checked here, and the same holds for every int
     * setter in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    /**
     * Overwrites any uuid given to the constructor; nothing guards it, so the identifier of an
     * existing instance can change at any time.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehCode(String vehCode) {
        this.vehCode = vehCode;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
