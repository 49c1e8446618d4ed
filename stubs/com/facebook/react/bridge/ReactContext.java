// Stand-in for React Native 0.63 (com.facebook.react), whose engine ships native .so libraries and cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Context of a React instance: holds the native modules created for it and hands out JS modules.
 * With no JS engine, calls on a JS module are recorded here: each emit(eventName, data) is kept as
 * {eventName, data} in {@link #getEmittedEvents()}.
 */
public class ReactContext extends ContextWrapper {
  private final List<NativeModule> mNativeModules = new ArrayList<>();
  private final List<Object[]> mEmittedEvents = Collections.synchronizedList(new ArrayList<>());

  public ReactContext(Context base) {
    super(base);
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    InvocationHandler handler = new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
          switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return jsInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
          }
        }
        if ("emit".equals(method.getName()) && args != null && args.length == 2) {
          mEmittedEvents.add(new Object[] {args[0], args[1]});
          return null;
        }
        throw new UnsupportedOperationException(
            "No JavaScript runs in this stand-in: " + jsInterface.getName() + "." + method.getName());
      }
    };
    return jsInterface.cast(
        Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, handler));
  }

  /** Returns the created native module that is an instance of the given class, or null. */
  public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    synchronized (mNativeModules) {
      for (NativeModule module : mNativeModules) {
        if (nativeModuleInterface.isInstance(module)) {
          return nativeModuleInterface.cast(module);
        }
      }
    }
    return null;
  }

  /** Stand-in hook: the ReactInstanceManager registers the modules its packages created. */
  public void setNativeModules(List<NativeModule> modules) {
    synchronized (mNativeModules) {
      mNativeModules.clear();
      mNativeModules.addAll(modules);
    }
  }

  /** Stand-in hook: events emitted through RCTDeviceEventEmitter, oldest first, each {eventName, data}. */
  public List<Object[]> getEmittedEvents() {
    synchronized (mEmittedEvents) {
      return new ArrayList<>(mEmittedEvents);
    }
  }
}
