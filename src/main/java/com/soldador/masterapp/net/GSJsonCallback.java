package com.soldador.masterapp.net;

import com.lzy.okgo.model.Response;
import com.solvadex.net.callback.GSHttpResponse;

/**
 * The app's callback over the base library's GSJsonCallback: a body with status 1 goes to
 * onSuccess, everything else to onError. HTTP 401 means the server refused the token, which is
 * handed to the TokenCallBack that NetRequest.initRequest was given.
 */
public abstract class GSJsonCallback<T> extends com.solvadex.net.callback.GSJsonCallback<T> {

    public static final int CODE_TOKEN_ERROR = 401;

    protected abstract void onSuccess(T body, boolean fromCache);

    public void onError(Response response, int code, String message) {
    }

    /** A cached body is parsed like a fresh one and reaches onSuccess with fromCache true. */
    @Override
    public void onCacheSuccess(Response<String> response) {
        mResponse = response.body();
        mCode = 200;
        parseResult();
        onSuccess(response);
    }

    @Override
    public void onResponseSuccess(Response response, int statusCode, GSHttpResponse<T> result) {
        if (result != null && result.isSuccess()) {
            onSuccess(result.body, response != null && response.isFromCache());
        } else {
            onError(response, statusCode, result == null ? null : result.message);
        }
    }

    @Override
    public void onResponseError(Response response, int statusCode, String msg) {
        if (statusCode == CODE_TOKEN_ERROR && NetRequest.tokenCallBack != null) {
            NetRequest.tokenCallBack.onTokenError(msg);
        }
        onError(response, statusCode, msg);
    }
}
