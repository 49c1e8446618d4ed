// Stand-in for Weex (com.taobao.weex), not served by any registry here and whose engine cannot run on a JVM: only the members this app calls; no JavaScript runs.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The engine's module registry: scripts reach a WXModule by the name it was registered under. */
public class WXSDKEngine {
  private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();

  /** Registers moduleClass under moduleName; false when the name or class is missing. */
  public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
    if (moduleName == null || moduleClass == null) {
      return false;
    }
    sModules.put(moduleName, moduleClass);
    return true;
  }

  /** Stand-in hook: the class registered under moduleName, or null. */
  public static Class<? extends WXModule> getModuleClass(String moduleName) {
    return sModules.get(moduleName);
  }
}
