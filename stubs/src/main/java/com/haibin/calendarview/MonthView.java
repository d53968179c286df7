// Stand-in for the library CalendarView 3.x by haibin (com.haibin.calendarview), written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A month grid (6 rows of 7 days, Sunday first). For each day it calls the hooks a subclass draws
 * with: the selected background a(canvas, day, x, y, hasScheme) (returning true to draw the scheme
 * too), the scheme a(canvas, day, x, y) and the text a(canvas, day, x, y, hasScheme, isSelected).
 * A tap selects a day; a horizontal swipe pages to the next or previous month.
 */
public class MonthView extends BaseView {
    private float downX;
    private float downY;

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true: draw its scheme as well. */
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(q, p) * 0.4f, i);
        return true;
    }

    /** Draws a day's scheme: a dot under the number. */
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        i.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : defaultSchemeColor());
        canvas.drawCircle(x + q / 2f, y + p - dp(6), dp(3), i);
        i.setColor(0x5020a0ff);
    }

    /** Draws a day's number. */
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, r + y,
                isSelected ? k : hasScheme ? (calendar.isCurrentMonth() ? j : c)
                        : calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.max(1, (items.size() + 6) / 7);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), p * rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeSizes();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = (index % 7) * q;
            int y = (index / 7) * p;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                boolean drawScheme = !isSelected || a(canvas, calendar, x, y, true);
                if (drawScheme) {
                    prepareScheme(calendar);
                    a(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                a(canvas, calendar, x, y, false);
            }
            a(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (owner == null) {
                    return true;
                }
                if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    owner.page(dx < 0 ? 1 : -1);
                } else if (q > 0 && p > 0) {
                    int index = (int) (event.getY() / p) * 7 + (int) (event.getX() / q);
                    if (index >= 0 && index < items.size()) {
                        owner.onDayClicked(items.get(index));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
