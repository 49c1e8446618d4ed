/*
 * Wraps a view's existing click listener in an OnClickListenerProxy, using reflection on the
 * platform's hidden View.ListenerInfo class. Any reflection failure is caught and logged through
 * Util.d.
 */
package com.dalnora.hook

import android.view.View

import com.dalnora.util.Util

class HookManager {

    companion object {
        /**
         * 插桩 hook OnClickListener
         *
         * @param view
         */
        fun hookOnClickListener(view: View) {
            try {
                val originalOnClickListener: View.OnClickListener? = HookUtil.getOnClickListener(view)
                // Views without a click listener are left untouched, so the proxy never wraps
                // null.
                if (originalOnClickListener != null) {
                    val cls = Class.forName("android.view.View\$ListenerInfo")
                    val field = cls.getDeclaredField("mOnClickListener")
                    field.isAccessible = true
                    field.set(
                        HookUtil.getListenerInfo(view),
                        OnClickListenerProxy(originalOnClickListener)
                    )
                }
            } catch (e: Exception) {
                Util.d("HookManager--> hook clickListener failed!$e")
            }
        }
    }
}
