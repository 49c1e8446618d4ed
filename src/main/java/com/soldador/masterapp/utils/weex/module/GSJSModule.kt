/*
 * Base class for every module GSModuleManager can call. The manager builds it through a
 * no-argument constructor, sets mInstance before each call, and forwards the host activity's
 * lifecycle, back and result callbacks to it.
 */
package com.soldador.masterapp.utils.weex.module

import android.content.Intent

import com.soldador.masterapp.utils.weex.util.HybridInstance

/**
 * 模块化管理
 */
abstract class GSJSModule {

    /**
     * 当前模块属于哪个实例
     */
    var mInstance: HybridInstance? = null

    /**
     * 模块名称，Js端通过名称索引
     */
    abstract fun getModuleName(): String

    open fun onActivityCreate() {}

    open fun onActivityStart() {}

    open fun onActivityPause() {}

    open fun onActivityResume() {}

    open fun onActivityStop() {}

    open fun onActivityDestroy() {}

    /**
     * @return true不会自动finish Activity
     */
    open fun onActivityBack(): Boolean {
        // False lets the manager ask the next module.
        return false
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?
    ) {
    }
}
