// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * View that hosts a JS component. startReactApplication records the manager, component name and
 * launch options and makes sure the manager has created its context; nothing is rendered.
 */
public class ReactRootView extends FrameLayout {
  private ReactInstanceManager mReactInstanceManager;
  private String mJSModuleName;
  private Bundle mAppProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(
      ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
    if (mReactInstanceManager != null) {
      throw new IllegalStateException(
          "This root view has already been attached to a catalyst instance manager");
    }
    mReactInstanceManager = reactInstanceManager;
    mJSModuleName = moduleName;
    mAppProperties = initialProperties;
    if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
      reactInstanceManager.createReactContextInBackground();
    }
    reactInstanceManager.attachRootView(this);
  }

  public void unmountReactApplication() {
    if (mReactInstanceManager != null) {
      mReactInstanceManager.detachRootView(this);
      mReactInstanceManager = null;
    }
  }

  public ReactInstanceManager getReactInstanceManager() {
    return mReactInstanceManager;
  }

  public String getJSModuleName() {
    return mJSModuleName;
  }

  public Bundle getAppProperties() {
    return mAppProperties;
  }
}
