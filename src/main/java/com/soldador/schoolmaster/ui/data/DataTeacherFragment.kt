/*
 * Subclass of DataDetailFragment that, when it becomes hidden, calls a JSCallback held in its
 * companion object with "WX_SUCCESS". newInstance places the url in the arguments the parent
 * reads.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle

import com.taobao.weex.bridge.JSCallback

class DataTeacherFragment : DataDetailFragment() {
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser)
        {
            // invokeAndKeepAlive keeps the callback valid for each later hide.
            callback?.invokeAndKeepAlive("WX_SUCCESS")
        }
    }
    companion object {
        fun newInstance(url: String): DataTeacherFragment {
            val fragment = DataTeacherFragment()
            Bundle().apply {
                putString("url", url)
                fragment.arguments = this
            }
            return fragment
        }

        /**
         * Shared across all instances of this class and set only through setJsCallBack.
         */
        public var callback: JSCallback? = null

        fun setJsCallBack(callback:JSCallback){
            this.callback = callback
        }
    }
}
