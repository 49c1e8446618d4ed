/*
 * Turns OkGo's string callback into a success/error callback pair. onStart applies the shared
 * request headers and records the URL. convertResponse stores the status and body, and parseResult
 * runs the JSON through the shared response interceptor. onSuccess then calls onResponseSuccess
 * with getResult, or calls onResponseError. Subclasses override parseResult and getResult to build
 * the typed result E. Because these steps fill instance fields in turn, one instance should serve
 * one request at a time. Failures also go to the global error listener with the URL, error code
 * and raw body.
 */
package com.solvadex.net.callback;

import android.text.TextUtils;

import com.solvadex.InitBaseLib;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.GSRequest;
import com.solvadex.utils.LOGGER;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsGsCallback<E> extends AbsCallback<String> {
    protected                String         mResponse   = "";
    protected                JSONObject     mJsonObjectResponse;
    /**
     * Subclasses set this from the response body; when it is empty, getErrorCode falls back to the
     * HTTP status.
     */
    protected                String         mErrorCode;
    protected                String         mUrl;
    protected                int            mCode;
    final private     String         NET_ERROR  = "网络出现异常！";

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (InitBaseLib.getInstance().getRequestHeader() != null) {
            InitBaseLib.getInstance().getRequestHeader().setRequestHeader(request);
        }
        mUrl = request.getUrl();
    }

    @Override
    public String convertResponse(Response response) {
        // This runs before onSuccess and stores the status and body text that it reads. A null
        // response gives an empty body and code -1. If reading the body fails, the error is thrown
        // so that the request is reported as failed.
        if (response == null) {
            mResponse = "";
            mCode = -1;
        } else {
            mCode = response.code();
            if (response.body() != null) {
                try {
                    mResponse = response.body().string();
                } catch (Exception e) {
                    LOGGER.log("context", e);
                    throw new RuntimeException(e);
                }
            }
        }
        parseResult();
        return mResponse;
    }

    protected void parseResult() {
        if (TextUtils.isEmpty(mResponse)) {
            return;
        }
        try {
            mJsonObjectResponse = GSRequest.getResponseInterceptor().interceptor(new JSONObject(mResponse));
        } catch (JSONException e) {
            // Unparseable JSON is reported but not thrown, so mJsonObjectResponse keeps its
            // earlier value (null on a fresh callback) and the request still reaches onSuccess.
            GSRequest.getCallbackErrorListener().onError(e, mUrl, getErrorCode(), mResponse);
        }
    }

    @Override
    public void onSuccess(final com.lzy.okgo.model.Response<String> response) {
        if (response == null || response.body() == null) {
            onResponseError(null, -1, NET_ERROR);
            return;
        }
        LogUtil.w("=onSuccess=" + response.body() + mUrl);
        // A status outside this range, including -1 from a missing response, goes to the error
        // listener and then to onResponseError.
        if (mCode < 20 || mCode >= 300) {
            GSRequest.getCallbackErrorListener().onError(null, mUrl, getErrorCode(), mResponse);
            onResponseError(response, mCode, response.message());
        } else {
            // An exception thrown by the subclass's success handler is caught here and sent only
            // to the error listener.
            try {
                onResponseSuccess(response, mCode, getResult());
            } catch (Exception e) {
                GSRequest.getCallbackErrorListener().onError(e, mUrl, getErrorCode(), mResponse);
            }
        }
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        String msg = NET_ERROR;
        mCode = -1;
        // The status code is taken only when a message exists; otherwise the error is reported
        // with -1 and the default network-error text.
        if (response != null && response.message() != null) {
            mCode = response.code();
            msg = response.message();
        }
        onResponseError(response, mCode, msg);
        GSRequest.getCallbackErrorListener().onError(response != null ? response.getException() : null, mUrl, getErrorCode(), msg);
    }

    /**
     * 响应成功
     */
    public abstract void onResponseSuccess(com.lzy.okgo.model.Response response, int statusCode, E obj);

    /**
     * 响应错误
     */
    public abstract void onResponseError(com.lzy.okgo.model.Response response, int statusCode, String msg);

    /**
     * 获取当前泛型的type
     */
    protected Type getBodyType() {
        // Reads the type argument of the runtime class's direct superclass, so a subclass declared
        // as extends GSJsonCallback<User> yields User; a class without a parameterized superclass
        // makes the cast throw ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (params != null && params.length > 0) {
            return params[0];
        }
        return null;
    }

    /**
     * 获取当前泛型的实例
     */
    protected E getBodyInstance() {
        // E must be a plain class with an accessible no-argument constructor; a parameterized type
        // fails the cast, and a failed construction is logged and returns null.
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (E) ((Class<?>) type).newInstance();
        } catch (InstantiationException e) {
            LOGGER.log("context", e);
        } catch (IllegalAccessException e) {
            LOGGER.log("context", e);
        }
        return null;
    }

    protected String getErrorCode() {
        // For example, with no server code and status 404 this returns "404".
        if (TextUtils.isEmpty(mErrorCode)) {
            return "" + mCode;
        } else {
            return mErrorCode;
        }
    }

    /**
     * This version yields null, so onResponseSuccess receives null unless a subclass overrides it.
     */
    protected E getResult() {
        return null;
    }
}
