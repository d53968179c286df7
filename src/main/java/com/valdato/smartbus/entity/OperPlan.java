/*
 * Holds one operating plan's settings for a line as plain fields with getters and setters, storing
 * values exactly as given with no parsing. Unlike OperatingPlanBean, it keeps lineId and
 * totalTimes as Strings and rule as a String, so copying between the two classes needs conversions
 * in both directions.
 */
package com.valdato.smartbus.entity;

public class OperPlan {
    /**
     * The downFloat and upFloat ranges are separate ints, and nothing links either of them to
     * maxNum or standardTimes.
     */
    private int downFloat ;
    private String lineId ;
    private int maxNum ;
    private String operPlanType ;//营运规则编号
    private String planName ;
    private String rule ;//打卡规则（现金-庄稼）
    private int standardTimes ;//计划标准趟次
    /**
     * A String while standardTimes is an int, so comparing planned and standard trip counts means
     * parsing totalTimes first, which throws on non-numeric text.
     */
    private String totalTimes ;//发车趟次
    private int upFloat ;
    /**
     * Plain text with no code checking, matched against other objects only by whatever string
     * comparison callers use.
     */
    private String weather ;

    public int getDownFloat() {
        return downFloat;
    }

    public String getLineId() {
        return lineId;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getOperPlanType() {
        return operPlanType;
    }

    public String getPlanName() {
        return planName;
    }

    public String getRule() {
        return rule;
    }

    public int getStandardTimes() {
        return standardTimes;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public int getUpFloat() {
        return upFloat;
    }

    public String getWeather() {
        return weather;
    }

    public void setDownFloat(int downFloat) {
        this.downFloat = downFloat;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOperPlanType(String operPlanType) {
        this.operPlanType = operPlanType;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStandardTimes(int standardTimes) {
        this.standardTimes = standardTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setUpFloat(int upFloat) {
        this.upFloat = upFloat;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
