/*
 * Holds one row of operating statistics that mixes driver, line, vehicle and site figures, with
 * plain getters and setters and no checks on any value. A row can carry child rows of the same
 * class in lineRateList. Its type field is also the item type that a multi-item list adapter reads
 * through getItemType. Rows cross Android component boundaries either by Parcel or by Java
 * serialization. For the Parcel route, writeToParcel and the Parcel constructor must keep one
 * identical field order.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LineRate implements MultiItemEntity, Serializable, Parcelable {

    /**
     * Four int codes, 1 to 4. Nothing in this class assigns them to type, so whatever code sets
     * type decides which of them a row carries.
     */
    public static final int LINE = 1;
    public static final int DRIVERS = 2;
    public static final int VEHICLE = 3;
    public static final int DRIVERSVEHICLE = 4;

    /**
     * Leaves every number at zero, every String and lineRateList null, and isCheck false until
     * setters fill them.
     */
    public LineRate() {
    }

    /**
     * Rebuilds rows through the protected Parcel constructor. That constructor also hands this
     * creator to createTypedArrayList so that each nested child row is rebuilt the same way.
     */
    public static final Creator<LineRate> CREATOR = new Creator<LineRate>() {
        @Override
        public LineRate createFromParcel(Parcel in) {
            return new LineRate(in);
        }

        @Override
        public LineRate[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new LineRate[size];
        }
    };

    private int dayAlarm;
    private int totalAlarm;
    private int dayMile;
    private int totalMile;
    private int dayMinute;
    private int totalMinute;
    /**
     * Unlike the other trip counters this is a double, so it travels as writeDouble and readDouble
     * at the very end of the parcel; changing its type means changing both ends together.
     */
    private double dayTrip;
    private int peakTrip;
    private int totalTrip;
    private int lineId;
    private String lineName;//路线名称
    private String startTime;
    private String endTime;
    private long listDate;//考勤日期;
    private long createTime;//首次打卡时间
    private String workNo;
    private String emplName;//司机姓名
    private String vehicleNo;//车牌号
    private String emplId;//司机ID
    private String uuid;
    private String stationRate;//停站正点率
    /**
     * Crosses the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isCheck = false;
    private String date;//时间
    /**
     * Also returned by getItemType, so it picks the row's item type as well as being an ordinary
     * field.
     */
    private int type;//类型
    private String obj;
    /**
     * Child rows of this same class; may stay null, and a null list survives the Parcel round trip
     * as null.
     */
    private List<LineRate> lineRateList;

    private String siteId;
    private String siteNo;
    private String siteName;
    private double onTimeRate;
    private String totalRate;

    private int vehicleId;
    private String vehicleCode;
    private String deviceId;
    private String plateNumber;
    private String value;
    /**
     * A float, so it is written with writeFloat and read with readFloat; the two must change
     * together.
     */
    private float mileage;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so a reordered, added or removed read shifts every later field onto the wrong bytes.
     * Example: swapping the totalMile and dayMile reads would silently load each with the other's
     * value.
     */
    protected LineRate(Parcel in) {
        uuid = in.readString();
        emplName = in.readString();
        emplId = in.readString();
        workNo = in.readString();
        lineId = in.readInt();
        lineName = in.readString();
        stationRate = in.readString();
        listDate = in.readLong();
        createTime = in.readLong();
        startTime = in.readString();
        endTime = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for isCheck.
        isCheck = in.readByte() != 0;
        vehicleNo = in.readString();
        type = in.readInt();
        date = in.readString();
        obj = in.readString();
        // Recurses through LineRate.CREATOR for each child, so every level of nesting adds one
        // more full constructor pass.
        lineRateList = in.createTypedArrayList(LineRate.CREATOR);
        // type is read a second time because writeToParcel writes it twice. Dropping either read
        // without its matching write would misalign every field after it.
        type = in.readInt();
        plateNumber = in.readString();
        value = in.readString();
        mileage = in.readFloat();


        vehicleId = in.readInt();
        vehicleCode = in.readString();
        deviceId = in.readString();

        totalMile = in.readInt();
        dayMile = in.readInt();

        totalAlarm = in.readInt();
        dayAlarm = in.readInt();

        siteId = in.readString();
        siteNo = in.readString();
        siteName = in.readString();
        onTimeRate = in.readDouble();
        totalRate = in.readString();
        totalMinute = in.readInt();
        dayMinute = in.readInt();
        totalTrip = in.readInt();
        peakTrip = in.readInt();
        dayTrip = in.readDouble();
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteNo() {
        return siteNo;
    }

    public void setSiteNo(String siteNo) {
        this.siteNo = siteNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public double getOnTimeRate() {
        return onTimeRate;
    }

    public void setOnTimeRate(double onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDayAlarm() {
        return dayAlarm;
    }

    public void setDayAlarm(int dayAlarm) {
        this.dayAlarm = dayAlarm;
    }

    public int getTotalAlarm() {
        return totalAlarm;
    }

    public void setTotalAlarm(int totalAlarm) {
        this.totalAlarm = totalAlarm;
    }

    public int getDayMile() {
        return dayMile;
    }

    public void setDayMile(int dayMile) {
        this.dayMile = dayMile;
    }

    public int getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(int totalMile) {
        this.totalMile = totalMile;
    }

    public int getDayMinute() {
        return dayMinute;
    }

    public void setDayMinute(int dayMinute) {
        this.dayMinute = dayMinute;
    }

    public int getTotalMinute() {
        return totalMinute;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }

    public double getDayTrip() {
        return dayTrip;
    }

    public void setDayTrip(double dayTrip) {
        this.dayTrip = dayTrip;
    }

    public int getPeakTrip() {
        return peakTrip;
    }

    public void setPeakTrip(int peakTrip) {
        this.peakTrip = peakTrip;
    }

    public int getTotalTrip() {
        return totalTrip;
    }

    public void setTotalTrip(int totalTrip) {
        this.totalTrip = totalTrip;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LineRate> getLineRateList() {
        return lineRateList;
    }

    public void setLineRateList(List<LineRate> lineRateList) {
        this.lineRateList = lineRateList;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStationRate() {
        return stationRate;
    }

    public void setStationRate(String stationRate) {
        this.stationRate = stationRate;
    }

    public long getListDate() {
        return listDate;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    /**
     * Returns the same field as getType, so setType also changes which item type the adapter uses
     * for this row.
     */
    @Override
    public int getItemType() {
        return this.type;
    }

    /**
     * Zero declares that the parcel holds no file descriptors, which matches a body that writes
     * only strings, numbers and nested rows.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in a fixed order that the Parcel constructor mirrors one for one, so a new
     * field must go in at the same position on both sides. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(emplName);
        dest.writeString(emplId);
        dest.writeString(workNo);
        dest.writeInt(lineId);
        dest.writeString(lineName);
        dest.writeString(stationRate);
        dest.writeLong(listDate);
        dest.writeLong(createTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(vehicleNo);
        dest.writeInt(type);
        dest.writeString(date);
        dest.writeString(obj);
        // Each child is written through its own writeToParcel; a null list is written as length
        // -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(lineRateList);
        // Second write of type, matched by the second read in the constructor.
        dest.writeInt(type);
        dest.writeString(plateNumber);
        dest.writeString(value);
        dest.writeFloat(mileage);

        dest.writeInt(vehicleId);
        dest.writeString(vehicleCode);
        dest.writeString(deviceId);

        dest.writeInt(totalMile);
        dest.writeInt(dayMile);

        dest.writeInt(totalAlarm);
        dest.writeInt(dayAlarm);

        dest.writeString(siteId);
        dest.writeString(siteNo);
        dest.writeString(siteName);
        dest.writeDouble(onTimeRate);
        dest.writeString(totalRate);

        dest.writeInt(totalMinute);
        dest.writeInt(dayMinute);
        dest.writeInt(totalTrip);
        dest.writeInt(peakTrip);
        // Last value in the parcel; anything added after it must also be read after dayTrip in the
        // constructor.
        dest.writeDouble(dayTrip);
    }
}
