/*
 * Holds the fields of one reply: parentId, userId, appId, content and userStatus, all strings.
 * Nothing here links or checks them; each starts null and changes only through its setter, so a
 * sender must fill every field it needs before the object is used.
 */
package com.valdato.smartbus.entity;

/** A reply to a feedback. */
public class ReplyBean {
    private String parentId;
    private String userId;
    private String appId;
    private String content;
    private String userStatus;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
