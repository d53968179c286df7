/*
 * Mutable holder for one selectable list entry: an int type, a nullable title and subhead, and a
 * checked flag, each read and written through plain accessors. Nothing is validated, so null text
 * and any type value are stored as given.
 */
package com.valdato.smartbus.ui.longday;

import org.jetbrains.annotations.Nullable;

public final class SelectItem {

    private int type;
    @Nullable
    private String title;
    @Nullable
    private String subhead;
    /**
     * Exposed through isCheck and setCheck rather than standard bean names.
     */
    private boolean checked;

    public SelectItem(int type, @Nullable String title, @Nullable String subhead, boolean checked) {
        this.type = type;
        this.title = title;
        this.subhead = subhead;
        this.checked = checked;
    }

    public final boolean isCheck() {
        return this.checked;
    }

    public final void setCheck(boolean checked) {
        this.checked = checked;
    }

    @Nullable
    public final String getSubhead() {
        return this.subhead;
    }

    public final void setSubhead(@Nullable String subhead) {
        this.subhead = subhead;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Takes the new type under the parameter name flag and stores it unchanged.
     */
    public final void setType(int flag) {
        this.type = flag;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
