/*
 * Holds one record of planning, timing, staff, vehicle and site fields, and lets it move between
 * Android components through Parcelable as well as through Java serialization. Apart from plain
 * accessors, getStartTimeSort turns the startTime text into an integer and caches it in its own
 * field. writeToParcel and the Parcel constructor must handle the 44 parcelled fields in the same
 * sequence and with the same types, because a Parcel carries no field names. CREATOR is the entry
 * point Android uses to run that constructor. The three fields with an initializer of 1 keep that
 * value only until a setter or the Parcel constructor replaces it.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdato.zhcxlibrary.utils.StringUtils;

import java.io.Serializable;

/**
 * Both transport paths are implemented. Serializable covers every non-static field, startTimeSort
 * included. The Parcelable path writes every field except startTimeSort.
 */
public class QueueDrivingBean implements Serializable,Parcelable {

    private String uuid;
    private String dayPlanId;
    private String lineId;
    private String planDate;
    private int shift;
    private int shiftNum;
    private String shiftName;
    private int upDown;
    private String  planTime;
    private String arriveTime;
    private int duration;
    private int stayTime;
    /**
     * Kept as a String like planTime and arriveTime, and parcelled as one. Nothing in this class
     * compares the planned and real values or checks their format.
     */
    private String planTimeReal;
    private String arriveTimeReal;
    private String emplId;
    private String emplName;
    private String workNo;
    private String phone;
    private String deviceId;
    private String vehicleId;
    private String vehicleCode;
    private String plateNumber;
    private String carTrip;
    private String startSite;
    private String startSiteName;
    private String endSite;
    private String endSiteName;
    /**
     * Starts at 1 on an object made with new QueueDrivingBean(), while endSiteType below starts at
     * 0. The Parcel constructor overwrites it with the parcelled value.
     */
    private int startSiteType = 1;
    private int endSiteType;
    /**
     * status, boardType, boardAttr, planType and tripStatus are ints, while vehicleStatus and
     * nonescheStatus are Strings. This class defines no constants for any of them, so setters
     * accept any value.
     */
    private int status;
    private int boardType;
    private int boardAttr;
    private int planType;
    private String stationNum;
    private int tripStatus;
    /**
     * holidayType and isHoliday are separate Strings. Setting one never changes the other.
     */
    private String holidayType;
    private String nonescheStatus;
    private String vehicleStatus;
    private String violationType;
    private String startTime;
    private String endTime;
    private String isHoliday;
    /**
     * Cache for getStartTimeSort, with no setter. It is not written to a Parcel, so an unparcelled
     * copy holds 0 here until getStartTimeSort recomputes it from startTime.
     */
    private int startTimeSort = 0;
    /**
     * operationPersonType and operationVechType also start at 1 for a new object, and both travel
     * through the Parcel as ints.
     */
    private int operationPersonType = 1;
    private int operationVechType = 1;
    public String getArriveTime() {
        return arriveTime;
    }

    public Object getArriveTimeReal() {
        return arriveTimeReal;
    }

    public int getBoardAttr() {
        return boardAttr;
    }

    public int getBoardType() {
        return boardType;
    }

    public String getCarTrip() {
        return carTrip;
    }

    public String getDayPlanId() {
        return dayPlanId;
    }

