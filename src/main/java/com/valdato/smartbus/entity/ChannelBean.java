/*
 * Holds a channel number and name together with device, vehicle and corpId values, as fields read
 * and written through plain getters and setters with no checks.
 */
package com.valdato.smartbus.entity;

public class ChannelBean {

    private int channel;
    private String channelName;

    public int getChannel() {


        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getCorpId() {
        return corpId;
    }

    /**
     * The property is spelled devcieId in the field, getter and setter alike, so any name-based
     * mapping sees that spelling.
     */
    public String getDevcieId() {
        return devcieId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setDevcieId(String devcieId) {
        this.devcieId = devcieId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Declared below the methods; fields still start at 0 or null regardless of their position.
     */
    private int corpId;
    private String devcieId;
    private String deviceNo;
    private String uuid;
    private int vehicleId;
}
