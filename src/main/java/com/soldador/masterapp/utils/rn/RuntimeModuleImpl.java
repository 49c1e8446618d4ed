/*
 * Serves React Native fetch calls natively. The JS side passes a JSON options string; this code
 * reads its url and param and always sends the request as a POST through NetRequest. Results
 * return through the two RN callbacks: success gets the raw response string, and failure gets
 * either an error map or a fixed code payload.
 */
package com.soldador.masterapp.utils.rn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Callback;
import com.soldador.masterapp.net.GSJsonCallback;
import com.soldador.masterapp.net.NetRequest;
import com.soldador.rn.base.module.GSReactRuntimeModule;
import com.solvadex.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * RN 网络请求的原生实现，请求统一以 POST 发出
 */
public class RuntimeModuleImpl implements GSReactRuntimeModule.RuntimeModule {
    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";

    @Override
    public void onRNFetch(String url, final Callback callback, final Callback callbackError) {
        Logger.t("xiaoyi").d("onRNFetch====");
        JSONObject option = null;
        try {
            option = JSON.parseObject(url);
        } catch (JSONException e) {
            // 解析失败按无效请求处理
        }
        // Bad JSON or a missing "url" sends {ok:false, statusText:"ERR_INVALID_REQUEST"} to
        // callbackError and makes no request. If callbackError is null, the call ends with no
        // callback at all.
        if (option == null || option.getString("url") == null) {
            if (callbackError != null) {
                Map<String, Object> errResult = new HashMap<>();
                errResult.put("ok", false);
                errResult.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
                callbackError.invoke(errResult);
            }

        } else {
            String method = option.getString("method");
            url = option.getString("url");
            Logger.t("xiaoyi").d("RuntimeModuleImpl onRNFetch url= " + url);
            JSONObject header = option.getJSONObject("headers");
            String body = option.getString("body");
            JSONObject param = option.getJSONObject("param");
            int timeout = option.getIntValue("timeout");
            if (method != null) {
                method = method.toUpperCase();
            }

            HashMap<String, String> pm = null;
            if (param != null) {
                // param is converted through its JSON text into a String-to-String map for
                // NetRequest. With no param, pm stays null.
                pm = (HashMap<String, String>) JSONObject.parseObject(param.toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            // On any network error, JS receives this fixed text with code "-1000" rather than
            // details of the failure.
            String failplug = "{\"code\":\"-1000\"}";
            Logger.t("xiaoyi").d("RuntimeModuleImpl gsFetch 2 url= " + url);
            NetRequest.postRequest(url, pm, new GSJsonCallback<String>() {

                @Override
                protected void onSuccess(String s, boolean isFromCache) {
                    // The response string is passed to JS unchanged.
                    callback.invoke(s);
                }
                @Override
                public void onError(Response response, int code, String msg) {
                    // The base handling runs first, then a toast, then the error callback if one
                    // was given.
                    super.onError(response, code, msg);
                    ToastUtil.showToast("网络异常");
                    if (callbackError != null) {
                        callbackError.invoke(failplug);
                    }
                }
            });
        }
    }

}
