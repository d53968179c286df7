/*
 * Holds one vehicle entry as a mutable bean with an int itemType beside the constants ADD and
 * SELECTED. The class implements no interface, so getItemType is an ordinary method. toString
 * joins vehicleCode and plateNumber.
 */
package com.valdato.smartbus.entity;

public class SelectedVehicles {
    /**
     * An itemType never set is 0, matching neither constant.
     */
    public static final int ADD = 1;
    public static final int SELECTED = 2;

    private int uuid;
    private String corpId;
    private String deviceId;
    private String groupCode;
    private String lineId;
    private String lineName;
    /**
     * online is text, not a boolean, so checks on it compare strings.
     */
    private String online;
    private String plateNumber;
    private String vehicleCode;
    private String vehicleId;
    private int itemType;
    public String getCorpId() {
        return corpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getOnline() {
        return online;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Joins vehicleCode and plateNumber with one space; string concatenation turns a null field
     * into the text "null", so vehicleCode "101" with no plate gives "101 null".
     */
    @Override
    public String toString() {
        return vehicleCode+" "+plateNumber;
    }

}
