/*
 * Registers the native modules that hybrid pages call by name. Five go into GSModuleManager's
 * registry, which its callModuleMethod reads, and one goes into the Weex engine's own module
 * registry; success or failure is only logged.
 */
package com.soldador.masterapp.utils.weex

import android.app.Application

import com.soldador.masterapp.utils.weex.module.GSGlobalEventModule
import com.soldador.masterapp.utils.weex.module.SoldadorMBP
import com.soldador.masterapp.utils.weex.module.SoldadorPictureModule
import com.soldador.masterapp.utils.weex.module.SoldadorNavigationModule
import com.soldador.masterapp.utils.weex.module.WXGSRuntimeModule
import com.soldador.masterapp.utils.weex.module.WXGSTeacherModule
import com.soldador.masterapp.utils.weex.util.GSModuleManager
import com.orhanobut.logger.Logger
import com.taobao.weex.WXSDKEngine

object WeexUtil {
    const val TAG_JS = "tagJs"

    fun initModule(application: Application) {

        try {
            // These names are the module strings the page sends. GSModuleManager keeps the first
            // class registered under a name and ignores later ones.
            GSModuleManager.registerModule(
                "gsruntime",
                WXGSRuntimeModule::class.java
            )
            GSModuleManager.registerModule(
                "teacher",
                WXGSTeacherModule::class.java
            )

            GSModuleManager.registerModule(
                "gsnavigator",
                SoldadorNavigationModule::class.java
            )

            GSModuleManager.registerModule(
                "globalEvent",
                GSGlobalEventModule::class.java
            )

            GSModuleManager.registerModule(
                "mbp",
                SoldadorMBP::class.java
            )

            // This one is looked up by the Weex engine, not by GSModuleManager.callModuleMethod.
            WXSDKEngine.registerModule(
                "picture",
                SoldadorPictureModule::class.java
            )

            //添加初始化module
            Logger.t(TAG_JS).d("initModule success")
        } catch (e: Exception) {
            // One try covers every call, so an exception skips all registrations after the failing
            // one.
            Logger.t(TAG_JS).e("initModule fail " + e.message)
        }
    }
}
