/*
 * Reads hidden View internals by reflection. getListenerInfo finds and calls the view's non-public
 * getListenerInfo method, and getOnClickListener reads the mOnClickListener field from the object
 * it returns. getFieldValue and getDeclaredMethod are the generic helpers, and each returns null
 * instead of throwing when a lookup fails.
 */
package com.dalnora.hook

import android.annotation.SuppressLint
import android.view.View

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class HookUtil {
    companion object {
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun getOnClickListener(view: View): View.OnClickListener? {
            val listenerInfo: Any? = getListenerInfo(view)
            return if (listenerInfo != null) getFieldValue(
                listenerInfo,
                "mOnClickListener"
            ) as View.OnClickListener? else null
        }

        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun getListenerInfo(view: View): Any? {
            // getDeclaredMethod also searches superclasses, because the view's runtime class may
            // be a View subclass that does not declare the method itself.
            val method: Method? = getDeclaredMethod(view, "getListenerInfo")
            if (method != null) {
                method.isAccessible = true
            }
            return if (method != null) method.invoke(view) else null
        }


        fun getFieldValue(target: Any?, fieldName: String): Any? {
            if (target == null || fieldName.isEmpty()) {
                return null
            }
            var result: Any? = null
            val clazz: Class<*> = target.javaClass
            if (clazz == Any::class.java) {
                return null
            }
            try {
                // Only fields declared by the target's own class are found, not inherited ones.
                // Any failure leaves result null.
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                result = field.get(target)
            } catch (e: Exception) {
            }
            return result
        }


        // Walks up the class hierarchy until the method is found
        fun getDeclaredMethod(
            obj: Any, methodName: String,
            vararg parameterTypes: Class<*>?
        ): Method? {
            var method: Method? = null
            var clazz: Class<*> = obj::class.java
            // The loop stops at Object without checking it, so a method declared only there gives
            // null.
            while (clazz != Any::class.java) {
                try {
                    method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                    return method
                } catch (e: Exception) {
                }
                clazz = clazz.superclass
            }
            return null
        }
    }
}
