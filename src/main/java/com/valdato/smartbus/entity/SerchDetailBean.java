/*
 * Maps one row of the xUtils database table named SerchDetailBean, each field stored under the
 * column of the same name. The int id column is the key, and the fifteen string columns hold line
 * data (lineId through endTime) and vehicle data (vehicleCode through deviceType) next to the
 * shared value, label, tag, type and groupName. The class declares no constructor, so it keeps the
 * implicit public no-argument one that reflection-based loading builds rows with. Every string
 * column starts null, and nothing here requires any of them to be filled.
 */
package com.valdato.smartbus.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A line or vehicle found by the search ("tag" says which); the picked ones are kept as search history. */
@Table(name = "SerchDetailBean")
public class SerchDetailBean {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "value")
    private String value;
    @Column(name = "label")
    private String label;
    /**
     * Nothing here ties tag to the columns that are filled, so a reader should check tag before
     * trusting the line or the vehicle fields.
     */
    @Column(name = "tag")
    private String tag;
    @Column(name = "type")
    private String type;
    @Column(name = "groupName")
    private String groupName;
    /**
     * lineId through endTime describe a line; startTime and endTime are kept as raw strings with
     * no parsing, so any time format is stored as it arrives.
     */
    @Column(name = "lineId")
    private String lineId;
    @Column(name = "lineName")
    private String lineName;
    @Column(name = "lineMasterName")
    private String lineMasterName;
    @Column(name = "lineSlaveName")
    private String lineSlaveName;
    @Column(name = "startTime")
    private String startTime;
    @Column(name = "endTime")
    private String endTime;
    /**
     * vehicleCode through deviceType describe a vehicle and, like the rest, are stored exactly as
     * set.
     */
    @Column(name = "vehicleCode")
    private String vehicleCode;
    @Column(name = "plateNumber")
    private String plateNumber;
    @Column(name = "deviceId")
    private String deviceId;
    @Column(name = "deviceType")
    private String deviceType;

    /**
     * Reads 0 on a new object that was neither loaded from the table nor given an id through
     * setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
