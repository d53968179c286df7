package com.valdato.zhcxlibrary.widget.imagepicker.utils;

import android.widget.ImageView;

/** How the image picker loads pictures (the app plugs in its own image library). */
public interface ImageLoader {
    /** A grid thumbnail. */
    void loadImage(ImageView imageView, String url);

    /** A full preview. */
    void loadPreImage(ImageView imageView, String url);

    void clearMemoryCache();
}