    public String getDeviceId() {
        return deviceId;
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

    public String getEndSite() {
        return endSite;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public int getEndSiteType() {
        return endSiteType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public String getIsHoliday() {
        return isHoliday;
    }

    public String getLineId() {
        return lineId;
    }

    public String getNonescheStatus() {
        return nonescheStatus;
    }

    public int getOperationPersonType() {
        return operationPersonType;
    }

    public int getOperationVechType() {
        return operationVechType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPlanTime() {
        return planTime;
    }

    public Object getPlanTimeReal() {
        return planTimeReal;
    }

    public int getPlanType() {
        return planType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getShift() {
        return shift;
    }

    public String getShiftName() {
        return shiftName;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public String getStartSite() {
        return startSite;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public int getStartSiteType() {
        return startSiteType;
    }

    public String getStartTime() {
        return startTime;
    }

    // minutes since midnight, taken from the hour and minute parts of startTime
    public int getStartTimeSort() {
        // When StringUtils.isEmpty reports startTime empty, the cached value is returned
        // unchanged. That is 0 on a fresh object, or whatever an earlier call stored if startTime
        // has since been cleared.
        if(!StringUtils.isEmpty(startTime)){
            // Splits on every colon. "07:05" gives ["07","05"], while "07:05:30" gives three parts
            // of which only the first two are read, so both yield 7*60+5 = 425.
            String[] s = startTime.split(":");
            // parseInt accepts leading zeros, so "00:00" gives 0 and "23:59" gives 1439. Text
            // without a colon makes s[1] throw ArrayIndexOutOfBoundsException, and non-numeric
            // parts throw NumberFormatException, both out of this getter. The result is written
            // back into the field, so each call refreshes the cache.
            startTimeSort = Integer.parseInt(s[0])*60 + Integer.parseInt(s[1]);
        }
        return startTimeSort;
    }

    public String getStationNum() {
        return stationNum;
    }

    public int getStatus() {
        return status;
    }

    public int getStayTime() {
        return stayTime;
    }

    public int getTripStatus() {
        return tripStatus;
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

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getViolationType() {
        return violationType;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    public void setBoardAttr(int boardAttr) {
        this.boardAttr = boardAttr;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setCarTrip(String carTrip) {
        this.carTrip = carTrip;
    }

    public void setDayPlanId(String dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public void setEndSite(String endSite) {
        this.endSite = endSite;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public void setEndSiteType(int endSiteType) {
        this.endSiteType = endSiteType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setNonescheStatus(String nonescheStatus) {
        this.nonescheStatus = nonescheStatus;
    }

    public void setOperationPersonType(int operationPersonType) {
        this.operationPersonType = operationPersonType;
    }

    public void setOperationVechType(int operationVechType) {
        this.operationVechType = operationVechType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setPlanTimeReal(String planTimeReal) {
        this.planTimeReal = planTimeReal;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setStartSite(String startSite) {
        this.startSite = startSite;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public void setStartSiteType(int startSiteType) {
        this.startSiteType = startSiteType;
    }

    /**
     * Does not touch startTimeSort. The next getStartTimeSort call recomputes it from the new
     * text.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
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

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Returns 0 because the Parcel holds only Strings and ints, so the file-descriptor content
     * flag is never set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order and skips startTimeSort; flags is not read. A field
     * added to the class must be written here and read in the Parcel constructor at the same
     * position, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so String fields that
        // were never set stay null on the other side.
        dest.writeString(this.uuid);
        dest.writeString(this.dayPlanId);
        dest.writeString(this.lineId);
        dest.writeString(this.planDate);
        dest.writeInt(this.shift);
        dest.writeInt(this.shiftNum);
        dest.writeString(this.shiftName);
        dest.writeInt(this.upDown);
        dest.writeString(this.planTime);
        dest.writeString(this.arriveTime);
        dest.writeInt(this.duration);
        dest.writeInt(this.stayTime);
        // planTimeReal and arriveTimeReal are written as Strings here even though their getters
        // hand them out typed as Object.
        dest.writeString(this.planTimeReal);
        dest.writeString(this.arriveTimeReal);
        dest.writeString(this.emplId);
        dest.writeString(this.emplName);
        dest.writeString(this.workNo);
        dest.writeString(this.phone);
        dest.writeString(this.deviceId);
        dest.writeString(this.vehicleId);
        dest.writeString(this.vehicleCode);
        dest.writeString(this.plateNumber);
        dest.writeString(this.carTrip);
        dest.writeString(this.startSite);
        dest.writeString(this.startSiteName);
        dest.writeString(this.endSite);
        dest.writeString(this.endSiteName);
        // The int block here must keep this exact order; swapping two writeInt calls still parses,
        // but silently exchanges the values on the reading side.
        dest.writeInt(this.startSiteType);
        dest.writeInt(this.endSiteType);
        dest.writeInt(this.status);
        dest.writeInt(this.boardType);
        dest.writeInt(this.boardAttr);
        dest.writeInt(this.planType);
        dest.writeString(this.stationNum);
        dest.writeInt(this.tripStatus);
        dest.writeString(this.holidayType);
        dest.writeString(this.nonescheStatus);
        dest.writeString(this.vehicleStatus);
        dest.writeString(this.violationType);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.isHoliday);
        dest.writeInt(this.operationPersonType);
        dest.writeInt(this.operationVechType);
    }

    /**
     * Leaves every field at its Java default (ints 0, Strings null) except startSiteType,
     * operationPersonType and operationVechType, which start at 1.
     */
    public QueueDrivingBean() {
    }

    /**
     * Field initializers run before this body, so startTimeSort is 0 and the three 1-defaults are
     * then replaced by the parcelled values. The reads mirror writeToParcel one for one. Being
     * protected, it is reached from outside this package and its subclasses through CREATOR.
     */
    protected QueueDrivingBean(Parcel in) {
        this.uuid = in.readString();
        this.dayPlanId = in.readString();
        this.lineId = in.readString();
        this.planDate = in.readString();
        this.shift = in.readInt();
        this.shiftNum = in.readInt();
        this.shiftName = in.readString();
        this.upDown = in.readInt();
        this.planTime = in.readString();
        this.arriveTime = in.readString();
        this.duration = in.readInt();
        this.stayTime = in.readInt();
        this.planTimeReal = in.readString();
        this.arriveTimeReal = in.readString();
        this.emplId = in.readString();
        this.emplName = in.readString();
        this.workNo = in.readString();
        this.phone = in.readString();
        this.deviceId = in.readString();
        this.vehicleId = in.readString();
        this.vehicleCode = in.readString();
        this.plateNumber = in.readString();
        this.carTrip = in.readString();
        this.startSite = in.readString();
        this.startSiteName = in.readString();
        this.endSite = in.readString();
        this.endSiteName = in.readString();
        this.startSiteType = in.readInt();
        this.endSiteType = in.readInt();
        this.status = in.readInt();
        this.boardType = in.readInt();
        this.boardAttr = in.readInt();
        this.planType = in.readInt();
        this.stationNum = in.readString();
        this.tripStatus = in.readInt();
        this.holidayType = in.readString();
        this.nonescheStatus = in.readString();
        this.vehicleStatus = in.readString();
        this.violationType = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.isHoliday = in.readString();
        this.operationPersonType = in.readInt();
        this.operationVechType = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<QueueDrivingBean> CREATOR = new Creator<QueueDrivingBean>() {
        @Override
        public QueueDrivingBean createFromParcel(Parcel source) {
            return new QueueDrivingBean(source);
        }

        @Override
        public QueueDrivingBean[] newArray(int size) {
            return new QueueDrivingBean[size];
        }
    };
}
