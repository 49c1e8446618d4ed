/*
 * Adds the app's own native module, TeacherNavigatorModule, to React Native by appending it to the
 * module list the package is given.
 */
package com.soldador.masterapp.utils.rn;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.soldador.masterapp.utils.rn.modules.TeacherNavigatorModule;
import com.soldador.rn.base.GSReactPackage;

import java.util.List;

/**
 * 用于rn添加重写的module
 */
public class ReactPackageImpl extends GSReactPackage {


    @Override
    public void addCustomModules(List<NativeModule> modules, ReactApplicationContext reactContext) {
        modules.add(new TeacherNavigatorModule(reactContext));
    }

}
