// Stand-in for the library JsBridge by lzyzsd (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
