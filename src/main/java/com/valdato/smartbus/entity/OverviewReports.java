/*
 * Holds one overview trip entry, a date string with planned and actual trip counts, from which
 * getMaxValue derives a ceiling.
 */
package com.valdato.smartbus.entity;

/**
 * 概览-行程
 */
public class OverviewReports {

    private String date;
    private int maxValue;
    private int planTrip;
    private int realTrip;


    public String getDate() {
        return date;
    }

    public int getMaxValue() {
        // Same rule as OverviewPeakReports but on the whole-day counts: planTrip 7 and realTrip 8
        // give plan 8, which is even, so (8 / 2) * 3 = 12; the stored maxValue is overwritten on
        // each call.
        int plan = getPlanTrip() >= getRealTrip() ? getPlanTrip(): getRealTrip();
        int max;
        if (plan % 2 != 0){
            max = (plan/2 + 1) * 3;
        } else {
            max = (plan/2) * 3;
        }
        maxValue = max;
        return maxValue;
    }

    public int getPlanTrip() {
        return planTrip;
    }

    public int getRealTrip() {
        return realTrip;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setPlanTrip(int planTrip) {
        this.planTrip = planTrip;
    }

    public void setRealTrip(int realTrip) {
        this.realTrip = realTrip;
    }
}
