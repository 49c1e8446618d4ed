/*
 * A ViewPager that takes the height of its tallest child and ignores touch. Pages change only
 * through setCurrentItem, which this class makes animate.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class MeasureViewPager : ViewPager {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /***
     * 以子View中最高的高度作为ViewPager的总高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // Each child is measured with unspecified height to get its natural height; only
            // children currently added count, and none gives height 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED))
            val h: Int = child.measuredHeight
            if (h > height) height = h
        }
        // The pager is then forced to exactly that height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, true)
    }

    // 事件分发
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Because it neither intercepts nor consumes touches, swipes never turn pages and touches
        // go to the children.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
