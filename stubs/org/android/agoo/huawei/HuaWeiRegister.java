// Stand-in for the Umeng vendor push channel (org.android.agoo.huawei.HuaWeiRegister), not runnable here (vendor SDK, native code): only the members this app calls; no vendor channel is registered.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        Log.v("HuaWeiRegister", "vendor push channel not available here");
    }
}
