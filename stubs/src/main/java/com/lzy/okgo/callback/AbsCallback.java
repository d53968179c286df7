// Stand-in for the library OkGo 3.x (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Receives a request's outcome on the main thread: onSuccess or onError, then onFinish. */
public abstract class AbsCallback<T> {
    /** Turns OkHttp's response into the body type (runs on the network thread). */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response != null && response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }
}
