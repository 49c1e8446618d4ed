// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig), not runnable here (native code): only the members this app calls; it keeps the keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * Keys only sit in this map and nothing in these stubs reads them back, while the real SDK
     * passes them on to each platform's SDK.
     */
    private static final Map<String, String> CONFIG = new HashMap<>();

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin.appId", appId);
        CONFIG.put("weixin.appSecret", appSecret);
    }

    public static synchronized void setWXFileProvider(String authority) {
        CONFIG.put("weixin.fileProvider", authority);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        CONFIG.put("qq.appId", appId);
        CONFIG.put("qq.appKey", appKey);
    }

    public static synchronized void setQQFileProvider(String authority) {
        CONFIG.put("qq.fileProvider", authority);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIG.put("sina.appKey", appKey);
        CONFIG.put("sina.appSecret", appSecret);
        CONFIG.put("sina.redirectUrl", redirectUrl);
    }
}
