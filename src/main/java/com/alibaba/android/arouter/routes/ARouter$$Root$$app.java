/*
 * Tells the router which class holds the schoolMaster routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // This key is mixed case, while the group string inside each RouteMeta is the lowercase
    // schoolmaster.
    routes.put("schoolMaster", ARouter$$Group$$schoolMaster.class);
  }
}
