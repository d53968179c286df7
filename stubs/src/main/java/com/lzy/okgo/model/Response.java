// Stand-in for the library OkGo 3.x (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.model;

/** The outcome of a request: the converted body and, when it failed, the error. */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
