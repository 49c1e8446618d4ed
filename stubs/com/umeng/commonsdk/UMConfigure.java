// Stand-in for the Umeng SDK (com.umeng.commonsdk.UMConfigure), not runnable here (native code): only the members this app calls; it records the settings and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * preInit and init both store the key and channel, but only init sets the flag that isInit
 * returns, and nothing is logged unless setLogEnabled(true) was called first.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean logEnabled;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile boolean initialized;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        if (logEnabled) Log.d("UMConfigure", "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        initialized = true;
        if (logEnabled) Log.d("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
