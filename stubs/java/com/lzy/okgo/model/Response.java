package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (OkGo is not served here): the body of an answer as a String,
 * null when the call failed before one came.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
