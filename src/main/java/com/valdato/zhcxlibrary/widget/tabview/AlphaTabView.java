package com.valdato.zhcxlibrary.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * One tab of an AlphaTabsIndicator: its text with the icon of android:drawableTop. The icon alpha
 * (0 = unselected, 1 = selected) fades the icon and moves the text from grey to the accent colour.
 */
public class AlphaTabView extends AppCompatTextView {
    private static final int NORMAL = Color.parseColor("#FF999999");
    private static final int SELECTED = Color.parseColor("#FF1E88E5");

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setIconAlpha(0f);
    }

    public void setIconAlpha(float alpha) {
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) d.mutate().setAlpha((int) (255 * (0.4f + 0.6f * alpha)));
        }
        int r = (int) (Color.red(NORMAL) + (Color.red(SELECTED) - Color.red(NORMAL)) * alpha);
        int g = (int) (Color.green(NORMAL) + (Color.green(SELECTED) - Color.green(NORMAL)) * alpha);
        int b = (int) (Color.blue(NORMAL) + (Color.blue(SELECTED) - Color.blue(NORMAL)) * alpha);
        setTextColor(Color.rgb(r, g, b));
        setSelected(alpha >= 1f);
    }
}
