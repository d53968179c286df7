/*
 * Provides a LinearLayoutManager whose smooth scroll gets faster the farther the target is from
 * the first visible item. Far jumps therefore take roughly the same time as short ones. The smooth
 * scroller is created per call and reads the current first child each time its speed is computed.
 */
package com.valdato.smartbus.ui.reports;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * A larger factor means more milliseconds per pixel, which gives a slower scroll.
     */
    private static final float SCROLL_FACTOR = 25f;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int targetPosition) {
        // The custom scroller started below replaces the one started here, because
        // startSmoothScroll stops any scroller already running.
        super.smoothScrollToPosition(recyclerView, state, targetPosition);

        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View firstChildView = getChildAt(0);
                if (firstChildView != null) {
                    //Get the first position at where recycler view has started scroll
                    int firstChildAdapterPosition = getPosition(getChildAt(0));
                    //Get absolute number of item skipped between previous and current one scroll events
                    int numberOfItems = Math.abs(targetPosition - firstChildAdapterPosition);
                    //Avoid dividing by zero when already at the target position
                    numberOfItems = numberOfItems == 0 ? 1 : numberOfItems;
                    // The result is milliseconds per pixel. Example: with the first item at 10, a
                    // target of 15 and 480 dpi, this gives 25 / 5 / 480 ≈ 0.0104 ms per pixel,
                    // which is five times faster than a one-item hop.
                    return SCROLL_FACTOR / numberOfItems / displayMetrics.densityDpi;
                } else {
                    // With no attached children, the distance is unknown, so the speed falls back
                    // to the single-item value.
                    return SCROLL_FACTOR / displayMetrics.densityDpi;
                }
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so that the scroll direction follows its
                // orientation and reverse-layout setting.
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }


        };
        // The target is set on the scroller itself, and it is the same position captured for the
        // speed calculation.
        smoothScroller.setTargetPosition(targetPosition);
        startSmoothScroll(smoothScroller);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
