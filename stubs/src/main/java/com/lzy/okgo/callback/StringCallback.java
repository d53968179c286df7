// Stand-in for the library OkGo 3.x (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.callback;

/** A callback whose body is the response text. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
