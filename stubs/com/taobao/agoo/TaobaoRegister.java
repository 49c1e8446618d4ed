// Stand-in for the Umeng/Taobao agoo push (com.taobao.agoo.TaobaoRegister), not runnable here (native code): only the members this app calls.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static volatile String accsConfigTag;

    private TaobaoRegister() {
    }

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
