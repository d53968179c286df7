// Stand-in for the library ImagePreview / previewlibrary (com.previewlibrary), written from the app's callers.
package com.previewlibrary.d;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * The image loader the preview uses (the library's IZoomMediaLoader; the app reaches it under the
 * name its release build gave it, d.a_2, so the stand-in keeps that name).
 */
public interface a_2 {
    void displayImage(Fragment fragment, String path, ImageView imageView, b_2 simpleTarget);

    void displayGifImage(Fragment fragment, String path, ImageView imageView, b_2 simpleTarget);

    void onStop(Fragment fragment);

    void clearMemory(Context context);
}
