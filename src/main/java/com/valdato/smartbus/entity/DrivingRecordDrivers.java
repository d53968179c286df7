/*
 * Tallies one employee's trips: counts of effective, manually checked, invalid and violating
 * trips, alongside the employee's identity and the trips themselves as ScheSite entries. It is a
 * plain carrier. None of the counts is computed from tripList or from one another, so they can
 * disagree with the list if set independently.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class DrivingRecordDrivers {
//这是一个类似于发车记录的实体类
    private int effectiveTrip;//有效车次
    /**
     * Manually verified counts sit beside the automatic ones. This class never adds or reconciles
     * the two.
     */
    private int artificialEffectiveTrip;//人工检验有效车次
    /**
     * Separate from artificialInvalidTrip. A total of invalid trips has to be summed by the
     * caller.
     */
    private int invalidTrip;//无效车次
    /**
     * Stored as a single String rather than a collection. Splitting it, if needed, is up to the
     * caller.
     */
    private String list;//班次列表
    private String emplId;//员工ID
    private String workNo;//员工工号
    private String emplName;//员工名称
    /**
     * An int that is not tied to the size of tripList.
     */
    private int recordTrip;//次数
    /**
     * The setter stores the caller's list reference and the getter returns that same reference.
     * Changes a caller makes to the list are therefore visible here, and the field is null until
     * set.
     */
    private List<ScheSite> tripList;//车次
    private int artificialInvalidTrip;//人工审核无效车次
    private int violationTrip;//违规次数

    public int getArtificialEffectiveTrip() {
        return artificialEffectiveTrip;
    }

    public int getArtificialInvalidTrip() {
        return artificialInvalidTrip;
    }

    public int getEffectiveTrip() {
        return effectiveTrip;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getInvalidTrip() {
        return invalidTrip;
    }

    public String getList() {
        return list;
    }

    public int getRecordTrip() {
        return recordTrip;
    }

    public List<ScheSite> getTripList() {
        return tripList;
    }

    public int getViolationTrip() {
        return violationTrip;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setArtificialEffectiveTrip(int artificialEffectiveTrip) {
        this.artificialEffectiveTrip = artificialEffectiveTrip;
    }

    public void setArtificialInvalidTrip(int artificialInvalidTrip) {
        this.artificialInvalidTrip = artificialInvalidTrip;
    }

    public void setEffectiveTrip(int effectiveTrip) {
        this.effectiveTrip = effectiveTrip;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setInvalidTrip(int invalidTrip) {
        this.invalidTrip = invalidTrip;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setRecordTrip(int recordTrip) {
        this.recordTrip = recordTrip;
    }

    public void setTripList(List<ScheSite> tripList) {
        this.tripList = tripList;
    }

    public void setViolationTrip(int violationTrip) {
        this.violationTrip = violationTrip;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
