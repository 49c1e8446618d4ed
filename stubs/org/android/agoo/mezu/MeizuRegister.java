// Stand-in for the Umeng vendor push channel (org.android.agoo.mezu.MeizuRegister), not runnable here (vendor SDK, native code): only the members this app calls; no vendor channel is registered.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.v("MeizuRegister", "vendor push channel not available here");
    }
}
