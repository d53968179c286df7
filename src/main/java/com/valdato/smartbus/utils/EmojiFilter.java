/*
 * Checks each char of the inserted range and drops surrogates and the listed code points, keeping
 * every other char in order.
 */
package com.valdato.smartbus.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/** Strips emoji (surrogate pairs and symbol blocks) from typed or pasted text. */
public class EmojiFilter implements InputFilter {
    private final Context context;

    public EmojiFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
            if (emoji) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // Returning null accepts the input unchanged; a new builder is returned only when
        // something was dropped, so "a", an emoji, "b" becomes "ab", since the emoji arrives as
        // two surrogate chars. Spans on the source are not carried into the returned text.
        return changed ? kept : null;
    }
}
