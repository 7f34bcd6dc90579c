// Stands in for the OkGo HTTP client library (com.lzy.okgo): the result handed to the callbacks.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    /** The converted body; null when the request failed. */
    public T body() {
        return body;
    }

    /** The network or conversion failure; null on success. */
    public Throwable getException() {
        return exception;
    }
}
