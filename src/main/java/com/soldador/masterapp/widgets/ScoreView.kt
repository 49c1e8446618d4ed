/*
 * Draws a score gauge: a pale 260° track, an orange arc of currentProgress degrees on top, two
 * fixed labels near the bottom, and "current/total" in the middle. The public fields are read only
 * in onDraw, so after changing them the caller must invalidate the view.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.soldador.masterapp.R

class ScoreView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Stroke width in pixels for both arcs; it also sets the right and bottom inset of the arc
     * oval.
     */
    private val backgroundWidth = 40F
    private val backgroundColor = Color.parseColor("#FFF5F7FB")
    /**
     * Angles start at 3 o'clock and run clockwise; 140 plus the 260 sweep ends at 40°, leaving a
     * 100° gap centred at the bottom.
     */
    private val startAngle = 140F
    val margin = 30f
    private val progressColor = Color.parseColor("#FFFF8864")

    var currentScore = "-"
    var totalScore = "-"
    /**
     * A sweep in degrees, not a fraction; values from 0 to 260 stay on the track.
     */
    var currentProgress = 10f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreView)

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawProgress(canvas)
        drawText(canvas)
        drawNumText(canvas)
    }

    private fun drawNumText(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textSize = ConvertUtils.dp2px(16f).toFloat()
        }
        val rect = Rect()
        // For example "85/100"; the defaults show "-/-".
        val text = "%s/%s".format(this.currentScore, this.totalScore)
        paint.getTextBounds(text, 0, text.length, rect)

        // The x value centres the text using integer division; y is the baseline, so the text sits
        // just above the vertical centre.
        canvas.drawText(text, (width / 2 - rect.width() / 2).toFloat(), (height / 2).toFloat(), paint)
    }

    private fun drawProgress(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = progressColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = backgroundWidth
        }
        // Left and top are fixed at 60 px, right and bottom are inset 70 px, e.g. a 400×400 view
        // gives an oval from 60 to 330 on both axes.
        val rectF: RectF = RectF().apply {
            this.bottom = height.toFloat() - backgroundWidth - margin
            this.right = width.toFloat() - backgroundWidth - margin
            this.top = 60f
            this.left = 60f
        }

        canvas.drawArc(rectF, startAngle, this.currentProgress, false, paint)
    }

    private fun drawBackground(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = backgroundWidth
        }
        val rectF: RectF = RectF().apply {
            this.bottom = height.toFloat() - backgroundWidth - margin
            this.right = width.toFloat() - backgroundWidth - margin
            this.top = 60f
            this.left = 60f
        }

        canvas.drawArc(rectF, startAngle, 260f, false, paint)
    }

    private fun drawText(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textSize = ConvertUtils.dp2px(16f).toFloat()
        }
        val rect = Rect()
        paint.getTextBounds("未下载", 0, 3, rect)
        // The two labels stack near the bottom: baselines at height − 3×text height − 10 and
        // height − 2×text height.
        canvas.drawText("未下载", (width / 2 - rect.width() / 2).toFloat(), (height - rect.height() * 3 - 10).toFloat(), paint)

        val rect2 = Rect()
        paint.getTextBounds("错题班级", 0, 4, rect2)
        canvas.drawText("错题班级", (width / 2 - rect2.width() / 2).toFloat(), (height - rect2.height() * 2).toFloat(), paint)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
