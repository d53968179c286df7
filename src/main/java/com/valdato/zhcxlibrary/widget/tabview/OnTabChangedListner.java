package com.valdato.zhcxlibrary.widget.tabview;

/** Told the index of the tab the user selected. */
public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
