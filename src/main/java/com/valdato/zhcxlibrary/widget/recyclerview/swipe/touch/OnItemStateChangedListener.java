package com.valdato.zhcxlibrary.widget.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

/** Told the drag state: 0 released, 1 swiping, 2 dragging. */
public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
