/*
 * Carries one bus line found by a line search and lets it travel between Android components as a
 * Parcel. The fields cover identity, names, mileage, licence, area, seasonal timetable and path
 * data, plus two UI flags. writeToParcel flattens every field in a fixed sequence, and the
 * protected Parcel constructor reads them back in exactly that sequence; CREATOR invokes that
 * constructor when the platform rebuilds the object. The two sides share no header or field tags,
 * so the order and the type of each write and read are the whole format. Apart from that, the
 * getters and setters only expose the fields, with no checks or conversions.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索线路出参实体
 *
 */

public class SerchLineBean implements Parcelable{
    /**
     * uuid and lineCode are both plain String identifiers with no uniqueness or non-null rule
     * here. equals and hashCode are not overridden, so two beans with the same uuid still count as
     * different objects in collections.
     */
    private String uuid;
    private String lineCode;
    private String lineName;
    private String lineMasterId;
    private String lineSlaveId;
    private String lineMasterName;
    private String lineSlaveName;
    /**
     * Mileages and, further down, site, staff and vehicle counts are held as Strings, so any
     * arithmetic on them needs a parse that can fail on null, empty or non-numeric text.
     */
    private String upLineMile;
    private String downLineMile;
    /**
     * Enable, disable and licence dates are opaque Strings with no format imposed here, so
     * comparing them depends on whatever format the source supplied.
     */
    private String lineEnableDate;
    private String lineDisableDate;
    private String lineStatus;
    private String lineLicenseNum;
    private String lineLicenseFrom;
    private String lineLicenseTo;
    private String lineLicensePeriod;
    private String lineType;
    private String lineMinInputno;
    private String lineMinInputtimes;
    private String busSignalPriority;
    private String areaCode;
    private String areaName;
    /**
     * The season times exist twice: as these four Strings, and again as the eight long fields
     * below, split by up and down direction. The class never derives one set from the other, so
     * each set must be filled separately.
     */
    private String sumStarttime;
    private String sumEndtime;
    private String winterStarttime;
    private String winterEndtime;
    private String driveTypeCode;
    private String upLineSiteCount;
    private String downLineSiteCount;
    private String lineSiteEmplCount;
    private String lineSiteVehicleCount;
    /**
     * The eight long times default to 0 when never set, and a 0 survives the Parcel round trip
     * unchanged, so this object alone cannot tell an unset time from a real value of 0.
     */
    private long summerUpStartTime;

    private long summerUpEndTime;
    private long summerDownStartTime;
    private long summerDownEndTime;
    private long winterUpStartTime;
    private long winterUpEndTime;
    private long winterDownStartTime;
    private long winterDownEndTime;
    /**
     * The up and down paths are treated as whole opaque Strings; nothing in this class looks
     * inside them.
     */
    private String lineUpPath;
    private String lineDownPath;
    private String corpId;
    private String groupCode;
    private String groupName;
    /**
     * scheduleType is a plain int that defaults to 0 and is copied through the Parcel with
     * writeInt and readInt.
     */
    private int scheduleType;
    /**
     * Unlike the other fields, these two flags are initialised explicitly to false. They are still
     * parcelled as the final two bytes, so a flag set before the object is passed on arrives set
     * at the receiver.
     */
    private boolean isSelected=false;
    private boolean isFirst=false;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBusSignalPriority() {
        return busSignalPriority;
    }

