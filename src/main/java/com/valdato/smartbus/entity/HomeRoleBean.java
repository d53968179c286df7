/*
 * A home-screen role entry for a user, stored as a database row through xUtils annotations and
 * passed between components as a Parcelable. It implements MultiItemEntity, and getItemType
 * returns typeId, so a multi-type list can choose an item layout from the role's type. The int
 * constants are the candidate typeId values. Parcel writing and reading follow one fixed order of
 * the eight fields.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HomeRoleBean")
public class HomeRoleBean implements Serializable, Parcelable, MultiItemEntity {
    /**
     * isId = true makes id the primary key column. The argument constructor never sets it, so id
     * stays 0 until setId is called or it is read from a Parcel.
     */
    @Column(name = "id", isId = true)
    private long id; //主键id
    @Column(name = "userId")
    private String userId; //用户id
    @Column(name = "userCorpId")
    private String userCorpId; //用户的企业Id
    @Column(name = "postName")
    private String postName; //岗位名称
    @Column(name = "typeId")
    private int typeId; //该岗位的类型
    @Column(name = "title")
    private String title; //标题
    @Column(name = "marker")
    private String marker; //标志
    @Column(name = "status")
    private int status; //默认状态

    /**
     * Candidate typeId values 1 to 8. typeId is a plain int, so nothing restricts it to these.
     * HomeType uses different numbers for similar names: MILEAGE is 3 here and 0 there, so the two
     * sets cannot be mixed.
     */
    public static final int CALENDAR = 1;
    public static final int TASK = 2;
    public static final int MILEAGE = 3;
    public static final int DEPARTURE = 4;
    public static final int WARN = 5;
    public static final int ILLEGAL = 6;
    public static final int BULLETIN = 7;
    public static final int OPERATION = 8;

    /**
     * @param userId      用户id
     * @param userCorpId  用户的企业Id
     * @param postName    岗位名称
     * @param typeId      该岗位的类型
     * @param title       标题
     * @param marker      标志
     * @param status      默认状态
     */
    public HomeRoleBean(String userId, String userCorpId, String postName, int typeId,String title,String marker,int status) {
        // Fills every field except id.
        this.userId = userId;
        this.userCorpId = userCorpId;
        this.postName = postName;
        this.typeId = typeId;
        this.title = title;
        this.marker = marker;
        this.status = status;
    }


    public long getId() {
        return id;
    }

    /**
     * Returns typeId unchanged, so a list showing this bean picks its layout from the same value
     * setTypeId stores.
     */
    @Override
    public int getItemType() {
        return typeId;
    }

    public String getMarker() {
        return marker;
    }

    public String getPostName() {
        return postName;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUserCorpId() {
        return userCorpId;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserCorpId(String userCorpId) {
        this.userCorpId = userCorpId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /*************************************************Parcelable******************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, userId, userCorpId, postName, typeId, title, marker and status in that order.
        // The Parcel constructor must read the same sequence, or every later field is misread.
        dest.writeLong(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userCorpId);
        dest.writeString(this.postName);
        dest.writeInt(this.typeId);
        dest.writeString(this.title);
        dest.writeString(this.marker);
        dest.writeInt(this.status);
    }

    /**
     * Gives an empty instance, with id, typeId and status at 0 and strings null, for code that
     * fills a bean through its setters.
     */
    public HomeRoleBean() {
    }

    protected HomeRoleBean(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readString();
        this.userCorpId = in.readString();
        this.postName = in.readString();
        this.typeId = in.readInt();
        this.title = in.readString();
        this.marker = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild HomeRoleBean instances from a
     * Parcel.
     */
    public static final Creator<HomeRoleBean> CREATOR = new Creator<HomeRoleBean>() {
        @Override
        public HomeRoleBean createFromParcel(Parcel source) {
            return new HomeRoleBean(source);
        }

        @Override
        public HomeRoleBean[] newArray(int size) {
            return new HomeRoleBean[size];
        }
    };
}
