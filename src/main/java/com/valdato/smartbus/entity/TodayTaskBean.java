/*
 * A plain mutable record of one task row. The send time, line name and vehicle code are kept as
 * text, and line id, status, guide status and up/down are kept as ints, with one getter and one
 * setter per field and no validation.
 */
package com.valdato.smartbus.entity;

public class TodayTaskBean {

    private String sendTime;
    /**
     * guideStatus, status and upDown are plain ints with no codes declared here; an unset one
     * reads as 0, which callers cannot tell apart from an explicit 0.
     */
    private int guideStatus;
    private String lineName;
    private int lineId;
    private int status;
    private String vehCode;
    private int upDown;

    public int getGuideStatus() {
        return guideStatus;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getVehCode() {
        return vehCode;
    }

    public void setGuideStatus(int guideStatus) {
        this.guideStatus = guideStatus;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setVehCode(String vehCode) {
        this.vehCode = vehCode;
    }
}
