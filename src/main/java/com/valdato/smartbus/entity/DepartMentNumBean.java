package com.valdato.smartbus.entity;

/** A chosen department. */
public class DepartMentNumBean {
    /**
     * Holds a department's groupId, corpId and groupName as strings; each starts null and changes
     * only through its setter, with no checks or links between the three.
     */
    private String groupId;
    private String corpId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
