/*
 * Pairs an int type with a title string.
 */
package com.valdato.smartbus.entity;

/** A choice shown in a picker. */
public class SelectedItem {
    private int type;
    private String title;

    public SelectedItem() {
    }

    public SelectedItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the title, so a picker listing items by toString() shows the title and never the int
     * type.
     */
    @Override
    public String toString() {
        return title;
    }
}
