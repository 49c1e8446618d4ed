/*
 * A refresh layout that stops intercepting once a gesture turns mostly horizontal, so a nested
 * pager gets the move events. Vertical pulls still reach the base refresh logic. The start point
 * is recorded on DOWN, and the flag is cleared on DOWN, UP and CANCEL, so each gesture decides on
 * its own.
 */
package com.soldador.masterapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * @description viewpager和swiperefreshlayout交互解决滑动冲突
 */
class SwipeRefreshLayout(context: Context, attrs: AttributeSet?): androidx.swiperefreshlayout.widget.SwipeRefreshLayout(context, attrs) {
    private var startX = 0f
    private var startY = 0f
    //拖动viewpager的标志位
    private var mIsVpDragger = false
    //系统触发滑动的最小距离
    private var mTouchSlop = 0

    init {
        // The slop is in pixels and scaled for the device.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsVpDragger = false
            }

            MotionEvent.ACTION_UP -> {
                mIsVpDragger = false
            }

            MotionEvent.ACTION_CANCEL -> {
                mIsVpDragger = false;
            }

            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged horizontal it stays that way until it ends.
                if (mIsVpDragger) {
                    return false;//保证子view能够接收到Move事件
                }

                val endY = ev.y
                val endX = ev.x

                //滑动距离
                val distanceX = abs(endX - startX)
                val distanceY = abs(endY - startY)

                //X轴左右滑动，不能触发
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
            }

        }

        return super.onInterceptTouchEvent(ev);
    }
}
