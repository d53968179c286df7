/*
 * Holds one stop on a bus line as a plain serializable record: identifiers, names, two coordinate
 * pairs, ordering and distance text, audit fields and eight seasonal time strings. State is set
 * either through the setters after the no-argument constructor or through one of two value
 * constructors, and is read back through the matching getters. No method checks, converts or
 * relates any value. Every string is kept exactly as given, null included, and numeric fields left
 * unset stay at 0 or 0.0.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every field is written by Java serialization. All of
 * them are String, int or double, so an instance serializes without extra handling.
 */
public class SiteBean implements Serializable {

    /**
     * Arrival time is kept as text; no format is parsed or checked, so any string, including null
     * or empty, is accepted.
     */
    private String arriveTime;
    private String corpId;
    private String creatTime;
    private String creator;
    /**
     * Distance is stored as a String, so the caller must parse it before any arithmetic; an
     * unparsable or null value is held as is.
     */
    private String distances;
    /**
     * fastOrSlow and slowOrFast are two independent fields; setting one never changes the other.
     */
    private String fastOrSlow;
    /**
     * latitude and longitude form one coordinate pair and oriLatitude and oriLongitude another;
     * nothing links them, so updating one pair leaves the other as it was.
     */
    private double latitude;
    /**
     * Direction is an int while lineId is a String; a direction that was never set reads as 0.
     */
    private int lineDirect;
    private String lineId;
    private String lineMasterName;
    private String lineName;
    private String lineSlaveName;
    private double longitude;
    private String modifier;
    private String modifyTime;
    private double oriLatitude;
    private double oriLongitude;
    private String relationStatus;
    private String siteId;
    private String siteName;
    private String slowOrFast;
    /**
     * sort is text, so if it is compared as a String the order is lexicographic: "10" comes before
     * "9".
     */
    private String sort;
    //夏季下行结束时间
    private String summerDownEndTime;
    //夏季下行起始时间
    private String summerDownStartTime;
    //夏季上行结束时间
    private String summerUpEndTime;
    //夏季上行起始时间
    private String summerUpStartTime;
    //冬季下行结束时间
    private String winterDownEndTime;
    //冬季下行起始时间
    private String winterDownStartTime;
    //冬季上行结束时间
    private String winterUpEndTime;
    //冬季上行起始时间
    private String winterUpStartTime;

    /**
     * Java supplies a default constructor only when none is declared, so this explicit one keeps
     * no-argument creation available alongside the two value constructors. Every field starts as
     * null, 0 or 0.0.
     */
    public SiteBean() {
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDistances() {
        return distances;
    }

    public String getFastOrSlow() {
        return fastOrSlow;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLineDirect() {
        return lineDirect;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public double getOriLatitude() {
        return oriLatitude;
    }

    public double getOriLongitude() {
        return oriLongitude;
    }

    public String getRelationStatus() {
        return relationStatus;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSlowOrFast() {
        return slowOrFast;
    }

    public String getSort() {
        return sort;
    }

    public String getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public String getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public String getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public String getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public String getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public String getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public String getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public String getWinterUpStartTime() {
        return winterUpStartTime;
    }

    /**
     * Each setter assigns its argument directly with no validation, and the last call wins.
     */
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public void setFastOrSlow(String fastOrSlow) {
        this.fastOrSlow = fastOrSlow;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineDirect(int lineDirect) {
        this.lineDirect = lineDirect;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOriLatitude(double oriLatitude) {
        this.oriLatitude = oriLatitude;
    }

    public void setOriLongitude(double oriLongitude) {
        this.oriLongitude = oriLongitude;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSlowOrFast(String slowOrFast) {
        this.slowOrFast = slowOrFast;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSummerDownEndTime(String summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public void setSummerDownStartTime(String summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public void setSummerUpEndTime(String summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public void setSummerUpStartTime(String summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public void setWinterDownEndTime(String winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public void setWinterDownStartTime(String winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public void setWinterUpEndTime(String winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    public void setWinterUpStartTime(String winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }

    /**
     * Sets all thirty fields at once, but the parameter order differs from the field order. For
     * coordinates it runs oriLatitude, oriLongitude, then longitude before latitude, so positional
     * arguments written in field order would silently swap values of the same type.
     */
    public SiteBean(String lineId, String siteId, int lineDirect, String distances, String sort, String arriveTime, String relationStatus, String fastOrSlow, String slowOrFast, String corpId, String creator, String creatTime, String modifier, String modifyTime, String siteName, double oriLatitude, double oriLongitude, double longitude, double latitude, String lineName, String lineMasterName, String lineSlaveName, String summerUpStartTime, String summerUpEndTime, String summerDownStartTime, String summerDownEndTime, String winterUpStartTime, String winterUpEndTime, String winterDownStartTime, String winterDownEndTime) {
        this.lineId = lineId;
        this.siteId = siteId;
        this.lineDirect = lineDirect;
        this.distances = distances;
        this.sort = sort;
        this.arriveTime = arriveTime;
        this.relationStatus = relationStatus;
        this.fastOrSlow = fastOrSlow;
        this.slowOrFast = slowOrFast;
        this.corpId = corpId;
        this.creator = creator;
        this.creatTime = creatTime;
        this.modifier = modifier;
        this.modifyTime = modifyTime;
        this.siteName = siteName;
        // Two adjacent double pairs: the ori pair puts latitude first, while the plain pair puts
        // longitude first.
        this.oriLatitude = oriLatitude;
        this.oriLongitude = oriLongitude;
        this.longitude = longitude;
        this.latitude = latitude;
        this.lineName = lineName;
        this.lineMasterName = lineMasterName;
        this.lineSlaveName = lineSlaveName;
        // Seasonal times arrive as summer up start and end, summer down start and end, then winter
        // in the same order. All eight are String, so a mix-up among them compiles without error.
        this.summerUpStartTime = summerUpStartTime;
        this.summerUpEndTime = summerUpEndTime;
        this.summerDownStartTime = summerDownStartTime;
        this.summerDownEndTime = summerDownEndTime;
        this.winterUpStartTime = winterUpStartTime;
        this.winterUpEndTime = winterUpEndTime;
        this.winterDownStartTime = winterDownStartTime;
        this.winterDownEndTime = winterDownEndTime;
    }

    /**
     * Fills only the two coordinates, the distance text and the site name, for example (lat, lon,
     * "350", name). Every other field keeps its default, so lineId, siteId and the seasonal times
     * read back as null and lineDirect as 0. Unlike the full constructor, latitude comes before
     * longitude here.
     */
    public SiteBean(double latitude, double longitude, String distances, String siteName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.distances = distances;
        this.siteName = siteName;
    }
}
