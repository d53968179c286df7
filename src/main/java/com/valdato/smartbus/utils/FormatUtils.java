package com.valdato.smartbus.utils;

import android.view.View;
import android.view.ViewGroup;

/** Layout helpers. */
public class FormatUtils {

    /** Gives the view the size width x height, keeping its parent's kind of layout params. */
    public static void setReLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
