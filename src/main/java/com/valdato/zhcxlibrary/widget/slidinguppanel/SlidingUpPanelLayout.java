package com.valdato.zhcxlibrary.widget.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The first child fills the layout; the second is a panel at the bottom that shows its top 68dp
 * when COLLAPSED and all of itself when EXPANDED (ANCHORED: half of it). Dragging the panel moves
 * it and it settles in the nearer state; the main view is dimmed in step, and a tap on the dimmed
 * part goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final Paint fadePaint = new Paint();
    private final int collapsedHeight;
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset;
    private OnClickListener fadeOnClickListener;
    private float downY, lastY;
    private boolean dragging;
    private boolean touchEnabled = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (68 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        this.fadeOnClickListener = listener;
    }

    /** Whether a drag moves the panel; setPanelState still works when off. */
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState == null || newState == PanelState.DRAGGING) return;
        switch (newState) {
            case EXPANDED:
                setSlideOffset(1f);
                break;
            case ANCHORED:
                setSlideOffset(0.5f);
                break;
            case HIDDEN:
            case COLLAPSED:
                setSlideOffset(0f);
                break;
            default:
                break;
        }
        changeState(newState);
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (previous != newState) {
            for (PanelSlideListener l : listeners) l.onPanelStateChanged(panel(), previous, newState);
        }
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        View panel = panel();
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - collapsedHeight);
    }

    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        invalidate();
        for (PanelSlideListener l : listeners) l.onPanelSlide(panel(), slideOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View panel = panel();
        if (panel != null) {
            int h = panel.getLayoutParams().height;
            panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h > 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(h, height), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, h == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) getChildAt(0).layout(0, 0, r - l, b - t);
        View panel = panel();
        if (panel != null) {
            int top = (b - t) - collapsedHeight - (int) (range() * slideOffset);
            if (state == PanelState.HIDDEN) top = b - t;
            panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View panel = panel();
        if (panel != null && slideOffset > 0) {
            fadePaint.setColor(Color.argb((int) (0x99 * slideOffset), 0, 0, 0));
            canvas.drawRect(0, 0, getWidth(), panel.getTop(), fadePaint);
        }
    }

    private boolean onPanel(MotionEvent ev) {
        View panel = panel();
        return panel != null && ev.getY() >= panel.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                return slideOffset > 0 && !onPanel(ev);
            case MotionEvent.ACTION_MOVE:
                if (onPanel(ev) && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return slideOffset > 0 || onPanel(ev);
            case MotionEvent.ACTION_MOVE:
                if (range() > 0 && (dragging || Math.abs(ev.getY() - downY) > touchSlop)) {
                    dragging = true;
                    changeState(PanelState.DRAGGING);
                    setSlideOffset(slideOffset + (lastY - ev.getY()) / range());
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPanelState(slideOffset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                } else if (slideOffset > 0 && !onPanel(ev) && fadeOnClickListener != null) {
                    fadeOnClickListener.onClick(this);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
