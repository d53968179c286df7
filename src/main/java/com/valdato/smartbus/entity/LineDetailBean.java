/*
 * Describes one line's record in text form: every field except uuid is a String, including times,
 * dates, counts and mileages, so callers must parse them before doing arithmetic or comparisons.
 * Values pass through the setters and getters unchanged and unset fields read as null.
 * LineDrivingBean uses many of the same names with typed fields, so copying between the two needs
 * explicit conversion, for example corpId from String to int.
 */
package com.valdato.smartbus.entity;

public class LineDetailBean {


    /**
     * The only numeric field, reading 0 until set. LineDrivingBean keeps its uuid as a String
     * instead, so the two identifiers swap types between the beans.
     */
    private int uuid;
    /**
     * Held as text here but as an int in LineDrivingBean. A value such as "12" must therefore go
     * through Integer.parseInt when copied across, which throws NumberFormatException on empty or
     * non-digit text.
     */
    private String corpId;
    /**
     * A String in both beans, so it copies across without conversion.
     */
    private String groupCode;
    private String lineCode;
    private String lineName;
    /**
     * These three are Strings here but ints in LineDrivingBean, so the same Integer.parseInt step
     * and its failure cases apply to each of them.
     */
    private String scheduleType;
    private String lineMasterId;
    private String lineSlaveId;
    /**
     * Kept as a String in both beans; nothing restricts which values it may hold.
     */
    private String lineStatus;
    /**
     * effStartTime is text here but a long in LineDrivingBean, while effEndTime is text in both.
     * The two ends of the effective range therefore need different handling when converted.
     */
    private String effStartTime;
    private String effEndTime;
    /**
     * Season-wide start and end values kept as Strings in both beans. They are separate from the
     * season- and direction-specific times further down, and setting one set does not update the
     * other.
     */
    private String sumStarttime;
    private String sumEndtime;
    private String winterStarttime;
    private String winterEndtime;
    /**
     * Drive type, line type and signal priority are opaque text in both beans; no set of allowed
     * values is enforced.
     */
    private String driveTypeCode;
    private String lineType;
    private String busSignalPriority;
    /**
     * The up and down path values are stored as single Strings; nothing here splits, parses or
     * checks them.
     */
    private String lineUpPath;
    private String lineDownPath;
    /**
     * License number and validity range are plain text. There is no check that lineLicenseFrom
     * precedes lineLicenseTo or that lineLicensePeriod agrees with them.
     */
    private String lineLicenseNum;
    private String lineLicenseFrom;
    private String lineLicenseTo;
    private String lineLicensePeriod;
    private String areaCode;
    private String areaName;
    /**
     * These six counts and mileages are numbers held as text, so an empty or non-numeric value is
     * stored as given and only fails where a caller parses it. In LineDrivingBean the same six
     * fields are ints.
     */
    private String lineSiteVehicleCount;
    private String lineSiteEmplCount;
    private String upLineSiteCount;
    private String downLineSiteCount;
    private String upLineMile;
    private String downLineMile;
    /**
     * Strings in both beans, passed through without interpretation.
     */
    private String lineMinInputtimes;
    private String lineMinInputno;
    /**
     * creator and modifier are text here but ints in LineDrivingBean; creatTime and modifyTime are
     * text here but longs there.
     */
    private String creator;
    private String modifier;
    private String creatTime;
    private String modifyTime;
    /**
     * Eight season- and direction-specific times kept as text. LineDrivingBean holds the same
     * eight as longs, so each needs Long.parseLong when copied across. Nothing here enforces that
     * a start comes before its end.
     */
    private String summerUpStartTime;
    private String summerUpEndTime;
    private String summerDownStartTime;
    private String summerDownEndTime;
    private String winterUpStartTime;
    private String winterUpEndTime;
    private String winterDownStartTime;
    private String winterDownEndTime;
    /**
     * Text in both beans, with no ordering check between the enable and disable dates.
     */
    private String lineEnableDate;
    private String lineDisableDate;
    /**
     * Stored alongside groupCode; setting one never updates the other.
     */
    private String groupName;

