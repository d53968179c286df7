/*
 * Holds one attendance event, sign-in or sign-out, with the device, line, staff member, vehicle,
 * time and position where it was recorded, plus audit fields. Every field is a plain property
 * behind a getter and setter with no validation. The class declares no constructor, so a new
 * instance starts with null Strings and zeroed numbers.
 */
package com.valdato.smartbus.entity;

/**
 * 签到信息
 *
 */

public class SignRecord {

    /**
     * uuid, lineId and emplId are ints here, whereas SerchLineBean keeps its ids as Strings. An id
     * taken from that bean must be parsed first, and an unset id reads as 0.
     */
    private int uuid;	//UUID
    private String deviceId;	//设备编码
    private int lineId;	//线路ID
    private String lineCode;	//线路编号
    private String lineName;	//线路
    private int emplId;	//驾乘ID
    private String emplName;	//姓名
    private String workNo;	//工号
    private String vehCode;	//车辆编号
    private String plateNumber;	//车牌号
    private String phone;	//联系方式
    /**
     * attendanceTime is a long, while creatTime and modifyTime are Strings, so the event time and
     * the audit times cannot be compared without converting one side.
     */
    private long attendanceTime;	//签到签退时间
    /**
     * Latitude and longitude are held as text, so no numeric range is enforced, and null means no
     * position was set.
     */
    private String latitude;	//纬度
    private String longitude;	//经度
    /**
     * An instance that never calls setFromDevice keeps 0 here, not the 1 listed for a driver
     * sign-in.
     */
    private int fromDevice;	//1：司机签到
    private String creator;	//创建人
    private String creatTime;	//创建时间
    private String modifier;	//修改人（终端无需填写）
    private String modifyTime;	//修改时间（终端无需填写）
    private String status;	//状态（终端无需填写）
    /**
     * Because an int defaults to 0, a record built without calling setAttendanceType counts as a
     * sign-out. For example, new SignRecord() followed only by setAttendanceTime(...) leaves
     * attendanceType at 0.
     */
    private int attendanceType;	//签到签退区分(0：签退 1：签到)
    /**
     * remark is a free-form String with no format enforced here.
     */
    private String remark;//参考系

    public long getAttendanceTime() {
        return attendanceTime;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public int getFromDevice() {
        return fromDevice;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLineCode() {
        return lineCode;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehCode() {
        return vehCode;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setAttendanceTime(long attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmplId(int emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setFromDevice(int fromDevice) {
        this.fromDevice = fromDevice;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehCode(String vehCode) {
        this.vehCode = vehCode;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
