/*
 * Holds a group header's name and a selected flag, which starts false and is flipped through
 * setSelected alone.
 */
package com.valdato.smartbus.entity;

/** A group header of the search result. */
public class SerchGroupDetailBean {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
