/*
 * Holds one vehicle record as a mutable bean, with company, line, vehicle and uuid identifiers as
 * int, device and vehicle text as String, and an int online field, each reached through a plain
 * getter and setter.
 */
package com.valdato.smartbus.entity;

public class BusNumBean {

    private int corpId;
    private String deviceId;
    private String deviceType;
    private int lineId;
    /**
     * online is an int with no range check; it reads 0 on a new instance, and any int, such as 2
     * or -1, is stored as given.
     */
    private int online;
    private String plateNumber;
    /**
     * uuid is an int here but an Object in BusNumOnlineBean, so copying between the two needs
     * boxing one way and a checked cast the other.
     */
    private int uuid;
    private String vehicleCode;
    private int vehicleId;

    public int getCorpId() {
        return corpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getLineId() {
        return lineId;
    }

    public int getOnline() {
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

    public int getVehicleId() {
        return vehicleId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setOnline(int online) {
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

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
