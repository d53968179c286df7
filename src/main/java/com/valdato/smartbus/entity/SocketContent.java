package com.valdato.smartbus.entity;

/** The content of a "gps" socket message: where a vehicle is now. */
public class SocketContent {
    private String deviceId;
    private double latitude;
    private double longitude;
    private float direction;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
}
