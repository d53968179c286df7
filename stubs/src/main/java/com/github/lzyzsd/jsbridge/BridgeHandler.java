// Stand-in for the library JsBridge by lzyzsd (com.github.lzyzsd.jsbridge), written from the app's callers.
package com.github.lzyzsd.jsbridge;

/** Handles a message the page sent to a handler name; answers through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
