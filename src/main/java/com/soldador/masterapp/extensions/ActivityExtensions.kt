/*
 * Extension functions on FragmentActivity that let content draw under a transparent status bar,
 * read the status bar height in pixels, and read the display width in pixels; each works on its
 * own against the activity's window and resources.
 */
package com.soldador.masterapp.extensions

import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * activity 沉浸式
 * */
fun FragmentActivity.immerseStatusBar() {
    //沉浸式
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets content draw under the transparent bar, and LAYOUT_STABLE keeps
        // the layout insets fixed when system bars show or hide.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option

    } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

}
/**
 * activity 状态栏高度
 * */
fun FragmentActivity.getStatusBarHeight(): Int {
    var result = 0
    try {
        // Finds the internal dimen resource id by reflection, then converts it to pixels; any
        // failure leaves the result at 0.
        var c: Class<*>? = Class.forName("com.android.internal.R\$dimen")
        var obj = c!!.newInstance()
        var field = c.getField("status_bar_height")
        var x = Integer.parseInt(field.get(obj).toString())
        result = resources.getDimensionPixelSize(x)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * activity 屏幕宽度
 * */
fun FragmentActivity.getScreenWidth(): Int {
    val dm = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}
