/*
 * Models a node in a tree. Each node carries value and label strings, a level, device, site and
 * group attributes, a deletion flag, an online int, and a list of nodes of the same type as its
 * children. It can pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. The child list is written and read
 * recursively, so a whole subtree moves in one parcel. The expand flag is not parcelled and starts
 * false.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Children implements Serializable, Parcelable {
    private String value;
    private String label;
    private int level;
    private String tag;
    private boolean isDel;
    private String lineType;
    private String deviceNo;
    private String deviceId;
    private int online;
    private String parentId;
    private String searchField;

    private String siteType;
    private String siteStatus;
    private String groupId;

    /**
     * Not written to the Parcel, so a node rebuilt from a parcel has isExpand false whatever it
     * was before; Java serialization does keep it because it is not transient.
     */
    private boolean isExpand = false;

    /**
     * Null on a node made with the no-argument constructor until setChildren is called, but a node
     * read from a Parcel gets a fresh list here.
     */
    private ArrayList<Children> children;

    public Children() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; adding or reordering a field means changing both methods together.
     */
    protected Children(Parcel in) {
        value = in.readString();
        label = in.readString();
        level = in.readInt();
        tag = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        isDel = in.readByte() != 0;
        lineType = in.readString();
        deviceNo = in.readString();
        deviceId = in.readString();
        online = in.readInt();
        parentId = in.readString();
        searchField = in.readString();
        siteType = in.readString();
        siteStatus = in.readString();
        groupId = in.readString();
        // readList appends into an existing list, so the list must be created first.
        children = new ArrayList<Children>();
        // Children's own class loader is passed so each nested element can be rebuilt through
        // CREATOR, which recurses down the subtree.
        in.readList(this.children, Children.class.getClassLoader());
    }


    public ArrayList<Children> getChildren() {
        return children;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getLineType() {
        return lineType;
    }

    public int getOnline() {
        return online;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSearchField() {
        return searchField;
    }

    public String getSiteStatus() {
        return siteStatus;
    }

    public String getSiteType() {
        return siteType;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public boolean isDel() {
        return isDel;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Reads the same field as isDel, so the two getters can never disagree.
     */
    public boolean isIsDel() {
        return isDel;
    }

    public void setChildren(ArrayList<Children> children) {
        this.children = children;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Writes the same field as setDel.
     */
    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setIsExpand(boolean expand) {
        isExpand = expand;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setSiteStatus(String siteStatus) {
        this.siteStatus = siteStatus;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(label);
        dest.writeInt(level);
        dest.writeString(tag);
        // Writes 1 for true and 0 for false, matching the non-zero test in the Parcel constructor.
        dest.writeByte((byte) (isDel?1:0));
        dest.writeString(lineType);
        dest.writeString(deviceNo);
        dest.writeString(deviceId);
        dest.writeInt(online);
        dest.writeString(parentId);
        dest.writeString(searchField);
        dest.writeString(siteType);
        dest.writeString(siteStatus);
        dest.writeString(groupId);
        // Each child is itself a Parcelable Children, so this writes the whole subtree below this
        // node.
        dest.writeList(children);
    }

    /**
     * Parcelable factory used by the platform, and by readList for nested children, to rebuild
     * instances and arrays of this type.
     */
    public static final Creator<Children> CREATOR = new Creator<Children>() {
        @Override
        public Children createFromParcel(Parcel in) {
            return new Children(in);
        }

        @Override
        public Children[] newArray(int size) {
            return new Children[size];
        }
    };
}
