/*
 * Holds three driver counts, one per work type, as plain ints that start at 0. They are set and
 * read through getters and setters with no range check, so negative counts are accepted.
 */
package com.valdato.smartbus.entity;

/**
 * 可用排班数配置相关
 *
 */

public class Shifts {

    private int workTypeOneDrivers;
    private int workTypeTwoDrivers;
    private int workTypeThreeDrivers;

    public int getWorkTypeOneDrivers() {
        return workTypeOneDrivers;
    }

    public int getWorkTypeThreeDrivers() {
        return workTypeThreeDrivers;
    }

    public int getWorkTypeTwoDrivers() {
        return workTypeTwoDrivers;
    }

    public void setWorkTypeOneDrivers(int workTypeOneDrivers) {
        this.workTypeOneDrivers = workTypeOneDrivers;
    }

    public void setWorkTypeThreeDrivers(int workTypeThreeDrivers) {
        this.workTypeThreeDrivers = workTypeThreeDrivers;
    }

    public void setWorkTypeTwoDrivers(int workTypeTwoDrivers) {
        this.workTypeTwoDrivers = workTypeTwoDrivers;
    }
}
