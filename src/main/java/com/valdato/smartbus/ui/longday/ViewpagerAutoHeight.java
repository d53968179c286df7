/*
 * A ViewPager that sizes its height to the view registered for the current page. Callers register
 * page views with setObjectForPosition and call resetHeight(position) when the page changes.
 * onMeasure then measures that view with an unconstrained height and forces the pager to exactly
 * that height. setNoScroll(true) makes the pager ignore touch input; the scrollable flag is only
 * stored and read back.
 */
package com.valdato.smartbus.ui.longday;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewpagerAutoHeight extends ViewPager {
    /**
     * Position whose view decides the height; set only by resetHeight.
     */
    private int pageIndex;
    /**
     * The last height taken from a page view; it is kept when no view is found for the current
     * page.
     */
    private int measuredHeight;
    private boolean scrollable;

    public ViewpagerAutoHeight(Context context) {
        super(context);
        measuredHeight = 0;
        viewsByPosition = new LinkedHashMap<Integer, View>();
        scrollable = true;
        noScroll = false;
    }

    public ViewpagerAutoHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        measuredHeight = 0;
        viewsByPosition = new LinkedHashMap<Integer, View>();
        scrollable = true;
        noScroll = false;
    }

    /**
     * Page views keyed by position, created in each constructor.
     */
    private HashMap<Integer, View> viewsByPosition;

    public boolean isScrollble() {
        return scrollable;
    }

    /**
     * When true, both touch handlers return false, so the pager neither intercepts nor handles
     * swipes.
     */
    private boolean noScroll;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.noScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the measured height of the view registered for the current page
        if (viewsByPosition.size() > pageIndex && viewsByPosition.get(pageIndex) != null) {
            View currentView = viewsByPosition.get(pageIndex);
            // Used as the height spec: UNSPECIFIED with size 0 lets the page report its full
            // content height.
            int wMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            currentView.measure(widthMeasureSpec, wMeasureSpec);
            measuredHeight = currentView.getMeasuredHeight();
        }

        // EXACTLY pins the pager to the page's height; before any page has been measured this is
        // 0.
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // With noScroll set, the event is not handled, so dragging does nothing.
        if (!noScroll)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    /**
     * Uses the height from the last measure rather than measuring again. setLayoutParams requests
     * a new layout, which re-runs onMeasure with the new pageIndex.
     */
    public void resetHeight(int position) {
        this.pageIndex = position;
        if (viewsByPosition.size() > position) {
            // The cast requires the pager's layout params to be LinearLayout.LayoutParams; any
            // other type throws ClassCastException.
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null)
                layoutParams = new android.widget.LinearLayout.LayoutParams(-1, measuredHeight);
            else
                layoutParams.height = measuredHeight;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScrolla) {
        noScroll = noScrolla;
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(position, view);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }


    /**
     * The one-argument form always switches pages without animation.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
