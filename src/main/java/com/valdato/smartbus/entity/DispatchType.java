/*
 * Holds a large set of settings as private fields, each with one plain getter and setter, and has
 * no validation, constructor or derived values. Many fields come in up and down pairs, such as
 * mileage, site counts and start and end times, and the two members of a pair are stored and read
 * independently. Types are mixed for related values: the lineUp and lineDown start and end times
 * are longs, the One and Two windows and the fast and low times are Strings, and the minute
 * thresholds are ints. corpId and lineId are ints here but Strings in DispatchLineInfo, and
 * driveTypeCode is a String here but an int there, so moving values between these classes needs
 * explicit conversion.
 */
package com.valdato.smartbus.entity;

public class DispatchType {
    /**
     * Primitive int, so like every numeric field here it reads as 0 until set. A stored 0 and a
     * value that was never set look the same to callers.
     */
    private int advanceTime;
    private String beforeOperationTime;
    private int corpId;
    private int dispatchType;
    /**
     * Each direction has two start and end String pairs, One and Two. Nothing here checks that a
     * start precedes its end or that the two windows do not overlap.
     */
    private String downEndTimeOne;
    private String downEndTimeTwo;
    private int downLineMile;
    private int downLineSiteCount;
    private String downStartTimeOne;
    private String downStartTimeTwo;
    private String driveTypeCode;
    private int fastMinute;
    private int flexibleMaxCount;
    /**
     * isOpenTts and isResetNon are ints rather than booleans, so any int can be stored. Their
     * getters getIsOpenTts and getIsResetNon give JavaBeans property names isOpenTts and
     * isResetNon.
     */
    private int isOpenTts;
    private int isResetNon;
    private int lineCode;
    /**
     * The four lineUp and lineDown times are longs, unlike the String window times, so comparing
     * the two kinds means converting one form to the other first.
     */
    private long lineDownEndTime;
    private long lineDownStartTime;
    private int lineId;
    private String lineName;
    private int lineSeason;
    private long lineUpEndTime;
    private long lineUpStartTime;
    private int noneScheMaxCount;
    private String reachFastTime;
    private String reachLowTime;
    /**
     * Kept as a single String, and this class does not parse any structure inside it.
     */
    private String rules;
    private int slowMinute;
    private String startFastTime;
    private String startLowTime;
    /**
     * startingMinute, fastMinute and slowMinute are independent ints, so no ordering between the
     * fast and slow limits is enforced here.
     */
    private int startingMinute;
    /**
     * The only floating-point field. It defaults to 0.0 and accepts NaN and negative values, since
     * setStationRate stores its argument unchecked.
     */
    private double stationRate;
    /**
     * The four unArrive and unStart minute thresholds are separate ints. Nothing ties each Fail
     * value to its plain counterpart, so either one may be set below the other.
     */
    private int unArriveOnTimeFailMinute;
    private int unArriveOnTimeMinute;
    private int unStartOnTimeFailMinute;
    private int unStartOnTimeMinute;
    private String upEndTimeOne;
    private String upEndTimeTwo;
    /**
     * upLineMile and upLineSiteCount mirror downLineMile and downLineSiteCount for the other
     * direction and change only through their own setters.
     */
    private int upLineMile;
    private int upLineSiteCount;
    private String upStartTimeOne;
    private String upStartTimeTwo;

    public int getAdvanceTime() {
        return advanceTime;
    }

    public String getBeforeOperationTime() {
        return beforeOperationTime;
    }

    public int getCorpId() {
        return corpId;
    }

    public int getDispatchType() {
        return dispatchType;
    }

    public String getDownEndTimeOne() {
        return downEndTimeOne;
    }

    public String getDownEndTimeTwo() {
        return downEndTimeTwo;
    }

    public int getDownLineMile() {
        return downLineMile;
    }

    public int getDownLineSiteCount() {
        return downLineSiteCount;
    }

    public String getDownStartTimeOne() {
        return downStartTimeOne;
    }

