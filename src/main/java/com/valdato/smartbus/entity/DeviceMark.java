/*
 * Groups eight String values behind plain getters and setters. No field has an initializer, so
 * each reads as null until its setter runs, and no setter trims, checks or converts its argument.
 */
package com.valdato.smartbus.entity;

/**
 * 终端携带标识
 */

public class DeviceMark {

    private String dataType;
    private String deviceFixedNo;
    /**
     * The field shares its name with the class, so getDeviceMark and setDeviceMark refer to this
     * String and not to another DeviceMark object.
     */
    private String deviceMark;
    private String deviceModel;
    private String deviceType;
    private String groupCode;
    private String signalType;
    /**
     * Kept as a String rather than a number, so leading zeros and any non-digit characters are
     * preserved as given.
     */
    private String simNo;

    public String getDataType() {
        return dataType;
    }

    public String getDeviceFixedNo() {
        return deviceFixedNo;
    }

    public String getDeviceMark() {
        return deviceMark;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getSignalType() {
        return signalType;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceFixedNo(String deviceFixedNo) {
        this.deviceFixedNo = deviceFixedNo;
    }

    public void setDeviceMark(String deviceMark) {
        this.deviceMark = deviceMark;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setSignalType(String signalType) {
        this.signalType = signalType;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }
}
