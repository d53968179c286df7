/*
 * Carries the search criteria for a trip query as plain String fields with getters and setters;
 * nothing is validated, and any field not set stays null.
 */
package com.valdato.smartbus.ui.drivingrecordoperation;

public class TripQueryParams {

    private String searchType;

    private String emplId; //驾驶员ID

    private String boardId; //班牌ID

    private String emplName; //驾驶员

    private String type;//行程类型

    public String getBoardId() {
        return boardId;
    }

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getType() {
        return type;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * remark is declared after the accessors but works like the other fields, so getRemark returns
     * null until setRemark is called.
     */
    private String remark;

}