    public void setBusSignalPriority(String busSignalPriority) {
        this.busSignalPriority = busSignalPriority;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getDownLineMile() {
        return downLineMile;
    }

    public void setDownLineMile(String downLineMile) {
        this.downLineMile = downLineMile;
    }

    public String getDownLineSiteCount() {
        return downLineSiteCount;
    }

    public void setDownLineSiteCount(String downLineSiteCount) {
        this.downLineSiteCount = downLineSiteCount;
    }

    public String getDriveTypeCode() {
        return driveTypeCode;
    }

    public void setDriveTypeCode(String driveTypeCode) {
        this.driveTypeCode = driveTypeCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineDisableDate() {
        return lineDisableDate;
    }

    public void setLineDisableDate(String lineDisableDate) {
        this.lineDisableDate = lineDisableDate;
    }

    public String getLineDownPath() {
        return lineDownPath;
    }

    public void setLineDownPath(String lineDownPath) {
        this.lineDownPath = lineDownPath;
    }

    public String getLineEnableDate() {
        return lineEnableDate;
    }

    public void setLineEnableDate(String lineEnableDate) {
        this.lineEnableDate = lineEnableDate;
    }

    public String getLineLicenseFrom() {
        return lineLicenseFrom;
    }

    public void setLineLicenseFrom(String lineLicenseFrom) {
        this.lineLicenseFrom = lineLicenseFrom;
    }

    public String getLineLicenseNum() {
        return lineLicenseNum;
    }

    public void setLineLicenseNum(String lineLicenseNum) {
        this.lineLicenseNum = lineLicenseNum;
    }

    public String getLineLicensePeriod() {
        return lineLicensePeriod;
    }

    public void setLineLicensePeriod(String lineLicensePeriod) {
        this.lineLicensePeriod = lineLicensePeriod;
    }

    public String getLineLicenseTo() {
        return lineLicenseTo;
    }

    public void setLineLicenseTo(String lineLicenseTo) {
        this.lineLicenseTo = lineLicenseTo;
    }

    public String getLineMasterId() {
        return lineMasterId;
    }

    public void setLineMasterId(String lineMasterId) {
        this.lineMasterId = lineMasterId;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public String getLineMinInputno() {
        return lineMinInputno;
    }

    public void setLineMinInputno(String lineMinInputno) {
        this.lineMinInputno = lineMinInputno;
    }

    public String getLineMinInputtimes() {
        return lineMinInputtimes;
    }

    public void setLineMinInputtimes(String lineMinInputtimes) {
        this.lineMinInputtimes = lineMinInputtimes;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineSiteEmplCount() {
        return lineSiteEmplCount;
    }

    public void setLineSiteEmplCount(String lineSiteEmplCount) {
        this.lineSiteEmplCount = lineSiteEmplCount;
    }

    public String getLineSiteVehicleCount() {
        return lineSiteVehicleCount;
    }

    public void setLineSiteVehicleCount(String lineSiteVehicleCount) {
        this.lineSiteVehicleCount = lineSiteVehicleCount;
    }

    public String getLineSlaveId() {
        return lineSlaveId;
    }

    public void setLineSlaveId(String lineSlaveId) {
        this.lineSlaveId = lineSlaveId;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLineUpPath() {
        return lineUpPath;
    }

    public void setLineUpPath(String lineUpPath) {
        this.lineUpPath = lineUpPath;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is called selected but it writes the isSelected field. The flag is a plain
     * mutable value with nothing notified on change, so anything displaying it has to be refreshed
     * by the caller.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getSumEndtime() {
        return sumEndtime;
    }

    public void setSumEndtime(String sumEndtime) {
        this.sumEndtime = sumEndtime;
    }

    public String getSumStarttime() {
        return sumStarttime;
    }

    public void setSumStarttime(String sumStarttime) {
        this.sumStarttime = sumStarttime;
    }

    public long getSummerDownEndTime() {
        return summerDownEndTime;
    }

    public void setSummerDownEndTime(long summerDownEndTime) {
        this.summerDownEndTime = summerDownEndTime;
    }

    public long getSummerDownStartTime() {
        return summerDownStartTime;
    }

    public void setSummerDownStartTime(long summerDownStartTime) {
        this.summerDownStartTime = summerDownStartTime;
    }

    public long getSummerUpEndTime() {
        return summerUpEndTime;
    }

    public void setSummerUpEndTime(long summerUpEndTime) {
        this.summerUpEndTime = summerUpEndTime;
    }

    public long getSummerUpStartTime() {
        return summerUpStartTime;
    }

    public void setSummerUpStartTime(long summerUpStartTime) {
        this.summerUpStartTime = summerUpStartTime;
    }

    public String getUpLineMile() {
        return upLineMile;
    }

    public void setUpLineMile(String upLineMile) {
        this.upLineMile = upLineMile;
    }

    public String getUpLineSiteCount() {
        return upLineSiteCount;
    }

    public void setUpLineSiteCount(String upLineSiteCount) {
        this.upLineSiteCount = upLineSiteCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getWinterDownEndTime() {
        return winterDownEndTime;
    }

    public void setWinterDownEndTime(long winterDownEndTime) {
        this.winterDownEndTime = winterDownEndTime;
    }

    public long getWinterDownStartTime() {
        return winterDownStartTime;
    }

    public void setWinterDownStartTime(long winterDownStartTime) {
        this.winterDownStartTime = winterDownStartTime;
    }

    public String getWinterEndtime() {
        return winterEndtime;
    }

    public void setWinterEndtime(String winterEndtime) {
        this.winterEndtime = winterEndtime;
    }

    public String getWinterStarttime() {
        return winterStarttime;
    }

    public void setWinterStarttime(String winterStarttime) {
        this.winterStarttime = winterStarttime;
    }

    public long getWinterUpEndTime() {
        return winterUpEndTime;
    }

    public void setWinterUpEndTime(long winterUpEndTime) {
        this.winterUpEndTime = winterUpEndTime;
    }

    public long getWinterUpStartTime() {
        return winterUpStartTime;
    }

    public void setWinterUpStartTime(long winterUpStartTime) {
        this.winterUpStartTime = winterUpStartTime;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Leaves every String null, every long and the int at 0, and both flags false. It is the
     * starting point for filling the object through setters, separate from the protected
     * constructor used for unparcelling.
     */
    public SerchLineBean() {
    }

    /**
     * Returning 0 reports that the flattened data holds no file descriptors, which matches what is
     * written: only strings, longs, an int and bytes.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes 31 strings, then 8 longs, then 5 strings, one int and two flag bytes; flags is
     * ignored. Any field added, removed or moved here must change at the same position in
     * SerchLineBean(Parcel). Otherwise every later read shifts and picks up the wrong field or
     * type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.lineCode);
        dest.writeString(this.lineName);
        dest.writeString(this.lineMasterId);
        dest.writeString(this.lineSlaveId);
        dest.writeString(this.lineMasterName);
        dest.writeString(this.lineSlaveName);
        dest.writeString(this.upLineMile);
        dest.writeString(this.downLineMile);
        dest.writeString(this.lineEnableDate);
        dest.writeString(this.lineDisableDate);
        dest.writeString(this.lineStatus);
        dest.writeString(this.lineLicenseNum);
        dest.writeString(this.lineLicenseFrom);
        dest.writeString(this.lineLicenseTo);
        dest.writeString(this.lineLicensePeriod);
        dest.writeString(this.lineType);
        dest.writeString(this.lineMinInputno);
        dest.writeString(this.lineMinInputtimes);
        dest.writeString(this.busSignalPriority);
        dest.writeString(this.areaCode);
        dest.writeString(this.areaName);
        dest.writeString(this.sumStarttime);
        dest.writeString(this.sumEndtime);
        dest.writeString(this.winterStarttime);
        dest.writeString(this.winterEndtime);
        dest.writeString(this.driveTypeCode);
        dest.writeString(this.upLineSiteCount);
        dest.writeString(this.downLineSiteCount);
        dest.writeString(this.lineSiteEmplCount);
        dest.writeString(this.lineSiteVehicleCount);
        // The longs sit between the two string groups, so swapping a writeLong with a writeString
        // here would misalign everything after it on the reading side.
        dest.writeLong(this.summerUpStartTime);
        dest.writeLong(this.summerUpEndTime);
        dest.writeLong(this.summerDownStartTime);
        dest.writeLong(this.summerDownEndTime);
        dest.writeLong(this.winterUpStartTime);
        dest.writeLong(this.winterUpEndTime);
        dest.writeLong(this.winterDownStartTime);
        dest.writeLong(this.winterDownEndTime);
        dest.writeString(this.lineUpPath);
        dest.writeString(this.lineDownPath);
        dest.writeString(this.corpId);
        dest.writeString(this.groupCode);
        dest.writeString(this.groupName);
        dest.writeInt(this.scheduleType);
        // Each boolean goes out as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the bean by reading in exactly writeToParcel's order, so the nth read consumes the
     * nth value written. A null String written by writeString comes back as null from readString,
     * so null fields stay null.
     */
    protected SerchLineBean(Parcel in) {
        this.uuid = in.readString();
        this.lineCode = in.readString();
        this.lineName = in.readString();
        this.lineMasterId = in.readString();
        this.lineSlaveId = in.readString();
        this.lineMasterName = in.readString();
        this.lineSlaveName = in.readString();
        this.upLineMile = in.readString();
        this.downLineMile = in.readString();
        this.lineEnableDate = in.readString();
        this.lineDisableDate = in.readString();
        this.lineStatus = in.readString();
        this.lineLicenseNum = in.readString();
        this.lineLicenseFrom = in.readString();
        this.lineLicenseTo = in.readString();
        this.lineLicensePeriod = in.readString();
        this.lineType = in.readString();
        this.lineMinInputno = in.readString();
        this.lineMinInputtimes = in.readString();
        this.busSignalPriority = in.readString();
        this.areaCode = in.readString();
        this.areaName = in.readString();
        this.sumStarttime = in.readString();
        this.sumEndtime = in.readString();
        this.winterStarttime = in.readString();
        this.winterEndtime = in.readString();
        this.driveTypeCode = in.readString();
        this.upLineSiteCount = in.readString();
        this.downLineSiteCount = in.readString();
        this.lineSiteEmplCount = in.readString();
        this.lineSiteVehicleCount = in.readString();
        this.summerUpStartTime = in.readLong();
        this.summerUpEndTime = in.readLong();
        this.summerDownStartTime = in.readLong();
        this.summerDownEndTime = in.readLong();
        this.winterUpStartTime = in.readLong();
        this.winterUpEndTime = in.readLong();
        this.winterDownStartTime = in.readLong();
        this.winterDownEndTime = in.readLong();
        this.lineUpPath = in.readString();
        this.lineDownPath = in.readString();
        this.corpId = in.readString();
        this.groupCode = in.readString();
        this.groupName = in.readString();
        this.scheduleType = in.readInt();
        // Any non-zero byte reads back as true. For example, the 1 written for a selected line
        // gives isSelected = true, and the 0 for an unselected one gives false.
        this.isSelected = in.readByte() != 0;
        this.isFirst = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling a Parcelable, so it must
     * keep that exact name and stay public and static.
     */
    public static final Parcelable.Creator<SerchLineBean> CREATOR = new Parcelable.Creator<SerchLineBean>() {
        // Delegates to the protected Parcel constructor, which consumes the values in
        // writeToParcel order.
        @Override
        public SerchLineBean createFromParcel(Parcel source) {
            return new SerchLineBean(source);
        }

        // Only allocates an array of the requested size; its slots start as null.
        @Override
        public SerchLineBean[] newArray(int size) {
            return new SerchLineBean[size];
        }
    };
}
