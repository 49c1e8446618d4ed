// Stand-in for the Umeng vendor push channel (org.android.agoo.oppo.OppoRegister), not runnable here (vendor SDK, native code): only the members this app calls; no vendor channel is registered.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        Log.v("OppoRegister", "vendor push channel not available here");
    }
}
