/*
 * Carries one record of stop-level schedule data as a mutable bean: each private field has a plain
 * getter and setter, and nothing is computed, validated or linked between fields. No constructor
 * is declared, so only the implicit no-argument one exists and every field starts null or 0. Names
 * differ from ScheSite for similar data (vehicleId and vehicleCode against vehId and vehCode,
 * guiadBorad and guiadBoardId against guideBoard and guideBoardId), so copying between the two
 * classes must map each name by hand.
 */
package com.valdato.smartbus.entity;

public class ScheSiteRecord {

    private String lineId;
    private String vehicleId;
    /**
     * listDate is a long defaulting to 0, unlike the string plan and real times stored beside it.
     */
    private long listDate;
    /**
     * planStationTime and realStationDate are separate strings; deviation is not derived from them
     * here, so a caller that changes one must update deviation itself.
     */
    private String planStationTime;
    private String siteId;
    private String siteName;
    private String planEndTime;
    private String realEndDate;
    private String deviation;
    /**
     * isPunctual is text rather than a boolean, so any check on it compares strings set by the
     * caller.
     */
    private String isPunctual;
    /**
     * roadCondition is an int here, while ScheSite keeps avgRoadCondition as a string.
     */
    private int roadCondition;
    private String fullLoad;
    /**
     * guiadBoardId and guiadBorad are used under these exact names by the getters and setters
     * below, so any mapping by accessor name must spell them this way.
     */
    private String guiadBoardId;
    private String guiadBorad;
    private String creator;
    /**
     * tripId is text; nothing here ties it to a ScheSite instance.
     */
    private String tripId;
    /**
     * creatTime and modifyTime are longs left at 0 until set; the bean never stamps them.
     */
    private long creatTime;
    private String lineName;
    private String vehicleCode;
    /**
     * passengerNum, dowmNum and upNum are stored independently; passengerNum is never computed
     * from the other two, so nothing keeps them consistent.
     */
    private int passengerNum;
    private int dowmNum;
    private int upNum;
    private String modifier;
    /**
     * Accepts any int; no set of allowed values is enforced.
     */
    private int mainSub;
    private String emplId;
    private String siteCode;
    /**
     * effStartTime and effEndTime are plain strings; the bean does not check that the start comes
     * before the end.
     */
    private String effEndTime;
    private long modifyTime;
    private String realStationDate;
    private String emplName;
    private String effStartTime;

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeviation() {
        return deviation;
    }

    public int getDowmNum() {
        return dowmNum;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getFullLoad() {
        return fullLoad;
    }

    public String getGuiadBoardId() {
        return guiadBoardId;
    }

    public String getGuiadBorad() {
        return guiadBorad;
    }

    public String getIsPunctual() {
        return isPunctual;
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

    public int getMainSub() {
        return mainSub;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanStationTime() {
        return planStationTime;
    }

    public String getRealEndDate() {
        return realEndDate;
    }

    public String getRealStationDate() {
        return realStationDate;
    }

    public int getRoadCondition() {
        return roadCondition;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getTripId() {
        return tripId;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeviation(String deviation) {
        this.deviation = deviation;
    }

    public void setDowmNum(int dowmNum) {
        this.dowmNum = dowmNum;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setFullLoad(String fullLoad) {
        this.fullLoad = fullLoad;
    }

    public void setGuiadBoardId(String guiadBoardId) {
        this.guiadBoardId = guiadBoardId;
    }

    public void setGuiadBorad(String guiadBorad) {
        this.guiadBorad = guiadBorad;
    }

    public void setIsPunctual(String isPunctual) {
        this.isPunctual = isPunctual;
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

    public void setMainSub(int mainSub) {
        this.mainSub = mainSub;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanStationTime(String planStationTime) {
        this.planStationTime = planStationTime;
    }

    public void setRealEndDate(String realEndDate) {
        this.realEndDate = realEndDate;
    }

    public void setRealStationDate(String realStationDate) {
        this.realStationDate = realStationDate;
    }

    public void setRoadCondition(int roadCondition) {
        this.roadCondition = roadCondition;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
