// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

/** Collects the settings of a ReactInstanceManager. */
public class ReactInstanceManagerBuilder {
  private Application mApplication;
  private String mJSBundleFile;
  private String mJSMainModulePath;
  private NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
  private final List<ReactPackage> mPackages = new ArrayList<>();
  private boolean mUseDeveloperSupport;
  private LifecycleState mInitialLifecycleState;

  ReactInstanceManagerBuilder() {
  }

  public ReactInstanceManagerBuilder setApplication(Application application) {
    mApplication = application;
    return this;
  }

  public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
    mJSBundleFile = jsBundleFile;
    return this;
  }

  public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
    mJSMainModulePath = jsMainModulePath;
    return this;
  }

  public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(
      NativeModuleCallExceptionHandler handler) {
    mNativeModuleCallExceptionHandler = handler;
    return this;
  }

  public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
    mPackages.addAll(reactPackages);
    return this;
  }

  public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
    mUseDeveloperSupport = useDeveloperSupport;
    return this;
  }

  public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
    mInitialLifecycleState = initialLifecycleState;
    return this;
  }

  /**
   * Only the application and lifecycle state are checked; React Native's build also rejects
   * developer support off with no bundle file, and a builder with neither a main module path nor a
   * bundle, both of which this stub accepts.
   */
  public ReactInstanceManager build() {
    if (mApplication == null) {
      throw new IllegalStateException("Application property has not been set with this builder");
    }
    if (mInitialLifecycleState == null) {
      throw new IllegalStateException("Initial lifecycle state was not set");
    }
    return new ReactInstanceManager(
        mApplication,
        mJSBundleFile,
        mJSMainModulePath,
        mPackages,
        mUseDeveloperSupport,
        mInitialLifecycleState,
        mNativeModuleCallExceptionHandler);
  }
}
