/*
 * Pairs a date string with an obj string, both null until set, through plain accessors.
 */
package com.valdato.smartbus.entity;

public class MonthDataBean {

    private String date;
    private String obj;

    public String getDate() {
        return date;
    }

    public String getObj() {
        return obj;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
