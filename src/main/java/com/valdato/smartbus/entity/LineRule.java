/*
 * Holds the configuration of one bus line as a flat bean. It covers identifiers and names for the
 * line, its master and slave forms, area and fleet group, plus licence data, per-direction mileage
 * and site counts, seasonal timetable windows, punctuality tolerances and penalty settings. Every
 * member is a private field with a getter and setter that store and return the value as given,
 * with no validation, conversion or cross-field check. A new instance holds zero in every number
 * and null in every String until setters run.
 */
package com.valdato.smartbus.entity;

/**
 * Implements neither Parcelable nor Serializable, so it cannot be put into an Intent or Bundle as
 * either type.
 */
public class LineRule {

    /**
     * An int here, while LineRate keeps its uuid as a String, so comparing the two needs a
     * conversion first.
     */
    private int uuid;
    private int corpId;//运营机构 ID
    private String areaCode;//行政区 code
    /**
     * A String like areaCode, unlike the int identifiers around it, so lookups by this value
     * compare text.
     */
    private String groupCode;//车队 ID
    /**
     * lineSlaveId and lineMasterId are independent ints. Nothing here ties a slave line to its
     * master, so that link exists only in the values a caller stores.
     */
    private int lineSlaveId;//简单线路 ID
    private int lineMasterId;//上级线路 ID
    private String lineSlaveName;//简单线路名
    private String lineMasterName;//上级线路名
    private String areaName;//行政区名称
    private String groupName;//车队名称
    private String lineCode;//线路 code
    private String lineName;//线路名称
    private String lineLicenseNum;//线路运营批准号
    /**
     * Kept as its own String beside lineLicenseFrom and lineLicenseTo. Setting either bound does
     * not update this combined text, nor the reverse.
     */
    private String lineLicensePeriod;//线路运营批准号有效期 to-from
    private String lineLicenseFrom;//线路运营批准号有效期开始
    private String lineLicenseTo;//线路运营批准号有效期截止
    /**
     * Whole-number mileage per direction; an int holds no fractional part.
     */
    private int upLineMile;//线路上行里程
    private int downLineMile;//线路下行里程
    /**
     * Site counts are set per direction and independently; nothing checks that they are
     * non-negative.
     */
    private int upLineSiteCount;//上行站点数
    private int downLineSiteCount;//下行站点数
    private int lineSiteVehicleCount;//站点车辆数
    private int lineSiteEmplCount;//站点人员数
    private String lineType;//线路类型
    private String driveTypeCode;//营运性质
    /**
     * Seasonal months are Strings, so they compare as text. "10" sorts before "9", which is why
     * the two-digit form noted beside these fields matters for any ordering.
     */
    private String sumStarttime;//	夏季开始月份 01-12
    private String sumEndtime;//	夏季结束月份 01-12
    private String winterStarttime;//冬季开始月份
    private String winterEndtime;//冬季结束月份
    private String lineEnableDate;//线路启用日期
    private String lineDisableDate;//线路停用日期
    private String lineUpPath;//线路上行路线
    private String lineDownPath;//线路下行路线
    private String lineStatus;//线路状态
    private int scheduleType;//排班方式
    /**
     * Minutes, per its own comment; zero until set, and no upper or lower bound is enforced.
     */
    private int initNonoperatingReset;//初始化排班休息时长(分钟)
    /**
     * These two dispatch switches are ints, while the signal, TTS and sort switches below are
     * Strings. A flag check therefore differs depending on which field it reads.
     */
    private int autoDispatchGuideboardUp;//自动发班是否需要上传公里牌
    private int flexibleDispatchGuideboardUp;//机动发班是否需要上传公里牌
    /**
     * As a String, the 0 or 1 switch is compared as text. The default null matches neither value,
     * and the same applies to the switches its comment extends to.
     */
    private String busSignalPriority;//车辆信号是否优先；0,关闭；1,开启，下同
    private String isOpenTts;//车尾TTS广播开关
    private String guideboardSort;//公里牌先入先出
    /**
     * Eight long bounds, one start and one end per season and direction. Their unit is not fixed
     * here, and nothing checks that a start precedes its end or relates them to the month Strings
     * above.
     */
    private long summerUpStartTime;//夏季上行出发时间段
    private long summerUpEndTime;//夏季上行结束时间段
    private long summerDownStartTime;//夏季下行出发时间段
    private long summerDownEndTime;//夏季下行结束时间段
    private long winterUpStartTime;//冬季上行出发时间段
    private long winterUpEndTime;//冬季上行结束时间段
    private long winterDownStartTime;//冬季下行出发时间段
    private long winterDownEndTime;//冬季下行结束时间段
    /**
     * Per-direction tolerances are separate fields, so up and down can differ. The minus and plus
     * in the comments mark which side of schedule each covers, while the ints hold whatever sign
     * the caller stores.
     */
    private int upSlowTime;//正点分钟数（上行，-）
    private int downSlowTime;//正点分钟数（下行，-）
    private int upFastTime;//正点分钟数（上行，+）
    private int downFastTime;//正点分钟数（下行，+）
    /**
     * Departure tolerance is a single value for both directions, unlike the arrival tolerances
     * just above.
     */
    private int departFastTime;//准点发车分钟数
    private int stayDepartTime;//停站时间（分钟）
    private int upSingleTime;//上行单程时间（分钟）
    private int downSingleTime;//下行单程时间（分钟）
    /**
     * Each count has a paired deduction field. The bean keeps both but never multiplies or totals
     * them, so any score is computed elsewhere.
     */
    private int notOntimeDepart;//不准点发车次数
    private int notOntimeDepartLose;//不准点发车扣分
    private int notOntimeCome;//不准点到站次数
    private int notOntimeComeLose;//不准点到站扣分
    /**
     * These apply to dwell at a stop rather than to a direction, unlike the up and down tolerances
     * above.
     */
    private int slowTime;//停站超时时间
    private int fastTime;//停站不足时间
    /**
     * Counts held as Strings, so arithmetic needs parsing first. A null or non-numeric value fails
     * at that parsing step, not when it is set here.
     */
    private String lineMinInputtimes;//登录次数，单位：次
    private String lineMinInputno;//登录情况最少总次数，单位：次
    /**
     * An int, so this rate carries no decimals, whereas LineRate keeps onTimeRate as a double.
     */
    private int arriveStationRate;//到站率

