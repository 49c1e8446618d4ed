// Stand-in for Weex (com.taobao.weex), not served by any registry here and whose engine cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.taobao.weex.bridge;

/**
 * A JS function handed to a @JSMethod. invoke sends a result and releases the callback;
 * invokeAndKeepAlive sends a result and keeps it usable for later calls.
 */
public interface JSCallback {
  void invoke(Object data);

  void invokeAndKeepAlive(Object data);
}
