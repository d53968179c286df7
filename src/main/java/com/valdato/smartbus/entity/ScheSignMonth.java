/*
 * Holds one month's summary: a rest-day count, a sign-day count, a listDate string and a list of
 * MonthDay entries, each with a date and an obj string. Unlike the other entities, it implements
 * neither Parcelable nor Serializable.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class ScheSignMonth {

    /**
     * Both counts are set independently. Nothing here ties them to the size or contents of list.
     */
    private int restDayCount;
    private int signDayCount;
    private String listDate;
    private List<MonthDay> list;

    public List<MonthDay> getList() {
        return list;
    }

    public String getListDate() {
        return listDate;
    }

    public int getRestDayCount() {
        return restDayCount;
    }

    public int getSignDayCount() {
        return signDayCount;
    }

    public void setList(List<MonthDay> list) {
        this.list = list;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setRestDayCount(int restDayCount) {
        this.restDayCount = restDayCount;
    }

    public void setSignDayCount(int signDayCount) {
        this.signDayCount = signDayCount;
    }

    /**
     * MonthDay is a non-static inner class, so each instance needs an enclosing ScheSignMonth.
     * Outside this class one is created with outer.new MonthDay().
     */
    public class MonthDay{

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
}