    /**
     * Getters return the stored reference directly, so a field that was never set comes back as
     * null.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBusSignalPriority() {
        return busSignalPriority;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDownLineMile() {
        return downLineMile;
    }

    public String getDownLineSiteCount() {
        return downLineSiteCount;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getLineDisableDate() {
        return lineDisableDate;
    }

    public String getLineDownPath() {
        return lineDownPath;
    }

    public String getLineEnableDate() {
        return lineEnableDate;
    }

    public String getLineLicenseFrom() {
        return lineLicenseFrom;
    }

    public String getLineLicenseNum() {
        return lineLicenseNum;
    }

    public String getLineLicensePeriod() {
        return lineLicensePeriod;
    }

    public String getLineLicenseTo() {
        return lineLicenseTo;
    }

    public String getLineMasterId() {
        return lineMasterId;
    }

    public String getLineMinInputno() {
        return lineMinInputno;
    }

    public String getLineMinInputtimes() {
        return lineMinInputtimes;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineSiteEmplCount() {
        return lineSiteEmplCount;
    }

    public String getLineSiteVehicleCount() {
        return lineSiteVehicleCount;
    }

    public String getLineSlaveId() {
        return lineSlaveId;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public String getLineType() {
        return lineType;
    }

    public String getLineUpPath() {
        return lineUpPath;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getSumEndtime() {
        return sumEndtime;
    }

    public String getSumStarttime() {
        return sumStarttime;
    }

    public String getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public String getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public String getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public String getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public String getUpLineMile() {
        return upLineMile;
    }

    public String getUpLineSiteCount() {
        return upLineSiteCount;
    }

    /**
     * Returns 0 for a bean whose uuid was never set, which cannot be told apart from a stored 0.
     */
    public int getUuid() {
        return uuid;
    }

    public String getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public String getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public String getWinterEndtime() {
        return winterEndtime;
    }

    public String getWinterStarttime() {
        return winterStarttime;
    }

    public String getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public String getWinterUpStartTime() {
        return winterUpStartTime;
    }

    /**
     * Setters overwrite the field without trimming or validation, so passing null clears it.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBusSignalPriority(String busSignalPriority) {
        this.busSignalPriority = busSignalPriority;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDownLineMile(String downLineMile) {
        this.downLineMile = downLineMile;
    }

    public void setDownLineSiteCount(String downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineDisableDate(String lineDisableDate) {
        this.lineDisableDate = lineDisableDate;
    }

    public void setLineDownPath(String lineDownPath) {
        this.lineDownPath = lineDownPath;
    }

    public void setLineEnableDate(String lineEnableDate) {
        this.lineEnableDate = lineEnableDate;
    }

    public void setLineLicenseFrom(String lineLicenseFrom) {
        this.lineLicenseFrom = lineLicenseFrom;
    }

    public void setLineLicenseNum(String lineLicenseNum) {
        this.lineLicenseNum = lineLicenseNum;
    }

    public void setLineLicensePeriod(String lineLicensePeriod) {
        this.lineLicensePeriod = lineLicensePeriod;
    }

    public void setLineLicenseTo(String lineLicenseTo) {
        this.lineLicenseTo = lineLicenseTo;
    }

    public void setLineMasterId(String lineMasterId) {
        this.lineMasterId = lineMasterId;
    }

    public void setLineMinInputno(String lineMinInputno) {
        this.lineMinInputno = lineMinInputno;
    }

    public void setLineMinInputtimes(String lineMinInputtimes) {
        this.lineMinInputtimes = lineMinInputtimes;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSiteEmplCount(String lineSiteEmplCount) {
        this.lineSiteEmplCount = lineSiteEmplCount;
    }

    public void setLineSiteVehicleCount(String lineSiteVehicleCount) {
        this.lineSiteVehicleCount = lineSiteVehicleCount;
    }

    public void setLineSlaveId(String lineSlaveId) {
        this.lineSlaveId = lineSlaveId;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setLineUpPath(String lineUpPath) {
        this.lineUpPath = lineUpPath;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setSumEndtime(String sumEndtime) {
        this.sumEndtime = sumEndtime;
    }

    public void setSumStarttime(String sumStarttime) {
        this.sumStarttime = sumStarttime;
    }

    public void setSummerDownEndTime(String summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public void setSummerDownStartTime(String summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public void setSummerUpEndTime(String summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public void setSummerUpStartTime(String summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public void setUpLineMile(String upLineMile) {
        this.upLineMile = upLineMile;
    }

    public void setUpLineSiteCount(String upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWinterDownEndTime(String winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public void setWinterDownStartTime(String winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public void setWinterEndtime(String winterEndtime) {
        this.winterEndtime = winterEndtime;
    }

    public void setWinterStarttime(String winterStarttime) {
        this.winterStarttime = winterStarttime;
    }

    public void setWinterUpEndTime(String winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    /**
     * Like the other setters, stores the value as given. This bean has no toString override, so
     * printing it shows the default Object form rather than the line name that LineDrivingBean
     * prints.
     */
    public void setWinterUpStartTime(String winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }
}
