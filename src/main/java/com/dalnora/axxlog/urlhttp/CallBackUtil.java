package com.dalnora.axxlog.urlhttp;

/**
 * Result of a UrlHttpUtil request. onParseResponse runs on the request thread and turns a 2xx
 * response into T; onResponse and onFailure then run on the main thread.
 */
public abstract class CallBackUtil<T> {

    public abstract T onParseResponse(RealResponse response);

    /**
     * code is the HTTP status, or -1 when no response was received.
     */
    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(T response);
}
