package com.soldador.masterapp.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.soldador.masterapp.net.NetManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a failure of a third-party service (e.g. AMap location) to the HGo alarm service, which
 * forwards it to the developers' WeChat group.
 */
public class HGoWarningUtil {

    private static final String TAG = "HGoWarningUtil";

    private HGoWarningUtil() {
    }

    /**
     * Sends message as the alarm content ({"content": message}); the result is only logged.
     */
    public static void requestHGoWarningMessage(String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("content", message);
        } catch (JSONException e) {
            return;
        }
        OkGo.<String>post(NetManager.HGO_WECHAT_WARNING).upJson(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "warning sent: " + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                Log.w(TAG, "warning not sent", response.getException());
            }
        });
    }
}
