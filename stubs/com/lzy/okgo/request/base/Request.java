// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request), not served by any registry here: only the members this app calls, sending requests for real with okhttp.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * A request being built: url, params, headers, tag and cache mode. execute() calls onStart on the
 * main thread (so headers added there are sent), enqueues the call on the client set through
 * OkGo.setOkHttpClient, runs convertResponse on the okhttp thread and delivers the rest of the
 * callbacks on the main thread.
 */
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected transient Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient Callback<T> callback;
    protected transient Call rawCall;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** The key set with cacheKey(), else url plus the params in key order. */
    public String getCacheKey() {
        if (cacheKey != null) return cacheKey;
        return url + "?" + new TreeMap<>(params.urlParamsMap) + cacheKeyExtra();
    }

    /** Extra text a subclass adds to the default cache key (e.g. the body it uploads). */
    protected String cacheKeyExtra() {
        return "";
    }

    public Call getRawCall() {
        return rawCall;
    }

    /** Builds the okhttp request (url, body) without headers or tag. */
    protected abstract okhttp3.Request.Builder generateRequestBuilder();

    protected HttpUrl parseUrl() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
        return httpUrl;
    }

    /** Reports upload progress of the body on the main thread. */
    protected okhttp3.RequestBody withUploadProgress(okhttp3.RequestBody body) {
        return new ProgressRequestBody(body, url, new ProgressRequestBody.Listener() {
            @Override
            public void onProgress(final Progress progress) {
                runOnMain(() -> callback.uploadProgress(progress));
            }
        });
    }

    public void execute(final Callback<T> callback) {
        if (callback == null) throw new IllegalArgumentException("callback == null");
        this.callback = callback;
        runOnMain(this::start);
    }

    private void start() {
        callback.onStart(this);
        final String key = getCacheKey();
        final okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequestBuilder();
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (tag != null) builder.tag(tag);
            request = builder.build();
        } catch (RuntimeException e) {
            fail(null, null, e, key);
            return;
        }
        // Only FIRST_CACHE_THEN_REQUEST reads the cache before sending here. The library's
        // IF_NONE_CACHE_REQUEST uses a cached body instead of requesting, and its DEFAULT follows
        // HTTP cache headers; in this stub both just send the request.
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && CacheManager.getInstance().contains(key)) {
            @SuppressWarnings("unchecked")
            T cached = (T) CacheManager.getInstance().get(key);
            callback.onCacheSuccess(Response.success(true, cached, null, null));
        }
        rawCall = OkGo.getInstance().getOkHttpClient().newCall(request);
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                fail(call, null, e, key);
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    // 404 and 5xx count as failures, as in the library, but the error here is a
                    // plain IOException naming the code rather than the library's HttpException.
                    fail(call, response, new IOException("HTTP " + code + " " + response.message()), key);
                    return;
                }
                final T body;
                try {
                    body = callback.convertResponse(withDownloadProgress(response));
                } catch (Throwable t) {
                    response.close();
                    fail(call, response, t, key);
                    return;
                }
                if (cacheMode != CacheMode.NO_CACHE && response.isSuccessful() && body != null) {
                    // Bodies stay in memory for the life of the process and never expire here; the
                    // library keeps its cache in a database and honours a cache time.
                    CacheManager.getInstance().put(key, body);
                }
                final Response<T> result = Response.success(false, body, call, response);
                runOnMain(() -> {
                    if (call.isCanceled()) return;
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            }
        });
    }

    private okhttp3.Response withDownloadProgress(okhttp3.Response response) {
        if (response.body() == null) return response;
        ProgressResponseBody body = new ProgressResponseBody(response.body(), url, new ProgressRequestBody.Listener() {
            @Override
            public void onProgress(final Progress progress) {
                runOnMain(() -> callback.downloadProgress(progress));
            }
        });
        return response.newBuilder().body(body).build();
    }

    /** Delivers onError (or, for REQUEST_FAILED_READ_CACHE with a cached body, onCacheSuccess) and onFinish. */
    private void fail(final Call call, final okhttp3.Response response, final Throwable error, final String key) {
        runOnMain(() -> {
            if (call != null && call.isCanceled()) return;
            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && CacheManager.getInstance().contains(key)) {
                @SuppressWarnings("unchecked")
                T cached = (T) CacheManager.getInstance().get(key);
                callback.onCacheSuccess(Response.success(true, cached, call, null));
            } else {
                callback.onError(Response.<T>error(false, call, response, error));
            }
            callback.onFinish();
        });
    }

    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
