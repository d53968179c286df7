// Stand-in for the library CalendarView 3.x by haibin (com.haibin.calendarview), written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week row (the week of the selected day). Subclasses draw with the hooks
 * a(canvas, day, x, hasScheme) (selected background; true: draw the scheme too),
 * a(canvas, day, x) (scheme) and a(canvas, day, x, hasScheme, isSelected) (text). The library shows it
 * only when a CalendarLayout folds the month (the app has none), so the stand-in's CalendarView shows months.
 */
public class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + q / 2f, p / 2f, Math.min(q, p) * 0.4f, i);
        return true;
    }

    protected void a(Canvas canvas, Calendar calendar, int x) {
        i.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : defaultSchemeColor());
        canvas.drawCircle(x + q / 2f, p - dp(6), dp(3), i);
        i.setColor(0x5020a0ff);
    }

    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, r,
                isSelected ? k : calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeSizes();
        for (int index = 0; index < items.size() && index < 7; index++) {
            Calendar calendar = items.get(index);
            int x = index * q;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                if (!isSelected || a(canvas, calendar, x, true)) {
                    prepareScheme(calendar);
                    a(canvas, calendar, x);
                }
            } else if (isSelected) {
                a(canvas, calendar, x, false);
            }
            a(canvas, calendar, x, hasScheme, isSelected);
        }
    }
}
