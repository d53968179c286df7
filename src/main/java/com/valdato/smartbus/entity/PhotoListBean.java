/*
 * Holds one photo record linked to a feedback by feedbackId, with its url, creator, creatTime and
 * uuid, and implements Serializable so an instance can be written and read back by Java
 * serialization.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes earlier serialized copies unreadable.
 */
public class PhotoListBean implements Serializable {

    private long creatTime;
    private String creator;
    private int feedbackId;
    private String url;
    private int uuid;

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getUrl() {
        return url;
    }

    public int getUuid() {
        return uuid;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
