/*
 * Holds one record's values as private fields exposed only through matching getter and setter
 * pairs, with no explicit constructor, no validation and no logic linking one field to another.
 * Every setter stores its argument as given and every getter returns the stored value or
 * reference, so a value that is set is read back unchanged. Fields typed Object accept a value of
 * any type, so callers must check or cast what they read back.
 */
package com.valdato.smartbus.entity;

/**
 * 车队实体类
 */
public class DepartmentBean {

    /**
     * Stays null until setArea is called, like every String and Object field here, since no field
     * has an initializer.
     */
    private String area;
    /**
     * Typed Object rather than a collection, so whatever is stored, whether a list, a map or a
     * single value, comes back from getChildren unconverted and must be cast by the caller.
     */
    private Object children;
    private String corpId;
    private String createTime;
    private Object creator;
    private Object effEndTime;
    private String effStartTime;
    private Object groupAddr;
    private String groupCode;
    private Object groupFax;
    private Object groupMail;
    private String groupName;
    private Object groupTel;
    /**
     * Both int fields default to 0 until set, so a record never given a value cannot be told apart
     * from one explicitly set to 0.
     */
    private int isUse;
    private int layer;
    private Object modifier;
    private String modifyTime;
    /**
     * parentId and parentName are set independently, and nothing here keeps the name consistent
     * with the id.
     */
    private String parentId;
    private String parentName;
    private Object remark;
    private Object seqCode;
    private String uuid;


    public String getArea() {
        return area;
    }

    public Object getChildren() {
        return children;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getCreator() {
        return creator;
    }

    public Object getEffEndTime() {
        return effEndTime;
    }

    public String getEffStartTime() {
        return effStartTime;
    }

    public Object getGroupAddr() {
        return groupAddr;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public Object getGroupFax() {
        return groupFax;
    }

    public Object getGroupMail() {
        return groupMail;
    }

    public String getGroupName() {
        return groupName;
    }

    public Object getGroupTel() {
        return groupTel;
    }

    public int getIsUse() {
        return isUse;
    }

    public int getLayer() {
        return layer;
    }

    public Object getModifier() {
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

    public Object getRemark() {
        return remark;
    }

    public Object getSeqCode() {
        return seqCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Stores the reference itself, so later changes the caller makes to a mutable object passed
     * here are seen through getChildren.
     */
    public void setChildren(Object children) {
        this.children = children;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public void setEffEndTime(Object effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(String effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setGroupAddr(Object groupAddr) {
        this.groupAddr = groupAddr;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupFax(Object groupFax) {
        this.groupFax = groupFax;
    }

    public void setGroupMail(Object groupMail) {
        this.groupMail = groupMail;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTel(Object groupTel) {
        this.groupTel = groupTel;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setModifier(Object modifier) {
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

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setSeqCode(Object seqCode) {
        this.seqCode = seqCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
