// Stand-in for the library Umeng share (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize.bean;

/** The platforms the app shares to. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
