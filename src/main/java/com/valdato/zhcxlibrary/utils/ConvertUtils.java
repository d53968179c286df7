package com.valdato.zhcxlibrary.utils;

import android.content.Context;

public class ConvertUtils {
    /** Pixels, unrounded (callers draw with them). */
    public static float dp2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
