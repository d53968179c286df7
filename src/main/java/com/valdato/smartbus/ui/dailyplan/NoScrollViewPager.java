/*
 * Extends ViewPager with a switch that turns off finger paging. While noScroll is true, both the
 * intercept handler and the touch handler return false, so drags are never taken by the pager.
 * setCurrentItem can still change the page from code. The one-argument setCurrentItem always jumps
 * to the page without animation.
 */
package com.valdato.smartbus.ui.dailyplan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        int action = arg0.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                 break;
            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:


                break;
        }
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Forcing smoothScroll to false makes every page change made through this overload
        // instant; callers wanting animation must use the two-argument form.
        super.setCurrentItem(item, false);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
