// Stand-in for the library SmartRefreshLayout 1.x (com.scwang.smartrefresh), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** What the refresh layout asks of a header. */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** The refresh has started (the header stands at its full height). */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh has ended; returns how long (ms) the header wants to stay to show it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
