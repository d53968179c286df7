/*
 * Holds one item's title, optional type and checked flag as mutable state with plain accessors,
 * storing each value exactly as passed.
 */
package com.valdato.smartbus.utils;

import org.jetbrains.annotations.Nullable;

public final class CheckableItem {
    /**
     * The checked state has no implicit default and is set only by the constructor or setCheck.
     */
    private boolean check;
    @Nullable
    private String title;
    @Nullable
    private String type;

    /**
     * Title and type may both be null, and no argument is checked.
     */
    public CheckableItem(@Nullable String title, boolean check, @Nullable String type) {
        this.title = title;
        this.check = check;
        this.type = type;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final boolean isCheck() {
        return this.check;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }
}
