package com.valdato.zhcxlibrary.widget.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

/** One button of a row's swipe menu. */
public class SwipeMenuItem {
    private final Context context;
    int backgroundColor = Color.GRAY;
    String text = "";
    int textColor = Color.WHITE;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
        width = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    /** A colour resource. */
    public SwipeMenuItem setBackground(int colorResId) {
        backgroundColor = ContextCompat.getColor(context, colorResId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
