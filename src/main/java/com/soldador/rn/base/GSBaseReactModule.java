/*
 * Base class for this code's React Native bridge modules, holding the application context.
 */
package com.soldador.rn.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GSBaseReactModule extends ReactContextBaseJavaModule {

  /**
   * Passes the context to the React base class so subclasses can reach it.
   */
  public GSBaseReactModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return null;
  }
}
