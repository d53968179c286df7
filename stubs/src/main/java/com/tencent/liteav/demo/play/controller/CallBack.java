// Stand-in for Tencent's SuperPlayer demo kit (com.tencent.liteav.demo.play), written from the app's callers.
package com.tencent.liteav.demo.play.controller;

/** Told of the player controls' actions (995: play pressed, 996: pause pressed...). */
public interface CallBack {
    void onBackData(int action, Object data);
}
