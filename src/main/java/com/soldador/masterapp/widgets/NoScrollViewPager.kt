/*
 * A ViewPager with swiping turned off: it never intercepts or consumes touches.
 * setCurrentItem(item) jumps to the page without animation.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

//关闭左右滑动page
class NoScrollViewPager : ViewPager {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    // 事件分发
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
