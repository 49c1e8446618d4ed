/*
 * A TextView that replaces its typeface with a bold DIN font loaded from the app assets. Both
 * constructors load it, so it applies in code and in XML layouts.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class DINTextView : TextView {
    constructor(context: Context) : super(context) {
        val mFace = Typeface.createFromAsset(this.context.assets,
                "DIN-Alternate-Bold.ttf")
        typeface = mFace
    }

    /**
     * Inflation from XML uses this two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val mFace = Typeface.createFromAsset(this.context.assets,
                "DIN-Alternate-Bold.ttf")
        typeface = mFace
    }
}
