// Stand-in for the Umeng SDK (com.umeng.analytics.MobclickAgent), not runnable here (native code): only the members this app calls; events are logged, not sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onPageStart(String viewName) {
        Log.v(TAG, "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.v(TAG, "onPageEnd " + viewName);
    }

    public static void onResume(Context context) {
        Log.v(TAG, "onResume " + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        Log.v(TAG, "onPause " + (context == null ? null : context.getClass().getName()));
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "reportError " + error);
    }
}
