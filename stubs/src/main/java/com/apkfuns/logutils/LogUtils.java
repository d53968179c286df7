// Stand-in for the library LogUtils (com.apkfuns.logutils), written from the app's callers.
package com.apkfuns.logutils;

import android.util.Log;

/** Logs to android.util.Log under the tag "LogUtils". */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    private static String text(Object msg, Object... args) {
        String s = String.valueOf(msg);
        if (msg instanceof String && args != null && args.length > 0) {
            try {
                s = String.format(s, args);
            } catch (RuntimeException ignored) {
                // an unformattable message is logged as written
            }
        }
        return s;
    }

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, text(msg, args));
    }

    public static void i(Object msg) {
        Log.i(TAG, text(msg));
    }
}
