/*
 * Flat record of one planned assignment: which employee drives which vehicle, under which plan and
 * date, from a start site to an end site, with timing and several coded flags. It only stores
 * values through getters and setters. No field is computed from another, so codes such as upDown,
 * specialType or the site types are interpreted by callers. Times and dates are strings in
 * whatever format the producer supplies. Ids and codes held as int read 0 when never set.
 */
package com.valdato.smartbus.entity;

/**
 * 同一辆车上下行班次
 */
public class DriverSchedule {

    /**
     * The vehicle key is a string. vehicleCode and plateNumber describe the same vehicle in other
     * forms, but this class does not keep the three in sync.
     */
    private String vehicleId;             //  vehicleId，
    /**
     * Duration is an int whose unit is not fixed here, and it reads 0 when unset.
     */
    private int duration;            //  行程时间，
    private String workNo;             //  工号，
    /**
     * The employee is identified by emplId, workNo and emplName, each set separately. Nothing
     * checks that they belong together.
     */
    private String emplId;           //员工ID
    /**
     * Stored as text, so comparing or sorting by time requires parsing. Plain string order matches
     * time order only if every value uses the same fixed-width format.
     */
    private String planTime;             //  计划时间，
    private String planId;             //  车辆计划ID，
    private String uuid;             //  主键ID，
    private String planDate;             //  计划日期，
    private String emplName;             //  姓名，
    /**
     * Held as a String, unlike carTrip and shiftNum, which are ints. Any arithmetic on it needs
     * parsing first.
     */
    private String tripNum;             //  次数，
    private String corpId;             //  公司ID，
    private String plateNumber;             //  车牌号码，
    /**
     * An int id, so an end site with id 0 cannot be told apart from one that was never set.
     */
    private int endSite;             //  结束站点ID，
    private String arriveTime;             //  到达时间，
    private String vehicleCode;             //  车辆编号，
    /**
     * There are two separate int shift fields, shiftNum here and shift further down, plus
     * shiftName as text. None of the three is derived from another.
     */
    private int shiftNum;             //  班次，
    private int guideboard;             //  是否显示导向板,0不显示，1 显示
    /**
     * Zero is both the weekday code and the int default, so an instance whose isHoliday was never
     * set reads as a weekday.
     */
    private int isHoliday;             //  是否是节假日,节假日，0 为平日，1为法定节假日,2为公休日,
    /**
     * The int default has the same effect here: an unset value reads as 0, the whole-hour case.
     */
    private int isRepair;             //  补登校正，0是整小时，1半小时，
    private int stayTime;             //  停留时间，
    /**
     * An unset value reads as 0, which coincides with the first code listed for this field.
     */
    private int specialType;             //  类型,0班车, 1话务 (备注:0为早晚班，1为全天班，2为排班计划里的加班,3为正常替班),
    /**
     * An unset value reads as 0. That falls on the normal-relief code, not on either commute
     * direction (1 or -1).
     */
    private int upDown;             //  上下班,1为上班，-1为下班，（备注:1为上班，-1为下班，0为正常替班）
    private String dayPlanId;             //  每日计划ID，
    /**
     * Holds one of the codes listed below. Because the int defaults to 0, an unset value reads as
     * an ordinary en-route site.
     */
    private int endSiteType;             //  站点类型（备注）
/*
0	一般站点	正常行车途经站点
1	起点（首站）	表示线路首站，线路可能多个起点，可能有多个方向子线路
2	终点（末站）	表示子线路结束站点
3	开始营运站点	非首站，但是营运统计是从这个站点开始计算的
4	停止运营站点	停止营运站点，可能是分部，可能是家，在这个点的日志数据和上报数据仅用于计算效率使用
5	分部（下一次计算后废弃，用4代替）
6	忽略站点	不知道如何分类站点，是一般站点，还是终点。或者根本就是个废点。但是可以不参与营运统计
7	单程终点	星期3 0点发车第一次 1点又发车第二次 这样的站点是单程终点（即结束营运）
备注：字段非空，默认0
 */
    private int carTrip;             //  车次，

    private String mphoneNo;             //  用户手机号码，
    /**
     * The start site mirrors the end site with an id, a name and a type. Names are stored
     * separately, so a name is never looked up from its id here.
     */
    private int startSite;             //  开始站点ID，
    private String startSiteName;             //  开始站点名称，
    private int startSiteType;             //  开始站点类型,字段非空，默认0,
    private String endSiteName;             //  结束站点名称，
    private String shiftName;             //  班次中文描述，
    /**
     * Independent of shiftNum. Setting one does not change the other.
     */
    private int shift;             //  班次，

    /**
     * The accessors below follow no particular field order. Each returns or replaces its field
     * directly, with no conversion.
     */
    public String getArriveTime() {
        return arriveTime;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getDayPlanId() {
        return dayPlanId;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getEndSite() {
        return endSite;
    }

    public int getEndSiteType() {
        return endSiteType;
    }

    public int getGuideboard() {
        return guideboard;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public int getIsRepair() {
        return isRepair;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public int getSpecialType() {
        return specialType;
    }

    public int getStayTime() {
        return stayTime;
    }

    public String getTripNum() {
        return tripNum;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDayPlanId(String dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndSite(int endSite) {
        this.endSite = endSite;
    }

    public void setEndSiteType(int endSiteType) {
        this.endSiteType = endSiteType;
    }

    public void setGuideboard(int guideboard) {
        this.guideboard = guideboard;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setIsRepair(int isRepair) {
        this.isRepair = isRepair;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setTripNum(String tripNum) {
        this.tripNum = tripNum;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getMphoneNo() {
        return mphoneNo;
    }

    public int getStartSite() {
        return startSite;
    }

    public int getStartSiteType() {
        return startSiteType;
    }

    public String getShiftName() {
        return shiftName;
    }

    public int getShift() {
        return shift;
    }

    public void setMphoneNo(String mphoneNo) {
        this.mphoneNo = mphoneNo;
    }

    public void setStartSite(int startSite) {
        this.startSite = startSite;
    }

    public void setStartSiteType(int startSiteType) {
        this.startSiteType = startSiteType;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }
}
