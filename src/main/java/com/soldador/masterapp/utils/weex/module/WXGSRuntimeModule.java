/*
 * Module named "gsruntime" that lets a page fetch its launch parameters. getCurrentParams checks
 * the top activity and answers through the bridge callback with the static Constants.mPageParam
 * for MainActivity, or with the activity's own mPageParam for BaseWebActivity.
 */
package com.soldador.masterapp.utils.weex.module;

import com.soldador.masterapp.base.BaseWebActivity;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.utils.weex.util.JSMethod;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.orhanobut.logger.Logger;

public class WXGSRuntimeModule extends GSWXModule {

    @JSMethod(uiThread = true)
    public void getCurrentParams(CallBackFunction callBackFunction) {
        Logger.t("myWeex").d("wxgsruntimeModule getCurrentParams");
        if (callBackFunction == null) {
            return;
        }
        if (getCurrentActivity() == null) {
            return;
        }
        // For any other top activity, a null callback or no activity, the callback is never
        // invoked, so the page gets no reply.
        if (getCurrentActivity() instanceof MainActivity) {
            callBackFunction.onCallBack(Constants.mPageParam);
        } else if (getCurrentActivity() instanceof BaseWebActivity) {
            callBackFunction.onCallBack(((BaseWebActivity) getCurrentActivity()).mPageParam);
        }
    }

    @Override
    public String getModuleName() {
        return "gsruntime";
    }
}
