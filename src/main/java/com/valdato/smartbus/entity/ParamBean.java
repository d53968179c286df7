/*
 * Gathers many trip-related values into one mutable object: line, station, vehicle and employee
 * ids and names, planned and actual times, rates, paging and a search text. It performs no
 * validation or conversion, and every getter returns its field as set. Unset int fields read as 0
 * and unset String fields as null, so a caller cannot tell an id of 0 from one that was never set.
 */
package com.valdato.smartbus.entity;

public class ParamBean {

    /**
     * Each time comes as a planned and a Real pair, arriveTime with arriveTimeReal and sendTime
     * with sendTimeReal, all kept as raw strings with no format enforced.
     */
    private String arriveTime;
    private String arriveTimeReal;
    private String avgRoadCondition;
    private int boardAttr;
    private int boardType;
    private int carTrip;
    /**
     * corpId and emplId are ints here while OwnerDrivers holds them as Strings, so copying between
     * the two needs a conversion that fails on non-numeric text.
     */
    private int corpId;
    private int emplId;
    private String emplName;
    /**
     * Station, line and vehicle ids are ints stored beside their names; nothing keeps an id and
     * its name in step, so set both together.
     */
    private int endStationId;
    private String endStationName;
    /**
     * fullLoadRate, onTimeRate, stationRate and avgRoadCondition are strings, so any numeric
     * comparison needs parsing first, and handling a parse failure is left to the caller.
     */
    private String fullLoadRate;
    private int guideBoard;
    private int guideBoardId;
    private String guideStatus;
    /**
     * hm and upDown are plain ints with no range check here.
     */
    private int hm;
    private int lineId;
    private String lineName;
    /**
     * listDate and planDate are strings here, while PeakTripTop and PeakTrips keep listDate as a
     * long, so moving a date between them needs formatting or parsing.
     */
    private String listDate;
    private String onTimeRate;
    /**
     * pageNo and pageSize are Strings, unlike the ints in PageBean, so values copied from a
     * PageBean must be turned into text.
     */
    private String pageNo;
    private String pageSize;
    private String planDate;
    private String plateNumber;
    /**
     * searchContext holds arbitrary text and is neither trimmed nor checked.
     */
    private String searchContext;
    private String sendTime;
    private String sendTimeReal;
    private int startStationId;
    private String startStationName;
    private String stationRate;
    /**
     * status, boardAttr and boardType are open ints; the class defines no constants for their
     * values.
     */
    private int status;
    private int upDown;
    /**
     * uuid is an int here but a String in PeakTrips, so the two are not interchangeable without
     * conversion.
     */
    private int uuid;
    /**
     * vehCode and vehId identify the vehicle alongside plateNumber; the class does not check that
     * they describe the same vehicle.
     */
    private String vehCode;
    private int vehId;
    private String workNo;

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

    public int getCorpId() {
        return corpId;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getEndStationId() {
        return endStationId;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getFullLoadRate() {
        return fullLoadRate;
    }

    public int getGuideBoard() {
        return guideBoard;
    }

    public int getGuideBoardId() {
        return guideBoardId;
    }

    public String getGuideStatus() {
        return guideStatus;
    }

    public int getHm() {
        return hm;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getListDate() {
        return listDate;
    }

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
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

    public int getStartStationId() {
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

    public int getUuid() {
        return uuid;
    }

    public String getVehCode() {
        return vehCode;
    }

    public int getVehId() {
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

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndStationId(int endStationId) {
        this.endStationId = endStationId;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setFullLoadRate(String fullLoadRate) {
        this.fullLoadRate = fullLoadRate;
    }

    public void setGuideBoard(int guideBoard) {
        this.guideBoard = guideBoard;
    }

    public void setGuideBoardId(int guideBoardId) {
        this.guideBoardId = guideBoardId;
    }

    public void setGuideStatus(String guideStatus) {
        this.guideStatus = guideStatus;
    }

    public void setHm(int hm) {
        this.hm = hm;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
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

    public void setStartStationId(int startStationId) {
        this.startStationId = startStationId;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehCode(String vehCode) {
        this.vehCode = vehCode;
    }

    public void setVehId(int vehId) {
        this.vehId = vehId;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
