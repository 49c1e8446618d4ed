/*
 * Registers the app's one interceptor class in the caller's interceptor map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.soldador.masterapp.utils.router.PermissionInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // The class, not an instance, is stored under key 1; putting another class under 1 would
    // replace it.
    interceptors.put(1, PermissionInterceptor.class);
  }
}
