/*
 * Holds one feedback entry's fields as a plain mutable object: user, app, cid and version
 * identifiers, device type, text content, three int status or link values and a list of path
 * strings. Unlike several neighbouring entities it does not implement Serializable.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class FeedBackBean {

    private String userId;
    private String appId;
    private String cid;
    private String versionCode;
    private String deviceType;
    private String content;
    /**
     * An int with no null state, so an object whose parent was never set reports 0.
     */
    private int parentId;
    private int userStatus;
    private int replyStatus;
    /**
     * Kept by reference exactly as passed to setPathList and null until set. Changes made to that
     * list later show through getPathList.
     */
    private List<String> pathList;

    public String getAppId() {
        return appId;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getParentId() {
        return parentId;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
