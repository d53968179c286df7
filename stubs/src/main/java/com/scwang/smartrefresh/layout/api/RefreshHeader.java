// Stand-in for the library SmartRefreshLayout 1.x (com.scwang.smartrefresh), written from the app's callers.
package com.scwang.smartrefresh.layout.api;

/** A header shown above the content while it is pulled down and refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
