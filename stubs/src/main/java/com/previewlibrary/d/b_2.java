// Stand-in for the library ImagePreview / previewlibrary (com.previewlibrary), written from the app's callers.
package com.previewlibrary.d;

import android.graphics.drawable.Drawable;

/**
 * Told how loading an image ended (the library's MySimpleTarget; the app names it d.b_2, the name
 * its release build gave it).
 */
public interface b_2 {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
