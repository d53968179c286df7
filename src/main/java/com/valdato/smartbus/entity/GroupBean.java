/*
 * Holds one group and, through children, the groups beneath it, so a list of GroupBean can form a
 * tree of any depth. Each node also carries its own parentId and parentName strings and an int
 * layer. The code stores these as given and never checks them against the actual nesting of
 * children. Fields are plain mutable values with direct getters and setters, and the class is not
 * Serializable.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class GroupBean {

    private String uuid;
    private String corpId;
    private String groupName;
    private String groupCode;
    private String groupTel;
    private String groupFax;
    private String groupMail;
    private String area;
    private String groupAddr;
    /**
     * An int depth value supplied from outside. It defaults to 0, and nothing here keeps it
     * consistent with how deep the node sits in children.
     */
    private int layer;
    private String seqCode;
    /**
     * Kept as an int, not a boolean, so any integer value can be stored; an unset value reads 0.
     */
    private int isUse;
    private String effStartTime;
    private String effEndTime;
    /**
     * Stored as a string, the same type as uuid, so a parent's uuid and a child's parentId can be
     * compared with equals.
     */
    private String parentId;
    private String parentName;
    private String remark;
    private String creator;
    private String createTime;
    private String modifier;
    private String modifyTime;
    /**
     * Kept by reference and null until set. Code walking the tree must treat both null and an
     * empty list as a leaf.
     */
    private List<GroupBean> children;

    public String getArea() {
        return area;
    }

    public List<GroupBean> getChildren() {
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
     * Replaces the whole subtree with the given list. It does not copy the list or update the
     * children's parentId, parentName or layer.
     */
    public void setChildren(List<GroupBean> children) {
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
}
