/*
 * Shows a centred, full-width dialog whose layout and cancel behaviour come from the nested
 * Builder. The init block sets the content, applies the outside-touch and back-key cancel flags,
 * then passes the dialog itself to the optional callback for view binding. onCreate stretches the
 * window width, wraps its height and centres it vertically. show skips display when the owning
 * Activity is already finishing.
 */
package com.soldador.masterapp.widgets.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.soldador.masterapp.R
import com.soldador.masterapp.base.listener.ACallBack

class CommonDialog(context: Context, builder: Builder) : Dialog(context, R.style.CommonDialog) {

    class Builder {
        var callBack: ACallBack<Dialog>? = null
        var layoutId: Int = 0
        /**
         * By default, touches outside the dialog do not cancel it unless this is enabled. cancel,
         * which covers the back key, stays on.
         */
        var cancelOutside = false
        var cancel = true

        fun setLayout(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setViewEvent(callBack: ACallBack<Dialog>): Builder {
            this.callBack = callBack
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            this.cancelOutside = cancel
            return this
        }

        fun setCanceled(cancel: Boolean): Builder {
            this.cancel = cancel
            return this
        }

        fun apply(context: Context): CommonDialog {
            return CommonDialog(context, this)
        }
    }

    /**
     * The content view is set first, so the callback that receives this dialog can find views
     * inside the layout.
     */
    init {
        setContentView(builder.layoutId)
        setCanceledOnTouchOutside(builder.cancelOutside)
        setCancelable(builder.cancel)

        if (builder.callBack != null) {
            builder.callBack!!.call(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.run {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.y = 0
            setGravity(Gravity.CENTER_VERTICAL)
            // Assigning the attributes back calls Window.setAttributes, which applies the width,
            // height and y values changed above.
            attributes = attributes
            if (this@CommonDialog.context is Activity) setOwnerActivity(this@CommonDialog.context as Activity)
        }
    }

    /**
     * context is an Activity only when the dialog was built with one. For any other context the
     * check is skipped and the dialog shows normally.
     */
    override fun show() {
        val activity = context as? Activity
        // When the Activity is finishing, the method returns without showing, so no window is
        // added to an Activity that is going away.
        if (activity?.isFinishing == true) {
            return
        }
        super.show()
    }
}
