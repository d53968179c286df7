/*
 * Holds a url, a line id and two id strings, built either empty, with url and line id, or with all
 * four values.
 */
package com.valdato.smartbus.entity;

public class SocketEntity {
    private String url;
    private String lineId;
    private String dataIds;
    private String otherDataIds;

    public SocketEntity() {
    }

    public String getDataIds() {
        return dataIds;
    }

    public String getLineId() {
        return lineId;
    }

    public String getOtherDataIds() {
        return otherDataIds;
    }

    public String getUrl() {
        return url;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setOtherDataIds(String otherDataIds) {
        this.otherDataIds = otherDataIds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves dataIds and otherDataIds null, so callers of their getters must handle null when this
     * constructor was used.
     */
    public SocketEntity(String url, String lineId) {
        this.url = url;
        this.lineId = lineId;
    }

    /**
     * All four parameters are String, so the compiler does not catch arguments passed in the wrong
     * order.
     */
    public SocketEntity(String url, String lineId, String dataIds, String otherDataIds) {
        this.url = url;
        this.lineId = lineId;
        this.dataIds = dataIds;
        this.otherDataIds = otherDataIds;
    }
}
