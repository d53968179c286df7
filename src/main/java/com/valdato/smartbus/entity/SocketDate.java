/*
 * Pairs a content string with a data id string; both stay null until their setters are called.
 */
package com.valdato.smartbus.entity;

public class SocketDate {
    private String content;
    private String dataId;

    public String getContent() {
        return content;
    }

    public String getDataId() {
        return dataId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
