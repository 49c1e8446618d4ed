/*
 * Web data page built through newInstance with a "url" argument. Its companion holds one JS bridge
 * callback shared by every instance.
 */
package com.soldador.masterapp.ui.data

import android.os.Bundle

import com.github.lzyzsd.jsbridge.CallBackFunction

class DataDoubleFragment : DataDetailFragment() {
    companion object {

        var callback: CallBackFunction? = null

        /**
         * Replaces the shared callback for all DataDoubleFragment instances.
         */
        fun setJsCallBack(callback: CallBackFunction) {
            this.callback = callback
        }

        fun newInstance(url: String): DataDoubleFragment {
            val fragment = DataDoubleFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * When the page stops being user-visible, the shared callback receives "WX_SUCCESS", if one is
     * set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment滑出时通知js
        if (!isVisibleToUser) {
            callback?.onCallBack("WX_SUCCESS")
        }
    }

}
