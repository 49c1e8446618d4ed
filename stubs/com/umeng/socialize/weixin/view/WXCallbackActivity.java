// Stand-in for the Umeng share SDK (com.umeng.socialize.weixin.view.WXCallbackActivity), not runnable here (native code): the WeChat callback screen, which has nothing to handle here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Opened by WeChat after a share or login; with no WeChat SDK here it just closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
