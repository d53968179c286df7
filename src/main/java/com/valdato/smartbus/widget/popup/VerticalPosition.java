package com.valdato.smartbus.widget.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 垂直位置 Position
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VerticalPosition {
    /**
     * 垂直中央
     */
    int CENTER = 0;
    /**
     * 在Anchor上方
     */
    int ABOVE = 1;
    /**
     * 在Anchor下方
     */
    int BELOW = 2;
    /**
     * 与Anchor上边界对齐
     */
    int ALIGN_TOP = 3;
    /**
     * 与Anchor下边界对齐
     */
    int ALIGN_BOTTOM = 4;
}
