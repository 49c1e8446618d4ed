/*
 * Does nothing when album picking is cancelled, so nothing changes.
 */
package com.soldador.masterapp.ui.home

import com.yanzhenjie.album.Action

object SelectPicCancelAction : Action<String> {
    override fun onAction(it: String) {
    }
}
