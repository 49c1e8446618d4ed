/*
 * Holds JS bridge callbacks: a keyed map and one legacy slot that getJsCallback hands out once.
 */
package com.soldador.masterapp.utils.weex;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;

/**
 * Weex常量
 */
public class WeexConstants {

    public static HashMap<String, CallBackFunction> JsCallBackMap = new HashMap<>();

    /**
     * JS调用回调给H5
     * @deprecated 该方案置为废弃，请改用 JsCallBackMap
     */
    @Deprecated
    public static CallBackFunction mJsCallBack;

    /**
     * Returns and clears the slot, so a second call yields null.
     */
    public static CallBackFunction getJsCallback() {
        CallBackFunction function = mJsCallBack;
        mJsCallBack = null;
        return function;
    }
}
