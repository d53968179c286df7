/*
 * Holds six int trip counters together with an employee's id, work number and name, plus a list of
 * further TimeOperation objects. All counters default to 0 and change only through their setters;
 * nothing here sums or cross-checks them, so any totals must be computed by the caller.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class TimeOperation {
    private int effectiveTrip;//int,
    private int invalidTrip;//int,
    private int artificialEffectiveTrip;//int,
    private int artificialInvalidTrip;//int,
    private int recordTrip;//int,
    private int violationTrip;//int,
    /**
     * An int here, whereas StatisticalRecord keeps emplId as a String, so matching records of the
     * two types needs a conversion on one side.
     */
    private int emplId;//int,
    private String workNo;//string,
    private String emplName;//string,
    /**
     * Nested records of the same type. Unlike StatisticalRecord.getList, getList below returns
     * null until setList is called, so callers must check before iterating.
     */
    private List<TimeOperation> list;

    public int getArtificialEffectiveTrip() {
        return artificialEffectiveTrip;
    }

    public void setArtificialEffectiveTrip(int artificialEffectiveTrip) {
        this.artificialEffectiveTrip = artificialEffectiveTrip;
    }

    public int getArtificialInvalidTrip() {
        return artificialInvalidTrip;
    }

    public void setArtificialInvalidTrip(int artificialInvalidTrip) {
        this.artificialInvalidTrip = artificialInvalidTrip;
    }

    public int getEffectiveTrip() {
        return effectiveTrip;
    }

    public void setEffectiveTrip(int effectiveTrip) {
        this.effectiveTrip = effectiveTrip;
    }

    public int getEmplId() {
        return emplId;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public int getInvalidTrip() {
        return invalidTrip;
    }

    public void setInvalidTrip(int invalidTrip) {
        this.invalidTrip = invalidTrip;
    }

    public List<TimeOperation> getList() {
        return list;
    }

    public void setList(List<TimeOperation> list) {

        this.list = list;
    }

    public int getRecordTrip() {
        return recordTrip;
    }

    public void setRecordTrip(int recordTrip) {
        this.recordTrip = recordTrip;
    }

    public int getViolationTrip() {
        return violationTrip;
    }

    public void setViolationTrip(int violationTrip) {
        this.violationTrip = violationTrip;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
