// Stand-in for the library MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.highlight;

/** A selected value: x is the slice index for a pie. */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
