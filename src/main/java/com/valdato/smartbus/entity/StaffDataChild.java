/*
 * Describes one staff member with id, name, a date string, work and rest day counts and a
 * selection flag. It can nest further entries of the same type through its list.
 */
package com.valdato.smartbus.entity;

import java.util.List;

public class StaffDataChild {
    private String emplId;
    private String emplName;
    /**
     * getList hands out this same reference, so edits made through it change the bean; the list is
     * null until set.
     */
    private List<StaffDataChild> list;
    private String listDate;
    private int restDay;
    private boolean isSelected = false;
    private int workDay;

    public String getEmplId() {
        return emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public List<StaffDataChild> getList() {
        return list;
    }

    public String getListDate() {
        return listDate;
    }

    public int getRestDay() {
        return restDay;
    }

    public int getWorkDay() {
        return workDay;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setList(List<StaffDataChild> list) {
        this.list = list;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setRestDay(int restDay) {
        this.restDay = restDay;
    }

    /**
     * The parameter name differs from the field, so no this qualifier is needed; with the getter
     * isSelected, the bean property is named selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWorkDay(int workDay) {
        this.workDay = workDay;
    }
}
