// Stand-in for the library Umeng share (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share (here a drawable resource). */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
