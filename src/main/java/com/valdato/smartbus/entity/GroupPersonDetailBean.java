/*
 * Holds one employee-to-group and post entry as a plain bean, with one getter and one setter per
 * field and no other logic. Most fields are Strings, but creator, effEndTime, modifier and
 * modifyTime are typed Object. Those four accept and return a value of any runtime type, exactly
 * as it was stored.
 */
package com.valdato.smartbus.entity;

/**
 * 人员列表详情
 */
public class GroupPersonDetailBean {

    /**
     * "corpId": "",
     * "createTime": "",
     * "creator": "",
     * "effEndTime": "",
     * "effStartTime": "",
     * "emplId": "",
     * "groupId": "",
     * "groupName": "",
     * "likeCode": "",
     * "modifier": "",
     * "modifyTime": "",
     * "postId": "",
     * "postName": "",
     * "uuid": ""
     */

    private String corpId;
    private String createTime;
    /**
     * Unlike the matching String fields in GroupPersonBean, this and three other fields are
     * Object. Readers must check the runtime type before casting. Calling toString on one of them
     * while it is null throws NullPointerException.
     */
    private Object creator;
    private Object effEndTime;
    private String effStartTime;
    /**
     * emplId is a String here, while GuideBoardBean stores emplId as an int. Matching the two
     * needs a conversion, for example "12" against 12.
     */
    private String emplId;
    private String groupId;
    private String groupName;
    private String likeCode;
    private Object modifier;
    private Object modifyTime;
    private String postId;
    private String postName;
    private String uuid;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored Object exactly as set. A caller that wants text has to convert it,
     * because the setter accepts any object.
     */
    public Object getCreator() {
        return creator;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public Object getEffEndTime() {
        return effEndTime;
    }

    public void setEffEndTime(Object effEndTime) {
        this.effEndTime = effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLikeCode() {
        return likeCode;
    }

    public void setLikeCode(String likeCode) {
        this.likeCode = likeCode;
    }

    public Object getModifier() {
        return modifier;
    }

    public void setModifier(Object modifier) {
        this.modifier = modifier;
    }

    public Object getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Object modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * uuid plays no part in equality: equals and hashCode are inherited from Object.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
