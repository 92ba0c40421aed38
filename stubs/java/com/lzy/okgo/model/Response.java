package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response type (OkGo is not served): the body of a reply and, for a failed
 * request, its message. Only what the app calls.
 */
public class Response<T> {

    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
