/*
 * Represents one feedback entry together with its replies. The feedBackInfoResp list holds further
 * FeedBackItem objects, so entries form a tree of any depth, and photoList holds PhotoListBean
 * elements. The class is Serializable, but writing the whole graph succeeds only when the list
 * implementations and PhotoListBean are Serializable too; otherwise Java serialization throws
 * NotSerializableException. Every accessor reads or writes its field directly, and lists are kept
 * by reference.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.List;

public class FeedBackItem implements Serializable {

    /**
     * uuid and parentId are ints here, so missing values read 0 rather than null.
     */
    private int uuid;
    private int parentId;
    /**
     * A string kept alongside the int parentId. The code never derives one from the other, so both
     * must be set separately.
     */
    private String parentIds;
    private String userId;
    private String corpId;
    private String appId;
    private int type;
    private int userStatus;
    private int replyStatus;
    private String content;
    private String creatTime;
    private String creator;
    private List<PhotoListBean> photoList;
    /**
     * A self-referencing list of children. Code that walks it recursively must handle null or
     * empty at each level.
     */
    private List<FeedBackItem> feedBackInfoResp;

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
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

    public List<FeedBackItem> getFeedBackInfoResp() {
        return feedBackInfoResp;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public List<PhotoListBean> getPhotoList() {
        return photoList;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getUuid() {
        return uuid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setFeedBackInfoResp(List<FeedBackItem> feedBackInfoResp) {
        this.feedBackInfoResp = feedBackInfoResp;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setPhotoList(List<PhotoListBean> photoList) {
        this.photoList = photoList;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
