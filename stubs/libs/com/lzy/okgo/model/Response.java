package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response model: the converted body on success; on error the body is
 * null and {@link #getException()} holds the cause.
 */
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
