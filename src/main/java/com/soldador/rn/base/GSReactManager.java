/*
 * Builds React Native instance managers and root views ahead of time and caches them by main
 * component name, so screens can fetch a view that is already running. The first init call, or
 * updateCache, creates the manager, starts the view and stores both. The getters look them up by
 * name, and clear destroys every cached manager. All state is static and shared by every caller.
 */
package com.soldador.rn.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.util.Map;
import java.util.WeakHashMap;

public class GSReactManager {

  /**
   * Keyed by main component name, and kept in step with the manager cache by updateCache and
   * clear.
   */
  private static final Map<String, ReactRootView> mViewCache = new WeakHashMap<>();
  private static final Map<String, ReactInstanceManager> mManagerCache = new WeakHashMap<>();

  /**
   * Hold the pair created most recently; init tests mManager to decide whether anything has been
   * built yet.
   */
  private static ReactRootView mRootView = null;
  private static ReactInstanceManager mManager = null;

  /**
   * Builds only when no manager exists yet, or after clear has reset mManager to null.
   */
  public static void init(Context context, IRnInfo rnInfo){
    if (mManager == null) {
      updateCache(context, rnInfo);
    }
  }

  /**
   * 预先创建并启动RN View,缓存到未缓存的组件名下
   */
  public static void updateCache(Context context, IRnInfo rnInfo) {
    // Builds only when neither cache holds this name, so a second call with the same name does
    // nothing.
    if (mManagerCache.get(rnInfo.getMainComponentName()) == null && mViewCache.get(rnInfo.getMainComponentName()) == null) {
      mManager = createReactInstanceManager(context, rnInfo);
      mRootView = new ReactRootView(context);
      // Starts the JS application before caching, so a view returned later is already loading.
      mRootView.startReactApplication(mManager, rnInfo.getMainComponentName(), rnInfo.getLaunchOptions());
      mManagerCache.put(rnInfo.getMainComponentName(), mManager);
      mViewCache.put(rnInfo.getMainComponentName(), mRootView);
    }
  }

  /**
   * Returns null for a name that updateCache never stored.
   */
  public static ReactRootView getReactRootView(String mainComponentName) {
    if (!mViewCache.containsKey(mainComponentName)) {
      return null;
    }

    return mViewCache.get(mainComponentName);
  }

  public static ReactInstanceManager getReactInstanceManager(String mainComponentName) {
    if (!mManagerCache.containsKey(mainComponentName)) {
      return null;
    }

    return mManagerCache.get(mainComponentName);
  }

  /**
   * Destroys each manager before emptying the caches, and resets the shared fields so the next
   * init builds again. Any Throwable is printed and not rethrown.
   */
  public static void clear() {
    try {
      for (Map.Entry<String, ReactInstanceManager> entry : mManagerCache.entrySet()) {
        entry.getValue().destroy();
      }
      mManagerCache.clear();
      mViewCache.clear();
      mManager = null;
      mRootView = null;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private static ReactInstanceManager createReactInstanceManager(Context context, IRnInfo rnInfo) {
    // The context must be an Application or an Activity; any other Context fails the cast.
    Application application = context instanceof Application  ? (Application) context : ((Activity)context).getApplication();
    return ReactInstanceManager.builder()
      .setApplication(application)
      .setJSBundleFile(rnInfo.getJSBundleFile())
      .setJSMainModulePath(rnInfo.getMainComponentName())
      .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
        @Override
        public void handleException(Exception e) {
        }
      })
      .addPackages(rnInfo.getPackages())
      .setUseDeveloperSupport(rnInfo.getUseDeveloperSupport())
      .setInitialLifecycleState(LifecycleState.RESUMED)
      .build();
  }
}
