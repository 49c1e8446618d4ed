// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

/** Marker for interfaces whose calls go from native code to JS (see ReactContext.getJSModule). */
public interface JavaScriptModule {
}
