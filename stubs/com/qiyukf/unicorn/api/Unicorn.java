// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn), not runnable here (native code): only the members this app calls; it keeps what it is given and opens no chat screen.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;

public class Unicorn {
    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static String lastTitle;
    private static ConsultSource lastSource;

    private Unicorn() {
    }

    public static synchronized boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        options = ysfOptions == null ? new YSFOptions() : ysfOptions;
        imageLoader = loader;
        return true;
    }

    /** Keeps the user info and reports success on the main thread. */
    public static synchronized boolean setUserInfo(YSFUserInfo info, final RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
        return true;
    }

    /** Records the request; there is no chat screen to open here. */
    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        Log.i("Unicorn", "openServiceActivity title=" + title + " source=" + (source == null ? null : source.uri));
    }
}
