/*
 * Holds one push message as a Serializable bean whose fields are set and returned unchanged
 * through plain accessors, with no validation or cross-field logic.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set of fields alters the derived one and breaks
 * reading instances serialized before the change.
 */
public class PushMessageBean implements Serializable {

    private String category;
    private String content;
    private String corpId;
    /**
     * lineId is the only int field; it reads 0 until set, while every String field reads null.
     */
    private int lineId;
    /**
     * content and message are separate Strings, and nothing here fills one from the other.
     */
    private String message;
    private String smallType;
    private String time;
    private String type;
    private String uuid;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getCorpId() {
        return corpId;
    }

    public int getLineId() {
        return lineId;
    }

    public String getMessage() {
        return message;
    }

    public String getSmallType() {
        return smallType;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
