// Stand-in for Tencent's SuperPlayer demo kit (com.tencent.liteav.demo.play), written from the app's callers.
package com.tencent.liteav.demo.play;

/** What to play. */
public class SuperPlayerModel {
    public String url;
}
