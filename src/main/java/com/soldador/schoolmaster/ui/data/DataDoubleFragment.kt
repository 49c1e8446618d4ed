/*
 * Subclass of DataDetailFragment that calls a JSCallback held in its companion object with
 * "WX_SUCCESS" each time it is hidden. newInstance stores the url under the key the parent reads.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle

import com.taobao.weex.bridge.JSCallback

class DataDoubleFragment : DataDetailFragment() {
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser)
        {
            // invokeAndKeepAlive leaves the callback usable for later calls.
            callback?.invokeAndKeepAlive("WX_SUCCESS")
        }
    }
    companion object {
        fun newInstance(url: String) : DataDoubleFragment {
            val fragment = DataDoubleFragment()
            Bundle().apply {
                putString("url", url)
                fragment.arguments = this
            }
            return fragment
        }

        /**
         * Shared by every instance of this class and only replaced through setJsCallBack.
         */
        public var callback: JSCallback? = null

        fun setJsCallBack(callback:JSCallback){
            this.callback = callback
        }
    }
}
