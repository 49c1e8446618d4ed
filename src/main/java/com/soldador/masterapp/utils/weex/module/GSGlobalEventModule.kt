/*
 * Lets a page add or remove named event listeners on the HybridInstance it was called from; with
 * no instance attached, both calls do nothing.
 */
package com.soldador.masterapp.utils.weex.module

import com.soldador.masterapp.utils.weex.util.JSMethod
import com.github.lzyzsd.jsbridge.CallBackFunction

class GSGlobalEventModule : GSWXModule() {
    override fun getModuleName(): String {
        return "globalEvent"
    }

    @JSMethod
    fun addEventListener(eventName: String?, callback: CallBackFunction?) {
        mInstance?.addEventListener(eventName, callback)
    }

    @JSMethod
    fun removeEventListener(eventName: String?) {
        mInstance?.removeEventListener(eventName)
    }
}
