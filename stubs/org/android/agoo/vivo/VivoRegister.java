// Stand-in for the Umeng vendor push channel (org.android.agoo.vivo.VivoRegister), not runnable here (vendor SDK, native code): only the members this app calls; no vendor channel is registered.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
        Log.v("VivoRegister", "vendor push channel not available here");
    }
}
