/*
 * Exposes a fetch call to JS under the name GsRuntime and hands each request to a RuntimeModule
 * set from native code. Only the three-argument gsFetch is a React method.
 */
package com.soldador.rn.base.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.soldador.rn.base.GSBaseReactModule;

public class GSReactRuntimeModule extends GSBaseReactModule {

  private RuntimeModule runtimeModule;

  public GSReactRuntimeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Native side that performs the request and must call success or failure itself.
   */
  public interface RuntimeModule {
    void onRNFetch(String url, Callback success, Callback failure);
  }

  /**
   * Has no ReactMethod annotation, so JS cannot call it; it reports an empty string as success.
   */
  public void gsFetch(String url, final Callback success) {
    if (success != null) {
      success.invoke("");
    }
  }

  public RuntimeModule getRuntimeModule() {
    return runtimeModule;
  }

  public void setRuntimeModule(RuntimeModule runtimeModule) {
    this.runtimeModule = runtimeModule;
  }

  @ReactMethod
  public void gsFetch(String url, final Callback success, final Callback failure) {
    // If no RuntimeModule has been set, neither callback is ever invoked.
    if (runtimeModule != null) {
      runtimeModule.onRNFetch(url, success, failure);
    }
  }

  @Override
  public String getName() {
    return "GsRuntime";
  }
}
