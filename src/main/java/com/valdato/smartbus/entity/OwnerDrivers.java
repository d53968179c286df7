/*
 * Holds one driver entry (employee id and name, workNo, line, group and corp ids) as a row for a
 * BaseRecyclerViewAdapterHelper multi-type list. getItemType hands the adapter the type field,
 * from which it picks the row layout, and isCheck carries a per-row selection flag that starts
 * false.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OwnerDrivers implements MultiItemEntity {

    /**
     * ADD and SELECTED are candidate item type values; nothing in this class forces type to hold
     * one of them, and an unset type reads as 0.
     */
    public static final int ADD = 1;
    public static final int SELECTED = 2;

    private String corpId;
    private String emplId;
    private String emplName;
    private String groupCode;
    private String lineId;
    private String lineName;
    private int type;
    private int uuid;
    private String workNo;
    private boolean isCheck = false;

    public String getCorpId() {
        return corpId;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    /**
     * Returns the same field as getType, so changing type through setType also changes which row
     * kind the adapter uses for this item.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getType() {
        return type;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the isCheck flag read by isCheck(); it is the only field here with a non-default
     * starting value.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Returns only emplName, so text built from this object shows the name alone, and null while
     * the name is unset.
     */
    @Override
    public String toString() {
        return emplName;
    }
}
