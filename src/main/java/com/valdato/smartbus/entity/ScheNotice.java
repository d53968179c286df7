/*
 * Stores one notice record as a row of the table schenotice through xUtils mapping, with each
 * field bound to a same-named column by @Column. It is also Parcelable and Serializable, so a
 * loaded record can be handed to other components. writeToParcel and the Parcel constructor must
 * list all twenty-five fields in one shared order. Time values are mixed: effStartTime and
 * creatTime are longs, while effEndTime, modifyTime, messageTime and dateTime are strings. Code
 * that compares these times must know which form each field uses.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "schenotice")
public class ScheNotice implements Serializable,Parcelable{
    /**
     * Primary key with autoGen true, so the database assigns it when the row is saved. A record
     * built in code holds 0 until then. The id is also parcelled, so a passed copy keeps its row
     * key.
     */
    @Column(name = "id", isId = true, autoGen = true, property = "NOT NULL")
    private int id;
    @Column(name = "markerId")
    private String markerId;//标识号pushMsg
    /**
     * Stored as an int. No unique constraint is declared on this column, so nothing here enforces
     * that two rows differ.
     */
    @Column(name = "uuid")
    private int uuid;//消息唯一code
    @Column(name = "effStartTime")
    private long effStartTime;//生效日期
    @Column(name = "effEndTime")
    private String effEndTime;//过期日期
    @Column(name = "creator")
    private String creator;//创建人
    @Column(name = "creatTime")
    private long creatTime;//创建时间
    @Column(name = "modifier")
    private String modifier;//修改人
    @Column(name = "modifyTime")
    private String modifyTime;//修改时间
    @Column(name = "corpId")
    private int corpId;//集团编码
    @Column(name = "userId")
    private int userId;//当前用户id
    @Column(name = "bigType")
    private int bigType;//功能类型
    @Column(name = "bigTypeName")
    private String bigTypeName;//功能类型名称
    @Column(name = "smallType")
    private int smallType;//子功能类型
    @Column(name = "smallTypeName")
    private String smallTypeName;//子功能类型名称
    @Column(name = "sort")
    private int sort;//排序序号
    @Column(name = "isOpen")
    private String isOpen;//是否可编辑
    /**
     * Following the existing comment, false means unread, so a freshly built notice counts as
     * unread until setNew(true) is called.
     */
    @Column(name ="isNew")
    private boolean isNew = false;//是否已读 false:未读 true:已读
    @Column(name = "messageContent")
    private String messageContent;//消息内容
    @Column(name = "messageTime")
    private String messageTime;//推送的时间
    @Column(name = "reservedOne")
    private String reservedOne;//留一的字段，可编写json格式的保存，如type为车辆相关消息，传车牌号码
    @Column(name = "reservedTwo")
    private String reservedTwo;//保留二，保存json格式保存扩展字段，打开消息的基本内容需要显示
    @Column(name = "reservedThree")
    private String reservedThree;//保留三，保存json格式保存扩展字段，打开消息的基本内容需要显示
    @Column(name = "dateTime")
    private String dateTime; // 日期
    @Column(name = "isTop")
    private int isTop;


    /**
     * Public no-arg constructor for the table mapper and for callers that fill the record through
     * setters. The Parcel constructor is protected.
     */
    public ScheNotice(){}

    public int getBigType() {
        return bigType;
    }

    public String getBigTypeName() {
        return bigTypeName;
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

    public String getDateTime() {
        return dateTime;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
        return effStartTime;
    }

    public int getId() {
        return id;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getMarkerId() {
        return markerId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getReservedOne() {
        return reservedOne;
    }

    public String getReservedThree() {
        return reservedThree;
    }

    public String getReservedTwo() {
        return reservedTwo;
    }

    public int getSmallType() {
        return smallType;
    }

    public String getSmallTypeName() {
        return smallTypeName;
    }

    public int getSort() {
        return sort;
    }

    public int getUserId() {
        return userId;
    }

    public int getUuid() {
        return uuid;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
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

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setReservedOne(String reservedOne) {
        this.reservedOne = reservedOne;
    }

    public void setReservedThree(String reservedThree) {
        this.reservedThree = reservedThree;
    }

    public void setReservedTwo(String reservedTwo) {
        this.reservedTwo = reservedTwo;
    }

    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }

    public void setSmallTypeName(String smallTypeName) {
        this.smallTypeName = smallTypeName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "ScheNotice{" +
                "id=" + id +
                ", markerId='" + markerId + '\'' +
                ", uuid=" + uuid +
                ", effStartTime=" + effStartTime +
                ", effEndTime='" + effEndTime + '\'' +
                ", creator='" + creator + '\'' +
                ", creatTime=" + creatTime +
                ", modifier='" + modifier + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", corpId=" + corpId +
                ", userId=" + userId +
                ", bigType=" + bigType +
                ", bigTypeName='" + bigTypeName + '\'' +
                ", smallType=" + smallType +
                ", smallTypeName='" + smallTypeName + '\'' +
                ", sort=" + sort +
                ", isOpen='" + isOpen + '\'' +
                ", isNew=" + isNew +
                ", messageContent='" + messageContent + '\'' +
                ", messageTime='" + messageTime + '\'' +
                ", reservedOne='" + reservedOne + '\'' +
                ", reservedTwo='" + reservedTwo + '\'' +
                ", reservedThree='" + reservedThree + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", isTop=" + isTop +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.markerId);
        dest.writeInt(this.uuid);
        dest.writeLong(this.effStartTime);
        dest.writeString(this.effEndTime);
        dest.writeString(this.creator);
        dest.writeLong(this.creatTime);
        dest.writeString(this.modifier);
        dest.writeString(this.modifyTime);
        dest.writeInt(this.corpId);
        dest.writeInt(this.userId);
        dest.writeInt(this.bigType);
        dest.writeString(this.bigTypeName);
        dest.writeInt(this.smallType);
        dest.writeString(this.smallTypeName);
        dest.writeInt(this.sort);
        dest.writeString(this.isOpen);
        // isNew is written as byte 1 or 0, and the constructor restores it as nonzero equals true.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.messageContent);
        dest.writeString(this.messageTime);
        dest.writeString(this.reservedOne);
        dest.writeString(this.reservedTwo);
        dest.writeString(this.reservedThree);
        dest.writeString(this.dateTime);
        dest.writeInt(this.isTop);
    }

    /**
     * Protected, reached through CREATOR, and mirrors writeToParcel field for field.
     */
    protected ScheNotice(Parcel in) {
        this.id = in.readInt();
        this.markerId = in.readString();
        this.uuid = in.readInt();
        this.effStartTime = in.readLong();
        this.effEndTime = in.readString();
        this.creator = in.readString();
        this.creatTime = in.readLong();
        this.modifier = in.readString();
        this.modifyTime = in.readString();
        this.corpId = in.readInt();
        this.userId = in.readInt();
        this.bigType = in.readInt();
        this.bigTypeName = in.readString();
        this.smallType = in.readInt();
        this.smallTypeName = in.readString();
        this.sort = in.readInt();
        this.isOpen = in.readString();
        this.isNew = in.readByte() != 0;
        this.messageContent = in.readString();
        this.messageTime = in.readString();
        this.reservedOne = in.readString();
        this.reservedTwo = in.readString();
        this.reservedThree = in.readString();
        this.dateTime = in.readString();
        this.isTop = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild ScheNotice objects from a parcel.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ScheNotice> CREATOR = new Parcelable.Creator<ScheNotice>() {
        @Override
        public ScheNotice createFromParcel(Parcel source) {
            return new ScheNotice(source);
        }

        @Override
        public ScheNotice[] newArray(int size) {
            return new ScheNotice[size];
        }
    };
}
