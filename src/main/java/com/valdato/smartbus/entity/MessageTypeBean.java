/*
 * Carries the same kind of message category record as MessageHomeBean but types it differently:
 * only bigType is an int, every other field is a String, and there is no isOpen field. Each
 * private field is read and written through a plain accessor pair with no checks, so values leave
 * exactly as they were given, and each String stays null until set.
 */
package com.valdato.smartbus.entity;

public class MessageTypeBean {

    /**
     * This is the only int field, so it reads 0 when unset while every other field reads null.
     */
    private int bigType;
    private String bigTypeName;
    /**
     * corpId, smallType, sort, userId and uuid are text here but int in MessageHomeBean, so
     * copying a record between the two classes needs parsing one way and formatting the other.
     */
    private String corpId;
    /**
     * creatTime and effStartTime are text here as well, while MessageHomeBean holds both as long.
     */
    private String creatTime;
    private String creator;
    private String effEndTime;
    private String effStartTime;
    private String modifier;
    private String modifyTime;
    private String smallType;
    private String smallTypeName;
    private String sort;
    private String userId;
    private String uuid;

    public int getBigType() {
        return bigType;
    }

    public String getBigTypeName() {
        return bigTypeName;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getSmallType() {
        return smallType;
    }

    public String getSmallTypeName() {
        return smallTypeName;
    }

    public String getSort() {
        return sort;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }

    public void setSmallTypeName(String smallTypeName) {
        this.smallTypeName = smallTypeName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
