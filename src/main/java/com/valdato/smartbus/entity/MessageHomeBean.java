/*
 * Holds one message category record as plain mutable state: fifteen private fields, each read by a
 * get method and replaced by a set method. There is no validation, no derived value and no link
 * between fields, so every field keeps Java's default (0 or null) until it is set. The type is
 * split into a big part and a small part, each stored as an int code beside a name string.
 */
package com.valdato.smartbus.entity;

public class MessageHomeBean {

    /**
     * bigType and smallType are int, so an unset value reads as 0 and cannot be told apart from a
     * real code 0.
     */
    private int bigType;
    private String bigTypeName;
    private int corpId;
    /**
     * creatTime and effStartTime are long values, while effEndTime and modifyTime are String, so
     * comparing a start against an end needs a conversion on one side first.
     */
    private long creatTime;
    private String creator;
    private String effEndTime;
    private long effStartTime;
    /**
     * isOpen is a String rather than a boolean, so callers must compare its text; it is null until
     * set.
     */
    private String isOpen;
    private String modifier;
    private String modifyTime;
    private int smallType;
    private String smallTypeName;
    /**
     * sort is only stored here; nothing in this class orders records by it.
     */
    private int sort;
    private int userId;
    private int uuid;

    public int getBigType() {
        return bigType;
    }

    public String getBigTypeName() {
        return bigTypeName;
    }

    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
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

    public int getSort() {
        return sort;
    }

    public int getUserId() {
        return userId;
    }

    public int getUuid() {
        return uuid;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
