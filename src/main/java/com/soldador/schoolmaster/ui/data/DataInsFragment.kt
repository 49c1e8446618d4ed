/*
 * Subclass of DataDetailFragment that, whenever it is hidden, calls a JSCallback kept in its
 * companion object with "WX_SUCCESS". newInstance stores the url argument the parent reads.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle

import com.taobao.weex.bridge.JSCallback

class DataInsFragment : DataDetailFragment() {
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser)
        {
            // invokeAndKeepAlive lets the same callback fire again on later hides.
            callback?.invokeAndKeepAlive("WX_SUCCESS")
        }
    }
    companion object {
        fun newInstance(url: String): DataInsFragment {
            val fragment = DataInsFragment()
            Bundle().apply {
                putString("url", url)
                fragment.arguments = this
            }
            return fragment
        }

        /**
         * One value shared by every instance, replaced only through setJsCallBack.
         */
        public var callback: JSCallback? = null

        fun setJsCallBack(callback:JSCallback){
            this.callback = callback
        }
    }
}
