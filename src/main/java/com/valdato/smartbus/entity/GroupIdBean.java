/*
 * Ties a group's childId to its parentId and keeps its groupName; all three are strings set only
 * through setters, so an unset parentId reads as null.
 */
package com.valdato.smartbus.entity;

/** A group with its parent. */
public class GroupIdBean {
    private String childId;
    private String parentId;
    private String groupName;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
