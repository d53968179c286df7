package com.valdato.smartbus.entity;

/** One choice of the queue filter drawer: its id, its label and whether it is selected. */
public class FiltrateModule {
    private int uuid;
    private String title;
    private boolean isSelected;

    public FiltrateModule(int uuid, String title, boolean isSelected) {
        this.uuid = uuid;
        this.title = title;
        this.isSelected = isSelected;
    }

    public int getUuid() { return uuid; }
    public void setUuid(int uuid) { this.uuid = uuid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
}
