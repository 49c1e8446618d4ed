// Stand-in for Weex (com.taobao.weex), not served by any registry here and whose engine cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Base class of Weex modules. The host sets mWXSDKInstance to the page instance the module serves
 * before calling its @JSMethod methods.
 */
public abstract class WXModule {
  public WXSDKInstance mWXSDKInstance;

  /** Forwarded from the host activity's onRequestPermissionsResult. */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }
}
