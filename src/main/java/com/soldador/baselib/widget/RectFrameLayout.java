/*
 * Frame layout whose height follows its width multiplied by the scaleToHeight attribute, which
 * defaults to 1 and gives a square.
 */
package com.soldador.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import masterapp.gaosi.com.masterbaselib.R;

public class RectFrameLayout extends FrameLayout {
    /**
     * Set only by the attribute constructor; the code-only constructor leaves it at 0, which
     * measures a zero height.
     */
    float scale;

    public RectFrameLayout(Context context) {
        super(context);
    }

    public RectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectFrameLayout);
        scale = a.getFloat(R.styleable.RectFrameLayout_scaleToHeight, 1f);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width scaled by scaleToHeight
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 px and scale 0.5 give height 150, which is measured with the same
        // mode as the width spec.
        final int height = (int) (width * scale);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)));
    }
}
