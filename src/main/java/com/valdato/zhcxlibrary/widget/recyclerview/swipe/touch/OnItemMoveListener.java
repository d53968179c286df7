package com.valdato.zhcxlibrary.widget.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

/** Told when a dragged row passes another; return true to let them swap. */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
