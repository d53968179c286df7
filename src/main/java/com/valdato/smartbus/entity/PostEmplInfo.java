/*
 * Carries one post record as a mutable bean whose fields are all Strings, including the ids and
 * every time value, each set and read back unchanged through plain accessors. Unlike the other two
 * beans in this package it does not implement Serializable, and its text form is just the post
 * name.
 */
package com.valdato.smartbus.entity;

public class PostEmplInfo {
    private String corpId;
    private String createTime;
    private String creator;
    /**
     * effStartTime and effEndTime are Strings with no check that the start comes before the end.
     */
    private String effEndTime;
    private String effStartTime;
    private String modifier;
    private String modifyTime;
    private String postName;
    private String remark;
    private String uuid;

    public String getCorpId() {
        return corpId;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getPostName() {
        return postName;
    }

    public String getRemark() {
        return remark;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns postName alone, so wherever this object is turned into text only the name shows; if
     * postName was never set this returns null, and string concatenation then prints the word
     * null.
     */
    @Override
    public String toString() {
        return postName;
    }
}
