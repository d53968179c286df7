/*
 * Describes one stop of a trip: the employee, vehicle, line, site, trip and board ids, plus
 * planned and real times kept as strings. Each member reads or writes a single field, with no
 * checks or conversions.
 */
package com.valdato.smartbus.entity;

public class TransitBean {

    /**
     * The id fields here are ints, so an unset id reads as 0; siteCode and vehicleCode stay text.
     */
    private int emplId;
    private String emplName;
    private int vehicleId;
    private String siteName;
    private int lineId;
    /**
     * stopTime, listDate, realStationDate, planEndTime, realEndDate and planStationTime are
     * unparsed strings, so ordering or subtracting them needs conversion by the caller.
     */
    private String stopTime;
    private int guiadBoardId;
    private String listDate;
    /**
     * uuid is an int here, unlike the String uuid in TrackLineListBean and TrackSiteBean, so it
     * cannot hold a non-numeric key.
     */
    private int uuid;
    private String realStationDate;
    private int siteId;
    private String planEndTime;
    private String guiadBorad;
    private String realEndDate;
    private int tripId;
    private String siteCode;
    private String planStationTime;
    private String vehicleCode;
    /**
     * mainSub is an int with no codes declared here; an unset one reads as 0.
     */
    private int mainSub;
    private String lineName;

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getGuiadBoardId() {
        return guiadBoardId;
    }

    /**
     * Declared to return Object while the field and setter use String; the value returned is that
     * String, so a caller that needs String methods must cast.
     */
    public Object getGuiadBorad() {
        return guiadBorad;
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

    public int getMainSub() {
        return mainSub;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    /**
     * Also declared as Object over a String field, so the same cast applies here.
     */
    public Object getPlanStationTime() {
        return planStationTime;
    }

    public String getRealEndDate() {
        return realEndDate;
    }

    public String getRealStationDate() {
        return realStationDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public int getTripId() {
        return tripId;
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

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setGuiadBoardId(int guiadBoardId) {
        this.guiadBoardId = guiadBoardId;
    }

    public void setGuiadBorad(String guiadBorad) {
        this.guiadBorad = guiadBorad;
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

    public void setMainSub(int mainSub) {
        this.mainSub = mainSub;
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

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
