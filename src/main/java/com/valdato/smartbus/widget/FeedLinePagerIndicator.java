package com.valdato.smartbus.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/** The tab line indicator that hands its line rect and paint to subclasses that draw it their own way. */
public class FeedLinePagerIndicator extends LinePagerIndicator {
    public FeedLinePagerIndicator(Context context) {
        super(context);
    }

    public RectF getLineRect() {
        return mLineRect;
    }

    public Paint getPaint() {
        return mPaint;
    }
}
