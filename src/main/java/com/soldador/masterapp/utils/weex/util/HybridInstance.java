/*
 * Holds per-page bridge state. On construction each instance takes an id from GSModuleManager and
 * puts itself in that manager's instance map, then forwards module calls and activity lifecycle,
 * result and permission events under that id. It also keeps named lists of page callbacks, which
 * fireGlobalEventCallback invokes in registration order with the given params. onActivityDestroy
 * forwards the destroy event and then drops all listeners.
 */
package com.soldador.masterapp.utils.weex.util;

import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HybridInstance {
    /**
     * Keys are event names; the same callback added twice is kept twice and fires twice.
     */
    private final ConcurrentHashMap<String, List<CallBackFunction>> mGlobalEvents = new ConcurrentHashMap<>();
    private final String mInstanceId;

    public HybridInstance() {
        mInstanceId = GSModuleManager.INSTANCE.generateInstanceId();
        GSModuleManager.INSTANCE.getSInstanceMap().put(mInstanceId, this);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void callMethod(String moduleName, String methodName, String params, CallBackFunction callBackFunction) {
        GSModuleManager.INSTANCE.callModuleMethod(mInstanceId, moduleName, methodName, params, callBackFunction);
    }

    public void addEventListener(String event, CallBackFunction function) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        List<CallBackFunction> functions = mGlobalEvents.get(event);
        if (functions == null) {
            functions = new ArrayList<>();
            mGlobalEvents.put(event, functions);
        }
        functions.add(function);
    }

    /**
     * Removes every callback for the event at once; there is no per-callback removal.
     */
    public void removeEventListener(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        mGlobalEvents.remove(event);
    }

    /**
     * Unknown events and events with no listeners do nothing; for example, two callbacks on
     * "resume" both receive the same params map.
     */
    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        List<CallBackFunction> functions = mGlobalEvents.get(event);
        if (functions != null) {
            for (CallBackFunction callBackFunction: functions) {
                callBackFunction.onCallBack(params);
            }
        }
    }

    public void onActivityCreate() {
        GSModuleManager.INSTANCE.onActivityCreate(mInstanceId);
    }

    public void onActivityStart() {
        GSModuleManager.INSTANCE.onActivityStart(mInstanceId);
    }

    public void onActivityPause() {
        GSModuleManager.INSTANCE.onActivityPause(mInstanceId);
    }

    public void onActivityResume() {
        GSModuleManager.INSTANCE.onActivityResume(mInstanceId);
    }

    public void onActivityStop() {
        GSModuleManager.INSTANCE.onActivityStop(mInstanceId);
    }

    public void onActivityDestroy() {
        GSModuleManager.INSTANCE.onActivityDestroy(mInstanceId);
        mGlobalEvents.clear();
    }

    /**
     * Always reports false after forwarding, whatever the modules did with the back event.
     */
    public boolean onActivityBack() {
        GSModuleManager.INSTANCE.onActivityBack(mInstanceId);
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GSModuleManager.INSTANCE.onActivityResult(mInstanceId, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GSModuleManager.INSTANCE.onRequestPermissionsResult(mInstanceId, requestCode, permissions, grantResults);
    }
}
