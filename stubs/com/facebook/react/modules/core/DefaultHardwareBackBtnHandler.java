// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.modules.core;

/** Called when JS does not handle a back press. */
public interface DefaultHardwareBackBtnHandler {
  void invokeDefaultOnBackPressed();
}
