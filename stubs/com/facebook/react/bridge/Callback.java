// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

/** A JS function handed to a native module method; receives the values the module passes back. */
public interface Callback {
  void invoke(Object... args);
}
