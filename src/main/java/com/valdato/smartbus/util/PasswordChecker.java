package com.valdato.smartbus.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import kotlin.jvm.internal.StringCompanionObject;

/**
 * Password rule of the login and reset screens, and the label/value text of the track screen.
 */
public final class PasswordChecker {

    private PasswordChecker() {
    }

    /**
     * A password is 6 to 20 characters of letters and digits, with at least one of each.
     */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");
    }

    /**
     * "label" + "value" with the label in bold; a non-zero color or size (sp) is applied to the value.
     */
    public static SpannableString setSpannableString(StringCompanionObject receiver, String label, String value, int color, int size) {
        String v = value == null ? "" : value;
        SpannableString text = new SpannableString(label + v);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != 0) {
            text.setSpan(new ForegroundColorSpan(color), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size != 0) {
            text.setSpan(new AbsoluteSizeSpan(size, true), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
