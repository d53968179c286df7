package com.valdato.pickers.common;

import android.graphics.Color;

/** How a wheel draws the two lines around its selected row. */
public class LineConfig {
    private int color = Color.parseColor("#FFDDDDDD");
    private int alpha = 255;
    private boolean visible = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    /** 0 (invisible) to 255 (opaque). */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
