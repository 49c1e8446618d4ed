// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

/** Base class of Java native modules. */
public abstract class BaseJavaModule implements NativeModule {
}
