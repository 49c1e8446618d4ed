// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.uimanager;

import android.view.View;

/** Base class of native view managers (this app's packages export none). */
public abstract class ViewManager<T extends View, C> {
}
