/*
 * Holds a shift with its name and number strings and a list of Integer trip values; toString
 * returns shiftName, null while it is unset.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class PlanDelete {
    private String shift;
    private String shiftName;
    private String shiftNum;
    /**
     * trip stays null until setTrip runs, and its elements are boxed Integers, so a null element
     * fails when unboxed to int.
     */
    private List<Integer> trip;

    public String getShift() {
        return shift;
    }

    public String getShiftName() {
        return shiftName;
    }

    public String getShiftNum() {
        return shiftNum;
    }

    public List<Integer> getTrip() {
        return trip;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShiftNum(String shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setTrip(List<Integer> trip) {
        this.trip = trip;
    }

    @Override
    public String toString() {
        return shiftName;
    }
}
