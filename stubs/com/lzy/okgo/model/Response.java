// Stand-in for OkGo 3.x (com.lzy.okgo.model.Response), not served by any registry here: only the members this app calls.
package com.lzy.okgo.model;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * Result handed to callbacks: the converted body, or the failure. code() and message() come from
 * the raw okhttp response and are -1 / null when there was none (network failure, cache hit).
 */
public final class Response<T> {
    private T body;
    private Throwable exception;
    private boolean isFromCache;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(boolean isFromCache, T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.isFromCache = isFromCache;
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call rawCall, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.isFromCache = isFromCache;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
