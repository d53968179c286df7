/*
 * Holds one bus line's configuration as a mutable bean: identity and grouping codes, up and down
 * direction figures, seasonal time windows, licence data and dispatch settings. Every value is a
 * private field reached through a plain getter and setter pair, and with no constructor of its own
 * an instance starts empty and is filled one setter at a time. Most fields are Strings, including
 * those whose names suggest counts, distances or times, and four are int. No method checks,
 * converts or links values, so each field reads back exactly as it was last written.
 */
package com.valdato.smartbus.entity;

/**
 * Equality and hashing are the identity versions inherited from Object, so two instances with
 * identical field values are still unequal and would both be kept in a HashSet.
 */
public class BasicLineInfo {
    /**
     * areaCode and areaName are stored separately, so nothing keeps a code and its name in step;
     * setting one leaves the other as it was, null included.
     */
    private String areaCode;
    private String areaName;
    private String arriveStationRate;
    /**
     * One of the four int fields; unlike the String fields it can never be null and reads as 0
     * until set, so 0 cannot be told apart from a value that was never supplied.
     */
    private int autoDispatchGuideboardUp;
    private String busSignalPriority;
    /**
     * corpId is a String here, while the other beans in this package hold corpId as int or Object,
     * so moving it between them needs an explicit conversion.
     */
    private String corpId;
    private String departFastTime;
    /**
     * The down-direction fields mirror the up-direction ones declared later; each direction is
     * stored on its own and no value is computed from the other.
     */
    private String downFastTime;
    /**
     * Distances and counts are text, so a value such as "12.5" comes back as the string "12.5";
     * arithmetic needs a parse by the caller, and Integer.parseInt, for example, throws
     * NumberFormatException on an empty or non-numeric string.
     */
    private String downLineMile;
    private String downLineSiteCount;
    private String downSingleTime;
    private String downSlowTime;
    private String driveTypeCode;
    /**
     * fastTime and slowTime sit beside their up and down variants with no link between them;
     * setting upFastTime leaves fastTime unchanged.
     */
    private String fastTime;
    private int flexibleDispatchGuideboardUp;
    /**
     * groupCode and groupName behave like the area pair: two unrelated strings, either of which
     * may be null while the other is set.
     */
    private String groupCode;
    private String groupName;
    private String guideboardSort;
    /**
     * Another int field defaulting to 0; its setter accepts any int, negative ones included.
     */
    private int initNonoperatingReset;
    private String lineCode;
    /**
     * lineEnableDate and lineDisableDate are free text with no ordering check, so a disable date
     * earlier than the enable date is stored as given.
     */
    private String lineDisableDate;
    /**
     * The path strings are kept whole; nothing here splits them into stations or compares them
     * with the site count fields.
     */
    private String lineDownPath;
    private String lineEnableDate;
    /**
     * The licence fields are independent: lineLicensePeriod is not derived from lineLicenseFrom
     * and lineLicenseTo, so changing either end leaves the period as it was.
     */
    private String lineLicenseFrom;
    private String lineLicenseNum;
    private String lineLicensePeriod;
    private String lineLicenseTo;
    /**
     * Master and slave ids and names are stored in pairs without cross-checks, so an id can be set
     * while its name stays null.
     */
    private String lineMasterId;
    private String lineMasterName;
    private String lineMinInputno;
    private String lineMinInputtimes;
    private String lineName;
    private String lineSiteEmplCount;
    private String lineSiteVehicleCount;
    private String lineSlaveId;
    private String lineSlaveName;
    /**
     * lineStatus and lineType are free strings rather than enums, so any text, an empty string
     * included, is accepted.
     */
    private String lineStatus;
    private String lineType;
    private String lineUpPath;
    /**
     * The four on-time fields are independent strings; no rule ties a value to its Lose
     * counterpart.
     */
    private String notOntimeCome;
    private String notOntimeComeLose;
    private String notOntimeDepart;
    private String notOntimeDepartLose;
    /**
     * scheduleType is the last int field; like the others it reads 0 on a new instance.
     */
    private int scheduleType;
    private String slowTime;
    private String stayDepartTime;
    /**
     * sumStarttime and sumEndtime are separate from the summerUp and summerDown window fields
     * below; none of them is filled from another.
     */
    private String sumEndtime;
    private String sumStarttime;
    /**
     * Each seasonal window is a start and end pair per direction; nothing checks that start
     * precedes end, so a start of "18:00" with an end of "06:00" is kept as written.
     */
    private String summerDownEndTime;
    private String summerDownStartTime;
    private String summerUpEndTime;
    private String summerUpStartTime;
    private String upFastTime;
    private String upLineMile;
    private String upLineSiteCount;
    private String upSingleTime;
    private String upSlowTime;
    private String winterDownEndTime;
    private String winterDownStartTime;
    /**
     * winterStarttime and winterEndtime stand beside the per-direction winter fields the same way
     * the sum fields stand beside the summer ones, each set on its own.
     */
    private String winterEndtime;
    private String winterStarttime;
    private String winterUpEndTime;
    private String winterUpStartTime;

