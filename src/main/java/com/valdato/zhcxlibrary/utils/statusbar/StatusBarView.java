/*
 * A plain View subclass that adds nothing beyond the two standard constructors, so it draws,
 * measures and lays out exactly as View does.
 */
package com.valdato.zhcxlibrary.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
