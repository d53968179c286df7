/*
 * Serializable value holder used as the element type of DispatchLine's list, with plain getters
 * and setters over String codes and names, an int driveTypeCode and one boolean flag.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

public class DispatchLineInfo implements Serializable {
    private String areaCode;
    private String areaName;
    private String corpId;
    private int driveTypeCode;
    /**
     * Explicitly initialized to false, which matches the default for a boolean field. Under
     * JavaBeans naming, the accessor pair isFirst and setFirst exposes this as a property called
     * first, not isFirst, which matters to any tool that maps properties by name.
     */
    private boolean isFirst = false;
    private String groupCode;
    private String lineId;
    private String lineName;
    private String uuid;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCorpId() {
        return corpId;
    }

    public int getDriveTypeCode() {
        return driveTypeCode;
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

    public boolean isFirst() {
        return isFirst;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDriveTypeCode(int driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    /**
     * The parameter is named first, so the assignment reaches the field without a this prefix.
     */
    public void setFirst(boolean first) {
        isFirst = first;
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
}
