/*
 * Wraps a ReactFragment page whose URL is passed in through the arguments, with an empty param
 * string. A single callback held in the companion is invoked whenever the fragment stops being
 * visible to the user, and it is cleared when the fragment is destroyed.
 */
package com.soldador.masterapp.ui.data

import android.os.Bundle
import android.view.View
import com.soldador.masterapp.utils.rn.GSReactActivity
import com.soldador.masterapp.utils.rn.ReactFragment
import com.github.lzyzsd.jsbridge.CallBackFunction

class OnlineDataFragment : ReactFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // This runs on every change to not visible, and does nothing while no callback is
            // registered.
            callback?.onCallBack("WX_SUCCESS")
        }
    }

    companion object {

        fun setJsCallBack(callback: CallBackFunction) {
            Companion.callback = callback
        }

        /**
         * Shared by every instance, so the most recent setJsCallBack replaces any earlier one.
         */
        var callback: CallBackFunction? = null

        fun newInstance(url: String) =
            OnlineDataFragment().apply {
                val args = Bundle()
                args.putString(GSReactActivity.EXTRA_RN_KEY_URL, url)
                args.putString(GSReactActivity.EXTRA_RN_KEY_PARAM, "")
                this.arguments = args
            }
    }

    override fun onViewCreated(view_: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view_, savedInstanceState)
    }

    override fun onDestroy() {
        // Because the field is companion-level, destroying any instance also removes the callback
        // for all other instances.
        callback = null
        super.onDestroy()
    }
}
