/*
 * Holds one message-type setting record as plain fields with getters and setters and no behaviour.
 * The two type codes are int and sit beside their display names. All other values, ids and times
 * included, are strings kept exactly as set. Nothing checks that a code matches its name or that
 * the effective start precedes the end.
 */
package com.valdato.smartbus.entity;

public class MessageCheckBean {

    /**
     * bigType and smallType are ints stored beside bigTypeName and smallTypeName; setting a code
     * never updates its name.
     */
    private int bigType;
    private String bigTypeName;
    /**
     * corpId is a String here, while MessageBean stores it as an int.
     */
    private String corpId;
    private String creatTime;
    private String creator;
    private String effEndTime;
    private String effStartTime;
    /**
     * isOpen is a String rather than a boolean, so any text is stored, and there is no parsing
     * into true or false.
     */
    private String isOpen;
    private String modifier;
    private String modifyTime;
    private int smallType;
    private String smallTypeName;
    /**
     * sort is a String, so if compared as text "10" comes before "9"; numeric ordering needs
     * parsing first.
     */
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

    public String getIsOpen() {
        return isOpen;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getSmallType() {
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

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSmallType(int smallType) {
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

    /**
     * uuid is a String here, unlike the int uuid in MessageBean; null or empty input is stored
     * unchanged.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
