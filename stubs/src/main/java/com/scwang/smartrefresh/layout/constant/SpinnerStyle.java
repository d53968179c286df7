// Stand-in for the library SmartRefreshLayout 1.x (com.scwang.smartrefresh), written from the app's callers.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves: Translate (slides down with the content), FixedBehind (stays behind the content, which slides away from it). */
public enum SpinnerStyle {
    Translate, FixedBehind
}
