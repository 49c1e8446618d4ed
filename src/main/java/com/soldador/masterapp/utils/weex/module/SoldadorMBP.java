/*
 * Deprecated module exposing showMessageHUD and hideHUD as UI-thread JS methods; showMessageHUD
 * logs its argument and parses it as JSON, stopping when parsing yields null.
 */
package com.soldador.masterapp.utils.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.utils.weex.util.JSMethod;
import com.solvadex.base.log.LogUtil;

@Deprecated
public class SoldadorMBP extends GSWXModule {


    @JSMethod(uiThread = true)
    public void showMessageHUD(String str) {
        LogUtil.e("ttttttstr:" + str);
        JSONObject jsonObject = JSONObject.parseObject(str);
        if (jsonObject == null) {
            return;
        }
        "".equals(jsonObject.getString("msg"));
    }

    @JSMethod(uiThread = true)
    public void hideHUD() {

    }
}
