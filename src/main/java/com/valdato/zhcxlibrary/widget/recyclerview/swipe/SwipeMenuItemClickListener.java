package com.valdato.zhcxlibrary.widget.recyclerview.swipe;

/** Told the tapped menu button and the adapter position of its row. */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
