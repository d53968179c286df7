/*
 * Describes a row of the SearchKeyWords table for the xUtils database layer and also serves as a
 * list item for a multi-type adapter. The @Table and @Column annotations bind each field to a
 * column of the given name, with id as the primary key, so stored rows are read back into these
 * fields. getItemType comes from MultiItemEntity and returns the persisted itemType, letting an
 * adapter pick a layout per row. LINE, VEHICLE and DRIVERS are int constants declared here; the
 * class itself does not restrict itemType to them.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SearchKeyWords")
public class SearchKeyWords implements MultiItemEntity {

    /**
     * Each column name matches its field name, and the annotation, not the Java name, sets the
     * stored column, so renaming a field keeps the mapping but changing a name attribute no longer
     * matches rows stored under the old column.
     */
    @Column(name = "deviceId")
    private String deviceId;
    @Column(name = "emplName")
    private String emplName;
    @Column(name = "endTime")
    private String endTime;
    @Column(name = "groupName")
    private String groupName;
    @Column(name = "type")
    private String type;
    @Column(name = "value")
    private String value;
    @Column(name = "workNo")
    private String workNo;
    @Column(name = "startTime")
    private String startTime;
    @Column(name = "lineId")
    private String lineId;
    @Column(name = "lineName")
    private String lineName;
    @Column(name = "paramsOne")
    private String paramsOne;
    @Column(name = "paramsTwo")
    private String paramsTwo;
    @Column(name = "plateNumber")
    private String plateNumber;
    /**
     * time is 0 until set, and it and id are the only long columns.
     */
    @Column(name = "time")
    private long time;
    @Column(name = "lineMasterName")
    private String lineMasterName;
    @Column(name = "lineSlaveName")
    private String lineSlaveName;
    @Column(name = "vehicleCode")
    private String vehicleCode;
    @Column(name = "label")
    private String label;
    @Column(name = "tag")
    private String tag;
    /**
     * itemType is persisted too, so a row read back keeps the type the adapter will see.
     */
    @Column(name = "itemType")
    private int itemType;
    /**
     * id is marked as the primary key; no getter or setter for it exists in this class, so other
     * code can neither read nor assign it through this class.
     */
    @Column(isId = true, name = "id")
    private long id;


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

    @Override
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

    public long getTime() {
        return time;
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

    /**
     * Accepts any int, including values outside LINE, VEHICLE and DRIVERS.
     */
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

    public void setTime(long time) {
        this.time = time;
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
     * Values 1 to 3; an itemType left unset is 0, which matches none of them.
     */
    public static final int LINE = 1;
    public static final int VEHICLE = 2;
    public static final int DRIVERS = 3;
}
