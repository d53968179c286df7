/*
 * Has the same two String fields as SocketDate but is a distinct type, so one cannot be passed
 * where the other is expected.
 */
package com.valdato.smartbus.entity;

public class SocketMessage {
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
