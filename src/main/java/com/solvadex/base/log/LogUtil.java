/*
 * Debug-only logging wrappers. Each method writes at its own Android log level under the tag
 * "callback" with a "LogUtil msg:" prefix. Nothing is written when GSBaseConstants.isDebug is
 * false.
 */
package com.solvadex.base.log;

import com.solvadex.base.GSBaseConstants;

public class LogUtil {
    private static final String TAG = "callback";

    public static void v(String msg) {
        if (GSBaseConstants.isDebug) {
            android.util.Log.v(TAG, "LogUtil msg:" + msg);
        }
    }

    public static void d(String msg) {
        if (GSBaseConstants.isDebug) {
            android.util.Log.d(TAG, "LogUtil msg:" + msg);
        }
    }

    public static void i(String msg) {
        if (GSBaseConstants.isDebug) {
            android.util.Log.i(TAG, "LogUtil msg:" + msg);
        }
    }

    public static void w(String msg) {
        if (GSBaseConstants.isDebug) {
            android.util.Log.w(TAG, "LogUtil msg:" + msg);
        }
    }

    public static void e(String msg) {
        if (GSBaseConstants.isDebug) {
            android.util.Log.e(TAG, "LogUtil msg:" + msg);
        }
    }

}
