package com.valdato.zhcxlibrary.widget.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The buttons on one side of a row. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    int width() {
        int w = 0;
        for (SwipeMenuItem item : items) w += item.width;
        return w;
    }
}
