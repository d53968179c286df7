/*
 * Represents one node of a group hierarchy: group attributes plus a list of child nodes of the
 * same type, which together form a tree. A node can cross process or component boundaries through
 * Parcelable. writeToParcel flattens the fields in a fixed order, then the whole child list,
 * recursively. The Parcel constructor reads them back in exactly that order, and the CREATOR
 * builds each node, children included. getChildren creates an empty list on first use, so callers
 * can add children without a null check.
 */
package com.valdato.smartbus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is also Serializable, with no serialVersionUID declared, so Java derives one from the
 * class shape. Adding, removing or retyping a field makes previously serialized trees unreadable.
 * The children list goes through serialization along with its nodes.
 */
public class GroupTree implements Serializable, Parcelable {

    /**
     * "uuid": "1",
     * "corpId": "",
     * "effStartTime": "",
     * "effEndTime": "",
     * "creator": "",
     * "createTime": "",
     * "modifier": "",
     * "modifyTime": "",
     * "seqCode": "211",
     * "groupName": "",
     * "isUse": 1,
     * "groupCode": "",
     * "groupTel": "",
     * "groupMail": "",
     * "groupFax": "",
     * "groupAddr": "",
     * "parentId": "",
     * "layer": 0,
     * "area": "",
     * "remark": "",
     * "parentName": ""
     * "children": [
     */
    private String uuid;
    private String corpId;
    private String effStartTime;
    private String effEndTime;
    private String creator;
    private String createTime;
    private String modifier;
    private String modifyTime;
    private String seqCode;
    private String groupName;
    /**
     * isUse and layer are ints, so a value that was never set reads as 0. A real 0 cannot be told
     * apart from a missing value.
     */
    private int isUse;
    private String groupCode;
    private String groupTel;
    private String groupMail;
    private String groupFax;
    private String groupAddr;
    private String parentId;
    /**
     * Nothing here keeps layer in step with the node's actual depth in the children structure.
     */
    private int layer;
    private String area;
    private String remark;
    private String parentName;
    /**
     * children is null until it is set or first read through getChildren. setChildren(null) puts
     * it back to null, and the next getChildren call then replaces it with a new empty list.
     */
    private List<GroupTree> children;

    /**
     * Declaring the protected Parcel constructor removes Java's implicit no-argument constructor.
     * This one restores it, leaving every field null or 0.
     */
    public GroupTree() {
    }


    public String getArea() {
        return area;
    }

    /**
     * Creates the list lazily and stores it in the field, so later calls return the same list and
     * additions stick. For example, on a fresh node, getChildren().add(child) followed by
     * getChildren().size() gives 1.
     */
    public List<GroupTree> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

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

    public String getGroupAddr() {
        return groupAddr;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupFax() {
        return groupFax;
    }

    public String getGroupMail() {
        return groupMail;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTel() {
        return groupTel;
    }

    public int getIsUse() {
        return isUse;
    }

    public int getLayer() {
        return layer;
    }

    public String getModifier() {
        return modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSeqCode() {
        return seqCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * node and the reverse.
     */
    public void setChildren(List<GroupTree> children) {
        this.children = children;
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

    public void setGroupAddr(String groupAddr) {
        this.groupAddr = groupAddr;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupFax(String groupFax) {
        this.groupFax = groupFax;
    }

    public void setGroupMail(String groupMail) {
        this.groupMail = groupMail;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTel(String groupTel) {
        this.groupTel = groupTel;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeqCode(String seqCode) {
        this.seqCode = seqCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns 0 because the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.corpId);
        dest.writeString(this.effStartTime);
        dest.writeString(this.effEndTime);
        dest.writeString(this.creator);
        dest.writeString(this.createTime);
        dest.writeString(this.modifier);
        dest.writeString(this.modifyTime);
        dest.writeString(this.seqCode);
        dest.writeString(this.groupName);
        dest.writeInt(this.isUse);
        dest.writeString(this.groupCode);
        dest.writeString(this.groupTel);
        dest.writeString(this.groupMail);
        dest.writeString(this.groupFax);
        dest.writeString(this.groupAddr);
        dest.writeString(this.parentId);
        dest.writeInt(this.layer);
        dest.writeString(this.area);
        dest.writeString(this.remark);
        dest.writeString(this.parentName);
        // writeList handles each child as a Parcelable: it records the class and calls the child's
        // writeToParcel. Grandchildren are written in turn, so the whole subtree below this node
        // is flattened.
        dest.writeList(this.children);
    }

    /**
     * Reads values in the exact sequence writeToParcel wrote them. It is reached through CREATOR,
     * which is also how readList rebuilds each child.
     */
    protected GroupTree(Parcel in) {
        this.uuid = in.readString();
        this.corpId = in.readString();
        this.effStartTime = in.readString();
        this.effEndTime = in.readString();
        this.creator = in.readString();
        this.createTime = in.readString();
        this.modifier = in.readString();
        this.modifyTime = in.readString();
        this.seqCode = in.readString();
        this.groupName = in.readString();
        this.isUse = in.readInt();
        this.groupCode = in.readString();
        this.groupTel = in.readString();
        this.groupMail = in.readString();
        this.groupFax = in.readString();
        this.groupAddr = in.readString();
        this.parentId = in.readString();
        this.layer = in.readInt();
        this.area = in.readString();
        this.remark = in.readString();
        this.parentName = in.readString();
        // A fresh list is assigned before readList fills it. A restored node therefore always has
        // a non-null children list that is separate from the sender's.
        this.children = new ArrayList<GroupTree>();
        // Passing this class's ClassLoader lets readList resolve the recorded child class name
        // back to GroupTree and its CREATOR.
        in.readList(this.children, GroupTree.class.getClassLoader());
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects. newArray
     * serves callers that need typed arrays of nodes.
     */
    public static final Creator<GroupTree> CREATOR = new Creator<GroupTree>() {
        @Override
        public GroupTree createFromParcel(Parcel source) {
            return new GroupTree(source);
        }

        @Override
        public GroupTree[] newArray(int size) {
            return new GroupTree[size];
        }
    };
}
