/*
 * Shows a bottom-sheet dialog that opens fully expanded, with an optional peek height and a
 * maximum window height taken from its Builder. The init block inflates the layout, applies
 * outside-touch cancelling, gives the AppCompat delegate to the optional callback, and keeps the
 * Builder for later. onCreate sizes the window to the shorter display side and the chosen height
 * and pins it to the bottom. It then looks up the sheet view to get its BottomSheetBehavior and
 * set the peek height. onStart uses that behavior to expand the sheet each time the dialog starts.
 */
package com.soldador.masterapp.widgets.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDelegate
import com.soldador.masterapp.R
import com.soldador.masterapp.base.listener.ACallBack
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class TrainTipDialog(context: Context, builder: Builder) :
    BottomSheetDialog(context, R.style.flow_dialog) {

    /**
     * This stays null until onCreate finds the sheet; while it is null, onStart leaves the sheet
     * state alone.
     */
    var mBottomSheetBehavior: BottomSheetBehavior<View>? = null // 底部弹窗行为

    class Builder {
        var callBack: ACallBack<AppCompatDelegate>? = null
        var layoutId: Int = 0
        var cancel = true
        /**
         * Zero leaves the behavior's default peek height untouched; any other value is passed to
         * setPeekHeight.
         */
        var norHeight = 0//折叠时显示的高度
        /**
         * This is used as the window height in onCreate. MATCH_PARENT fills the screen, while a
         * pixel value caps the height.
         */
        var maxHeight = ViewGroup.LayoutParams.MATCH_PARENT//最大高度

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setMaxHeight_2(height:Int):Builder{
        this.maxHeight = height
        return this
        }
        fun setNorHeight_2(height:Int):Builder{
        this.norHeight = height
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

        fun apply(context: Context): TrainTipDialog {
            return TrainTipDialog(context, this)
        }
    }
    /**
     * The Builder is kept so that onCreate, which runs after construction, can read maxHeight and
     * norHeight.
     */
    var builder:Builder?=null
    init {
		setContentView(builder.layoutId)
		setCanceledOnTouchOutside(builder.cancel)
		if (null != builder.callBack) {
            builder.callBack!!.call(delegate)
        }
        this.builder = builder;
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
            // With maxHeight left at its default, the window is MATCH_PARENT tall.
            // setMaxHeight_2(800) makes it 800 px tall, pinned to the bottom by the next line.
            window.setLayout(Math.min(outMetrics.widthPixels, outMetrics.heightPixels), builder?.maxHeight?:ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        // design_bottom_sheet is the container id that BottomSheetDialog uses for its content, so
        // the behavior is taken from that view.
        mBottomSheetBehavior = BottomSheetBehavior.from(window!!.findViewById(R.id.design_bottom_sheet))
        if(builder?.norHeight!=0){
            mBottomSheetBehavior?.setPeekHeight(builder?.norHeight?:0)
        }
    }
     override fun onStart() {
        super.onStart()
        if (mBottomSheetBehavior != null) {
            // This runs on every onStart, so the sheet opens expanded rather than at the peek
            // height, even when norHeight is set.
            mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED) // 完全展开
        }
    }
}
