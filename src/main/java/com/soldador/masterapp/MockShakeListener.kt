/*
 * Opens the mock dialog over the top activity when the device is shaken.
 */
package com.soldador.masterapp

import com.fenmezo.mocktools.MockDialog
import com.fenmezo.mocktools.MockViewModel
import com.fenmezo.mocktools.ShakeHelper
import com.blankj.utilcode.util.ActivityUtils
import com.soldador.masterapp.ui.login.SplashActivity

/**
 * 打开Mock对话框
 */
internal object MockShakeListener : ShakeHelper.OnShakeListener {
    override fun onShake() {
        // Skips if the dialog is already showing; shakes over the splash screen or with no top
        // activity are ignored too.
        if (MockViewModel.isShow().value == true) {
            return
        }
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity !is SplashActivity && currentActivity != null) {
            MockDialog(currentActivity).show()
        }
    }
}
