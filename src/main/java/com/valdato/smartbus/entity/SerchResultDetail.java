/*
 * Describes one search-detail row that the xUtils database layer stores in the table named by
 * @Table, with each field mapped to the column named in its @Column annotation. The fields cover
 * line, vehicle and driver details, free-form label, tag, value and two parameter strings, and a
 * row type held both as the String type and as the int itemType. Every column except id has a
 * plain getter and setter, and nothing converts or checks values.
 */
package com.valdato.smartbus.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索详情结果集实体类
 *
 */
@Table(name = "SerchResultDetail")
public class SerchResultDetail {

    /**
     * These three ints are compile-time constants, so their values are copied into any class that
     * uses them, and changing one requires recompiling every such class.
     */
    public static final int LINE = 1;       /** 线路 **/
    public static final int VEHICLE = 2;    /** 车辆 **/
    public static final int DRIVERS = 3;    /** 驾乘 **/

    /**
     * isId = true makes this the table's primary key. The class exposes no accessor for it, so its
     * value is visible only to code that reads the field reflectively, such as the database
     * library.
     */
    @Column(name = "id", isId = true)
    private long id; // 设置自增长的id

    /**
     * The stored column names are the strings in these annotations, not the Java field names.
     * Renaming a field is harmless, but changing a name string points the field at a column that
     * existing tables do not have.
     */
    @Column(name = "type")
    private String type;

    @Column(name = "lineId")
    private String lineId;

    @Column(name = "vehicleCode")
    private String vehicleCode;

    @Column(name = "emplName")
    private String emplName;

    @Column(name = "workNo")
    private String workNo;

    @Column(name = "plateNumber")
    private String plateNumber;

    @Column(name = "startTime")
    private String startTime;

    @Column(name = "endTime")
    private String endTime;

    @Column(name = "value")
    private String value;

    @Column(name = "lineMasterName")
    private String lineMasterName;

    @Column(name = "lineSlaveName")
    private String lineSlaveName;

    @Column(name = "label")
    private String label;

    @Column(name = "lineName")
    private String lineName;

    @Column(name = "groupName")
    private String groupName;

    @Column(name = "tag")
    private String tag;

    @Column(name = "deviceId")
    private String deviceId;

    /**
     * itemType is the only int column apart from id. When unset it is 0, which matches none of
     * LINE (1), VEHICLE (2) or DRIVERS (3).
     */
    @Column(name = "itemType")
    private int itemType;

    /**
     * paramsOne and paramsTwo are untyped extra Strings; their meaning comes from the code that
     * fills them, not from this class.
     */
    @Column(name = "paramsOne")
    private String paramsOne;

    @Column(name = "paramsTwo")
    private String paramsTwo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public String getParamsOne() {
        return paramsOne;
    }

    public String getParamsTwo() {
        return paramsTwo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public void setParamsOne(String paramsOne) {
        this.paramsOne = paramsOne;
    }

    public void setParamsTwo(String paramsTwo) {
        this.paramsTwo = paramsTwo;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * The public no-argument constructor lets the database layer create a row object before
     * filling its fields from a query result.
     */
    public SerchResultDetail() {
    }
}
