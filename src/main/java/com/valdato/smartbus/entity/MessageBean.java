/*
 * Holds one message record as plain fields with getters and setters and no behaviour of its own.
 * Ids and status values are int. Text and most times are String, while only modifyTime is long.
 * The class is not Serializable, unlike LocationDetail, and unset fields read 0 or null.
 */
package com.valdato.smartbus.entity;

public class MessageBean {

    /**
     * approveStatus, isApprove and isReceive are ints with no range check, so any value is kept
     * and an unset one reads 0.
     */
    private int approveStatus;
    private String confirmor;
    private int corpId;
    /**
     * guaidboardId, lineId and corpId are plain int ids; an unset id reads 0, which the class
     * cannot tell apart from a real 0.
     */
    private int guaidboardId;
    private int isApprove;
    private int isReceive;
    private int lineId;
    private String message;
    /**
     * modifyTime is a long, while time and timePhone are strings, so the three cannot be compared
     * without converting.
     */
    private long modifyTime;
    /**
     * smallType is a String here but an int in MessageCheckBean, so values passed between the two
     * need converting, for example "3" to 3.
     */
    private String smallType;
    private String time;
    private String timePhone;
    private String type;
    private int uuid;

    public int getApproveStatus() {
        return approveStatus;
    }

    public String getConfirmor() {
        return confirmor;
    }

    public int getCorpId() {
        return corpId;
    }

    public int getGuaidboardId() {
        return guaidboardId;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public int getLineId() {
        return lineId;
    }

    public String getMessage() {
        return message;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getSmallType() {
        return smallType;
    }

    public String getTime() {
        return time;
    }

    public String getTimePhone() {
        return timePhone;
    }

    public String getType() {
        return type;
    }

    public int getUuid() {
        return uuid;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setConfirmor(String confirmor) {
        this.confirmor = confirmor;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setGuaidboardId(int guaidboardId) {
        this.guaidboardId = guaidboardId;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimePhone(String timePhone) {
        this.timePhone = timePhone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
