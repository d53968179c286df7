/*
 * Plain holder of two strings, type and value, filled by the two-argument constructor or the
 * setters; the empty constructor leaves both null until set.
 */
package com.valdato.smartbus.entity;

/** A label and its value. */
public class BasicInfo {
    private String type;
    private String value;

    public BasicInfo() {
    }

    public BasicInfo(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
