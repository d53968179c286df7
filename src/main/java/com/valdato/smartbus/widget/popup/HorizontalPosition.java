package com.valdato.smartbus.widget.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 水平位置 Position
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalPosition {

    /**
     * 水平中央
     */
    int CENTER = 0;
    /**
     * 水平靠左
     */
    int LEFT = 1;
    /**
     * 水平靠右
     */
    int RIGHT = 2;
    /**
     * 水平对齐左边
     */
    int ALIGN_LEFT = 3;
    /**
     * 水平对齐右边
     */
    int ALIGN_RIGHT = 4;
}
