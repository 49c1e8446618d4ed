package com.solvadex.base.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.shell.MainReactPackage;
import com.soldador.rn.base.GSReactManager;
import com.solvadex.base.GSBaseConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment-friendly form of React Native's ReactActivityDelegate: it owns the root view of one main
 * component for a host activity. The instance manager is the one GSReactManager keeps for that
 * component when the app has started it; otherwise a host of its own supplies one.
 */
public class GSReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;
    private ReactNativeHost mReactNativeHost;
    private Bundle mLaunchBundle;

    public GSReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public void setLaunchBundle(Bundle launchBundle) {
        mLaunchBundle = launchBundle;
    }

    /** Creates the root view and starts the component in it. */
    public void onCreate(Bundle savedInstanceState) {
        if (mReactRootView != null) {
            return;
        }
        mReactRootView = new ReactRootView(mActivity);
        mReactRootView.startReactApplication(getReactInstanceManager(), mMainComponentName, mLaunchBundle);
    }

    public void onResume() {
        getReactInstanceManager().onHostResume(mActivity, null);
    }

    public void onPause() {
        getReactInstanceManager().onHostPause(mActivity);
    }

    public void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    /** The engine has no activity-result consumers here; results are simply not forwarded. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public ReactInstanceManager getReactInstanceManager() {
        ReactInstanceManager cached = GSReactManager.getReactInstanceManager(mMainComponentName);
        if (cached != null) {
            return cached;
        }
        return getReactNativeHost().getReactInstanceManager();
    }

    public ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost == null) {
            mReactNativeHost = new ReactNativeHost(mActivity.getApplication()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return GSBaseConstants.isDebug;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    List<ReactPackage> packages = new ArrayList<>();
                    packages.add(new MainReactPackage());
                    return packages;
                }
            };
        }
        return mReactNativeHost;
    }
}
