/*
 * Calls a module method reflectively with arguments built from the page's single parameter string.
 * Each CallBackFunction parameter receives the bridge callback, and every other parameter receives
 * that same string converted to its declared type. Methods whose JSMethod annotation sets uiThread
 * run on the top activity's UI thread.
 */
package com.soldador.masterapp.utils.weex.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.soldador.masterapp.utils.weex.WeexUtil.TAG_JS
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.orhanobut.logger.Logger

import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * 处理了由 CallBackFunction api调用带来的类型转换
 */
object InvokeHelper {

    fun invoke(target: Any?, method: Method, args: String?, callback: CallBackFunction) {
        val parameterTypes = method.parameterTypes
        // Built before the try, so a conversion failure is not caught here and reaches the caller.
        val os = prepareArguments(parameterTypes, args, callback)
        try {
            val annotation = method.getAnnotation(JSMethod::class.java)
            if (annotation != null && annotation.uiThread) {
                val activity = ActivityUtils.getTopActivity()
                // Posted, not run now: an exception from the method is thrown later on the UI
                // thread, outside this catch.
                activity.runOnUiThread {
                    method.invoke(target, *os)
                }
            } else {
                method.invoke(target, *os)
            }
        } catch (e: Exception) {
            Logger.t(TAG_JS).e("InvokeHelper invoke " + e.message)
        }
    }

    private fun prepareArguments(
        paramClazzs: Array<Class<*>>,
        args: String?,
        callback: CallBackFunction
    ): Array<Any?> {
        // 获取参数类型和值的对应关系
        val os = arrayOfNulls<Any>(paramClazzs.size)
        // Example: for (eventName: String?, callback: CallBackFunction?) and args "click", os
        // becomes ["click", callback].
        for (i in paramClazzs.indices) {
            if (CallBackFunction::class.java == paramClazzs[i]) {
                os[i] = callback
            } else {
                os[i] = parseArgument(paramClazzs[i], args)
            }
        }
        return os
    }

    private fun parseArgument(paramClazz: Type, value: Any?): Any? {

        // A value already of the target type, or of a subtype, passes through unchanged; a String
        // parameter given a String value ends here.
        if (value != null) {
            if (value.javaClass == paramClazz) {
                return value
            }
            if (paramClazz is Class<*>) {
                if (paramClazz.isAssignableFrom(value.javaClass)) {
                    return value
                }
            }
        }

        // A null args string gives null for every non-callback parameter, primitive ones included.
        val result: Any? = if (value != null) {
            if (paramClazz === String::class.java) {
                if (value is String) {
                    value
                } else {
                    // Non-String values are serialized to JSON text.
                    JSON.toJSONString(value)
                }
            } else if (paramClazz === kotlin.Int::class.javaPrimitiveType) {
                // A primitive target takes the numeric value of a Number or of a numeric String
                // such as "5"; anything else yields 0.
                (value as? Number)?.toInt() ?: value.toString().trim().toIntOrNull() ?: 0
            } else if (paramClazz === Long::class.javaPrimitiveType) {
                (value as? Number)?.toLong() ?: value.toString().trim().toLongOrNull() ?: 0L
            } else if (paramClazz === Double::class.javaPrimitiveType) {
                (value as? Number)?.toDouble() ?: value.toString().trim().toDoubleOrNull() ?: 0.0
            } else if (paramClazz === Float::class.javaPrimitiveType) {
                (value as? Number)?.toFloat() ?: value.toString().trim().toFloatOrNull() ?: 0.0f
            } else if (paramClazz === JSONArray::class.java && value.javaClass == JSONArray::class.java) {
                value
            } else if (paramClazz === JSONObject::class.java && value.javaClass == JSONObject::class.java) {
                value
            } else {
                if (value is String) {
                    // The page's params arrive as JSON text: parsed as the parameter's type
                    // (e.g. JSONObject).
                    JSON.parseObject(value, paramClazz)
                } else {
                    // Other values go through JSON text to reach the parameter type.
                    JSON.parseObject(JSON.toJSONString(value), paramClazz)
                }
            }
        } else {
            null
        }
        return result
    }


}
