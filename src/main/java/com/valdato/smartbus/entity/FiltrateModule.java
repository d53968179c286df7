/*
 * One option in a filter list: an int uuid, a title and a selected flag that the setter can flip
 * after construction. The empty constructor leaves uuid at 0, title null and selected false.
 */
package com.valdato.smartbus.entity;

/** A filter option. */
public class FiltrateModule {
    private int uuid;
    private String title;
    private boolean selected;

    public FiltrateModule() {
    }

    public FiltrateModule(int uuid, String title, boolean selected) {
        this.uuid = uuid;
        this.title = title;
        this.selected = selected;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
