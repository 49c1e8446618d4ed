/*
 * Builds a bottom-sheet dialog from a layout resource, configured through the nested Builder and
 * created by its apply method. The init block inflates the layout, sets outside-touch cancelling,
 * and hands the AppCompat delegate to the optional callback so the caller can find views and bind
 * events. onCreate then sizes the window to the shorter side of the real display at full height,
 * and clears the status bar color.
 */
package com.soldador.masterapp.widgets.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDelegate
import com.soldador.masterapp.R
import com.soldador.masterapp.base.listener.ACallBack
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 全屏底部的dialog
 *
 */
class BottomDialog(context: Context, builder: Builder) :
    BottomSheetDialog(context, R.style.flow_dialog) {

    /**
     * Collects settings until apply is called. Each setter returns the same Builder, so calls can
     * be chained, and no value is checked before the dialog is built.
     */
    class Builder {
        var callBack: ACallBack<AppCompatDelegate>? = null
        /**
         * Zero means no layout was set, and init passes it to setContentView unchanged.
         */
        var layoutId: Int = 0
        var cancel = true

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setViewEvent(callBack: ACallBack<AppCompatDelegate>): Builder {
            this.callBack = callBack
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            this.cancel = cancel
            return this
        }

        /**
         * Each call creates a new dialog from the Builder's current values; it does not show that
         * dialog.
         */
        fun apply(context: Context): BottomDialog {
            return BottomDialog(context, this)
        }
    }

    /**
     * The content is set before the callback runs, so the callback can look up views through the
     * delegate.
     */
    init {
		setContentView(builder.layoutId)
		setCanceledOnTouchOutside(builder.cancel)
		if (null != builder.callBack) {
            builder.callBack!!.call(delegate)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window: Window? = window
        //设置弹出框的width和height
        if (window != null) {
            val display = window.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(outMetrics)
            } else {
                display.getMetrics(outMetrics)
            }
            // The width is the smaller side of the display. For example, a 1080x2340 display gives
            // 1080 in both portrait and landscape, so the sheet never spans a wide landscape
            // screen.
            window.setLayout(Math.min(outMetrics.widthPixels, outMetrics.heightPixels), ViewGroup.LayoutParams.MATCH_PARENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }
}
