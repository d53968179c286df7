/*
 * Holds one driver's employee id, name, work number, phone, line id and line name, and the ids of
 * the vehicles linked to that driver.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class StatisDriverBean {

    /**
     * emplId is an int while lineId is a String; an unset emplId reads as 0.
     */
    private int emplId;
    private String emplName;
    private String lineId;
    private String lineName;
    private String phone;
    /**
     * The vehicle list is stored and returned by reference, so edits by a caller change this bean.
     * It is null until set, and an empty list is kept as empty.
     */
    private List<Integer> vehicleIds;
    private String workNo;

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getPhone() {
        return phone;
    }

    public List<Integer> getVehicleIds() {
        return vehicleIds;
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

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVehicleIds(List<Integer> vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
