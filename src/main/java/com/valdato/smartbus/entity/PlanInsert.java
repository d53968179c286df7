/*
 * Holds one plan entry with emplName, shift, shiftNum and value strings and an isPrior int;
 * toString returns emplName.
 */
package com.valdato.smartbus.entity;

public class PlanInsert {

    private String emplName;
    private String shift;
    private String shiftNum;
    private String value;
    /**
     * isPrior starts at 1 rather than the int default 0, so a new instance reports 1 until
     * setIsPrior is called, and 0 must be set explicitly.
     */
    private int isPrior = 1;

    public String getEmplName() {
        return emplName;
    }

    public int getIsPrior() {
        return isPrior;
    }

    public String getShift() {
        return shift;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public String getValue() {
        return value;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setIsPrior(int isPrior) {
        this.isPrior = isPrior;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return emplName;
    }
}
