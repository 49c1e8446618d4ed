/*
 * Static entry point for HTTP calls made through OkGo. initRequest installs a shared OkHttpClient
 * with the gateway interceptor, 30-second timeouts and a hostname verifier that delegates to the
 * platform default. startRequest resolves relative URLs against the configured base URL and copies
 * the params. It runs them through the request interceptor, then sends them as a GET query, a POST
 * form or a JSON body, depending on the method code. The interceptors, error listener and
 * converter factory live in static fields; setters replace them, and getters fill in defaults on
 * first read while unset.
 */
package com.solvadex.net;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvadex.InitBaseLib;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.callback.AbsGsCallback;
import com.solvadex.net.callback.FileDownloadCallback;
import com.solvadex.net.factory.converter.Converter;
import com.solvadex.net.factory.converter.GsonConverterFactory;
import com.solvadex.net.interceptor.GatewayInterceptor;
import com.solvadex.net.interceptor.Interceptor;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GSRequest {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int JSON_2 = 2;
    public static final int JSON_OBJ = 3;
    /**
     * In milliseconds, used for the read, write and connect timeouts alike, so each is 30 seconds.
     */
    private static final int TIME_OUT_COUNT = 30000;
    private static Interceptor.RequestInterceptor mRequestInterceptor;
    private static Interceptor.ResponseInterceptor mResponseInterceptor;
    private static Interceptor.CustomInterceptor mCustomInterceptor;
    private static ICallbackErrorListener mICallbackErrorListener;
    private static Converter.Factory mConverterFactory;


    /**
     * "1" or "post" in any case maps to POST; everything else, including null, maps to GET, so
     * this never yields JSON_2 or JSON_OBJ.
     */
    public static int getHttpMethod(String code) {
        if ("1".equalsIgnoreCase(code) || "post".equalsIgnoreCase(code)) {
            return POST;
        }
        return GET;
    }

    public static void initRequest(Application app) {

        // OkGo is initialised with the application before the custom client replaces its default
        // one.
        OkGo.getInstance().init(app);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .hostnameVerifier(new SafeHostnameVerifier())
                .addInterceptor(new GatewayInterceptor())
                .readTimeout(TIME_OUT_COUNT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT_COUNT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT_COUNT, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        OkGo.getInstance()
                .setOkHttpClient(client);
    }


    public static void setRequestInterceptor(Interceptor.RequestInterceptor requestInterceptor) {
        mRequestInterceptor = requestInterceptor;
    }

    /**
     * 获取自定义的请求拦截器
     *
     * @return
     */
    public static Interceptor.RequestInterceptor getRequestInterceptor() {
        if (mRequestInterceptor == null) {
            // While no interceptor has been set, the first read stores the default from
            // Interceptor.Companion; a later setter call replaces it.
            mRequestInterceptor = Interceptor.Companion.getRequestInterceptor();
        }
        return mRequestInterceptor;
    }

    public static void setResponseInterceptor(Interceptor.ResponseInterceptor responseInterceptor) {
        mResponseInterceptor = responseInterceptor;
    }

    /**
     * 获取自定义的响应拦截器
     *
     * @return
     */
    public static Interceptor.ResponseInterceptor getResponseInterceptor() {
        if (mResponseInterceptor == null) {
            mResponseInterceptor = Interceptor.Companion.getResponseInterceptor();
        }
        return mResponseInterceptor;
    }

    public static void setCustomInterceptor(Interceptor.CustomInterceptor customInterceptor) {
        mCustomInterceptor = customInterceptor;
    }

    /**
     * 获取自定义拦截器
     *
     * @return
     */
    public static Interceptor.CustomInterceptor getCustomRequestInterceptor() {
        if (mCustomInterceptor == null) {
            mCustomInterceptor = Interceptor.Companion.getCustomInterceptor();
        }
        return mCustomInterceptor;
    }

    public static void setCallbackErrorListener(ICallbackErrorListener callbackErrorListener) {
        mICallbackErrorListener = callbackErrorListener;
    }

    public static ICallbackErrorListener getCallbackErrorListener() {
        if (mICallbackErrorListener == null) {
            // The stored fallback listener ignores every error, so callers of this getter can call
            // onError without a null check.
            mICallbackErrorListener = new ICallbackErrorListener() {
                @Override
                public void onError(Throwable throwable, String url, String errorMsg, String params) {

                }
            };
        }
        return mICallbackErrorListener;
    }

    public static void addConverterFactory(Converter.Factory converterFactory) {
        mConverterFactory = converterFactory;
    }

    public static Converter.Factory getConverterFactory() {
        if (mConverterFactory == null) {
            // Gson-based conversion is the default until addConverterFactory supplies another
            // factory.
            mConverterFactory = GsonConverterFactory.create();
        }
        return mConverterFactory;
    }

    /**
     * 开始请求
     *
     * @param url      api
     * @param params   参数map
     * @param callback 解析类
     */
    public static void startRequest(
            String url, Map<String, String> params, AbsGsCallback callback) {
        // The shortest overload always sends as a POST form.
        startRequest(url, POST, params, callback);
    }


    /**
     * 开始请求
     *
     * @param url      api
     * @param method   请求方式
     * @param params   参数map
     * @param callback 解析类
     */
    public static void startRequest(
            String url, int method, Map<String, String> params, AbsGsCallback callback) {
        // Every call through this overload uses the tag "tag", so they can only be cancelled
        // together by that tag.
        startRequest(url, method, params, "tag", callback);
    }

    /**
     * A null callback is replaced by one that ignores progress and results, and savePath is
     * applied only when non-empty. The file is always fetched with GET.
     */
    public static void download(String url, String savePath, FileDownloadCallback callback) {
        if (callback == null) {
            callback = new FileDownloadCallback() {
                @Override
                public void onDownloadProcess(float process) {
                }

                @Override
                public void onResponseSuccess(Response response, int code, File file) {
                }

                @Override
                public void onResponseError(Response response, int code, String errorMsg) {

                }
            };
        }
        if (!TextUtils.isEmpty(savePath))
            callback.setSavePath(savePath);
        OkGo.get(url).execute(callback);
    }

    /**
     * 开始请求
     *
     * @param url      api
     * @param method   请求方式
     * @param params   参数map
     * @param tag      tag
     * @param callback 解析类
     */
    public static void startRequest(
            String url, int method, Map<String, String> params, String tag,
            AbsGsCallback callback) {
        // A null or empty URL returns at once and never reaches the callback.
        if (TextUtils.isEmpty(url)) return;
        // Anything not starting with "http", which also covers "https", counts as relative, so
        // "user/info" becomes the base URL plus "user/info" with no separator added.
        if (!url.startsWith("http")) {
            url = InitBaseLib.getInstance().getConfigManager().getBaseUrl() + url;
        }

        // Copying keeps the interceptor from changing the caller's map, and null params become an
        // empty map.
        Map<String, String> tempMap = new HashMap<String, String>();
        if (params != null) {
            tempMap.putAll(params);
        }
        if (callback == null) {
            callback = buildDefaultCallback();
        }
        // The map returned by the interceptor, not tempMap, is what gets sent.
        Map map = getRequestInterceptor().interceptor(tempMap);
        if (map != null) {
            LogUtil.w("请求数据" + map.toString() + url);
        }
        // A method code other than the four constants sends nothing and never calls the callback.
        if (method == GET) {
            OkGo.<String>get(url).tag(tag).params(map).execute(callback);
        } else if (method == POST) {
            OkGo.<String>post(url)
                    .tag(tag)
                    .params(map)
                    .execute(callback);
        } else if (method == JSON_2) {
            // JSON_2 sends the map serialized by fastjson as a JSON string body.
            OkGo.<String>post(url)
                    .tag(tag)
                    .upJson(JSON.toJSONString(map))
                    .execute(callback);
        } else if (method == JSON_OBJ) {
            JSONObject object = null;
            try {
                // JSON_OBJ round-trips the fastjson string through an org.json JSONObject before
                // sending; a parse failure skips the request.
                object = new JSONObject(JSON.toJSONString(map));
                OkGo.<String>post(url)
                        .tag(tag)
                        .upJson(object)
                        .execute(callback);
            } catch (JSONException e) {
                e.printStackTrace();
                // Reads the field rather than the getter, so the error is reported only if a
                // listener was set or the getter had already stored its fallback.
                if (mICallbackErrorListener != null) {
                    mICallbackErrorListener.onError(e, url, "", JSON.toJSONString(map));
                }
            }
        }
    }

    /**
     * Gives requests without a callback a handler that ignores both success and error, so they can
     * still execute.
     */
    private static AbsGsCallback buildDefaultCallback() {
        AbsGsCallback<Object> gsCallback = new AbsGsCallback<Object>() {

            @Override
            public void onResponseSuccess(
                    Response response, int status, Object value) {
            }

            @Override
            public void onResponseError(Response response, int status, String errorMsg) {
            }
        };
        return gsCallback;
    }

    /**
     * 取消所有的网络请求
     */
    public static void cancelAllHttpRequest() {
        OkGo.getInstance().cancelAll();
    }


    /**
     * 根据tag取消网络请求
     *
     * @param requestTag
     */
    public static void cancelHttpRequest(Object requestTag) {
        // A null tag is ignored, so no request is cancelled.
        if (requestTag == null) return;
        OkGo.getInstance().cancelTag(requestTag);
    }

    private static class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }
}
