/*
 * A one-row swipe container: the first child fills the row, and the children after it are laid out
 * past its right edge. Opening the menu scrolls the whole view horizontally (scrollX) rather than
 * moving the children. Touch handling intercepts a horizontal move past the touch slop and drags
 * scrollX between 0 and the menu width. On release, the Scroller animates to fully open or closed,
 * and computeScroll applies each animation frame.
 */
package com.valdato.zhcxlibrary.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose content slides left to uncover a menu on its right. The first child is the
 * content (full width), the second the menu (its own width). A swipe past half the menu opens
 * it; resetStatus() closes it.
 */
public class EasySwipeLayout extends ViewGroup {
    /**
     * Drives the snap animation after release; computeScroll reads its position every frame until
     * it finishes.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private boolean canLeftSwipe = true;
    /**
     * downX is where the gesture began and is used for the slop test; lastX is the previous
     * event's x, so each move scrolls by its own delta.
     */
    private float downX, lastX;
    private boolean dragging;

    public EasySwipeLayout(Context context) {
        this(context, null);
    }

    public EasySwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** False: the row cannot be swiped open. */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        // Closing at once keeps an already-open row from staying open once swiping is off.
        if (!canLeftSwipe) resetStatus();
    }

    /** Closes the menu at once. */
    public void resetStatus() {
        // Stopping a running snap first keeps computeScroll from pulling the view away from 0 on
        // the next frame.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int menuWidth() {
        // With fewer than two children this is 0, so dragging is clamped to 0 and the row never
        // opens.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // Only the content sets the row height; the menus are then measured exactly to that
            // height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The second child starts at the content's right edge, just off-screen, so scrollX
            // equal to its width shows it fully.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested. Blocking the parent's interception keeps a
                // scrolling list from taking the rest of the gesture.
                if (canLeftSwipe && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!canLeftSwipe) return false;
                // Moving the finger left raises scrollX, for example scrollX 0, lastX 300, x 280
                // gives 20.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to the range 0 to menu width, so the row can't scroll right of closed or
                // past the menu.
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // For example, with a 160 px menu, scrollX 90 (above 80) snaps open to 160,
                    // while 80 snaps closed to 0.
                    int target = getScrollX() > menuWidth() / 2 ? menuWidth() : 0;
                    scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
                    invalidate();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // This returns true while the snap runs, and each invalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