    /**
     * Returns the stored id unchanged, or zero if setUuid was never called.
     */
    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public int getLineSlaveId() {
        return lineSlaveId;
    }

    public void setLineSlaveId(int lineSlaveId) {
        this.lineSlaveId = lineSlaveId;
    }

    public int getLineMasterId() {
        return lineMasterId;
    }

    public void setLineMasterId(int lineMasterId) {
        this.lineMasterId = lineMasterId;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineLicenseNum() {
        return lineLicenseNum;
    }

    public void setLineLicenseNum(String lineLicenseNum) {
        this.lineLicenseNum = lineLicenseNum;
    }

    public String getLineLicensePeriod() {
        return lineLicensePeriod;
    }

    public void setLineLicensePeriod(String lineLicensePeriod) {
        this.lineLicensePeriod = lineLicensePeriod;
    }

    public String getLineLicenseFrom() {
        return lineLicenseFrom;
    }

    public void setLineLicenseFrom(String lineLicenseFrom) {
        this.lineLicenseFrom = lineLicenseFrom;
    }

    public String getLineLicenseTo() {
        return lineLicenseTo;
    }

    public void setLineLicenseTo(String lineLicenseTo) {
        this.lineLicenseTo = lineLicenseTo;
    }

    public int getUpLineMile() {
        return upLineMile;
    }

    public void setUpLineMile(int upLineMile) {
        this.upLineMile = upLineMile;
    }

    public int getDownLineMile() {
        return downLineMile;
    }

    public void setDownLineMile(int downLineMile) {
        this.downLineMile = downLineMile;
    }

    public int getUpLineSiteCount() {
        return upLineSiteCount;
    }

    public void setUpLineSiteCount(int upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public int getDownLineSiteCount() {
        return downLineSiteCount;
    }

    public void setDownLineSiteCount(int downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public int getLineSiteVehicleCount() {
        return lineSiteVehicleCount;
    }

    public void setLineSiteVehicleCount(int lineSiteVehicleCount) {
        this.lineSiteVehicleCount = lineSiteVehicleCount;
    }

    public int getLineSiteEmplCount() {
        return lineSiteEmplCount;
    }

    public void setLineSiteEmplCount(int lineSiteEmplCount) {
        this.lineSiteEmplCount = lineSiteEmplCount;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public String getSumStarttime() {
        return sumStarttime;
    }

    public void setSumStarttime(String sumStarttime) {
        this.sumStarttime = sumStarttime;
    }

    public String getSumEndtime() {
        return sumEndtime;
    }

    public void setSumEndtime(String sumEndtime) {
        this.sumEndtime = sumEndtime;
    }

    public String getWinterStarttime() {
        return winterStarttime;
    }

    public void setWinterStarttime(String winterStarttime) {
        this.winterStarttime = winterStarttime;
    }

    public String getWinterEndtime() {
        return winterEndtime;
    }

    public void setWinterEndtime(String winterEndtime) {
        this.winterEndtime = winterEndtime;
    }

    public String getLineEnableDate() {
        return lineEnableDate;
    }

    public void setLineEnableDate(String lineEnableDate) {
        this.lineEnableDate = lineEnableDate;
    }

    public String getLineDisableDate() {
        return lineDisableDate;
    }

    public void setLineDisableDate(String lineDisableDate) {
        this.lineDisableDate = lineDisableDate;
    }

    public String getLineUpPath() {
        return lineUpPath;
    }

    public void setLineUpPath(String lineUpPath) {
        this.lineUpPath = lineUpPath;
    }

    public String getLineDownPath() {
        return lineDownPath;
    }

    public void setLineDownPath(String lineDownPath) {
        this.lineDownPath = lineDownPath;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getInitNonoperatingReset() {
        return initNonoperatingReset;
    }

    public void setInitNonoperatingReset(int initNonoperatingReset) {
        this.initNonoperatingReset = initNonoperatingReset;
    }

    public int getAutoDispatchGuideboardUp() {
        return autoDispatchGuideboardUp;
    }

    public void setAutoDispatchGuideboardUp(int autoDispatchGuideboardUp) {
        this.autoDispatchGuideboardUp = autoDispatchGuideboardUp;
    }

    public int getFlexibleDispatchGuideboardUp() {
        return flexibleDispatchGuideboardUp;
    }

    public void setFlexibleDispatchGuideboardUp(int flexibleDispatchGuideboardUp) {
        this.flexibleDispatchGuideboardUp = flexibleDispatchGuideboardUp;
    }

    public String getBusSignalPriority() {
        return busSignalPriority;
    }

    public void setBusSignalPriority(String busSignalPriority) {
        this.busSignalPriority = busSignalPriority;
    }

    /**
     * Returns the raw String switch, not a boolean; callers interpret the 0 or 1 text themselves,
     * and null when unset.
     */
    public String getIsOpenTts() {
        return isOpenTts;
    }

    public void setIsOpenTts(String isOpenTts) {
        this.isOpenTts = isOpenTts;
    }

    public String getGuideboardSort() {
        return guideboardSort;
    }

    public void setGuideboardSort(String guideboardSort) {
        this.guideboardSort = guideboardSort;
    }

    /**
     * Returns the stored long as given; no conversion to a clock time or date happens in this
     * class.
     */
    public long getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public void setSummerUpStartTime(long summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public long getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public void setSummerUpEndTime(long summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public long getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public void setSummerDownStartTime(long summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public long getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public void setSummerDownEndTime(long summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public long getWinterUpStartTime() {
        return winterUpStartTime;
    }

    public void setWinterUpStartTime(long winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }

    public long getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public void setWinterUpEndTime(long winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    public long getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public void setWinterDownStartTime(long winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public long getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public void setWinterDownEndTime(long winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public int getUpSlowTime() {
        return upSlowTime;
    }

    public void setUpSlowTime(int upSlowTime) {
        this.upSlowTime = upSlowTime;
    }

    public int getDownSlowTime() {
        return downSlowTime;
    }

    public void setDownSlowTime(int downSlowTime) {
        this.downSlowTime = downSlowTime;
    }

    public int getUpFastTime() {
        return upFastTime;
    }

    public void setUpFastTime(int upFastTime) {
        this.upFastTime = upFastTime;
    }

    public int getDownFastTime() {
        return downFastTime;
    }

    public void setDownFastTime(int downFastTime) {
        this.downFastTime = downFastTime;
    }

    public int getDepartFastTime() {
        return departFastTime;
    }

    public void setDepartFastTime(int departFastTime) {
        this.departFastTime = departFastTime;
    }

    public int getStayDepartTime() {
        return stayDepartTime;
    }

    public void setStayDepartTime(int stayDepartTime) {
        this.stayDepartTime = stayDepartTime;
    }

    public int getUpSingleTime() {
        return upSingleTime;
    }

    public void setUpSingleTime(int upSingleTime) {
        this.upSingleTime = upSingleTime;
    }

    public int getDownSingleTime() {
        return downSingleTime;
    }

    public void setDownSingleTime(int downSingleTime) {
        this.downSingleTime = downSingleTime;
    }

    public int getNotOntimeDepart() {
        return notOntimeDepart;
    }

    public void setNotOntimeDepart(int notOntimeDepart) {
        this.notOntimeDepart = notOntimeDepart;
    }

    public int getNotOntimeDepartLose() {
        return notOntimeDepartLose;
    }

    public void setNotOntimeDepartLose(int notOntimeDepartLose) {
        this.notOntimeDepartLose = notOntimeDepartLose;
    }

    public int getNotOntimeCome() {
        return notOntimeCome;
    }

    public void setNotOntimeCome(int notOntimeCome) {
        this.notOntimeCome = notOntimeCome;
    }

    public int getNotOntimeComeLose() {
        return notOntimeComeLose;
    }

    public void setNotOntimeComeLose(int notOntimeComeLose) {
        this.notOntimeComeLose = notOntimeComeLose;
    }

    public int getSlowTime() {
        return slowTime;
    }

    public void setSlowTime(int slowTime) {
        this.slowTime = slowTime;
    }

    public int getFastTime() {
        return fastTime;
    }

    public void setFastTime(int fastTime) {
        this.fastTime = fastTime;
    }

    public String getLineMinInputtimes() {
        return lineMinInputtimes;
    }

    public void setLineMinInputtimes(String lineMinInputtimes) {
        this.lineMinInputtimes = lineMinInputtimes;
    }

    public String getLineMinInputno() {
        return lineMinInputno;
    }

    public void setLineMinInputno(String lineMinInputno) {
        this.lineMinInputno = lineMinInputno;
    }

    public int getArriveStationRate() {
        return arriveStationRate;
    }

    /**
     * Accepts any int; no range such as 0 to 100 is enforced.
     */
    public void setArriveStationRate(int arriveStationRate) {
        this.arriveStationRate = arriveStationRate;
    }
}
