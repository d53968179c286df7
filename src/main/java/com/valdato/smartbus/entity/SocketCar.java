/*
 * Carries one vehicle's device id, whether it is at a stop, a predicted end time and a station
 * count, as a mutable bean with no validation.
 */
package com.valdato.smartbus.entity;

public class SocketCar {
    private String deviceId;
    private boolean inStation;
    private int predictEndTime;
    private int stationNum;

    public String getDeviceId() {
        return deviceId;
    }

    public int getPredictEndTime() {
        return predictEndTime;
    }

    public int getStationNum() {
        return stationNum;
    }

    /**
     * The boolean getter uses the is prefix, so the bean property is named inStation.
     */
    public boolean isInStation() {
        return inStation;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInStation(boolean inStation) {
        this.inStation = inStation;
    }

    public void setPredictEndTime(int predictEndTime) {
        this.predictEndTime = predictEndTime;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }
}
