/*
 * Makes a horizontal bar of tabs behave as a single selection. When inflation finishes, each child
 * gets a click listener bound to its index; a click fades every tab out, fully selects the clicked
 * one, then tells the listener if one is set. The listener is read at click time, so it may be set
 * after inflation. Every child must be an AlphaTabView, because getTabView casts.
 */
package com.valdato.zhcxlibrary.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of AlphaTabView children; a tap selects that tab (the others are reset) and tells the
 * listener its index. The first tab starts selected.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListner onTabChangedListner;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy, so each listener keeps its own index.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetState();
                    getTabView(index).setIconAlpha(1f);
                    if (onTabChangedListner != null) onTabChangedListner.onTabSelected(index);
                }
            });
        }
        // The first tab is marked selected without notifying the listener.
        if (getChildCount() > 0) getTabView(0).setIconAlpha(1f);
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.onTabChangedListner = listener;
    }

    public AlphaTabView getTabView(int index) {
        return (AlphaTabView) getChildAt(index);
    }

    /** Shows every tab unselected. */
    public void resetState() {
        // An alpha of 0 means grey text, a faded icon and not selected.
        for (int i = 0; i < getChildCount(); i++) getTabView(i).setIconAlpha(0f);
    }
}
