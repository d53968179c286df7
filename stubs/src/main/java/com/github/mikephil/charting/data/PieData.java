// Stand-in for the library MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** The data of a pie chart: one data set plus how its values are written. */
public class PieData {
    private final IPieDataSet mDataSet;
    private PercentFormatter mValueFormatter;
    private int mValueTextColor = 0xff000000;
    private float mValueTextSize = 10f;

    public PieData(IPieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public IPieDataSet getDataSet() {
        return mDataSet;
    }

    /** Sum of the slices' values. */
    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < mDataSet.getEntryCount(); i++) {
            sum += Math.abs(mDataSet.getEntryForIndex(i).getValue());
        }
        return sum;
    }

    public PercentFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }
}
