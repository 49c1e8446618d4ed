/*
 * Lets JS record click statistics. It parses a JSON string and forwards three of its fields to the
 * click log.
 */
package com.soldador.rn.base.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.soldador.rn.base.GSBaseReactModule;
import com.dalnora.log.GSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GSReactStatisticModule extends GSBaseReactModule {

  public GSReactStatisticModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void gsClick(String eventKey) {
    try {
      // eventKey must be a JSON object string, such as {"pad":"a","key":"b","pp1":"c"}.
      JSONObject jsonObject = new JSONObject(eventKey);
      String pad = jsonObject.optString("pad");
      String pp1 = jsonObject.optString("pp1");
      // optString yields an empty string for a missing field, so partial input is still logged.
      String key = jsonObject.optString("key");
      // The argument order is pad, key, pp1, which differs from the order the fields are read.
      GSLogUtil.collectClickLog(pad, key, pp1);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override
  public String getName() {
    return "GsStatistic";
  }
}
