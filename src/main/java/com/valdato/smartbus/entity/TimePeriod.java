/*
 * Describes a time period with start and end times, a send count and interval, effective start and
 * end, creator and modifier fields and a duration. It can travel both through Java serialization
 * and through Android Parcels. getStartTime and getEndTime cut their values to the first five
 * characters, while writeToParcel writes the raw fields, so a parcelled copy keeps the full
 * strings. writeToParcel and the Parcel constructor must handle the sixteen fields in the same
 * order and with matching types, because a Parcel carries no field names.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdato.zhcxlibrary.utils.StringUtils;

import java.io.Serializable;

//时段实体类
public class TimePeriod implements Serializable, Parcelable {

    /**
     * uuid : string
     * operPlanId : string
     * upDown : int
     * startTime : string
     * endTime : string
     * sendNum : int
     * sendInterval : string
     * effStartTime : string
     * effEndTime : string
     * creator : string
     * creatTime : string
     * modifier : string
     * modifyTime : string
     * start : string
     * end : string
     * duration : int
     */
    private String uuid;//string,
    private String operPlanId;//string,
    private int upDown;//int,
    private String startTime;//string,
    private String endTime;//string,
    private int sendNum;//int,
    private String sendInterval;//string,
    private String effStartTime;//string,
    private String effEndTime;//string,
    private String creator;//string,
    private String creatTime;//string,
    private String modifier;//string,
    private String modifyTime;//string,
    private String start;//string,
    private String end;//string,
    private int duration;//int

    /**
     * Declared explicitly because the Parcel constructor removes Java's implicit no-argument
     * constructor; without this one, new TimePeriod() would not compile.
     */
    public TimePeriod() {
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEndTime() {
        // Strings longer than five characters are cut to their first five, so "08:30:00" becomes
        // "08:30". Values of five or fewer characters, and ones StringUtils.isEmpty accepts, come
        // back unchanged. The cut is purely positional, so a value in any other layout is cut the
        // same way.
        if (!StringUtils.isEmpty(endTime) && endTime.length() > 5) {
            return endTime.substring(0, 5);
        } else {
            return endTime;
        }
    }

    /**
     * Stores the full string; the cut to five characters happens only when reading through
     * getEndTime.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getOperPlanId() {
        return operPlanId;
    }

    public void setOperPlanId(String operPlanId) {
        this.operPlanId = operPlanId;
    }

    public String getSendInterval() {
        return sendInterval;
    }

    public void setSendInterval(String sendInterval) {
        this.sendInterval = sendInterval;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStartTime() {
        // Same five-character cut as getEndTime, applied to startTime.
        if (!StringUtils.isEmpty(startTime) && startTime.length() > 5) {
            return startTime.substring(0, 5);
        } else {
            return startTime;
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUpDown() {
        return upDown;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is what this bitmask reports to
        // Android.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so startTime and endTime keep any
        // characters beyond the fifth. The sequence of writes here must stay identical to the
        // reads in the Parcel constructor.
        dest.writeString(this.uuid);
        dest.writeString(this.operPlanId);
        dest.writeInt(this.upDown);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.sendNum);
        dest.writeString(this.sendInterval);
        dest.writeString(this.effStartTime);
        dest.writeString(this.effEndTime);
        dest.writeString(this.creator);
        dest.writeString(this.creatTime);
        dest.writeString(this.modifier);
        dest.writeString(this.modifyTime);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeInt(this.duration);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading out of order would put
     * values into the wrong fields or read an int where a string was written, so a new field must
     * be added at the same position in both methods.
     */
    protected TimePeriod(Parcel in) {
        this.uuid = in.readString();
        this.operPlanId = in.readString();
        this.upDown = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.sendNum = in.readInt();
        this.sendInterval = in.readString();
        this.effStartTime = in.readString();
        this.effEndTime = in.readString();
        this.creator = in.readString();
        this.creatTime = in.readString();
        this.modifier = in.readString();
        this.modifyTime = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.duration = in.readInt();
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild TimePeriod objects
     * and arrays from a Parcel; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<TimePeriod> CREATOR = new Creator<TimePeriod>() {
        @Override
        public TimePeriod createFromParcel(Parcel source) {
            return new TimePeriod(source);
        }

        @Override
        public TimePeriod[] newArray(int size) {
            return new TimePeriod[size];
        }
    };
}
