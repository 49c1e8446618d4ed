// Stand-in for the Umeng vendor push channel (org.android.agoo.xiaomi.MiPushRegistar), not runnable here (vendor SDK, native code): only the members this app calls; no vendor channel is registered.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.v("MiPushRegistar", "vendor push channel not available here");
    }
}
