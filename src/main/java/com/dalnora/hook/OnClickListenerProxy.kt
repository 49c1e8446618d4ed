package com.dalnora.hook

import android.view.View

class OnClickListenerProxy : View.OnClickListener {
    var mOriginalListener: View.OnClickListener? = null

    constructor(originalListener: View.OnClickListener?) {
        mOriginalListener = originalListener
    }

    /**
     * The original listener always runs, and a null original makes the click a no-op.
     */
    override fun onClick(view: View?) {
        mOriginalListener?.onClick(view)
        // the clicked view's id is read but not used further
        view?.id
    }
}
