/*
 * Holds one monitored place as a serializable bean: location text and area codes, two independent
 * coordinate pairs, radius and area values, device and channel settings, validity times, audit
 * fields, status and a uuid. Only the implicit no-argument constructor exists, so all state comes
 * from setters. Nothing is validated or derived between fields.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * All fields are primitives or String, so Java serialization handles each instance without custom
 * code.
 */
public class StationMonitor implements Serializable {
    private int acreage;
    private String address;
    private String areaCode;
    private String areaName;
    /**
     * baiduLatitude and baiduLongitude are stored apart from latitude and longitude; setting one
     * pair leaves the other unchanged.
     */
    private double baiduLatitude;
    private double baiduLongitude;
    /**
     * channel and streamType are plain ints with no range check, so negative values are stored as
     * given.
     */
    private int channel;
    private int corpId;
    /**
     * creatTime and effStartTime are long, while modifyTime and effEndTime are String, so
     * comparing a start with an end needs a conversion by the caller.
     */
    private long creatTime;
    /**
     * creator is an int but modifier is a String, so the two audit identities cannot be compared
     * directly.
     */
    private int creator;
    /**
     * devcieId and deviceNo are separate fields. This spelling is carried into getDevcieId and
     * setDevcieId, which fix the bean property name.
     */
    private String devcieId;
    private String deviceNo;
    private String effEndTime;
    private long effStartTime;
    /**
     * enclosureType and placeTypeCode are type codes held as text and never checked against any
     * list.
     */
    private String enclosureType;
    private double latitude;
    private double longitude;
    private String modifier;
    private String modifyTime;
    private String placeCode;
    private String placeName;
    private String placeTypeCode;
    /**
     * raduis and acreage are whole numbers, so fractional values must be rounded before being set.
     */
    private int raduis;
    private String remark;
    /**
     * status is free text; any string or null is accepted.
     */
    private String status;
    private int streamType;
    /**
     * uuid reads as 0 until set.
     */
    private int uuid;

    public int getAcreage() {
        return acreage;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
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

    public int getCreator() {
        return creator;
    }

    public String getDevcieId() {
        return devcieId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
        return effStartTime;
    }

    public String getEnclosureType() {
        return enclosureType;
    }

    public double getLatitude() {
        return latitude;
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

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceTypeCode() {
        return placeTypeCode;
    }

    public int getRaduis() {
        return raduis;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getUuid() {
        return uuid;
    }

    /**
     * Each setter stores its argument directly, and calling one twice keeps only the last value.
     */
    public void setAcreage(int acreage) {
        this.acreage = acreage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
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

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setDevcieId(String devcieId) {
        this.devcieId = devcieId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setEnclosureType(String enclosureType) {
        this.enclosureType = enclosureType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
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

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceTypeCode(String placeTypeCode) {
        this.placeTypeCode = placeTypeCode;
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
