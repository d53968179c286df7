package com.valdato.zhcxlibrary.widget.popmenu;

/** One row of a TopMenu (or a SinglePicker): text, a type code, an optional icon and a check mark. */
public class TMenuItem {
    private int icon;
    private String text;
    private String type;
    private boolean check;

    public TMenuItem(String text) {
        this.text = text;
    }

    public TMenuItem(String text, String type, boolean check) {
        this.text = text;
        this.type = type;
        this.check = check;
    }

    public TMenuItem(int icon, String text, String type) {
        this.icon = icon;
        this.text = text;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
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
