/*
 * Holds one day's operating figures for one bus line as plain fields, each read and written only
 * through its own getter and setter, with no checks and no derived values. Each field starts at
 * Java's default (0, 0.0 or null) until a setter runs, so an unset figure looks the same as a real
 * zero. Counts are ints and rates are doubles, so only the rates and mileage can hold fractions.
 */
package com.valdato.smartbus.entity;

public class OpeDaily {
    private int alarmCount;             //报警数
    private int avgRestLong;            //平均休息时长
    private int avgWorkLong;            //平均工作时长
    private double bigSiteOnTimeRate;   //重点站到站准点率
    private int distributiveEmpls;      //配置员工
    private int distributiveVehicles;   //配置车辆
    private int distributiveVehiclesCount;//配置车辆数
    /**
     * Kept as an int here, while OperatingTime keeps its employee id as a String, so moving ids
     * between the two needs parsing or formatting.
     */
    private int emplId;
    /**
     * An int here but a String in OperPlan, so matching plans to daily rows by line needs a
     * conversion on one side.
     */
    private int lineId;
    private String lineName;            //线路
    /**
     * A String with no format enforced, while OperatingTime keeps its listDate as a long, so the
     * two can't be compared directly.
     */
    private String listDate;
    /**
     * A double, so fractional distances are kept exactly as the producer supplies them.
     */
    private double mileage ;            //运营总里程
    /**
     * Typed as an int, so a fractional distance assigned from a double needs a cast and loses its
     * fraction; for example 12.7 becomes 12.
     */
    private int nonOperationCount;      //非运营里程
    private int operatingEmpls;         //运营员工数
    private int operatingVehicles;      //运营车辆
    private int operatingVehiclesCount; //运营车辆数
    /**
     * An int that may be negative, since nothing here fixes the sign; the setter stores whatever
     * the caller computed.
     */
    private int peakTripDifference;      //高峰实际与计划的差值
    private double peakTripOverloadRate;//高峰超载率
    private int planPeakTrip;           //高峰计划班次
    private double planPeakTripRate;    //高峰计划到站频率
    /**
     * Nothing in the class keeps tripDifference equal to realTrip minus planTrip. With planTrip
     * 120 and realTrip 115, tripDifference holds whatever the producer set, for example -5 or 5,
     * and no check here rejects either.
     */
    private int planTrip;
    /**
     * A double with no range enforced; whether it is a fraction such as 0.95 or a percentage such
     * as 95 depends only on who sets it.
     */
    private double planTripRate;
    private int realPeakTrip;           //高峰实际班次
    private int realTrip;
    private int signCount;              //进出场登记
    private double siteOnTimeRate;      //普线到站准点率
    private double stationRate;
    /**
     * Whole-day counterpart of peakTripDifference, and like it stored unchecked.
     */
    private int tripDifference;         //全天实际与计划班次的差值
    private double tripOnTimeRate;      //普线发车准点率
    private double tripOverloadRate;    //全天平均超载率
    private int violationCount ;        //违章数
    /**
     * Free text with no code list applied here; OperatingPlanBean and OperPlan also keep weather
     * as a String.
     */
    private String weather;             //当日天气

    /**
     * Getters return the stored value unchanged; String getters return null until the matching
     * setter has run.
     */
    public int getAlarmCount() {
        return alarmCount;
    }

    public int getAvgRestLong() {
        return avgRestLong;
    }

    public int getAvgWorkLong() {
        return avgWorkLong;
    }

    public double getBigSiteOnTimeRate() {
        return bigSiteOnTimeRate;
    }

    public int getDistributiveEmpls() {
        return distributiveEmpls;
    }

    public int getDistributiveVehicles() {
        return distributiveVehicles;
    }

    public int getDistributiveVehiclesCount() {
        return distributiveVehiclesCount;
    }

