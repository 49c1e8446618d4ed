package com.soldador.masterapp.widgets.scrollerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical LinearLayout whose first child is a header that scrolls away before the content below
 * it scrolls. The layout is measured one header height taller than itself, so once the header is
 * gone the rest fills the screen (give the last child the remaining height with a weight).
 * <ul>
 * <li>Dragging up moves the layout until the header is gone; dragging down moves it back only
 * while the scrollable view of the current page (see {@link #getHelper()}) is at its top.
 * Otherwise the touch goes to the children.</li>
 * <li>A fling that takes the header all the way out goes on in the current page's scrollable
 * view.</li>
 * <li>{@link #setScrollType(boolean)} with false pins the layout: it keeps its position and every
 * touch goes to the children.</li>
 * </ul>
 */
public class ScrollableLayout extends LinearLayout {

    public interface TabAttachTopListener {
        /**
         * Asked whenever the layout's scroll position changes and before each move of a drag;
         * returning true from the latter consumes the move.
         */
        boolean onTabAttachTop();
    }

    public TabAttachTopListener tabAttachTopListener;

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private boolean scrollEnabled = true;
    private int maxY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragDecided;
    private boolean verticalDrag;
    private boolean childrenReceiving;
    private boolean flingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * True lets the header scroll away (the default); false pins the layout where it is.
     */
    public void setScrollType(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (!scrollEnabled) {
            scroller.abortAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabAttachTopListener != null) {
            tabAttachTopListener.onTabAttachTop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragDecided = false;
                verticalDrag = false;
                childrenReceiving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tabAttachTopListener != null && tabAttachTopListener.onTabAttachTop()) {
                    lastY = ev.getY();
                    return true;
                }
                float y = ev.getY();
                float dy = lastY - y;
                lastY = y;
                if (!dragDecided) {
                    // The first move past the touch slop decides the direction for the gesture.
                    float moveX = Math.abs(ev.getX() - downX);
                    float moveY = Math.abs(y - downY);
                    if (moveX > touchSlop || moveY > touchSlop) {
                        dragDecided = true;
                        verticalDrag = moveY > moveX;
                    }
                }
                if (verticalDrag && canScrollSelf(dy)) {
                    scrollBy(0, Math.round(dy));
                    if (childrenReceiving) {
                        // The children lose this gesture while the layout itself moves.
                        dispatchCopy(ev, MotionEvent.ACTION_CANCEL);
                        childrenReceiving = false;
                    }
                    return true;
                }
                if (!childrenReceiving) {
                    // The layout has stopped moving: the children get the rest of the gesture as
                    // a new one.
                    dispatchCopy(ev, MotionEvent.ACTION_DOWN);
                    childrenReceiving = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!childrenReceiving) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    recycleVelocityTracker();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        fling(velocityY);
                    }
                    return true;
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                if (!childrenReceiving) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * dy > 0 is a drag up.
     */
    private boolean canScrollSelf(float dy) {
        if (dy > 0) {
            return getScrollY() < maxY;
        }
        return dy < 0 && getScrollY() > 0 && helper.isTop();
    }

    private void dispatchCopy(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * velocityY > 0 moves the content up.
     */
    private void fling(int velocityY) {
        flingUp = velocityY > 0;
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        if (flingUp && y >= maxY) {
            int remaining = (int) scroller.getCurrVelocity();
            scroller.abortAnimation();
            scrollTo(0, maxY);
            helper.fling(remaining);
        } else if (!flingUp && y <= 0) {
            scroller.abortAnimation();
            scrollTo(0, 0);
        } else {
            scrollTo(0, y);
            postInvalidateOnAnimation();
        }
    }
}
