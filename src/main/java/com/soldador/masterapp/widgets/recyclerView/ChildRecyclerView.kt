/*
 * A nested RecyclerView that works with an enclosing ParentRecyclerView. When attached, it walks
 * up its ancestors and tags the page view that holds it inside a ViewPager or ViewPager2. It then
 * registers those pagers and that page with the first ParentRecyclerView it meets. Touch handling
 * records the down point, then on the first move beyond the touch slop classifies the drag as
 * horizontal or vertical; a vertical drag stops ancestors from intercepting. When scrolling stops
 * at the top with a negative velocity, that velocity is passed to the parent as a fling.
 */
package com.soldador.masterapp.widgets.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.soldador.masterapp.R

class ChildRecyclerView : BaseRecyclerView {
    /**
     * These are raw screen coordinates from the last ACTION_DOWN, so offsets stay correct while
     * the list itself scrolls.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * This is reset to DRAG_IDLE on each down. Once it leaves DRAG_IDLE, the direction is fixed
     * until the next down.
     */
    private var dragState: Int = 0
    private val mTouchSlop: Int
    private var parentRecyclerView: ParentRecyclerView? = null

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context) : this(context, null) {}

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (state == 0) {
            val velocityY = velocityY
            // An offset of 0 means the list is at its top, so only then is a negative velocity
            // handed to the parent.
            if (velocityY < 0 && computeVerticalScrollOffset() == 0) {
                parentRecyclerView?.fling(0, velocityY)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            dragState = DRAG_IDLE
            downX = ev.rawX
            downY = ev.rawY
            stopFling()
        }
        return super.onInterceptTouchEvent(ev)
    }

    // 解决横向滑动事件的冲突问题
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE && dragState == DRAG_IDLE) {
            val absDx = Math.abs(ev.rawX - downX)
            val absDy = Math.abs(ev.rawY - downY)
            // With a slop of 24: dx 30 and dy 10 gives horizontal, and dx 10 and dy 30 gives
            // vertical. dx 20 and dy 20 stays idle, and the next move is checked again.
            if (absDx > absDy && absDx > mTouchSlop) {
                dragState = DRAG_HORIZONTAL
            } else if (absDy > absDx && absDy > mTouchSlop) {
                dragState = DRAG_VERTICAL
                // Only the vertical case blocks interception, so a horizontal drag can still be
                // taken by a pager above.
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view reconnects on every attach, since the ancestor chain may differ after it is
        // re-added.
        connectToParent()
    }

    private fun connectToParent() {
        // 上一层遍历到的view，即当前view的直接子view
        var lastView: View = this
        var viewPager2: ViewPager2? = null
        var viewPager: ViewPager? = null
        var view: View? = parent as View

        while (view != null) {

            val viewCls = view.javaClass.canonicalName
            // ViewPager2's inner RecyclerView class is matched by its canonical name rather than
            // by an is-check.
            val viewPager2Cls = "androidx.viewpager2.widget.ViewPager2.RecyclerViewImpl"
            if (viewPager2Cls == viewCls) {
                // The child of that inner list is the page containing this view, and tagging it
                // lets code that reads the tag find this list.
                lastView.setTag(R.id.tag_saved_child_recycler_view, this)
            } else if (view is ViewPager) {
                // When this view is itself the ViewPager's direct child, no tag is set.
                if (lastView != this) {
                    lastView.setTag(R.id.tag_saved_child_recycler_view, this)
                }
                viewPager = view
            } else if (view is ViewPager2) {
                viewPager2 = view
            } else if (view is ParentRecyclerView) {
                view.setInnerViewPager(viewPager)
                view.setInnerViewPager2(viewPager2)
                view.setChildPagerContainer(lastView)
                parentRecyclerView = view
                return
            }
            lastView = view
            // Reaching a parent that is not a View ends the loop without registering with any
            // ParentRecyclerView.
            view = view.parent as? View
        }
    }

    companion object {
        // 0:还无法判断  1:竖向滑动  2:水平方向
        private const val DRAG_IDLE = 0
        private const val DRAG_VERTICAL = 1
        private const val DRAG_HORIZONTAL = 2
    }
}
