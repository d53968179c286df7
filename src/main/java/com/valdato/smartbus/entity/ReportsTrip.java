/*
 * Holds one trip row: date, obj, line name, employee and vehicle fields, plus an int type.
 * getItemType returns that type, which lets a multi-item list adapter built on the imported
 * MultiItemEntity interface choose a row layout per trip. Parcelable writes the nine fields in a
 * fixed order, and the Parcel constructor reads them back in that order. ReportsLine relies on
 * this CREATOR to rebuild its trip list.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ReportsTrip implements MultiItemEntity,Serializable,Parcelable {

    /**
     * These constants name the type values 1 to 4. setType accepts any int, and nothing here
     * limits type to these four.
     */
    final  static  public int LINE=1;
    final  static  public int DRIVERS=2;
    final  static  public int VEHICLE=3;
    final  static  public int DRIVERSVEHICLE=4;

    private String date;
    private String obj;
    private String lineName;

    private int type;//1线路，2驾驶员，3车辆，4驾驶员车辆

    private String emplName;
    private String emplId;
    private String plateNumber;
    private String vehicleNo;
    private String vehicleCode;

    public ReportsTrip() {
    }

    public String getDate() {
        return date;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    /**
     * Returns the same field as getType, so calling setType also changes the item type the adapter
     * sees.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLineName() {
        return lineName;
    }

    public String getObj() {
        return obj;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getType() {
        return type;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.obj);
        dest.writeInt(this.type);
        dest.writeString(this.lineName);
        dest.writeString(this.emplName);
        dest.writeString(this.emplId);
        dest.writeString(this.plateNumber);
        dest.writeString(this.vehicleNo);
        dest.writeString(this.vehicleCode);
    }

    /**
     * Protected, reached only through CREATOR, which ReportsLine's constructor passes to
     * createTypedArrayList.
     */
    protected ReportsTrip(Parcel in) {
        this.date = in.readString();
        this.obj = in.readString();
        this.type = in.readInt();
        this.lineName = in.readString();
        this.emplName = in.readString();
        this.emplId = in.readString();
        this.plateNumber = in.readString();
        this.vehicleNo = in.readString();
        this.vehicleCode = in.readString();
    }

    public static final Parcelable.Creator<ReportsTrip> CREATOR = new Parcelable.Creator<ReportsTrip>() {
        @Override
        public ReportsTrip createFromParcel(Parcel source) {
            return new ReportsTrip(source);
        }

        @Override
        public ReportsTrip[] newArray(int size) {
            return new ReportsTrip[size];
        }
    };
}
