/*
 * Holds one line's record with typed values: ids, counts and mileages as int; creation,
 * modification, effective-start and the seasonal up/down times as long; the rest as Strings.
 * Setters and getters pass values through unchanged. Unset primitives read as 0, which cannot be
 * told apart from a stored 0, and unset Strings read as null. toString returns only lineName, so
 * string concatenation or String.valueOf renders the object as its line name.
 */
package com.valdato.smartbus.entity;

public class LineDrivingBean {

    /**
     * A String here but an int in LineDetailBean, so the identifier changes type when data moves
     * between the beans.
     */
    private String uuid;
    /**
     * An int here and a String in LineDetailBean; an unset corpId reads as 0.
     */
    private int corpId;
    private String groupCode;
    private String lineCode;
    private String lineName;
    /**
     * These three ids are ints here but Strings in LineDetailBean, and all three read 0 until set.
     */
    private int scheduleType;
    private int lineMasterId;
    private int lineSlaveId;
    /**
     * The only status field, kept as a String in both beans.
     */
    private String lineStatus;
    /**
     * effStartTime is a long, but effEndTime just below is a String. Comparing the two ends of the
     * effective range therefore means parsing effEndTime first.
     */
    private long effStartTime;
    private String effEndTime;
    /**
     * Season-wide start and end values kept as Strings, separate from the eight long-typed
     * seasonal up and down times further down.
     */
    private String sumStarttime;
    private String sumEndtime;
    private String winterStarttime;
    private String winterEndtime;
    /**
     * Drive type, line type, signal priority and the two path fields stay as opaque text, matching
     * LineDetailBean.
     */
    private String driveTypeCode;
    private String lineType;
    private String busSignalPriority;
    private String lineUpPath;
    private String lineDownPath;
    /**
     * License values are free text here too; no ordering between lineLicenseFrom and lineLicenseTo
     * is checked.
     */
    private String lineLicenseNum;
    private String lineLicenseFrom;
    private String lineLicenseTo;
    private String lineLicensePeriod;
    private String areaCode;
    private String areaName;
    /**
     * Counts and mileages as int, defaulting to 0. Nothing rejects negative values.
     */
    private int lineSiteVehicleCount;
    private int lineSiteEmplCount;
    private int upLineSiteCount;
    private int downLineSiteCount;
    private int upLineMile;
    private int downLineMile;
    /**
     * Still Strings even in this typed bean, so callers parse them as in LineDetailBean.
     */
    private String lineMinInputtimes;
    private String lineMinInputno;
    /**
     * LineDetailBean has no fields for these three ints, so they hold whatever was set directly on
     * this bean, or 0.
     */
    private int initNonoperatingReset;
    private int flexibleDispatchGuideboardUp;
    private int autoDispatchGuideboardUp;
    /**
     * creator and modifier are ints and creatTime and modifyTime are longs here, where
     * LineDetailBean keeps all four as text.
     */
    private int creator;
    private int modifier;
    private long creatTime;
    private long modifyTime;
    /**
     * An int with no counterpart in LineDetailBean and no range check.
     */
    private int arriveStationRate;
    /**
     * Eight season- and direction-specific times as long, declared winter first. Each reads 0
     * until set, and nothing checks that a start is below its end.
     */
    private long winterUpStartTime;
    private long winterUpEndTime;
    private long winterDownStartTime;
    private long winterDownEndTime;
    private long summerUpStartTime;
    private long summerUpEndTime;
    private long summerDownStartTime;
    private long summerDownEndTime;
    /**
     * Enable and disable dates stay as Strings, unlike the long-typed times above.
     */
    private String lineEnableDate;
    private String lineDisableDate;
    /**
     * fastTime and slowTime are ints with no counterpart in LineDetailBean; no relation between
     * them is enforced.
     */
    private int fastTime;
    private int slowTime;
    /**
     * A String with no counterpart in LineDetailBean, stored without parsing.
     */
    private String guideboardSort;
    /**
     * Stored alongside groupCode; setting one never updates the other.
     */
    private String groupName;

    /**
     * Getters return stored values: String fields never set come back as null and numeric ones as
     * 0.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getArriveStationRate() {
        return arriveStationRate;
    }

    public int getAutoDispatchGuideboardUp() {
        return autoDispatchGuideboardUp;
    }

    public String getBusSignalPriority() {
        return busSignalPriority;
    }

    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getCreator() {
        return creator;
    }

    public int getDownLineMile() {
        return downLineMile;
    }

    public int getDownLineSiteCount() {
        return downLineSiteCount;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    /**
     * Returns a long, while getEffEndTime returns a String.
     */
    public long getEffStartTime() {
        return effStartTime;
    }

