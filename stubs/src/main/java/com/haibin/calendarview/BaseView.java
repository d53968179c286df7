// Stand-in for the library CalendarView 3.x by haibin (com.haibin.calendarview), written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What month and week views share. The subclasses in the app reach these under the short names the
 * library's release build gives them, so the stand-in keeps those names:
 * q item width, p item height, r text baseline; paints b current-month text, c other-month text,
 * d current-month lunar, e selected lunar, f other-month lunar, i selected background, j scheme
 * text, k selected text, l today's text, m today's lunar.
 */
public abstract class BaseView extends View {
    protected final Paint b = textPaint(0xff333333, 15);
    protected final Paint c = textPaint(0xffcfcfcf, 15);
    protected final Paint d = textPaint(0xff999999, 10);
    protected final Paint e = textPaint(0xffffffff, 10);
    protected final Paint f = textPaint(0xffcfcfcf, 10);
    protected final Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint j = textPaint(0xff333333, 15);
    protected final Paint k = textPaint(0xffffffff, 15);
    protected final Paint l = textPaint(0xffff0000, 15);
    protected final Paint m = textPaint(0xffff0000, 10);
    /** Item height. */
    protected int p;
    /** Item width. */
    protected int q;
    /** Baseline of the day text within an item. */
    protected float r;

    /** The days drawn, row by row. */
    List<Calendar> items = new ArrayList<>();
    CalendarView owner;

    public BaseView(Context context) {
        super(context);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0x5020a0ff);
        p = (int) dp(56);
    }

    private Paint textPaint(int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return paint;
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Called before each drawing, once the item sizes are known (the library's preview hook). */
    protected void a() {
    }

    /** Sets q, p and r for the view's width. */
    void computeSizes() {
        q = getWidth() / 7;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f;
        a();
    }

    boolean isSelected(Calendar calendar) {
        return owner != null && calendar.sameDay(owner.selected);
    }

    /** The scheme paint takes the day's own scheme colour when it has one. */
    void prepareScheme(Calendar calendar) {
        j.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : 0xff333333);
    }

    static int defaultSchemeColor() {
        return Color.parseColor("#ffa920");
    }
}
