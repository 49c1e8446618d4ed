/*
 * Supplies the native modules for a React instance: the statistic and toast modules first, then
 * whatever a subclass adds through addCustomModules. It supplies no view managers.
 */
package com.soldador.rn.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.soldador.rn.base.module.GSReactStatisticModule;
import com.soldador.rn.base.module.GSReactToastModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GSReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();

    //添加RN API
    modules.add(new GSReactStatisticModule(reactContext));//Statistic
    modules.add(new GSReactToastModule(reactContext));//Toast

    // Runs after the built-in modules are added, so a subclass can see them in the list it gets.
    addCustomModules(modules, reactContext);

    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Returns an empty list because this package adds no native UI components.
    return Collections.emptyList();
  }

  /**
   * Subclasses add their own modules to the list passed in; the list is returned to React as is.
   */
  public abstract void addCustomModules(List<NativeModule> modules, ReactApplicationContext reactContext);
}
