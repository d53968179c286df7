package com.valdato.zhcxlibrary.widget.recyclerview.swipe;

/** The menu button that was tapped: its side (-1 right, 1 left), its index, and a way to close the menu. */
public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int direction;
    private final int position;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int position) {
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.position = position;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        recyclerView.closeMenu();
    }
}
