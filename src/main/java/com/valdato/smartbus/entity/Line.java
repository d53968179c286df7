/*
 * Pairs a line code and name with corporate, group and employee identifiers, all held as Strings
 * with no parsing or validation. It is a mutable bean whose setters overwrite fields as given.
 * Because equals and hashCode are not overridden, two instances holding the same lineId are still
 * different keys in a set or map.
 */
package com.valdato.smartbus.entity;

public class Line {


    /**
     * A String identifier, so it can hold non-numeric text; it stays null until set.
     */
    private String uuid;

    /**
     * The employee fields are stored beside the line fields in the same object, and setting one
     * group leaves the other untouched.
     */
    private String workNo;

    private String emplName;

    private String emplId;

    /**
     * 集团编码
     */
    private String corpId;

    private String groupCode;

    /**
     * 线路编码
     */
    private String lineId;

    /**
     * 线路名称
     */
    private String lineName;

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

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
