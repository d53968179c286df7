package com.valdato.smartbus.ui.punchrecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month cell renderer: a filled circle marks the selected day, a light circle marks today, and a
 * small coloured dot below the cell marks a scheme.
 */
public class CMonthView extends MonthView {

    private Paint schemeTextPaint = new Paint();
    private Paint schemeDotPaint = new Paint();
    private int circleRadius;
    private float dotRadius;
    private int dotMargin;
    private float schemeTextBaseline;

    public CMonthView(Context context) {
        super(context);

        schemeTextPaint.setTextSize(dpToPx(context, 8));
        schemeTextPaint.setColor(0xffffffff);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setFakeBoldText(true);

        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setStyle(Paint.Style.FILL);
        schemeDotPaint.setTextAlign(Paint.Align.CENTER);
        schemeDotPaint.setFakeBoldText(true);

        dotRadius = dpToPx(getContext(), 4);
        dotMargin = dpToPx(getContext(), 4);

        Paint.FontMetrics metrics = schemeDotPaint.getFontMetrics();
        //圆心加上(bottom-top)/2 - bottom 就是文字距离圆心的距离
        schemeTextBaseline = dotRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    @Override
    protected void a() {
        // Integer division truncates before doubling: min 100 gives 40, min 52 gives 20, not 20.8.
        circleRadius = Math.min(q, p) / 5 * 2;
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2;

        //画圆
        i.setColor(Color.parseColor("#20a0ff"));
        // The radius is shrunk by dotRadius, so it is smaller than circleRadius.
        canvas.drawCircle(cx, cy, circleRadius - dotRadius, i);

        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + q / 2;
        int cy = p / 2;
        int top = y + p;

        // getScheme() must not be null here. Scheme "1" gets a blue dot, and any other value gets
        // an orange one.
        if (calendar.getScheme().equals("1")) {
            schemeDotPaint.setColor(Color.parseColor("#20a0ff"));
        } else {
            schemeDotPaint.setColor(Color.parseColor("#ffa920"));
        }

        // The dot's bottom edge sits 2 px above y + p.
        canvas.drawCircle(cx, top - dotRadius - 2, dotRadius, schemeDotPaint);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + q / 2;
        if (isSelected) {
            k.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + y, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + y,
                    calendar.isCurrentMonth() ? j : c);
        } else {
            l.setColor(Color.parseColor("#333333"));
            l.setFakeBoldText(false);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + y,
                    calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
        }

        // The light circle is painted after the day text, so the text is drawn again on top to
        // stay visible.
        if (calendar.isCurrentDay()) {
            int cy = y + p / 2;
            i.setColor(Color.parseColor("#d6eeff"));
            canvas.drawCircle(cx, cy, circleRadius - dotRadius, i);
            l.setColor(Color.parseColor("#333333"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + y,
                    calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
        }

        // Runs last so that a selected "today" overrides the light circle with the selected colour
        // and white text.
        if (isSelected && calendar.isCurrentDay()) {
            int cy = y + p / 2;
            i.setColor(Color.parseColor("#20a0ff"));
            canvas.drawCircle(cx, cy, circleRadius - dotRadius, i);
            k.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, r + y, k);
        }
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpVal   dpVal
     * @return int
     */
    private static int dpToPx(Context context, float dpVal) {
        // Adding 0.5f rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, which becomes
        // 11.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
