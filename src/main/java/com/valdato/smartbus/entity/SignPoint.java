/*
 * Describes one sign-in point: a site id, a mile value and a sign type as ints, and a position as
 * double longitude and latitude, all defaulting to 0 when unset.
 */
package com.valdato.smartbus.entity;

/**
 * 签到点
 *
 */

public class SignPoint {
    private int siteId;
    private int mile;
    private int signType;
    /**
     * Coordinates are doubles here, while SignRecord keeps them as Strings, so copying a point's
     * position into a record needs a conversion.
     */
    private double longitude;
    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMile() {
        return mile;
    }

    public int getSignType() {
        return signType;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMile(int mile) {
        this.mile = mile;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