    public int getFastTime() {
        return fastTime;
    }

    public int getFlexibleDispatchGuideboardUp() {
        return flexibleDispatchGuideboardUp;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGuideboardSort() {
        return guideboardSort;
    }

    public int getInitNonoperatingReset() {
        return initNonoperatingReset;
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

    public int getLineMasterId() {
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

    public int getLineSiteEmplCount() {
        return lineSiteEmplCount;
    }

    public int getLineSiteVehicleCount() {
        return lineSiteVehicleCount;
    }

    public int getLineSlaveId() {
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

    public int getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public int getSlowTime() {
        return slowTime;
    }

    public String getSumEndtime() {
        return sumEndtime;
    }

    public String getSumStarttime() {
        return sumStarttime;
    }

    public long getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public long getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public long getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public long getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public int getUpLineMile() {
        return upLineMile;
    }

    public int getUpLineSiteCount() {
        return upLineSiteCount;
    }

    public String getUuid() {
        return uuid;
    }

    public long getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public long getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public String getWinterEndtime() {
        return winterEndtime;
    }

    public String getWinterStarttime() {
        return winterStarttime;
    }

    public long getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public long getWinterUpStartTime() {
        return winterUpStartTime;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setArriveStationRate(int arriveStationRate) {
        this.arriveStationRate = arriveStationRate;
    }

    public void setAutoDispatchGuideboardUp(int autoDispatchGuideboardUp) {
        this.autoDispatchGuideboardUp = autoDispatchGuideboardUp;
    }

    public void setBusSignalPriority(String busSignalPriority) {
        this.busSignalPriority = busSignalPriority;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setDownLineMile(int downLineMile) {
        this.downLineMile = downLineMile;
    }

    public void setDownLineSiteCount(int downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    /**
     * Takes a long, unlike setEffEndTime, which takes a String, so callers supply the two ends of
     * the range in different forms.
     */
    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setFastTime(int fastTime) {
        this.fastTime = fastTime;
    }

    public void setFlexibleDispatchGuideboardUp(int flexibleDispatchGuideboardUp) {
        this.flexibleDispatchGuideboardUp = flexibleDispatchGuideboardUp;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGuideboardSort(String guideboardSort) {
        this.guideboardSort = guideboardSort;
    }

    public void setInitNonoperatingReset(int initNonoperatingReset) {
        this.initNonoperatingReset = initNonoperatingReset;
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

    public void setLineMasterId(int lineMasterId) {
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

    public void setLineSiteEmplCount(int lineSiteEmplCount) {
        this.lineSiteEmplCount = lineSiteEmplCount;
    }

    public void setLineSiteVehicleCount(int lineSiteVehicleCount) {
        this.lineSiteVehicleCount = lineSiteVehicleCount;
    }

    public void setLineSlaveId(int lineSlaveId) {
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

    public void setModifier(int modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setSlowTime(int slowTime) {
        this.slowTime = slowTime;
    }

    public void setSumEndtime(String sumEndtime) {
        this.sumEndtime = sumEndtime;
    }

    public void setSumStarttime(String sumStarttime) {
        this.sumStarttime = sumStarttime;
    }

    public void setSummerDownEndTime(long summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public void setSummerDownStartTime(long summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public void setSummerUpEndTime(long summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public void setSummerUpStartTime(long summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public void setUpLineMile(int upLineMile) {
        this.upLineMile = upLineMile;
    }

    public void setUpLineSiteCount(int upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWinterDownEndTime(long winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public void setWinterDownStartTime(long winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public void setWinterEndtime(String winterEndtime) {
        this.winterEndtime = winterEndtime;
    }

    public void setWinterStarttime(String winterStarttime) {
        this.winterStarttime = winterStarttime;
    }

    public void setWinterUpEndTime(long winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    public void setWinterUpStartTime(long winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }

    /**
     * Returns lineName alone, so two lines with the same name print identically. If lineName is
     * null this returns null, and string concatenation then shows the text "null".
     */
    @Override
    public String toString() {
        return lineName;
    }
}
