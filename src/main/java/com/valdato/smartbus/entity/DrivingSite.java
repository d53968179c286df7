/*
 * Snapshot of one vehicle against one site on a line. It records the site's identity and order,
 * the vehicle's identity and plate, planned arrival, distance, a relation status and an online
 * flag. It is a plain getter/setter carrier with no logic. lineId and online are declared after
 * the accessors but behave like every other field. Numeric fields default to 0 and strings to
 * null.
 */
package com.valdato.smartbus.entity;

public class DrivingSite {
    private String arriveTime;  // 计划到达时间，
    /**
     * The int defaults to 0, so an unset record reads as the 0->1 direction.
     */
    private int lineDirect;  // 线路方向（0->1方向  1->0方向），
    private String deviceId;  // 终端设备ID，
    private int position;  // 站点位置
    /**
     * Kept as a String, so the not-arrived case can be an absent value. The other states are
     * compared as text such as "1".
     */
    private String relationStatus;// 空:未到站 1 进站开门 2进站关门，3 出站开门  4出站关门
    /**
     * Whole metres held in an int. Nothing here prevents negative values.
     */
    private int distances;  // 到达站点的距离（米），
    private int sort; // 线路方向站点排序（1路为例站点由0->1从小到大排列且不重复1->0由大到小排列且不重复），
    private int siteId;  // 站点ID，

    /**
     * An int key here, whereas DriverSchedule and EmplBean use String keys for uuid.
     */
    private int uuid;  // 主键，
    /**
     * slowOrFast and fastOrSlow are two independent String fields with no link between them. Check
     * which one a caller actually reads.
     */
    private String slowOrFast; // 计划车时
    private String vehicleId; // 车辆ID，
    private String siteName; // 站点名称，

    private String corpId; //  企业ID，
    private String fastOrSlow; //车实时状态
    private String vehicleCode; //车辆编号，
    private String lineName; // 线路名
    /**
     * The plate is stored apart from vehicleId and vehicleCode, and none of the three is derived
     * from the others.
     */
    private String plateNumber;

    public String getArriveTime() {
        return arriveTime;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDistances() {
        return distances;
    }

    public String getFastOrSlow() {
        return fastOrSlow;
    }

    public int getLineDirect() {
        return lineDirect;
    }

    public String getLineName() {
        return lineName;
    }

    public int getPosition() {
        return position;
    }

    public String getRelationStatus() {
        return relationStatus;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSlowOrFast() {
        return slowOrFast;
    }

    public int getSort() {
        return sort;
    }

    public int getUuid() {
        return uuid;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public void setFastOrSlow(String fastOrSlow) {
        this.fastOrSlow = fastOrSlow;
    }

    public void setLineDirect(int lineDirect) {
        this.lineDirect = lineDirect;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelationStatus(String relationStatus) {
        this.relationStatus = relationStatus;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSlowOrFast(String slowOrFast) {
        this.slowOrFast = slowOrFast;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * The lineId field is declared at the bottom of the class, which Java allows. It reads 0 until
     * set.
     */
    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * online is a String rather than a boolean, so callers compare its text. It is null until set.
     */
    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
    private      int lineId;  //线路ID，

    private String online; //车是否在线

}
