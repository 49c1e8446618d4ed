package com.soldador.masterapp.net;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.soldador.masterapp.base.listener.ACallBack;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.AbsGsCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests, sent through the base library's GSRequest (OkGo).
 */
public class NetRequest {

    public interface TokenCallBack {
        void onTokenError(String errorMessage);
    }

    /** Set by initRequest; told when the server refuses the token. */
    public static TokenCallBack tokenCallBack;

    public static void initRequest(Application app, TokenCallBack callBack) {
        tokenCallBack = callBack;
        GSRequest.initRequest(app);
    }

    public static <T> void getRequest(String url, Map params, GSJsonCallback<T> callback) {
        GSRequest.startRequest(url, GSRequest.GET, params, callback);
    }

    /** For callers that read the raw answer themselves (the web and RN bridges' fetch). */
    public static void getRequest(String url, Map params, AbsGsCallback<?> callback) {
        GSRequest.startRequest(url, GSRequest.GET, params, callback);
    }

    public static void postRequest(String url, Map params, AbsGsCallback<?> callback) {
        GSRequest.startRequest(url, GSRequest.POST, params, callback);
    }

    public static <T> void getRequest(String url, Map params, CacheMode cacheMode, GSJsonCallback<T> callback) {
        cachedRequest(OkGo.<String>get(url), params, cacheMode, callback);
    }

    public static <T> void postRequest(String url, Map params, GSJsonCallback<T> callback) {
        GSRequest.startRequest(url, GSRequest.POST, params, callback);
    }

    /** method is one of GSRequest's codes (GET, POST, JSON_2, JSON_OBJ). */
    public static <T> void postRequest(String url, int method, Map params, GSJsonCallback<T> callback) {
        GSRequest.startRequest(url, method, params, callback);
    }

    public static <T> void postRequest(String url, Map params, CacheMode cacheMode, GSJsonCallback<T> callback) {
        cachedRequest(OkGo.<String>post(url), params, cacheMode, callback);
    }

    /** The answer is kept under the URL and the parameters the request interceptor gives. */
    private static void cachedRequest(Request<String, ? extends Request> request, Map params,
                                      CacheMode cacheMode, GSJsonCallback<?> callback) {
        Map<String, String> copy = new HashMap<>();
        if (params != null) copy.putAll(params);
        Map<String, String> map = GSRequest.getRequestInterceptor().interceptor(copy);
        request.tag("tag").params(map).cacheKey(request.getUrl() + map).cacheMode(cacheMode).execute(callback);
    }

    /** Downloads the picture at imageUrl into path as a JPEG; the callback gets whether it was saved. */
    public static void saveNetPic(String imageUrl, String path, ACallBack<Boolean> callBack) {
        if (TextUtils.isEmpty(imageUrl)) return;
        OkGo.<Bitmap>get(imageUrl).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                callBack.call(ImageUtils.save(response.body(), new File(path), Bitmap.CompressFormat.JPEG));
            }

            @Override
            public void onError(Response<Bitmap> response) {
                callBack.call(false);
            }
        });
    }
}
