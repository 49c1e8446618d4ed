/*
 * Shows a short toast from JS under the name GsToast.
 */
package com.soldador.rn.base.module;

import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.soldador.rn.base.GSBaseReactModule;

public class GSReactToastModule extends GSBaseReactModule {

  public GSReactToastModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void showToast(String msg) {
    // Created with empty text; the message is set after the position is fixed.
    Toast toast = Toast.makeText(getReactApplicationContext(), "", Toast.LENGTH_SHORT);
    // Centred near the bottom, raised 150 pixels from the bottom edge.
    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
    toast.setText(msg);
    toast.show();
  }

  @Override
  public String getName() {
    return "GsToast";
  }
}
