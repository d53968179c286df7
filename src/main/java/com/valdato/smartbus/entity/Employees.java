/*
 * Holds one employee assignment record as fourteen nullable strings with plain getters and
 * setters, and lets it move between Android components either by Java serialization or as a
 * Parcel. Parcelling is symmetric: writeToParcel emits the fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * two lists must be kept in step whenever a field is added, removed or moved.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Employees implements Serializable, Parcelable {

    private String uuid;
    private String corpId;
    private String effStartTime;
    private String effEndTime;
    private String creator;
    private String createTime;
    private String modifier;
    private String modifyTime;
    private String emplId;
    private String groupId;
    private String postId;
    private String likeCode;
    private String groupName;
    private String postName;

    /**
     * Leaves every field null; callers fill the object through the setters.
     */
    public Employees(){

    }

    /**
     * Reads the fourteen strings by position, in exactly writeToParcel's order. A Parcel carries
     * no field names, so swapping two lines here would silently put, for example, the corpId value
     * into uuid. Strings written as null come back as null.
     */
    protected Employees(Parcel in ) {
        this.uuid = in .readString();
        this.corpId = in .readString();
        this.effStartTime = in .readString();
        this.effEndTime = in .readString();
        this.creator = in .readString();
        this.createTime = in .readString();
        this.modifier = in .readString();
        this.modifyTime = in .readString();
        this.emplId = in .readString();
        this.groupId = in .readString();
        this.postId = in .readString();
        this.likeCode = in .readString();
        this.groupName = in .readString();
        this.postName = in .readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild parcelled
     * objects; it simply delegates to the Parcel constructor.
     */
    public static final Creator<Employees> CREATOR = new Creator< Employees >() {
        @Override
        public Employees createFromParcel( Parcel source) {
            return new Employees(source);
        }

        @Override
        public Employees[] newArray( int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new Employees[size];
        }
    };

    public String getCorpId() {
        return corpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLikeCode() {
        return likeCode;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostName() {
        return postName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEffEndTime(String effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLikeCode(String likeCode) {
        this.likeCode = likeCode;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Zero declares that the parcel holds no file descriptors, which matches the fact that only
     * strings are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. The flags argument is not
     * consulted because no field is itself Parcelable.
     */
    public void writeToParcel(Parcel dest, int flags ) {
        dest.writeString(this.uuid);
        dest.writeString(this.corpId);
        dest.writeString(this.effStartTime);
        dest.writeString(this.effEndTime);
        dest.writeString(this.creator);
        dest.writeString(this.createTime);
        dest.writeString(this.modifier);
        dest.writeString(this.modifyTime);
        dest.writeString(this.emplId);
        dest.writeString(this.groupId);
        dest.writeString(this.postId);
        dest.writeString(this.likeCode);
        dest.writeString(this.groupName);
        dest.writeString(this.postName);
    }
}
