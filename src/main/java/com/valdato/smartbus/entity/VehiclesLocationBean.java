/*
 * Describes one vehicle by deviceId and vehicleCode together with its position as latitude and
 * longitude, a float direction and an online value. All fields change only through setters, and
 * the numeric ones read 0 until set, so a fresh object sits at 0,0.
 */
package com.valdato.smartbus.entity;

/** A vehicle of a line and where it is. */
public class VehiclesLocationBean {
    private String deviceId;
    private String vehicleCode;
    private float direction;
    /**
     * online is an int rather than a boolean, so whatever code the source sends is kept as it is.
     */
    private int online;
    private double latitude;
    private double longitude;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
