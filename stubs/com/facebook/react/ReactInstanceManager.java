// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one React instance. Here "creating the context in background" runs synchronously on the
 * calling thread: it builds a ReactApplicationContext, asks every package for its native modules
 * (so they get constructed), registers them on the context and then tells the listeners.
 */
public class ReactInstanceManager {

  /** Told when a React context has been created. */
  public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
  }

  private final Application mApplication;
  private final String mJSBundleFile;
  private final String mJSMainModulePath;
  private final List<ReactPackage> mPackages;
  private final boolean mUseDeveloperSupport;
  private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
  private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
  private final List<ReactRootView> mAttachedRootViews = new CopyOnWriteArrayList<>();

  private volatile ReactContext mCurrentReactContext;
  private volatile boolean mHasStartedCreatingInitialContext;
  private volatile LifecycleState mLifecycleState;
  private Activity mCurrentActivity;
  private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

  ReactInstanceManager(
      Application application,
      String jsBundleFile,
      String jsMainModulePath,
      List<ReactPackage> packages,
      boolean useDeveloperSupport,
      LifecycleState initialLifecycleState,
      NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler) {
    mApplication = application;
    mJSBundleFile = jsBundleFile;
    mJSMainModulePath = jsMainModulePath;
    mPackages = new ArrayList<>(packages);
    mUseDeveloperSupport = useDeveloperSupport;
    mLifecycleState = initialLifecycleState;
    mNativeModuleCallExceptionHandler = nativeModuleCallExceptionHandler;
  }

  public static ReactInstanceManagerBuilder builder() {
    return new ReactInstanceManagerBuilder();
  }

  public List<ReactPackage> getPackages() {
    return Collections.unmodifiableList(mPackages);
  }

  public LifecycleState getLifecycleState() {
    return mLifecycleState;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public boolean hasStartedCreatingInitialContext() {
    return mHasStartedCreatingInitialContext;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.remove(listener);
  }

  /** May be called only once per manager (until destroy), like the real engine. */
  public void createReactContextInBackground() {
    if (mHasStartedCreatingInitialContext) {
      throw new IllegalStateException(
          "createReactContextInBackground should only be called when creating the react application for the first time");
    }
    mHasStartedCreatingInitialContext = true;
    ReactApplicationContext context = new ReactApplicationContext(mApplication);
    List<NativeModule> modules = new ArrayList<>();
    for (ReactPackage reactPackage : mPackages) {
      modules.addAll(reactPackage.createNativeModules(context));
    }
    context.setNativeModules(modules);
    mCurrentReactContext = context;
    for (ReactInstanceEventListener listener : mListeners) {
      listener.onReactContextInitialized(context);
    }
  }

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    mDefaultBackButtonImpl = defaultBackButtonImpl;
    mCurrentActivity = activity;
    mLifecycleState = LifecycleState.RESUMED;
  }

  public void onHostPause(Activity activity) {
    mDefaultBackButtonImpl = null;
    mLifecycleState = LifecycleState.BEFORE_RESUME;
  }

  /** Only the activity the manager last resumed with moves it to BEFORE_CREATE. */
  public void onHostDestroy(Activity activity) {
    if (activity == mCurrentActivity) {
      mCurrentActivity = null;
      mLifecycleState = LifecycleState.BEFORE_CREATE;
    }
  }

  /**
   * Sends "hardwareBackPress" to JS. No JS runs here, so no JS handler can consume it and the
   * default handler from onHostResume is invoked, as when JS has no back listener.
   */
  public void onBackPressed() {
    ReactContext context = mCurrentReactContext;
    if (context != null) {
      context
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("hardwareBackPress", null);
    }
    DefaultHardwareBackBtnHandler handler = mDefaultBackButtonImpl;
    if (handler != null) {
      handler.invokeDefaultOnBackPressed();
    }
  }

  public void destroy() {
    mLifecycleState = LifecycleState.BEFORE_CREATE;
    mCurrentActivity = null;
    mDefaultBackButtonImpl = null;
    mAttachedRootViews.clear();
    mCurrentReactContext = null;
    mHasStartedCreatingInitialContext = false;
  }

  void attachRootView(ReactRootView rootView) {
    if (!mAttachedRootViews.contains(rootView)) {
      mAttachedRootViews.add(rootView);
    }
  }

  void detachRootView(ReactRootView rootView) {
    mAttachedRootViews.remove(rootView);
  }
}
