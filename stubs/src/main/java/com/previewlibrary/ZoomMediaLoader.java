// Stand-in for the library ImagePreview / previewlibrary (com.previewlibrary), written from the app's callers.
package com.previewlibrary;

import com.previewlibrary.d.a_2;

/** Holds the image loader the preview screen uses. */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private a_2 loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(a_2 loader) {
        this.loader = loader;
    }

    public a_2 getLoader() {
        if (loader == null) {
            throw new NullPointerException("ZoomMediaLoader loader no init");
        }
        return loader;
    }
}
