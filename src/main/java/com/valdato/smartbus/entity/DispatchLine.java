/*
 * Serializable holder that pairs an int id and a String name with a list of DispatchLineInfo
 * entries and a long modifyTime. DispatchLineInfo also implements Serializable, so the whole
 * object graph can go through Java serialization as long as the list implementation stored here is
 * itself serializable.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.List;

public class DispatchLine implements Serializable {
    private int emplId;
    private String emplName;
    private int isReceive;
    private List<DispatchLineInfo> lines;
    private long modifyTime;
    private String workNo;

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public List<DispatchLineInfo> getLines() {
        return lines;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getLines. A null argument is accepted and returned as null.
     */
    public void setLines(List<DispatchLineInfo> lines) {
        this.lines = lines;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
