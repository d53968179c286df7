/*
 * Holds a deviceId with the latitude and longitude reported for it; the coordinates are doubles
 * that read 0.0 until set, so an unset position cannot be told apart from 0,0.
 */
package com.valdato.smartbus.entity;

/** A vehicle position pushed by the socket. */
public class SocketContent {
    private String deviceId;
    private double latitude;
    private double longitude;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
