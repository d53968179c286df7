// Stand-in for the library BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from the app's callers.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type chooses the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
