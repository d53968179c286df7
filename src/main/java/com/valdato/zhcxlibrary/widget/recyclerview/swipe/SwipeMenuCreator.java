package com.valdato.zhcxlibrary.widget.recyclerview.swipe;

/** Fills the left and right menus for rows of a view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
