// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.List;

/** Holds the ReactInstanceManager of an application, built on first use from the subclass's settings. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = createReactInstanceManager();
    }
    return mReactInstanceManager;
  }

  public boolean hasInstance() {
    return mReactInstanceManager != null;
  }

  public void clear() {
    if (mReactInstanceManager != null) {
      mReactInstanceManager.destroy();
      mReactInstanceManager = null;
    }
  }

  protected ReactInstanceManager createReactInstanceManager() {
    return ReactInstanceManager.builder()
        .setApplication(mApplication)
        .setJSMainModulePath(getJSMainModuleName())
        .setJSBundleFile(getJSBundleFile())
        .setUseDeveloperSupport(getUseDeveloperSupport())
        .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
        .addPackages(getPackages())
        .build();
  }

  protected final Application getApplication() {
    return mApplication;
  }

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected String getJSBundleFile() {
    return null;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();
}
