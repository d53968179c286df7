/*
 * Describes one line for track playback: its name and ids, the user, a time window, a status,
 * coordinate text for the line and its sites, and a list of SiteBean entries. Every member is a
 * plain accessor except the site getter, which creates an empty list on first read so callers can
 * iterate or add without a null check. The class implements Serializable, so a whole instance
 * serializes only if SiteBean and the list it holds are serializable too.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹播放 线路详情
 */
public class TrackLineListBean implements Serializable {

    private String createTime;
    private String effEndTime;
    private String lineName;
    private String userName;
    private String uuid;
    /**
     * siteLongitudeLatitude and lineLongitudeLatitude keep coordinates as single strings; nothing
     * here splits or parses them, so their format depends entirely on what is set.
     */
    private String siteLongitudeLatitude;
    /**
     * lineStatus is the only numeric field, and it reads as 0 until set; every other scalar,
     * including lineId and upDown, is held as text.
     */
    private int lineStatus;
    private String userId;
    private String lineId;
    private String trajectoryName;
    private String lineLongitudeLatitude;
    private String startTime;
    private String upDown;
    private List<SiteBean> site;

    public String getCreateTime() {
        return createTime;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineLongitudeLatitude() {
        return lineLongitudeLatitude;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineStatus() {
        return lineStatus;
    }

    public List<SiteBean> getSite() {
        // The new list is stored in the field, so items added to the returned list persist; after
        // setSite(null), the next call again yields a fresh empty list.
        if (site == null) {
            site = new ArrayList<>();
        }
        return site;
    }

    public String getSiteLongitudeLatitude() {
        return siteLongitudeLatitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTrajectoryName() {
        return trajectoryName;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineLongitudeLatitude(String lineLongitudeLatitude) {
        this.lineLongitudeLatitude = lineLongitudeLatitude;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getSite.
     */
    public void setSite(List<SiteBean> site) {
        this.site = site;
    }

    public void setSiteLongitudeLatitude(String siteLongitudeLatitude) {
        this.siteLongitudeLatitude = siteLongitudeLatitude;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTrajectoryName(String trajectoryName) {
        this.trajectoryName = trajectoryName;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
