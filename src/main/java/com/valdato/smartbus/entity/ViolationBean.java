/*
 * Holds a line's uuid and lineName; PhoneStationAdapter prints uuid as the count beside the line
 * name.
 */
package com.valdato.smartbus.entity;

/** A line of the violation ranking. */
public class ViolationBean {
    private String uuid;
    private String lineName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
