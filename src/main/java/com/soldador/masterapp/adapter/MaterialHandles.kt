/*
 * Toggles a folder's observable isOpen flag, and MaterialAdapter gives each folder row binding one
 * of these.
 */
package com.soldador.masterapp.adapter

import com.soldador.masterapp.bean.ActivityInfoBean

class MaterialHandles {

    fun onSwitchClick(itemData: ActivityInfoBean.FolderListBean) {
        itemData.isOpen.set(!itemData.isOpen.get())
    }

}