    public String getDownStartTimeTwo() {
        return downStartTimeTwo;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public int getFastMinute() {
        return fastMinute;
    }

    public int getFlexibleMaxCount() {
        return flexibleMaxCount;
    }

    public int getIsOpenTts() {
        return isOpenTts;
    }

    public int getIsResetNon() {
        return isResetNon;
    }

    public int getLineCode() {
        return lineCode;
    }

    public long getLineDownEndTime() {
        return lineDownEndTime;
    }

    public long getLineDownStartTime() {
        return lineDownStartTime;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineSeason() {
        return lineSeason;
    }

    public long getLineUpEndTime() {
        return lineUpEndTime;
    }

    public long getLineUpStartTime() {
        return lineUpStartTime;
    }

    public int getNoneScheMaxCount() {
        return noneScheMaxCount;
    }

    public String getReachFastTime() {
        return reachFastTime;
    }

    public String getReachLowTime() {
        return reachLowTime;
    }

    public String getRules() {
        return rules;
    }

    public int getSlowMinute() {
        return slowMinute;
    }

    public String getStartFastTime() {
        return startFastTime;
    }

    public String getStartLowTime() {
        return startLowTime;
    }

    public int getStartingMinute() {
        return startingMinute;
    }

    public double getStationRate() {
        return stationRate;
    }

    public int getUnArriveOnTimeFailMinute() {
        return unArriveOnTimeFailMinute;
    }

    public int getUnArriveOnTimeMinute() {
        return unArriveOnTimeMinute;
    }

    public int getUnStartOnTimeFailMinute() {
        return unStartOnTimeFailMinute;
    }

    public int getUnStartOnTimeMinute() {
        return unStartOnTimeMinute;
    }

    public String getUpEndTimeOne() {
        return upEndTimeOne;
    }

    public String getUpEndTimeTwo() {
        return upEndTimeTwo;
    }

    public int getUpLineMile() {
        return upLineMile;
    }

    public int getUpLineSiteCount() {
        return upLineSiteCount;
    }

    public String getUpStartTimeOne() {
        return upStartTimeOne;
    }

    public String getUpStartTimeTwo() {
        return upStartTimeTwo;
    }

    /**
     * Like each setter below, this writes the field directly with no range check, so a negative
     * number of minutes is stored as given.
     */
    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }

    public void setBeforeOperationTime(String beforeOperationTime) {
        this.beforeOperationTime = beforeOperationTime;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setDownEndTimeOne(String downEndTimeOne) {
        this.downEndTimeOne = downEndTimeOne;
    }

    public void setDownEndTimeTwo(String downEndTimeTwo) {
        this.downEndTimeTwo = downEndTimeTwo;
    }

    public void setDownLineMile(int downLineMile) {
        this.downLineMile = downLineMile;
    }

    public void setDownLineSiteCount(int downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public void setDownStartTimeOne(String downStartTimeOne) {
        this.downStartTimeOne = downStartTimeOne;
    }

    public void setDownStartTimeTwo(String downStartTimeTwo) {
        this.downStartTimeTwo = downStartTimeTwo;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public void setFastMinute(int fastMinute) {
        this.fastMinute = fastMinute;
    }

    public void setFlexibleMaxCount(int flexibleMaxCount) {
        this.flexibleMaxCount = flexibleMaxCount;
    }

    public void setIsOpenTts(int isOpenTts) {
        this.isOpenTts = isOpenTts;
    }

    public void setIsResetNon(int isResetNon) {
        this.isResetNon = isResetNon;
    }

    public void setLineCode(int lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineDownEndTime(long lineDownEndTime) {
        this.lineDownEndTime = lineDownEndTime;
    }

    public void setLineDownStartTime(long lineDownStartTime) {
        this.lineDownStartTime = lineDownStartTime;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSeason(int lineSeason) {
        this.lineSeason = lineSeason;
    }

    public void setLineUpEndTime(long lineUpEndTime) {
        this.lineUpEndTime = lineUpEndTime;
    }

    public void setLineUpStartTime(long lineUpStartTime) {
        this.lineUpStartTime = lineUpStartTime;
    }

    public void setNoneScheMaxCount(int noneScheMaxCount) {
        this.noneScheMaxCount = noneScheMaxCount;
    }

    public void setReachFastTime(String reachFastTime) {
        this.reachFastTime = reachFastTime;
    }

    public void setReachLowTime(String reachLowTime) {
        this.reachLowTime = reachLowTime;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setSlowMinute(int slowMinute) {
        this.slowMinute = slowMinute;
    }

    public void setStartFastTime(String startFastTime) {
        this.startFastTime = startFastTime;
    }

    public void setStartLowTime(String startLowTime) {
        this.startLowTime = startLowTime;
    }

    public void setStartingMinute(int startingMinute) {
        this.startingMinute = startingMinute;
    }

    public void setStationRate(double stationRate) {
        this.stationRate = stationRate;
    }

    public void setUnArriveOnTimeFailMinute(int unArriveOnTimeFailMinute) {
        this.unArriveOnTimeFailMinute = unArriveOnTimeFailMinute;
    }

    public void setUnArriveOnTimeMinute(int unArriveOnTimeMinute) {
        this.unArriveOnTimeMinute = unArriveOnTimeMinute;
    }

    public void setUnStartOnTimeFailMinute(int unStartOnTimeFailMinute) {
        this.unStartOnTimeFailMinute = unStartOnTimeFailMinute;
    }

    public void setUnStartOnTimeMinute(int unStartOnTimeMinute) {
        this.unStartOnTimeMinute = unStartOnTimeMinute;
    }

    public void setUpEndTimeOne(String upEndTimeOne) {
        this.upEndTimeOne = upEndTimeOne;
    }

    public void setUpEndTimeTwo(String upEndTimeTwo) {
        this.upEndTimeTwo = upEndTimeTwo;
    }

    /**
     * Setting the up mileage leaves the down mileage untouched, so code that keeps both directions
     * consistent must set each member of the pair itself.
     */
    public void setUpLineMile(int upLineMile) {
        this.upLineMile = upLineMile;
    }

    public void setUpLineSiteCount(int upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public void setUpStartTimeOne(String upStartTimeOne) {
        this.upStartTimeOne = upStartTimeOne;
    }

    /**
     * No setter here touches more than its own field, so the order in which setters are called
     * does not change the result.
     */
    public void setUpStartTimeTwo(String upStartTimeTwo) {
        this.upStartTimeTwo = upStartTimeTwo;
    }
}
