// Stand-in for FreeReflection (me.weishu.reflection.Reflection), not served by any registry here: only the members this app calls.
package me.weishu.reflection;

import android.content.Context;

/** Hidden-API restrictions do not apply on this runtime, so there is nothing to unseal. */
public class Reflection {
    private Reflection() {
    }

    /** Returns 0 (success). */
    public static int unseal(Context context) {
        return 0;
    }
}
