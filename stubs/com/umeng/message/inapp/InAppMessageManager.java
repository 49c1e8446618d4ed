// Stand-in for the Umeng push SDK (com.umeng.message.inapp.InAppMessageManager), not runnable here (native code): only the members this app calls.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** In-app card messages come from Umeng's servers; none are available here, so nothing is shown. */
public class InAppMessageManager {
    private static InAppMessageManager instance;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) instance = new InAppMessageManager();
        return instance;
    }

    /** No card message exists for the label, so no card opens and the close callback is not called. */
    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        Log.v("InAppMessageManager", "no card message for label " + label);
    }
}
