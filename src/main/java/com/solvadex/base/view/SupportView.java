/*
 * Abstract base for custom-drawn views that hands construction, drawing and resizing to subclass
 * hooks. Every constructor calls initInnerAttr and then init once the View superclass is built.
 * onDraw draws the base view first and then calls drawView, and onSizeChanged forwards the new and
 * old sizes to initSize. The helpers measure text and switch the view between software and
 * hardware layers.
 */
package com.solvadex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class SupportView extends View {
    public SupportView(Context context) {
        super(context);
        // These hooks run inside the constructor, so a subclass's own field initializers have not
        // run yet when they are called.
        initInnerAttr(context);
        init(context);
    }

    public SupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInnerAttr(context);
        init(context);
    }

    public SupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInnerAttr(context);
        init(context);
    }


    /**
     * 初始化相关属性
     *
     * @param context
     */
    protected abstract void initInnerAttr(Context context);

    protected abstract void init(Context context);

    protected abstract void drawView(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);
    }

    protected float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, rounded up: ascent
        // -27.8 and descent 7.3 give 35.1, returned as 36.
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    protected float textWidth(Paint paint, String txt) {
        // txt must not be null, because txt.length() is evaluated before measuring.
        return paint.measureText(txt, 0, txt.length());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSize(w, h, oldw, oldh);
    }

    protected abstract void initSize(int width, int height, int oldwidth,
                                     int oldheight);

    /**
     * 设置软件渲染
     */
    protected void setLayerToSW(View v) {
        // Skipped in the layout editor preview; API 11 is the first level with setLayerType. The
        // edit-mode check uses v, but the layer type is always set on this view.
        if (!v.isInEditMode() && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 设置硬件渲染
     *
     * @param v
     */
    protected void setLayerToHW(View v) {
        if (!v.isInEditMode() && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

}
