/*
 * Builds and sends asynchronous OkHttp requests: form-encoded POSTs, a POST variant with extra
 * appId, X-Requested-With and token headers, and GETs with query parameters. A helper also shows
 * an info HUD through a Handler. Each call creates its own OkHttpClient, logs the request and
 * enqueues it, so results arrive only through the caller's Callback, off the calling thread.
 */
package com.solvadex.utils.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.progress.SVProgressHUD;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 程序使用网络请求的统一规则
 * 只管发送请求的接口，无任何逻辑判断
 * 使用OkHttp库发送
 */
@Deprecated
public class MyOkHttpUtil {

    /**
     * 发送网络请求并获得结果
     *
     * @param callback 请求结果回调
     */
    public static void requestPOST(String url, Map<String, String> mapPost, Callback callback) {
        // A new client per call, so no connection pool or settings are shared between requests.
        final OkHttpClient client = new OkHttpClient();
        Request request;
        LogUtil.i("----------Start----------------");
        StringBuilder paramBuilder = new StringBuilder();
        if (mapPost != null) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mapPost.entrySet()) {
                // Builds only the log text, one key=value, per entry: a map {a=1, b=2} logs as
                // RequestParams:{a=1,b=2,} in the map's iteration order.
                paramBuilder.append(String.valueOf(entry.getKey() + "=" + String.valueOf(entry.getValue() + ",")));
                // String.valueOf turns a null key or value into the text "null", which is then
                // sent as a form field.
                formBodyBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            LogUtil.i("|RequestParams:{" + paramBuilder.toString() + "}");
            FormBody formBody = formBodyBuilder.build();
            request = new Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url).post(formBody).build();
        } else {
            // With no map, the request has no body and goes out as a GET.
            request = new Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url).build();
        }
        LogUtil.i("|" + request.toString());
        // enqueue returns at once, so the End log line marks only that the call was queued, not
        // that it finished.
        client.newCall(request).enqueue(callback);
        LogUtil.i("----------End----------------");
    }

    /**
     * 加了四个头部参数
     */
    public static void myRequestPOST(String url, String token, Map<String, String> mapPost, Callback callback) {
        final OkHttpClient client = new OkHttpClient();
        Request request;
        LogUtil.i("----------Start----------------");
        StringBuilder paramBuilder = new StringBuilder();
        // When mapPost is null, the else branch sends a bodiless GET carrying only the User-Agent
        // header; appId, X-Requested-With and token are added only on the POST path.
        if (mapPost != null) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mapPost.entrySet()) {
                paramBuilder.append(String.valueOf(entry.getKey() + "=" + String.valueOf(entry.getValue() + ",")));
                formBodyBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            LogUtil.i("|RequestParams:{" + paramBuilder.toString() + "}");
            FormBody formBody = formBodyBuilder.build();
            request = new Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").addHeader
                    ("appId", "1").addHeader("X-Requested-With", "X-Requested-With").addHeader("token",
                    token).url(url).post(formBody).build();
        } else {
            request = new Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url).build();
        }
        LogUtil.i("|" + request.toString());
        client.newCall(request).enqueue(callback);
        LogUtil.i("----------End----------------");
    }

    public static void requestGET(String url, Map<String, String> mapPost, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        if (mapPost != null) {
            // Parameters are appended to any query already in url. A url ending in /list with
            // {page=2} becomes /list?page=2, with keys and values percent-encoded by Uri.Builder.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (String key : mapPost.keySet()) {
                uriBuilder.appendQueryParameter(key, mapPost.get(key));
            }
            url = uriBuilder.build().toString();
        }
        Request request = new Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url).get().build();
        LogUtil.i("OkHttp_Request//" + request.toString());
        client.newCall(request).enqueue(callback);
    }

    public static void myToast(Handler handler, final Context context, final String msg) {
        // Posting to the handler moves the HUD call onto the handler's thread, for example the
        // main thread when called from an OkHttp callback running on a background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SVProgressHUD.showInfoWithStatus(context, msg);
            }
        });
    }
}