    /**
     * Each getter returns the field directly with no default substitution, so an unset String
     * field reads as null and an unset int field as 0.
     */
    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getArriveStationRate() {
        return this.arriveStationRate;
    }

    public int getAutoDispatchGuideboardUp() {
        return this.autoDispatchGuideboardUp;
    }

    public String getBusSignalPriority() {
        return this.busSignalPriority;
    }

    public String getCorpId() {
        return this.corpId;
    }

    public String getDepartFastTime() {
        return this.departFastTime;
    }

    public String getDownFastTime() {
        return this.downFastTime;
    }

    public String getDownLineMile() {
        return this.downLineMile;
    }

    public String getDownLineSiteCount() {
        return this.downLineSiteCount;
    }

    public String getDownSingleTime() {
        return this.downSingleTime;
    }

    public String getDownSlowTime() {
        return this.downSlowTime;
    }

    public String getDriveTypeCode() {
        return this.driveTypeCode;
    }

    public String getFastTime() {
        return this.fastTime;
    }

    public int getFlexibleDispatchGuideboardUp() {
        return this.flexibleDispatchGuideboardUp;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGuideboardSort() {
        return this.guideboardSort;
    }

    public int getInitNonoperatingReset() {
        return this.initNonoperatingReset;
    }

    public String getLineCode() {
        return this.lineCode;
    }

    public String getLineDisableDate() {
        return this.lineDisableDate;
    }

    public String getLineDownPath() {
        return this.lineDownPath;
    }

    public String getLineEnableDate() {
        return this.lineEnableDate;
    }

    public String getLineLicenseFrom() {
        return this.lineLicenseFrom;
    }

    public String getLineLicenseNum() {
        return this.lineLicenseNum;
    }

    public String getLineLicensePeriod() {
        return this.lineLicensePeriod;
    }

    public String getLineLicenseTo() {
        return this.lineLicenseTo;
    }

    public String getLineMasterId() {
        return this.lineMasterId;
    }

    public String getLineMasterName() {
        return this.lineMasterName;
    }

    public String getLineMinInputno() {
        return this.lineMinInputno;
    }

    public String getLineMinInputtimes() {
        return this.lineMinInputtimes;
    }

    public String getLineName() {
        return this.lineName;
    }

    public String getLineSiteEmplCount() {
        return this.lineSiteEmplCount;
    }

    public String getLineSiteVehicleCount() {
        return this.lineSiteVehicleCount;
    }

    public String getLineSlaveId() {
        return this.lineSlaveId;
    }

    public String getLineSlaveName() {
        return this.lineSlaveName;
    }

    public String getLineStatus() {
        return this.lineStatus;
    }

    public String getLineType() {
        return this.lineType;
    }

    public String getLineUpPath() {
        return this.lineUpPath;
    }

    public String getNotOntimeCome() {
        return this.notOntimeCome;
    }

    public String getNotOntimeComeLose() {
        return this.notOntimeComeLose;
    }

    public String getNotOntimeDepart() {
        return this.notOntimeDepart;
    }

    public String getNotOntimeDepartLose() {
        return this.notOntimeDepartLose;
    }

    public int getScheduleType() {
        return this.scheduleType;
    }

    public String getSlowTime() {
        return this.slowTime;
    }

    public String getStayDepartTime() {
        return this.stayDepartTime;
    }

    public String getSumEndtime() {
        return this.sumEndtime;
    }

    public String getSumStarttime() {
        return this.sumStarttime;
    }

    public String getSummerDownEndTime() {
        return this.summerDownEndTime;
    }

    public String getSummerDownStartTime() {
        return this.summerDownStartTime;
    }

    public String getSummerUpEndTime() {
        return this.summerUpEndTime;
    }

    public String getSummerUpStartTime() {
        return this.summerUpStartTime;
    }

    public String getUpFastTime() {
        return this.upFastTime;
    }

    public String getUpLineMile() {
        return this.upLineMile;
    }

    public String getUpLineSiteCount() {
        return this.upLineSiteCount;
    }

    public String getUpSingleTime() {
        return this.upSingleTime;
    }

    public String getUpSlowTime() {
        return this.upSlowTime;
    }

    public String getWinterDownEndTime() {
        return this.winterDownEndTime;
    }

    public String getWinterDownStartTime() {
        return this.winterDownStartTime;
    }

    public String getWinterEndtime() {
        return this.winterEndtime;
    }

    public String getWinterStarttime() {
        return this.winterStarttime;
    }

    public String getWinterUpEndTime() {
        return this.winterUpEndTime;
    }

    public String getWinterUpStartTime() {
        return this.winterUpStartTime;
    }

    /**
     * Setters assign without validation or trimming; passing null clears a String field, an empty
     * string is kept as empty, and since String is immutable the stored text cannot change
     * afterwards.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setArriveStationRate(String arriveStationRate) {
        this.arriveStationRate = arriveStationRate;
    }

    /**
     * Takes a primitive int, so a caller passing a null Integer gets a NullPointerException on
     * unboxing before this method runs.
     */
    public void setAutoDispatchGuideboardUp(int autoDispatchGuideboardUp) {
        this.autoDispatchGuideboardUp = autoDispatchGuideboardUp;
    }

    public void setBusSignalPriority(String busSignalPriority) {
        this.busSignalPriority = busSignalPriority;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDepartFastTime(String departFastTime) {
        this.departFastTime = departFastTime;
    }

    public void setDownFastTime(String downFastTime) {
        this.downFastTime = downFastTime;
    }

    public void setDownLineMile(String downLineMile) {
        this.downLineMile = downLineMile;
    }

    public void setDownLineSiteCount(String downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public void setDownSingleTime(String downSingleTime) {
        this.downSingleTime = downSingleTime;
    }

    public void setDownSlowTime(String downSlowTime) {
        this.downSlowTime = downSlowTime;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setFastTime(String fastTime) {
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

    public void setLineMasterId(String lineMasterId) {
        this.lineMasterId = lineMasterId;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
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

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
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

    public void setNotOntimeCome(String notOntimeCome) {
        this.notOntimeCome = notOntimeCome;
    }

    public void setNotOntimeComeLose(String notOntimeComeLose) {
        this.notOntimeComeLose = notOntimeComeLose;
    }

    public void setNotOntimeDepart(String notOntimeDepart) {
        this.notOntimeDepart = notOntimeDepart;
    }

    public void setNotOntimeDepartLose(String notOntimeDepartLose) {
        this.notOntimeDepartLose = notOntimeDepartLose;
    }

    /**
     * scheduleType is replaced outright; no check limits it to particular values, and no other
     * field changes with it.
     */
    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setSlowTime(String slowTime) {
        this.slowTime = slowTime;
    }

    public void setStayDepartTime(String stayDepartTime) {
        this.stayDepartTime = stayDepartTime;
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

    public void setUpFastTime(String upFastTime) {
        this.upFastTime = upFastTime;
    }

    public void setUpLineMile(String upLineMile) {
        this.upLineMile = upLineMile;
    }

    public void setUpLineSiteCount(String upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public void setUpSingleTime(String upSingleTime) {
        this.upSingleTime = upSingleTime;
    }

    public void setUpSlowTime(String upSlowTime) {
        this.upSlowTime = upSlowTime;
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

    public void setWinterUpStartTime(String winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }
}
