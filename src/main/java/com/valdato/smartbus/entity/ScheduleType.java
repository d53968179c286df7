/*
 * Holds one record as a mutable bean and adds one derived value, getScheduleTypeName, which turns
 * the numeric code stored as text in scheduleType into one of three fixed labels. Every other
 * accessor stores or returns a field unchanged. The label lookup reads scheduleType at call time,
 * so it always reflects the latest setScheduleType call.
 */
package com.valdato.smartbus.entity;

import com.valdato.zhcxlibrary.utils.StringUtils;

public class ScheduleType {

    /**
     * corpId, lineId, emplId and uuid are ints here, whereas ScheSite keeps its corpId and lineId
     * as strings, so values crossing between them need converting.
     */
    private int corpId;
    private String alarmRule;
    private String areaCode;
    private String areaName;
    /**
     * Stores the code as a String; getScheduleTypeName parses it on every call rather than caching
     * a number.
     */
    private String scheduleType;
    /**
     * sort is a plain int; nothing here orders instances by it.
     */
    private int sort;
    private String groupCode;
    private int driveTypeCode;
    private int lineId;
    private int standardTrip;
    private String lineName;
    private int emplId;
    private int isReceive;
    private String effEndTime;
    private int uuid;
    private String rules;
    /**
     * creatTime is a long but modifyTime is a String, so the two times cannot be compared without
     * parsing modifyTime first.
     */
    private long creatTime;
    private String creator;
    private String modifyTime;
    private String modifier;
    private String effStartTime;
    private String emplName;
    private String userId;
    private String dispatchRule;
    private String nonescheRule;
    private String workNo;

    public String getAlarmRule() {
        return alarmRule;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDispatchRule() {
        return dispatchRule;
    }

    public int getDriveTypeCode() {
        return driveTypeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getNonescheRule() {
        return nonescheRule;
    }

    public String getRules() {
        return rules;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    /**
     * Returns "" for an empty code, then parses it with Integer.parseInt and maps 0, 1 and 2 to
     * their fixed labels; any other number, such as "3" or "-1", also yields "". Text that is not
     * a plain decimal integer, such as "1.0" or " 1" with a space, makes parseInt throw
     * NumberFormatException, which this method does not catch. For example, setScheduleType("2")
     * followed by this call returns the case 2 label.
     */
    public String getScheduleTypeName() {
        // The empty check must run before parsing, since parseInt on an empty string throws.
        if (StringUtils.isEmpty(scheduleType)) return "";
        switch (Integer.parseInt(scheduleType)) {
            case 0:
                return "灵活调度";
            case 1:
                return "计划调度";
            case 2:
                return "辅助调度";
            default:
                return "";
        }
    }

    public int getSort() {
        return sort;
    }

    public int getStandardTrip() {
        return standardTrip;
    }

    public String getUserId() {
        return userId;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setAlarmRule(String alarmRule) {
        this.alarmRule = alarmRule;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public void setDispatchRule(String dispatchRule) {
        this.dispatchRule = dispatchRule;
    }

    public void setDriveTypeCode(int driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNonescheRule(String nonescheRule) {
        this.nonescheRule = nonescheRule;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    /**
     * No check that the value is numeric; a bad code only surfaces when getScheduleTypeName parses
     * it.
     */
    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStandardTrip(int standardTrip) {
        this.standardTrip = standardTrip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
