// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

/** Native module bound to the ReactApplicationContext it was created with. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }
}
