package com.valdato.pickers.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A wheel shown as a flat list (no drum fading). */
public class WheelListView extends WheelView {
    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWheelModeEnable(false);
    }
}
