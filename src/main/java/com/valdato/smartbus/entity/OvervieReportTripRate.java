/*
 * Holds the trip-rate figures for an overview as three preformatted strings plus a list of
 * per-date OverviewReports entries, and only stores what its setters are given.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class OvervieReportTripRate {

    private String planTripRate;
    private String realTripRate;
    private String tripCompletionRate;
    /**
     * Each entry works out its own chart ceiling in OverviewReports.getMaxValue; this list stays
     * null until setTrip is called.
     */
    private List<OverviewReports> trip;

    public String getPlanTripRate() {
        return planTripRate;
    }

    public String getRealTripRate() {
        return realTripRate;
    }

    public List<OverviewReports> getTrip() {
        return trip;
    }

    public String getTripCompletionRate() {
        return tripCompletionRate;
    }

    public void setPlanTripRate(String planTripRate) {
        this.planTripRate = planTripRate;
    }

    public void setRealTripRate(String realTripRate) {
        this.realTripRate = realTripRate;
    }

    public void setTrip(List<OverviewReports> trip) {
        this.trip = trip;
    }

    public void setTripCompletionRate(String tripCompletionRate) {
        this.tripCompletionRate = tripCompletionRate;
    }
}
