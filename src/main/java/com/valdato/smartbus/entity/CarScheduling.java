/*
 * Groups a scheduling plan's identifying Strings with four lists: master and slave rows of
 * CarSchedulingChild, plus PlanInsert and PlanDelete entries. Each list getter creates an empty
 * ArrayList on first use when the field is null and stores it, so callers never get null and may
 * add to the returned list directly.
 */
package com.valdato.smartbus.entity;

import java.util.ArrayList;
import java.util.List;

public class CarScheduling {
    private String driveTypeCode;
    private String lineId;
    private String operPlanId;
    private String planDate;
    private String timePlanId;
    private List<CarSchedulingChild> master;
    private List<CarSchedulingChild> slave;
    private List<PlanInsert> insert;
    private List<PlanDelete> delete;

    /**
     * The same list is returned on every later call, so changes made through one returned
     * reference are seen by all callers; after setDelete(null) the next call installs a fresh
     * empty list.
     */
    public List<PlanDelete> getDelete() {
        if (delete == null) {
            delete = new ArrayList<>();
        }
        return delete;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public List<PlanInsert> getInsert() {
        if (insert == null) {
            insert = new ArrayList<>();
        }
        return insert;
    }

    public String getLineId() {
        return lineId;
    }

    public List<CarSchedulingChild> getMaster() {
        if (master == null) {
            master = new ArrayList<>();
        }
        return master;
    }

    public String getOperPlanId() {
        return operPlanId;
    }

    public String getPlanDate() {
        return planDate;
    }

    public List<CarSchedulingChild> getSlave() {
        if (slave == null) {
            slave = new ArrayList<>();
        }
        return slave;
    }

    public String getTimePlanId() {
        return timePlanId;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setDelete(List<PlanDelete> delete) {
        this.delete = delete;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setInsert(List<PlanInsert> insert) {
        this.insert = insert;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setMaster(List<CarSchedulingChild> master) {
        this.master = master;
    }

    public void setOperPlanId(String operPlanId) {
        this.operPlanId = operPlanId;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setSlave(List<CarSchedulingChild> slave) {
        this.slave = slave;
    }

    public void setTimePlanId(String timePlanId) {
        this.timePlanId = timePlanId;
    }
}
