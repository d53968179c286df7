package com.valdato.smartbus.entity;

/** One row of the line violation top list. */
public class ViolationBean {
    private String lineName;
    private String uuid;

    public String getLineName() { return lineName; }
    public void setLineName(String lineName) { this.lineName = lineName; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
