/*
 * Carries one scheduled vehicle slot on a line: the vehicle, driver, start and end stations,
 * planned and actual times, device and channel codes, and a selection flag. It is a plain mutable
 * bean made of getter and setter pairs with no logic, so every coded value listed in the field
 * comments has to be read by callers. Times come in two forms: planDate, planTime, arriveTime and
 * creatTime are longs, while arriveTimeReal, planTimeReal, previousTime and isPriorTime are
 * Strings.
 */
package com.valdato.smartbus.entity;

/**
 * 线路下值班排班
 */

public class DeleteQueueBean {
    private String phone;   //乘务组长电话
    private String creator;   //创建人
    private int uuid;   //排班车辆id
    /**
     * Counted separately from tripValue, which holds the trip number of the scheduling point
     * itself.
     */
    private int carTrip; //车与车之间的排班点的趟次(2)
    private String emplName; //司机名称
    private long planDate; //  计划日期
    /**
     * One bean serves four roles, so code reading a record should branch on attr. For example,
     * attr 2 marks a down-direction plan and attr 4 a queue entry.
     */
    private int attr;     // 当前类型:CarInfo(1,上行计划;2,下行计划),SiteInfo(3,排班计划),Queue(4,排班情况)
    /**
     * Held as a String, so the terminal value is the text "2", not the number 2.
     */
    private String deviceType;    //调度设备类型(默认取调度终端(值为2))(2)
    private String isPriorTime;
    private String previousTime;
    private String emplWorkNo;   //司机工号
    /**
     * Defaults to false and is changed through setCheck and read through isCheck.
     */
    private boolean isCheck = false;  //是否选中
    /**
     * As an int, the code 00002 is stored as 2, so matching a zero-padded code means formatting it
     * back to five digits.
     */
    private int startStation; //始发站(00002)
    /**
     * The main and auxiliary codes are the strings "1" and "2", not ints.
     */
    private String mainSub;   //主班（1）  辅班（2）
    private int lineId;     //线路id（201）
    private String vehicleCode;    //车辆自编号(5)
    private String signType;     //排班计划(公休)
    /// 验证：  1:椭圆形车  2:圆形车  3:菱形车
    private int boardType;
    /**
     * Priority codes 1 to 3 map to B, A and trainee licences; the int field accepts any value.
     */
    private int boardAttribute;   //司机属性排班优先级（1：B证；2：A证；3：实习证）
    private int corpId;    //企业id
    private int planId;    //排班id
    private int lineNum;     // 线路序号
    /**
     * A String, so leading zeros of the three-character number are kept.
     */
    private String deviceNo;   //调度设备编号(长度3)(2)
    private int tripValue; //排班点的趟次
    private long creatTime; //  创建时间
    private int vehicleId;     //车辆id
    private String endStationName;   //终点站(2号线永华站)
    private String arriveTimeReal;     //真实到达时间
    private String plateNumber;    //车牌号(粤B666666)
    private long arriveTime;     //到达时间
    private String remark;    //备注
    private String deviceId;    //设备id



    /**
     * Ordering value for the schedule; when unset it stays 0.
     */
    private int firstEmpty;  //排班顺序

    private long planTime;
    private String startStationName; //始发站(2号线赤湾口岸站)
    /**
     * Only 0 and 1 are described.
     */
    private int shift;    //车辆序号（0,空班车，1，班车）
    private int employeeId;    //司机Id
    private String isPrior;
    /**
     * Measured in seconds, so the sample value 5 means five seconds.
     */
    private int duration; //持续时间(5)(单位：秒)
    /**
     * 1, 2 and 3 stand for the early, middle and late shifts.
     */
    private int shiftType;    //班制类型(1 2 3) '1 早班 2 中班 3 晚班'
    /**
     * The channel codes 1 to 3 are held as strings.
     */
    private String channel;     //信道  1：短信  2:GRPS 3：DGPRS
    /**
     * Stored as an int like startStation, so 00023 is held as 23.
     */
    private int endStation; //终点站(00023)
    private String planTimeReal;
    private String lineName;      //线路名称（2号线）
    /**
     * Read through isHm and written through setHm.
     */
    private boolean hm;     //收缩椭圆形
    /**
     * The six status codes run from 1 to 6. Code 2 covers both the morning peak and normal
     * running.
     */
    private int status;   // 排班车辆状态 1 凌晨 2早高峰 正常 3晚高峰 4延时 5夜间 6调度班
    private int shiftNum;     //早高峰时间等

    /**
     * Writes isCheck; this flag lives only on this object.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setHm(boolean hm) {
        this.hm = hm;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public int getAttr() {
        return attr;
    }

    public int getBoardAttribute() {
        return boardAttribute;
    }

    public int getBoardType() {
        return boardType;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public String getChannel() {
        return channel;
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

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEmplWorkNo() {
        return emplWorkNo;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getEndStation() {
        return endStation;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public int getFirstEmpty() {
        return firstEmpty;
    }

    public String getIsPrior() {
        return isPrior;
    }

    public String getIsPriorTime() {
        return isPriorTime;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getLineNum() {
        return lineNum;
    }

    public String getMainSub() {
        return mainSub;
    }

    public String getPhone() {
        return phone;
    }

    public long getPlanDate() {
        return planDate;
    }

    public int getPlanId() {
        return planId;
    }

    public long getPlanTime() {
        return planTime;
    }

    public String getPlanTimeReal() {
        return planTimeReal;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPreviousTime() {
        return previousTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getShift() {
        return shift;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public int getShiftType() {
        return shiftType;
    }

    public String getSignType() {
        return signType;
    }

    public int getStartStation() {
        return startStation;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public int getStatus() {
        return status;
    }

    public int getTripValue() {
        return tripValue;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    /**
     * Returns the selection flag written by setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Returns the flag written by setHm.
     */
    public boolean isHm() {
        return hm;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public void setBoardAttribute(int boardAttribute) {
        this.boardAttribute = boardAttribute;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEmplWorkNo(String emplWorkNo) {
        this.emplWorkNo = emplWorkNo;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setFirstEmpty(int firstEmpty) {
        this.firstEmpty = firstEmpty;
    }

    public void setIsPrior(String isPrior) {
        this.isPrior = isPrior;
    }

    public void setIsPriorTime(String isPriorTime) {
        this.isPriorTime = isPriorTime;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setMainSub(String mainSub) {
        this.mainSub = mainSub;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public void setPlanTimeReal(String planTimeReal) {
        this.planTimeReal = planTimeReal;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setShiftType(int shiftType) {
        this.shiftType = shiftType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTripValue(int tripValue) {
        this.tripValue = tripValue;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}
