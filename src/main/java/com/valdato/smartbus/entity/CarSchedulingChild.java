/*
 * Holds one schedule entry as plain Strings, with a getter and setter per field and no logic.
 * Fields come in first and second pairs with matching suffixes, DriverId, DriverName,
 * DriverWorkNo, DriverHoliday, VehicleCode, VehicleId, VehicleNumber and VehicleRepair, plus
 * unpaired shift, shiftNum and type. CarScheduling keeps lists of these objects as its master and
 * slave entries.
 */
package com.valdato.smartbus.entity;

public class CarSchedulingChild {
    /**
     * The holiday and repair entries are Strings, not booleans, so whatever text arrives is kept;
     * no code here maps it to true or false.
     */
    private String firstDriverHoliday;
    /**
     * Ids are held as text, not numbers, so no numeric range or format is checked and leading
     * zeros or spaces survive as given.
     */
    private String firstDriverId;
    private String firstDriverName;
    private String firstDriverWorkNo;
    private String firstVehicleCode;
    private String firstVehicleId;
    private String firstVehicleNumber;
    private String firstVehicleRepair;
    /**
     * The second group mirrors the first field by field but is fully independent; setting a first
     * field never fills, clears or checks its second counterpart.
     */
    private String secondDriverHoliday;
    private String secondDriverId;
    private String secondDriverName;
    private String secondDriverWorkNo;
    private String secondVehicleCode;
    private String secondVehicleId;
    private String secondVehicleNumber;
    private String secondVehicleRepair;
    /**
     * shift and shiftNum are Strings here while Car stores shift and shiftNum as ints, so values
     * read from one class need conversion before use in the other.
     */
    private String shift;
    private String shiftNum;
    /**
     * type is free text; no fixed set of allowed values is enforced here.
     */
    private String type;

    public String getFirstDriverHoliday() {
        return firstDriverHoliday;
    }

    public String getFirstDriverId() {
        return firstDriverId;
    }

    public String getFirstDriverName() {
        return firstDriverName;
    }

    public String getFirstDriverWorkNo() {
        return firstDriverWorkNo;
    }

    public String getFirstVehicleCode() {
        return firstVehicleCode;
    }

    public String getFirstVehicleId() {
        return firstVehicleId;
    }

    public String getFirstVehicleNumber() {
        return firstVehicleNumber;
    }

    public String getFirstVehicleRepair() {
        return firstVehicleRepair;
    }

    public String getSecondDriverHoliday() {
        return secondDriverHoliday;
    }

    public String getSecondDriverId() {
        return secondDriverId;
    }

    public String getSecondDriverName() {
        return secondDriverName;
    }

    public String getSecondDriverWorkNo() {
        return secondDriverWorkNo;
    }

    public String getSecondVehicleCode() {
        return secondVehicleCode;
    }

    public String getSecondVehicleId() {
        return secondVehicleId;
    }

    public String getSecondVehicleNumber() {
        return secondVehicleNumber;
    }

    public String getSecondVehicleRepair() {
        return secondVehicleRepair;
    }

    public String getShift() {
        return shift;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter overwrites its field with the argument as given, null included, and each getter
     * returns that same reference.
     */
    public void setFirstDriverHoliday(String firstDriverHoliday) {
        this.firstDriverHoliday = firstDriverHoliday;
    }

    public void setFirstDriverId(String firstDriverId) {
        this.firstDriverId = firstDriverId;
    }

    public void setFirstDriverName(String firstDriverName) {
        this.firstDriverName = firstDriverName;
    }

    public void setFirstDriverWorkNo(String firstDriverWorkNo) {
        this.firstDriverWorkNo = firstDriverWorkNo;
    }

    public void setFirstVehicleCode(String firstVehicleCode) {
        this.firstVehicleCode = firstVehicleCode;
    }

    public void setFirstVehicleId(String firstVehicleId) {
        this.firstVehicleId = firstVehicleId;
    }

    public void setFirstVehicleNumber(String firstVehicleNumber) {
        this.firstVehicleNumber = firstVehicleNumber;
    }

    public void setFirstVehicleRepair(String firstVehicleRepair) {
        this.firstVehicleRepair = firstVehicleRepair;
    }

    public void setSecondDriverHoliday(String secondDriverHoliday) {
        this.secondDriverHoliday = secondDriverHoliday;
    }

    public void setSecondDriverId(String secondDriverId) {
        this.secondDriverId = secondDriverId;
    }

    public void setSecondDriverName(String secondDriverName) {
        this.secondDriverName = secondDriverName;
    }

    public void setSecondDriverWorkNo(String secondDriverWorkNo) {
        this.secondDriverWorkNo = secondDriverWorkNo;
    }

    public void setSecondVehicleCode(String secondVehicleCode) {
        this.secondVehicleCode = secondVehicleCode;
    }

    public void setSecondVehicleId(String secondVehicleId) {
        this.secondVehicleId = secondVehicleId;
    }

    public void setSecondVehicleNumber(String secondVehicleNumber) {
        this.secondVehicleNumber = secondVehicleNumber;
    }

    public void setSecondVehicleRepair(String secondVehicleRepair) {
        this.secondVehicleRepair = secondVehicleRepair;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
