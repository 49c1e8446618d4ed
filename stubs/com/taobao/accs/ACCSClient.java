// Stand-in for the Umeng/Taobao ACCS channel (com.taobao.accs.ACCSClient), not runnable here (native code): only the members this app calls; it keeps the config and opens no connection.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    private ACCSClient() {
    }

    public static synchronized boolean init(Context context, AccsClientConfig config) {
        if (config == null) return false;
        CONFIGS.put(config.getTag(), config);
        return true;
    }
}
