/*
 * Holds one replay point for a device: its position as LATITUDE and LONGITUDE doubles, a DIRECTION
 * float, a SPEED, three time values, and text fields for ids, flags and status. Each field has a
 * getter and a setter named after it in upper case, for example getALARM_FLAG, and no value is
 * converted or checked.
 */
package com.valdato.smartbus.entity;

public class TrackReplayDataBean {

    private String ALARM_FLAG;
    private String DEVICE_ID;
    private float DIRECTION;
    /**
     * HEIGHT is kept as text while the other measurements are numeric, so callers must parse it
     * themselves.
     */
    private String HEIGHT;
    private double LATITUDE;
    private double LONGITUDE;
    private String MESSAGE_ID;
    private String REQUEST_ID;
    /**
     * SERVER_TIME and TIMESTAMP are primitive longs that read as 0 when never set, while TIME is a
     * string; nothing here relates the three.
     */
    private long SERVER_TIME;
    /**
     * SPEED is a boxed Long, so it can be null; assigning getSPEED() to a primitive long then
     * throws NullPointerException.
     */
    private Long SPEED;
    private String STATUS;
    private String TIME;
    private long TIMESTAMP;

    public String getALARM_FLAG() {
        return ALARM_FLAG;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public float getDIRECTION() {
        return DIRECTION;
    }

    public String getHEIGHT() {
        return HEIGHT;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public String getMESSAGE_ID() {
        return MESSAGE_ID;
    }

    public String getREQUEST_ID() {
        return REQUEST_ID;
    }

    public long getSERVER_TIME() {
        return SERVER_TIME;
    }

    public Long getSPEED() {
        return SPEED;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getTIME() {
        return TIME;
    }

    public long getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setALARM_FLAG(String ALARM_FLAG) {
        this.ALARM_FLAG = ALARM_FLAG;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public void setDIRECTION(float DIRECTION) {
        this.DIRECTION = DIRECTION;
    }

    public void setHEIGHT(String HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public void setMESSAGE_ID(String MESSAGE_ID) {
        this.MESSAGE_ID = MESSAGE_ID;
    }

    public void setREQUEST_ID(String REQUEST_ID) {
        this.REQUEST_ID = REQUEST_ID;
    }

    public void setSERVER_TIME(long SERVER_TIME) {
        this.SERVER_TIME = SERVER_TIME;
    }

    public void setSPEED(Long SPEED) {
        this.SPEED = SPEED;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public void setTIMESTAMP(long TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }
}
