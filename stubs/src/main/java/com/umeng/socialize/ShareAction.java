// Stand-in for the library Umeng share (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for a share: nothing is sent; share() records what was asked (in {@link #SHARED},
 * "platform url") and tells the listener it started and then that the share did not happen
 * (onError: no platform client here).
 */
public class ShareAction {
    /** What the app asked to share, one line a share. */
    public static final List<String> SHARED = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARED.add(platform + " " + (web == null ? null : web.toUrl()));
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException("no " + platform + " client to share with"));
        }
    }
}
