/*
 * Holds one first-bus and last-bus timetable record for a line, with start and end times for the
 * winter and summer seasons, each split by up and down direction and into a first and second time.
 * It also holds the effective date range, creator and modifier data, and peak, precedence,
 * work-day and rest-day settings. It implements MultiItemEntity, and getItemType returns
 * workTypeCode, so a multi-type list adapter can pick a row layout from the schedule category.
 * Times are kept as plain strings and are never parsed or checked here.
 */
package com.valdato.smartbus.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首末班时间
 */

public class ClassSchedule implements MultiItemEntity {
    /**
     * These three codes are the item types getItemType can report, and a multi-type adapter would
     * need a layout registered for each one. A workTypeCode outside 1 to 3 yields a type with no
     * constant here.
     */
    public static final int WORKTYPECODE_ONE = 1;//  冬   夏   平
    public static final int WORKTYPECODE_TWO = 2;//  只有平
    public static final int WORKTYPECODE_THREE = 3;//夏   平

    /**
     * The effective start and end dates are strings, so any date comparison has to parse them
     * first.
     */
    private String effEndTime;    //生效结束日期
    /**
     * The sixteen time fields follow one pattern of season, direction, Start or End, and One or
     * Two. Two seasons times two directions times start/end times two slots gives 16, all stored
     * as unvalidated strings.
     */
    private String winterDownEndTimeOne;  //冬季下行末班时间1
    private String effStartTime;   //生效开始日期
    private String summerUpEndTimeOne;    //夏季上行末班时间1
    private int uuid;    //排班id
    private int creator;   //创建人
    private String winterUpStartTimeTwo;    //冬季上行首班时间2
    private String modifyTime;     //修改时间
    private String summerDownEndTimeOne;   //夏季下行末班时间1
    /**
     * creatTime is a long, while modifyTime below is a String, so the two timestamps need
     * different handling.
     */
    private long creatTime;  //创建时间
    private String winterDownEndTimeTwo;    //冬季下行末班时间2
    private String summerUpStartTimeTwo;   //夏季上行首班时间2
    private String winterDownStartTimeTwo;   //冬季下行首班时间2
    private int lineId;  //线路id
    private String winterUpEndTimeOne;    //冬季上行末班时间1
    private int workDays;    //工作天数
    private String summerDownStartTimeOne;   //夏季下行首班时间1
    private String winterUpEndTimeTwo;    //冬季上行末班时间2
    private String summerUpEndTimeTwo;    //夏季上行末班时间2
    private String summerDownStartTimeTwo;    //夏季下行首班时间2
    private String winterUpStartTimeOne;   //冬季上行首班时间1
    private String winterDownStartTimeOne;    //冬季下行首班时间1
    private String modifier;  //修改人
    private String summerUpStartTimeOne;   //夏季上行首班时间1
    private String summerDownEndTimeTwo;    //夏季下行末班时间2
    /**
     * Stored as an int flag rather than a boolean, so values other than 0 and 1 are not rejected.
     */
    private int isPeak;  //是否早晚高峰(0,否,1,是)
    private int corpId;  //公司id
    /**
     * Also an int flag with no range check.
     */
    private int isPrecedence;  //是否冬夏时间早于平时间
    /**
     * This value doubles as the list item type through getItemType, so changing it changes which
     * layout renders the row.
     */
    private int workTypeCode;   //排班类别
    //workTypeCode  1：冬夏平都有
    //workTypeCode  2：只有平季
    //workTypeCode  3：只有夏季和平季

    private int restDays;    //休息天数（工作天数不为空，休息天数为空；永远工作休息天数为空，工作天数为空）


