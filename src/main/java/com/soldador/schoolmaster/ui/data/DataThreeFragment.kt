/*
 * Subclass of DataDetailFragment that calls a JSCallback kept in its companion object with
 * "WX_SUCCESS" each time it is hidden. newInstance stores the url under the key the parent reads.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle

import com.taobao.weex.bridge.JSCallback

class DataThreeFragment : DataDetailFragment() {
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
            if (!isVisibleToUser)
            {
                // invokeAndKeepAlive keeps the callback alive so later hides can call it again.
                callback?.invokeAndKeepAlive("WX_SUCCESS")
            }
    }
    companion object {
        fun newInstance(url: String): DataThreeFragment {
            val fragment = DataThreeFragment()
            Bundle().apply {
                putString("url", url)
                fragment.arguments = this
            }
            return fragment
        }

        /**
         * A single value for every instance of this class, replaced only by setJsCallBack.
         */
        public var callback: JSCallback? = null

        fun setJsCallBack(callback:JSCallback){
            this.callback = callback
        }
    }
}
