/*
 * Carries summary driving figures: rates, trip counts, mileage, road condition, violations and
 * total time. All values are passed through unchanged except the station rate. getStationRate
 * returns "0" for an empty value and otherwise strips percent signs. getOnTimeRate, by contrast,
 * returns its stored text exactly as set.
 */
package com.valdato.smartbus.entity;

import com.valdato.zhcxlibrary.utils.StringUtils;

public class DrivingBean {

    private String onTimeRate;           //准点率（%），(到站点的准点率)
    private String stationRate;          //进站率（%）

    /**
     * The plan and send counts are ints while violateCount is a String, so comparing them needs a
     * conversion first.
     */
    private int planTrip; //计划行程数
    private int sendTrip;  //发班次数
    /**
     * Mileage and time are doubles. The unit of totalTime is not fixed by this class.
     */
    private double totalMileage;//总里程（公里）
    /**
     * The codes are stored as a String, so callers compare text such as "0" rather than numbers.
     */
    private String roadCondition; //路况（堵车0 一般1 顺畅2）
    private String violateCount; //违规次数（次）
    private double totalTime; //总时长

    public String getOnTimeRate() {
        return onTimeRate;
    }

    public int getPlanTrip() {
        return planTrip;
    }

    public String getRoadCondition() {
        return roadCondition;
    }

    public int getSendTrip() {
        return sendTrip;
    }

    // 去掉百分号，空时返回 "0"
    public String getStationRate() {
        // What counts as empty is decided by StringUtils.isEmpty. Any other value has every "%"
        // removed, for example "95.5%" becomes "95.5".
        if (!StringUtils.isEmpty(stationRate)) {
            return stationRate.replace("%", "");
        }
        return "0";
    }

    public double getTotalMileage() {
        return totalMileage;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public String getViolateCount() {
        return violateCount;
    }

    public void setOnTimeRate(String onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public void setPlanTrip(int planTrip) {
        this.planTrip = planTrip;
    }

    public void setRoadCondition(String roadCondition) {
        this.roadCondition = roadCondition;
    }

    public void setSendTrip(int sendTrip) {
        this.sendTrip = sendTrip;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setViolateCount(String violateCount) {
        this.violateCount = violateCount;
    }
}