    public int getCorpId() {
        return corpId;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getCreator() {
        return creator;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public int getIsPeak() {
        return isPeak;
    }

    public int getIsPrecedence() {
        return isPrecedence;
    }

    /**
     * Returns workTypeCode unchanged. For example, a record with code 3 (summer and normal only)
     * is shown with whatever layout the adapter maps to WORKTYPECODE_THREE.
     */
    @Override
    public int getItemType() {
        return workTypeCode;
    }

    public int getLineId() {
        return lineId;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getRestDays() {
        return restDays;
    }

    public String getSummerDownEndTimeOne() {
        return summerDownEndTimeOne;
    }

    public String getSummerDownEndTimeTwo() {
        return summerDownEndTimeTwo;
    }

    public String getSummerDownStartTimeOne() {
        return summerDownStartTimeOne;
    }

    public String getSummerDownStartTimeTwo() {
        return summerDownStartTimeTwo;
    }

    public String getSummerUpEndTimeOne() {
        return summerUpEndTimeOne;
    }

    public String getSummerUpEndTimeTwo() {
        return summerUpEndTimeTwo;
    }

    public String getSummerUpStartTimeOne() {
        return summerUpStartTimeOne;
    }

    public String getSummerUpStartTimeTwo() {
        return summerUpStartTimeTwo;
    }

    public int getUuid() {
        return uuid;
    }

    public String getWinterDownEndTimeOne() {
        return winterDownEndTimeOne;
    }

    public String getWinterDownEndTimeTwo() {
        return winterDownEndTimeTwo;
    }

    public String getWinterDownStartTimeOne() {
        return winterDownStartTimeOne;
    }

    public String getWinterDownStartTimeTwo() {
        return winterDownStartTimeTwo;
    }

    public String getWinterUpEndTimeOne() {
        return winterUpEndTimeOne;
    }

    public String getWinterUpEndTimeTwo() {
        return winterUpEndTimeTwo;
    }

    public String getWinterUpStartTimeOne() {
        return winterUpStartTimeOne;
    }

    public String getWinterUpStartTimeTwo() {
        return winterUpStartTimeTwo;
    }

    public int getWorkDays() {
        return workDays;
    }

    /**
     * Returns the same value as getItemType.
     */
    public int getWorkTypeCode() {
        return workTypeCode;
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

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setIsPeak(int isPeak) {
        this.isPeak = isPeak;
    }

    public void setIsPrecedence(int isPrecedence) {
        this.isPrecedence = isPrecedence;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }

    public void setSummerDownEndTimeOne(String summerDownEndTimeOne) {
        this.summerDownEndTimeOne = summerDownEndTimeOne;
    }

    public void setSummerDownEndTimeTwo(String summerDownEndTimeTwo) {
        this.summerDownEndTimeTwo = summerDownEndTimeTwo;
    }

    public void setSummerDownStartTimeOne(String summerDownStartTimeOne) {
        this.summerDownStartTimeOne = summerDownStartTimeOne;
    }

    public void setSummerDownStartTimeTwo(String summerDownStartTimeTwo) {
        this.summerDownStartTimeTwo = summerDownStartTimeTwo;
    }

    public void setSummerUpEndTimeOne(String summerUpEndTimeOne) {
        this.summerUpEndTimeOne = summerUpEndTimeOne;
    }

    public void setSummerUpEndTimeTwo(String summerUpEndTimeTwo) {
        this.summerUpEndTimeTwo = summerUpEndTimeTwo;
    }

    public void setSummerUpStartTimeOne(String summerUpStartTimeOne) {
        this.summerUpStartTimeOne = summerUpStartTimeOne;
    }

    public void setSummerUpStartTimeTwo(String summerUpStartTimeTwo) {
        this.summerUpStartTimeTwo = summerUpStartTimeTwo;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setWinterDownEndTimeOne(String winterDownEndTimeOne) {
        this.winterDownEndTimeOne = winterDownEndTimeOne;
    }

    public void setWinterDownEndTimeTwo(String winterDownEndTimeTwo) {
        this.winterDownEndTimeTwo = winterDownEndTimeTwo;
    }

    public void setWinterDownStartTimeOne(String winterDownStartTimeOne) {
        this.winterDownStartTimeOne = winterDownStartTimeOne;
    }

    public void setWinterDownStartTimeTwo(String winterDownStartTimeTwo) {
        this.winterDownStartTimeTwo = winterDownStartTimeTwo;
    }

    public void setWinterUpEndTimeOne(String winterUpEndTimeOne) {
        this.winterUpEndTimeOne = winterUpEndTimeOne;
    }

    public void setWinterUpEndTimeTwo(String winterUpEndTimeTwo) {
        this.winterUpEndTimeTwo = winterUpEndTimeTwo;
    }

    public void setWinterUpStartTimeOne(String winterUpStartTimeOne) {
        this.winterUpStartTimeOne = winterUpStartTimeOne;
    }

    public void setWinterUpStartTimeTwo(String winterUpStartTimeTwo) {
        this.winterUpStartTimeTwo = winterUpStartTimeTwo;
    }

    public void setWorkDays(int workDays) {
        this.workDays = workDays;
    }

    public void setWorkTypeCode(int workTypeCode) {
        this.workTypeCode = workTypeCode;
    }
}
