/*
 * Reads non-public members through reflection, chiefly to fetch the click listener set on a view.
 * getOnClickListener invokes the view's listener-info accessor, then reads the click listener
 * field from that object. Both lookups climb the class chain and yield null rather than throw.
 */
package com.solvadex.base

import android.view.View

import java.lang.reflect.Method

class HookUtil {
    companion object {
        fun getListenerInfo(view: View): Any? {
            val m = getDeclaredMethod(view, "getListenerInfo")
            if (null != m) {
                m.isAccessible = true
            }
            return m?.invoke(view)
        }

        /**
         * Searches the runtime class and then each superclass, stopping before Object, and returns
         * the first declared match; lookup failures are swallowed, so null means no match.
         */
        fun getDeclaredMethod(obj: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
            var method: Method? = null
            var clazz: Class<*> = obj.javaClass
            while (clazz != Any::class.java) {
                try {
                    method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                    return method
                } catch (ignored: Exception) {
                }
                clazz = clazz.superclass;
            }
            return method
        }

        fun getOnClickListener(view: View): View.OnClickListener? {
            val mListenerInfo = getListenerInfo(view)
            return if (null != mListenerInfo) {
                // A listener-info object without that field, or with no listener set, yields null.
                getFieldValue(mListenerInfo, "mOnClickListener") as View.OnClickListener?
            } else null
        }

        fun getFieldValue(obj: Any?, fieldName: String): Any? {
            var result: Any? = null
            // A null object or empty name skips the search entirely.
            if (null == obj || "" == fieldName) {
                return result
            }
            var clazz: Class<*> = obj.javaClass
            while (clazz != Any::class.java) {
                try {
                    val field = clazz.getDeclaredField(fieldName)
                    field.isAccessible = true
                    result = field[obj]
                    return result
                } catch (ignored: Exception) {
                }
                clazz = clazz.superclass;

            }
            return result
        }
    }

}
