/*
 * Carries peak-period trip figures, the completed, planned and actual values, as Strings, together
 * with a list of OverviewPeakReports entries. Nothing here converts the strings, so arithmetic on
 * them needs parsing first, which throws on non-numeric text. The trip list stays null until set.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class OverviePeakReportTripRate {
    private String completionPeakTrip;//高峰完成班次数(实际)
    private String planPeakTripRate;//高峰计划班次数(计划)
    private String realPeakTripRate;//高峰班次数(实际)
    private List<OverviewPeakReports> trip;

    public String getCompletionPeakTrip() {
        return completionPeakTrip;
    }

    public String getPlanPeakTripRate() {
        return planPeakTripRate;
    }

    public String getRealPeakTripRate() {
        return realPeakTripRate;
    }

    public List<OverviewPeakReports> getTrip() {
        return trip;
    }

    public void setCompletionPeakTrip(String completionPeakTrip) {
        this.completionPeakTrip = completionPeakTrip;
    }

    public void setPlanPeakTripRate(String planPeakTripRate) {
        this.planPeakTripRate = planPeakTripRate;
    }

    public void setRealPeakTripRate(String realPeakTripRate) {
        this.realPeakTripRate = realPeakTripRate;
    }

    public void setTrip(List<OverviewPeakReports> trip) {
        this.trip = trip;
    }
}
