package com.valdato.smartbus.entity;

/** Body of the pin / unpin request of a message category. */
public class TopPoint {
    private int bigType;
    private int smallType;

    public TopPoint(int bigType, int smallType) {
        this.bigType = bigType;
        this.smallType = smallType;
    }

    public int getBigType() {
        return bigType;
    }

    public int getSmallType() {
        return smallType;
    }
}
