package com.dalnora.util;

import android.util.Log;

import com.dalnora.builder.GSConstants;
import com.dalnora.builder.LogParams;

/**
 * Debug output of the tracking-log library, printed only when its parameters are in debug mode.
 */
public class Util {

    private static final String TAG = "dalnora";

    private Util() {
    }

    public static void d(String msg) {
        LogParams p = GSConstants.Companion.getP();
        if (p != null && p.isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
