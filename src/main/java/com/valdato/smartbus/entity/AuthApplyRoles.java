/*
 * Carries four String values, appId, appAuthIds, userId and corpId, each with a getter and setter
 * that store and return it unchanged, null until set.
 */
package com.valdato.smartbus.entity;

public class AuthApplyRoles{
    private String appId;
    /**
     * A single String; nothing here splits or validates it, so any multi-id format is left to the
     * reading code.
     */
    private String appAuthIds;
    private String userId;
    private String corpId;
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getAppId() {
        return appId;
    }

    public void setAppAuthIds(String appAuthIds) {
        this.appAuthIds = appAuthIds;
    }
    public String getAppAuthIds() {
        return appAuthIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }
    public String getCorpId() {
        return corpId;
    }

}
