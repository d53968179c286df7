/*
 * Holds two people, each paired with a vehicle, plus a type string. All thirteen fields are
 * strings and nothing is validated or derived, so the getters return exactly what was stored.
 * Callers either pass everything through the thirteen-argument constructor or create an empty or
 * type-only instance and fill the rest field by field with setters. Any field never set stays
 * null.
 */
package com.valdato.smartbus.entity;

/**
 * 随车人员
 */

public class Driver {

    /**
     * The first person's id, name and work number are independent strings. Nothing keeps them
     * consistent, and setting one leaves the other two unchanged.
     */
    private String firstDriverId;
    private String firstDriverName;
    private String firstDriverWorkNo;

    /**
     * The first person's vehicle is described three ways (id, code, plate). Each can be filled on
     * its own, and none is looked up from another.
     */
    private String firstVehicleId;
    private String firstVehicleCode;
    private String firstVehicleNumber;     //车牌

    /**
     * The second slot mirrors the first field for field. When only one person is recorded, these
     * fields stay null unless a caller sets them.
     */
    private String secondDriverId;
    private String secondDriverName;
    private String secondDriverWorkNo;

    /**
     * The second slot's vehicle has the same shape as the first slot's vehicle fields.
     */
    private String secondVehicleId;
    private String secondVehicleCode;
    private String secondVehicleNumber;

    /**
     * This class fixes no set of values for the type string. The single-argument constructor sets
     * only this field.
     */
    private String type;

    /**
     * Leaves every field null, so the object can be created first and then populated entirely
     * through setters.
     */
    public Driver(){}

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

    public String getType() {
        return type;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets only type. All twelve driver and vehicle fields remain null.
     */
    public Driver(String type) {
        this.type = type;
    }

    /**
     * Argument order matters because all thirteen parameters are strings. Type comes first, then
     * the first slot's driver id, name, work number, vehicle id, code and plate, then the same six
     * for the second slot. Swapping two arguments still compiles and silently stores values in the
     * wrong fields.
     */
    public Driver(String type, String firstDriverId, String firstDriverName, String firstDriverWorkNo, String firstVehicleId, String firstVehicleCode, String firstVehicleNumber, String secondDriverId, String secondDriverName, String secondDriverWorkNo, String secondVehicleId, String secondVehicleCode, String secondVehicleNumber) {
        this.type = type;
        this.firstDriverId = firstDriverId;
        this.firstDriverName = firstDriverName;
        this.firstDriverWorkNo = firstDriverWorkNo;
        this.firstVehicleId = firstVehicleId;
        this.firstVehicleCode = firstVehicleCode;
        this.firstVehicleNumber = firstVehicleNumber;
        this.secondDriverId = secondDriverId;
        this.secondDriverName = secondDriverName;
        this.secondDriverWorkNo = secondDriverWorkNo;
        this.secondVehicleId = secondVehicleId;
        this.secondVehicleCode = secondVehicleCode;
        this.secondVehicleNumber = secondVehicleNumber;
    }
}
