/*
 * Identifies a message type by two ints, bigType and smallType, used together; the empty
 * constructor leaves both at 0, and the two-argument one sets them in that order.
 */
package com.valdato.smartbus.entity;

/** The message type to pin or unpin. */
public class TopPoint {
    private int bigType;
    private int smallType;

    public TopPoint() {
    }

    public TopPoint(int bigType, int smallType) {
        this.bigType = bigType;
        this.smallType = smallType;
    }

    public int getBigType() {
        return bigType;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public int getSmallType() {
        return smallType;
    }

    public void setSmallType(int smallType) {
        this.smallType = smallType;
    }
}
