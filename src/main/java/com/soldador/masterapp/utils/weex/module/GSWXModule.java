/*
 * Base for page-callable modules, supplying the top activity from the activity stack and the
 * module name "baseModule".
 */
package com.soldador.masterapp.utils.weex.module;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

public class GSWXModule extends GSJSModule{
    protected Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    @Override
    public String getModuleName() {
        return "baseModule";
    }
}
