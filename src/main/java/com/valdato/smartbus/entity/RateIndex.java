/*
 * Bundles summary figures with the list of Rate records they accompany: alarm, mileage, trip,
 * staff, line and vehicle counts, plus an average station rate. Every value is stored exactly as
 * set. avgStationRate and the counts are not derived from listDate, so they agree with it only if
 * the code filling the object keeps them so. dayMile, dayTripCount and totalMile are Strings while
 * the other counts are ints, so arithmetic on those three requires parsing first.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class RateIndex {

    /**
     * The only floating-point value here. Each Rate in listDate holds its stationRate as a String
     * instead.
     */
    private double avgStationRate;
    private int totalAlarm;
    private String dayMile;
    private int lineNameCount;
    private int plateNumberCount;
    private int vehicleCodeCount;
    private String dayTripCount;
    private int workCount;
    private String totalMile;
    private int emplCount;
    private int dayAlarm;
    /**
     * An int, unlike the String dayTripCount, so comparing the two requires converting one of
     * them.
     */
    private int totaltripCount;
    /**
     * null until setListDate is called. getListDate and setListDate pass this same list reference
     * in and out, so changes made through it are seen by every holder of this RateIndex.
     */
    private List<Rate> listDate;

    public double getAvgStationRate() {
        return avgStationRate;
    }

    public int getTotalAlarm() {
        return totalAlarm;
    }

    public String getDayMile() {
        return dayMile;
    }

    public int getLineNameCount() {
        return lineNameCount;
    }

    public int getPlateNumberCount() {
        return plateNumberCount;
    }

    public int getVehicleCodeCount() {
        return vehicleCodeCount;
    }

    public String getDayTripCount() {
        return dayTripCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public int getEmplCount() {
        return emplCount;
    }

    public int getDayAlarm() {
        return dayAlarm;
    }

    public int getTotaltripCount() {
        return totaltripCount;
    }

    public List<Rate> getListDate() {
        return listDate;
    }

    public void setAvgStationRate(double avgStationRate) {
        this.avgStationRate = avgStationRate;
    }

    public void setTotalAlarm(int totalAlarm) {
        this.totalAlarm = totalAlarm;
    }

    public void setDayMile(String dayMile) {
        this.dayMile = dayMile;
    }

    public void setLineNameCount(int lineNameCount) {
        this.lineNameCount = lineNameCount;
    }

    public void setPlateNumberCount(int plateNumberCount) {
        this.plateNumberCount = plateNumberCount;
    }

    public void setVehicleCodeCount(int vehicleCodeCount) {
        this.vehicleCodeCount = vehicleCodeCount;
    }

    public void setDayTripCount(String dayTripCount) {
        this.dayTripCount = dayTripCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public void setEmplCount(int emplCount) {
        this.emplCount = emplCount;
    }

    public void setDayAlarm(int dayAlarm) {
        this.dayAlarm = dayAlarm;
    }

    public void setTotaltripCount(int totaltripCount) {
        this.totaltripCount = totaltripCount;
    }

    public void setListDate(List<Rate> listDate) {
        this.listDate = listDate;
    }
}
