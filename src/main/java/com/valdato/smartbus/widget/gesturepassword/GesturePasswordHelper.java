package com.valdato.smartbus.widget.gesturepassword;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdato.smartbus.constants.AppConstants;

/**
 * Keeps the gesture password in the app's preferences. An id of -1 is the current user's entry;
 * another id keeps a separate entry.
 */
public class GesturePasswordHelper {
    private static final String PREFS_NAME = "GESTURE_PASSWORD";
    private final SharedPreferences preferences;
    private final String key;

    public GesturePasswordHelper(Context context, int id) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        key = id < 0 ? AppConstants.gesturePwdKey : AppConstants.gesturePwdKey + id;
    }

    public void WriteStringPreference(String pwd) {
        preferences.edit().putString(key, pwd == null ? "" : pwd).apply();
    }

    public String ReadStringPreference() {
        return preferences.getString(key, "");
    }

    public void removePassword() {
        preferences.edit().remove(key).apply();
    }
}
