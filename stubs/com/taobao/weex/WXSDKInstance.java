// Stand-in for Weex (com.taobao.weex), not served by any registry here and whose engine cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.taobao.weex;

import android.content.Context;

/** One rendered Weex page, bound to the Context (usually the Activity) that hosts it. */
public class WXSDKInstance {
  private final Context mContext;

  public WXSDKInstance(Context context) {
    mContext = context;
  }

  public Context getContext() {
    return mContext;
  }
}
