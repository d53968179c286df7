/*
 * Pairs a text value with a long ts. Both are set and read only through plain accessors, and ts
 * reads as 0 until set.
 */
package com.valdato.smartbus.entity;

public class TrackTimeDataBean {

    private String value;
    private long ts;

    public long getTs() {
        return ts;
    }

    public String getValue() {
        return value;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