    public int getEmplId() {
        return emplId;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getListDate() {
        return listDate;
    }

    public double getMileage() {
        return mileage;
    }

    public int getNonOperationCount() {
        return nonOperationCount;
    }

    public int getOperatingEmpls() {
        return operatingEmpls;
    }

    public int getOperatingVehicles() {
        return operatingVehicles;
    }

    public int getOperatingVehiclesCount() {
        return operatingVehiclesCount;
    }

    public int getPeakTripDifference() {
        return peakTripDifference;
    }

    public double getPeakTripOverloadRate() {
        return peakTripOverloadRate;
    }

    public int getPlanPeakTrip() {
        return planPeakTrip;
    }

    public double getPlanPeakTripRate() {
        return planPeakTripRate;
    }

    public int getPlanTrip() {
        return planTrip;
    }

    public double getPlanTripRate() {
        return planTripRate;
    }

    public int getRealPeakTrip() {
        return realPeakTrip;
    }

    public int getRealTrip() {
        return realTrip;
    }

    public int getSignCount() {
        return signCount;
    }

    public double getSiteOnTimeRate() {
        return siteOnTimeRate;
    }

    public double getStationRate() {
        return stationRate;
    }

    public int getTripDifference() {
        return tripDifference;
    }

    public double getTripOnTimeRate() {
        return tripOnTimeRate;
    }

    public double getTripOverloadRate() {
        return tripOverloadRate;
    }

    public int getViolationCount() {
        return violationCount;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Setters assign without validation, so negative counts or out-of-range rates are stored as
     * given.
     */
    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setAvgRestLong(int avgRestLong) {
        this.avgRestLong = avgRestLong;
    }

    public void setAvgWorkLong(int avgWorkLong) {
        this.avgWorkLong = avgWorkLong;
    }

    public void setBigSiteOnTimeRate(double bigSiteOnTimeRate) {
        this.bigSiteOnTimeRate = bigSiteOnTimeRate;
    }

    public void setDistributiveEmpls(int distributiveEmpls) {
        this.distributiveEmpls = distributiveEmpls;
    }

    public void setDistributiveVehicles(int distributiveVehicles) {
        this.distributiveVehicles = distributiveVehicles;
    }

    public void setDistributiveVehiclesCount(int distributiveVehiclesCount) {
        this.distributiveVehiclesCount = distributiveVehiclesCount;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public void setNonOperationCount(int nonOperationCount) {
        this.nonOperationCount = nonOperationCount;
    }

    public void setOperatingEmpls(int operatingEmpls) {
        this.operatingEmpls = operatingEmpls;
    }

    public void setOperatingVehicles(int operatingVehicles) {
        this.operatingVehicles = operatingVehicles;
    }

    public void setOperatingVehiclesCount(int operatingVehiclesCount) {
        this.operatingVehiclesCount = operatingVehiclesCount;
    }

    public void setPeakTripDifference(int peakTripDifference) {
        this.peakTripDifference = peakTripDifference;
    }

    public void setPeakTripOverloadRate(double peakTripOverloadRate) {
        this.peakTripOverloadRate = peakTripOverloadRate;
    }

    public void setPlanPeakTrip(int planPeakTrip) {
        this.planPeakTrip = planPeakTrip;
    }

    public void setPlanPeakTripRate(double planPeakTripRate) {
        this.planPeakTripRate = planPeakTripRate;
    }

    public void setPlanTrip(int planTrip) {
        this.planTrip = planTrip;
    }

    public void setPlanTripRate(double planTripRate) {
        this.planTripRate = planTripRate;
    }

    public void setRealPeakTrip(int realPeakTrip) {
        this.realPeakTrip = realPeakTrip;
    }

    public void setRealTrip(int realTrip) {
        this.realTrip = realTrip;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public void setSiteOnTimeRate(double siteOnTimeRate) {
        this.siteOnTimeRate = siteOnTimeRate;
    }

    public void setStationRate(double stationRate) {
        this.stationRate = stationRate;
    }

    public void setTripDifference(int tripDifference) {
        this.tripDifference = tripDifference;
    }

    public void setTripOnTimeRate(double tripOnTimeRate) {
        this.tripOnTimeRate = tripOnTimeRate;
    }

    public void setTripOverloadRate(double tripOverloadRate) {
        this.tripOverloadRate = tripOverloadRate;
    }

    public void setViolationCount(int violationCount) {
        this.violationCount = violationCount;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
