/*
 * A Serializable holder for a full operating plan on one line: validity window, up and down
 * service times, float ranges, trip limits and a list of time periods. Fields pass through
 * accessors without checks. Only getTimePeriods has logic: it creates the list on first read so
 * callers can add to it without a null test. toString returns planName, so anything that shows the
 * bean by its string form displays the plan name. Java serialization of the bean also writes
 * timePeriods, so its elements must be Serializable as well.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OperatingPlanBean implements Serializable {
    private int corpId;             //营运单位id
    /**
     * creatTime, modifyTime and effStartTime are longs, but effEndTime is a String, so the two
     * ends of the validity window need different handling, and comparing them means converting one
     * first.
     */
    private long creatTime;         //(long)创建时间
    private String creator;         //创建人用户编号
    private int downFloat;          //下行浮动范围
    /**
     * All four up and down start and end times are Strings with no format check here, so ordering
     * them depends on a consistent format from the producer.
     */
    private String downStartTime ;  //下行计划运营起始时间
    private String downEndTime;     //下行计划运营结束时间
    private String driveTypeCode;   //驾驶员类型编号（正驾、副驾）
    private long effStartTime;      //有效开始时间（后台传long，下载传String格式同下）
    private String effEndTime;      //有效结束时间（后台传long，下载传String—时间格式为：2017-12-20、20171220的格式）
    /**
     * An int here but a String in OperPlan.
     */
    private int lineId;             //线路id
    private int maxNum;             //班次上限
    private String modifier;    //修改人用户编号
    private long modifyTime;         //(long)修改时间
    private String planType;            //营运计划类型编号
    private String operPlanType;        //营运规则类型编号
    private String planName;            //营运计划名称
    /**
     * An int here, while OperPlan keeps rule as a String.
     */
    private int rule;                   //输入框--打卡规则（目前没用）
    private int standardTimes;          //输入框--普线发车准点率标准
    /**
     * An int here but a String in OperPlan, so trip totals must be parsed when moving from that
     * class.
     */
    private int totalTimes;             //只存储总班次
    private int upFloat;                //上行浮动距离
    private String upStartTime;         //不变
    private String upEndTime;
    /**
     * An int, while OperatingTime and Organize keep uuid as a String.
     */
    private int uuid;         //（无用）营运计划编号
    private String weather;             //计划天气编号
    private List<TimePeriod> timePeriods;//单个下载历史

    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDownEndTime() {
        return downEndTime;
    }

    public int getDownFloat() {
        return downFloat;
    }

    public String getDownStartTime() {
        return downStartTime;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
        return effStartTime;
    }

    public int getLineId() {
        return lineId;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getOperPlanType() {
        return operPlanType;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanType() {
        return planType;
    }

    public int getRule() {
        return rule;
    }

    public int getStandardTimes() {
        return standardTimes;
    }

    /**
     * Lazily creates the list. The first call on a bean whose list is null stores a new empty
     * ArrayList and returns it, so later calls return that same list and items added through it
     * are kept. After setTimePeriods(null), the next call creates a fresh empty list.
     */
    public List<TimePeriod> getTimePeriods() {
        if(timePeriods == null){
            timePeriods = new ArrayList<>();
        }
        return timePeriods;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public String getUpEndTime() {
        return upEndTime;
    }

    public int getUpFloat() {
        return upFloat;
    }

    public String getUpStartTime() {
        return upStartTime;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWeather() {
        return weather;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDownEndTime(String downEndTime) {
        this.downEndTime = downEndTime;
    }

    public void setDownFloat(int downFloat) {
        this.downFloat = downFloat;
    }

    public void setDownStartTime(String downStartTime) {
        this.downStartTime = downStartTime;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOperPlanType(String operPlanType) {
        this.operPlanType = operPlanType;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public void setStandardTimes(int standardTimes) {
        this.standardTimes = standardTimes;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * the other.
     */
    public void setTimePeriods(List<TimePeriod> timePeriods) {
        this.timePeriods = timePeriods;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setUpEndTime(String upEndTime) {
        this.upEndTime = upEndTime;
    }

    public void setUpFloat(int upFloat) {
        this.upFloat = upFloat;
    }

    public void setUpStartTime(String upStartTime) {
        this.upStartTime = upStartTime;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * Returns planName directly, so it returns null when no name has been set; code that uses the
     * result without a null check can fail on it.
     */
    @Override
    public String toString() {
        return planName;
    }
}
