/*
 * Carries a group's name, code and id as a Serializable value with three constructors and plain
 * accessors.
 */
package com.valdato.smartbus.entity;

import java.io.Serializable;

public class GroupData implements Serializable {

    private String groupName;
    private String groupCode;
    private String groupId;

    /**
     * Leaves all three fields null so they can be set later.
     */
    public GroupData() {
    }

    public GroupData(String groupName, String groupCode, String groupId) {
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.groupId = groupId;
    }

    /**
     * Leaves groupId null, so callers that need the id must set it afterwards with setGroupId.
     */
    public GroupData(String groupName, String groupCode) {
        this.groupName = groupName;
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
