// Stand-in for the library MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A pie (donut) chart: holds its PieData, draws the slices from rotationAngle clockwise, the hole
 * with the centre text and the legend; a tap on a slice (or highlightValue) selects it, draws it
 * shifted out and calls the OnChartValueSelectedListener; a second tap on it deselects.
 */
public class PieChart extends View {
    private PieData mData;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mListener;
    /**
     * Kept only for getDescription callers: onDraw never draws the description, while
     * MPAndroidChart draws its text when it is enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    /**
     * mDrawEntryLabels, mEntryLabelColor and mEntryLabelTextSize are only stored, and onDraw draws
     * no labels on the slices, unlike MPAndroidChart, which draws each PieEntry's label.
     */
    private boolean mDrawEntryLabels = true;
    /**
     * Rotation by dragging is not implemented: mRotationEnabled and mDragDecelerationFrictionCoef
     * are only stored, while MPAndroidChart lets the user spin the pie and lets it decelerate.
     */
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTap = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mRotationAngle = 270f;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private CharSequence mCenterText = "";
    private String mNoDataText = "No chart data available.";
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private final float[] mExtraOffsets = new float[4];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mDownX;
    private float mDownY;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- data and selection

    public PieData getData() {
        return mData;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Highlights the given values (null: none), without calling the listener. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept, so at most one slice is drawn shifted out;
        // MPAndroidChart highlights every value in the array.
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Selects slice x of data set dataSetIndex and calls the listener (x out of range: deselects). */
    public void highlightValue(float x, float y, int dataSetIndex) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || dataSetIndex != 0 || x < 0 || x >= set.getEntryCount()) {
            select(null);
        } else {
            select(new Highlight(x, y, dataSetIndex));
        }
    }

    private void select(Highlight h) {
        mHighlight = h;
        invalidate();
        if (mListener == null) {
            return;
        }
        if (h == null) {
            mListener.onNothingSelected();
        } else {
            mListener.onValueSelected(mData.getDataSet().getEntryForIndex((int) h.getX()), h);
        }
    }

    /**
     * No animation runs: both animateY overloads only redraw at once and ignore the duration and
     * easing, whereas MPAndroidChart grows the slices over durationMillis.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    // ---- settings

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    // ---- geometry, drawing, touch

    private boolean hasData() {
        return mData != null && mData.getDataSet() != null && mData.getDataSet().getEntryCount() > 0;
    }

    private float shift() {
        return hasData() ? dp(mData.getDataSet().getSelectionShift()) : 0f;
    }

    private float radius() {
        float w = getWidth() - dp(mExtraOffsets[0] + mExtraOffsets[2]);
        float h = getHeight() - dp(mExtraOffsets[1] + mExtraOffsets[3]);
        return Math.max(0f, Math.min(w, h) / 2f - shift());
    }

    private float centerX() {
        return dp(mExtraOffsets[0]) + (getWidth() - dp(mExtraOffsets[0] + mExtraOffsets[2])) / 2f;
    }

    private float centerY() {
        return dp(mExtraOffsets[1]) + (getHeight() - dp(mExtraOffsets[1] + mExtraOffsets[3])) / 2f;
    }

    /** Index of the slice at angle (degrees, clockwise from 3 o'clock), or -1. */
    private int indexForAngle(float angle) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (sum <= 0f) {
            return -1;
        }
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
            if (a >= start && a < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float cx = centerX();
        float cy = centerY();
        float r = radius();
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sum > 0f ? Math.abs(entry.getValue()) / sum * 360f : 0f;
            float rr = mHighlight != null && (int) mHighlight.getX() == i ? r + shift() : r;
            mOval.set(cx - rr, cy - rr, cx + rr, cy + rr);
            mPaint.setColor(set.getColor(i));
            float space = set.getSliceSpace() > 0f && sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            canvas.drawArc(mOval, angle + space / 2f, sweep - space, true, mPaint);
            if (set.isDrawValuesEnabled() && sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float vr = mDrawHole ? r * (1f + mHoleRadius / 100f) / 2f : r * 0.7f;
                float value = mUsePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
                String text = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                mTextPaint.setColor(mData.getValueTextColor());
                mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + (float) (vr * Math.cos(mid)), cy + (float) (vr * Math.sin(mid)), mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, r * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            int width = (int) Math.max(1f, (mDrawHole ? r * mHoleRadius / 100f : r) * 2f * 0.9f);
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            StaticLayout layout = new StaticLayout(mCenterText, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas, set);
        }
    }

    /** One coloured square per slice, listed top to bottom at the right (or bottom to top). */
    private void drawLegend(Canvas canvas, IPieDataSet set) {
        float box = dp(8f);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        boolean right = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        // Placement is fixed at 60 dp from the right edge or 5 dp from the left, with one row per
        // slice, and none of the orientation or word wrapping that MPAndroidChart's Legend offers.
        float x = right ? getWidth() - dp(60f) : dp(5f);
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM
                ? getHeight() - dp(mLegend.getYOffset()) - set.getEntryCount() * (box + dp(mLegend.getYEntrySpace()) + dp(4f))
                : dp(mLegend.getYOffset());
        for (int i = 0; i < set.getEntryCount(); i++) {
            // The legend text is the entry's data object, whereas MPAndroidChart's legend shows
            // each PieEntry's label.
            Object label = set.getEntryForIndex(i).getData();
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + box, y + box, mPaint);
            canvas.drawText(label == null ? "" : String.valueOf(label), x + box + dp(mLegend.getXEntrySpace()) / 2f, y + box, mTextPaint);
            y += box + dp(mLegend.getYEntrySpace()) + dp(4f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTap || !hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > dp(8f)) {
                    return true;
                }
                float dx = event.getX() - centerX();
                float dy = event.getY() - centerY();
                if (Math.hypot(dx, dy) > radius() + shift()) {
                    select(null);
                } else {
                    int index = indexForAngle((float) Math.toDegrees(Math.atan2(dy, dx)));
                    if (index < 0 || mHighlight != null && (int) mHighlight.getX() == index) {
                        select(null);
                    } else {
                        select(new Highlight(index, mData.getDataSet().getEntryForIndex(index).getValue(), 0));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
