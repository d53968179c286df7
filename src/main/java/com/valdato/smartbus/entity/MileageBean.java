/*
 * Holds one mileage record for a vehicle on a line for a listed date, carrying GPS, recorded and
 * total mileage along with day, year and record status codes. It is a plain data holder: private
 * fields behind accessor pairs, with no validation and no derived values.
 */
package com.valdato.smartbus.entity;

public class MileageBean {

    private int corpId;
    private long createTime;
    private String creator;
    /**
     * dayStatus, yearStatus and recordStatus are int codes that read 0 until set.
     */
    private int dayStatus;
    /**
     * gpsMileage and totalMileage are int, but recordMileage is a String, so comparing recorded
     * mileage with GPS mileage needs parsing the string first and handling null or non-numeric
     * text.
     */
    private int gpsMileage;
    /**
     * groupCode is the only grouping key held as text; corpId, lineId and vehicleId are int.
     */
    private String groupCode;
    private int lineId;
    private String lineName;
    /**
     * listDate and createTime are long; unlike Mileage, this class keeps no String form of the
     * date.
     */
    private long listDate;
    private String plateNumber;
    private String recordMileage;
    private int recordStatus;
    private int totalMileage;
    /**
     * uuid is an int here but a String in Mileage, so the two records' keys cannot be swapped
     * without conversion.
     */
    private int uuid;
    private String vehicleCode;
    private int vehicleId;
    private int yearStatus;

    public int getCorpId() {
        return corpId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getDayStatus() {
        return dayStatus;
    }

    public int getGpsMileage() {
        return gpsMileage;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public long getListDate() {
        return listDate;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRecordMileage() {
        return recordMileage;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public int getYearStatus() {
        return yearStatus;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDayStatus(int dayStatus) {
        this.dayStatus = dayStatus;
    }

    public void setGpsMileage(int gpsMileage) {
        this.gpsMileage = gpsMileage;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRecordMileage(String recordMileage) {
        this.recordMileage = recordMileage;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setYearStatus(int yearStatus) {
        this.yearStatus = yearStatus;
    }
}
