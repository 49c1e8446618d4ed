// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

import com.blankj.utilcode.util.ThreadUtils;

/** Runs work on the main (UI) thread. */
public class UiThreadUtil {

    /** Runs the work now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
