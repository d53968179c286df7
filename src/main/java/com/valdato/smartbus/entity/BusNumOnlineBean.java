/*
 * Holds a vehicle's online record in which most identifiers are typed Object, so null, a boxed
 * number or a string can be stored; only deviceId is a String and online an int.
 */
package com.valdato.smartbus.entity;

public class BusNumOnlineBean {

    /**
     * Getters return Object, so readers must test the runtime type before casting; casting to
     * Integer throws ClassCastException if a String was stored.
     */
    private Object corpId;
    private String deviceId;
    private Object lineId;
    /**
     * online defaults to 0 and cannot be null, unlike the Object fields around it.
     */
    private int online;
    private Object plateNumber;
    private Object uuid;
    private Object vehicleCode;
    private Object vehicleId;

    public Object getCorpId() {
        return corpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Object getLineId() {
        return lineId;
    }

    public int getOnline() {
        return online;
    }

    public Object getPlateNumber() {
        return plateNumber;
    }

    public Object getUuid() {
        return uuid;
    }

    public Object getVehicleCode() {
        return vehicleCode;
    }

    public Object getVehicleId() {
        return vehicleId;
    }

    public void setCorpId(Object corpId) {
        this.corpId = corpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLineId(Object lineId) {
        this.lineId = lineId;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlateNumber(Object plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(Object vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(Object vehicleId) {
        this.vehicleId = vehicleId;
    }
}
