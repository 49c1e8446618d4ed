/*
 * A ScrollView that draws eight vertical lines forming seven equal columns over its content. It
 * shades the selected column and turns a tap into a column index. onMeasure sets the column width
 * and drawn height, which onDraw and onTouchEvent rely on. Column i spans from 10dp + i·horGrid +
 * i to that plus horGrid. A tap notifies callBack, while drawBlueRect changes the selection
 * without calling it.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.blankj.utilcode.util.ConvertUtils
import com.soldador.masterapp.base.listener.ACallBack
import kotlin.math.max

class GrideLineaLayout : ScrollView {
    /**
     * Column width: (measured width − 20dp) / 7, e.g. 720 px at density 2 gives 680 / 7 ≈ 97.1 px.
     */
    private var horGrid = 0f
    var verGrid = 100f
    /**
     * Height of the lines and highlight: the taller of the content and the view, so the grid
     * covers the scrolled content.
     */
    var screenH = 0f
    private var screenW = 0f
    private var myCanvas: Canvas? = null
    private var downY: Float = 0f
    private var initOver = true

    var callBack: ACallBack<Int>? = null
    /**
     * -1 means nothing is highlighted.
     */
    var select: Int = -1

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        myCanvas = canvas
        val paint = Paint().apply {
            color = Color.parseColor("#FFDEE1F2")
            strokeWidth = 2f
        }

        // i = 0 to 7 draws eight lines; the extra `+ i` adds one pixel per column to leave room
        // for the lines.
        for (i in 0..7) {
            if (i == 0) {
                //垂直线
                canvas.drawLine(ConvertUtils.dp2px(10f).toFloat(), 0f, ConvertUtils.dp2px(10f).toFloat(), screenH, paint)
            } else {
                val left = ConvertUtils.dp2px(10f).toFloat() + i * horGrid + i
                canvas.drawLine(left, 0f, ConvertUtils.dp2px(10f).toFloat() + i * horGrid + i, screenH, paint)
            }
        }

        val paint2 = Paint().apply {
            color = Color.parseColor("#D6DAFA")
        }

        val h = ConvertUtils.dp2px(50f) / 2
        if (this.select != -1) {
            canvas.drawRect(ConvertUtils.dp2px(10f).toFloat() + this.select + this.select * horGrid, 0f, ConvertUtils.dp2px(10f).toFloat() + this.select * horGrid + this.select + horGrid, this.screenH, paint2)
        }
    }

    fun drawBlueRect(select: Int) {
        this.select = select
        invalidate()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            downY = ev.y
        } else if (ev != null && ev.action == MotionEvent.ACTION_UP && Math.abs(ev.y - downY) < 20) {
            for (i in 0..6) {
                // Each rectangle spans the full height, so only the x position decides the column.
                val rectF = RectF(ConvertUtils.dp2px(10f).toFloat() + i * horGrid + i, 0f, ConvertUtils.dp2px(10f).toFloat() + i * horGrid + i + horGrid, screenH)
                if (rectF.contains(ev.x, ev.y)) {
                    select = i
                    callBack?.call(i)
                    invalidate()
                }
            }
        }
        // The event is still passed on, so normal scrolling keeps working.
        return super.onTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This needs a child; with none, getChildAt returns null and the measure throws.
        val firstChild = getChildAt(0)
        screenH = max(firstChild.measuredHeight.toFloat(), this.measuredHeight.toFloat())
        horGrid = ((this.measuredWidth - ConvertUtils.dp2px(20f)).toFloat()) / 7f
    }
}
