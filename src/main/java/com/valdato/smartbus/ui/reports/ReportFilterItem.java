/*
 * Holds one report filter choice: a type string plus two integer fields, id and index, which can
 * be set at construction or changed through setters.
 */
package com.valdato.smartbus.ui.reports;

public class ReportFilterItem {
    private String type;
    private int id;
    private int index;

    public ReportFilterItem(String type, int id, int index) {
        this.type = type;
        this.id = id;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(String type) {
        this.type = type;
    }
}
