package com.valdato.zhcxlibrary.widget.popmenu;

/** One row of a TopMenu (or a SinglePicker): text, an id/code, an optional icon and a check mark. */
public class TMenuItem {
    private int icon;
    private String text;
    private String id;
    private boolean check;

    public TMenuItem(String text) {
        this.text = text;
    }

    public TMenuItem(String text, String id, boolean check) {
        this.text = text;
        this.id = id;
        this.check = check;
    }

    public TMenuItem(int icon, String text, String id) {
        this.icon = icon;
        this.text = text;
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return text;
    }
}
