/*
 * Holds one report record: line identifiers and name, trip counts, a nested list of ReportsTrip
 * rows, times, the vehicle and employee fields, a check flag and an int type. Getters and setters
 * only store and return values. Parcelable lets the object pass between Android components:
 * writeToParcel emits all nineteen fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. The nested trips go through ReportsTrip.CREATOR.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Implements both Serializable and Parcelable, so either mechanism can carry it. Default Java
 * serialization also covers listTrip, whose ReportsTrip elements are Serializable too.
 */
public class ReportsLine implements Serializable,Parcelable {

    private String uuid;
    private int lineId;
    private String lineName;
    private int totalTrip;
    private long listDate;
    /**
     * Null until set. setListTrip keeps the caller's list reference rather than a copy, so later
     * changes to that list show through getListTrip.
     */
    private List<ReportsTrip> listTrip;
    private long createTime;
    private String startTime;
    private String endTime;
    private int dayTrip;
    private String plateNumber;
    private String vehicleId;
    private String vehicleNo;
    private String emplName;
    private String emplId;
    private String workNo;
    private String vehicleCode;
    /**
     * Starts false on a new instance and crosses a parcel as one byte.
     */
    private boolean isCheck = false;
    private int type;

    public long getCreateTime() {
        return createTime;
    }

    public int getDayTrip() {
        return dayTrip;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public long getListDate() {
        return listDate;
    }

    public List<ReportsTrip> getListTrip() {
        return listTrip;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTotalTrip() {
        return totalTrip;
    }

    public int getType() {
        return type;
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

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getWorkNo() {
        return workNo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDayTrip(int dayTrip) {
        this.dayTrip = dayTrip;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
    }

    public void setListTrip(List<ReportsTrip> listTrip) {
        this.listTrip = listTrip;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalTrip(int totalTrip) {
        this.totalTrip = totalTrip;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeInt(this.lineId);
        dest.writeString(this.lineName);
        dest.writeInt(this.totalTrip);
        dest.writeLong(this.listDate);
        // writeTypedList writes the element count and then each trip through its own
        // writeToParcel, or -1 for a null list. createTypedArrayList in the constructor turns that
        // -1 back into null.
        dest.writeTypedList(this.listTrip);
        dest.writeLong(this.createTime);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.dayTrip);
        dest.writeString(this.plateNumber);
        dest.writeString(this.vehicleId);
        dest.writeString(this.vehicleNo);
        dest.writeString(this.emplName);
        dest.writeString(this.emplId);
        dest.writeString(this.workNo);
        dest.writeString(this.vehicleCode);
        // The boolean is stored as byte 1 or 0, and the constructor maps any nonzero byte back to
        // true.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    /**
     * Leaves every field at its default (null, 0 or false), so callers fill it through the
     * setters. The Parcel constructor is protected and not meant for this.
     */
    public ReportsLine() {
    }

    /**
     * Reached through CREATOR when Android rebuilds the object. It must read the same types in the
     * same order that writeToParcel wrote them.
     */
    protected ReportsLine(Parcel in) {
        this.uuid = in.readString();
        this.lineId = in.readInt();
        this.lineName = in.readString();
        this.totalTrip = in.readInt();
        this.listDate = in.readLong();
        // createTypedArrayList always yields an ArrayList, whatever List type was set before
        // parcelling.
        this.listTrip = in.createTypedArrayList(ReportsTrip.CREATOR);
        this.createTime = in.readLong();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.dayTrip = in.readInt();
        this.plateNumber = in.readString();
        this.vehicleId = in.readString();
        this.vehicleNo = in.readString();
        this.emplName = in.readString();
        this.emplId = in.readString();
        this.workNo = in.readString();
        this.vehicleCode = in.readString();
        this.isCheck = in.readByte() != 0;
        this.type = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<ReportsLine> CREATOR = new Parcelable.Creator<ReportsLine>() {
        @Override
        public ReportsLine createFromParcel(Parcel source) {
            return new ReportsLine(source);
        }

        @Override
        public ReportsLine[] newArray(int size) {
            return new ReportsLine[size];
        }
    };
}
