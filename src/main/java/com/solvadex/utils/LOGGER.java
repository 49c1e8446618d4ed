package com.solvadex.utils;

import android.util.Log;

import com.solvadex.base.log.LogUtil;

/**
 * Logs a caught exception with its stack trace through LogUtil, so it is printed only in debug
 * builds.
 */
public class LOGGER {

    public static void log(String tag, Throwable e) {
        LogUtil.e(tag + " " + Log.getStackTraceString(e));
    }

    public static void log(Throwable e) {
        LogUtil.e(Log.getStackTraceString(e));
    }
}
