/*
 * Supplies the React Native host configuration. It returns the launch options given to the
 * constructor, ties developer support to the debug flag, and lists a fixed set of packages. The
 * component name and bundle path come from ReactConfig.
 */
package com.soldador.masterapp.utils.rn;

import android.os.Bundle;

import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.soldador.rn.base.IRnInfo;
import com.soldador.rn.base.thirdpard.PickerViewPackage;
import com.solvadex.base.GSBaseConstants;
import com.reactnativecommunity.webview.RNCWebViewPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.ArrayList;
import java.util.List;

public class RnInfo implements IRnInfo {
    private String mModuleName;
    private String mBundleFile;
    private Bundle mLaunchOptions;

    public RnInfo(String moduleName, String bundleFile, Bundle launchOptions) {
        mModuleName = moduleName;
        mBundleFile = bundleFile;
        mLaunchOptions = launchOptions;
    }

    @Override
    public String getJSMainModuleName() {
        return "";
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Developer support is on only when GSBaseConstants.isDebug is true.
        return GSBaseConstants.isDebug;
    }

    @Override
    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    public List<ReactPackage> getPackages() {
        // A new list is built on every call. ReactPackageImpl adds the app's own native module
        // alongside the core and third-party packages.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new PickerViewPackage());
        packages.add(new ReactPackageImpl());
        packages.add(new RNCWebViewPackage());
        packages.add(new RNViewShotPackage());
        packages.add(new ReactVideoPackage());
        return packages;
    }

    @Override
    public String getMainComponentName() {
        return ReactConfig.getMainComponentName();
    }

    @Override
    public String getJSBundleFile() {
        return ReactConfig.getJsBundleFile();
    }


}
