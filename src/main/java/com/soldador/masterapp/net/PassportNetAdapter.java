package com.soldador.masterapp.net;

import com.lzy.okgo.model.Response;
import com.soldador.passport.Passport;
import com.soldador.passport.adapter.INetAdapter;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.AbsGsCallback;

import java.util.Map;

/**
 * The passport's requests, sent through the app's own network layer (GSRequest), so they carry
 * the same interceptors and settings as every other request.
 */
public class PassportNetAdapter implements INetAdapter {

    @Override
    public void requestForm(String url, Map<String, String> param, Passport.AdapterCallback adapterCallback) {
        GSRequest.startRequest(url, GSRequest.POST, param, callback(adapterCallback));
    }

    @Override
    public void requestJson(String url, Map<String, String> param, Passport.AdapterCallback adapterCallback) {
        GSRequest.startRequest(url, GSRequest.JSON_2, param, callback(adapterCallback));
    }

    /** Hands the passport the body text with the HTTP status, or the error message. */
    private static AbsGsCallback<String> callback(Passport.AdapterCallback adapterCallback) {
        return new AbsGsCallback<String>() {
            @Override
            protected String getResult() {
                return mResponse;
            }

            @Override
            public void onResponseSuccess(Response response, int statusCode, String body) {
                adapterCallback.onCallback(body, statusCode, response.message());
            }

            @Override
            public void onResponseError(Response response, int statusCode, String msg) {
                adapterCallback.onCallback(mResponse, statusCode, msg);
            }
        };
    }
}
