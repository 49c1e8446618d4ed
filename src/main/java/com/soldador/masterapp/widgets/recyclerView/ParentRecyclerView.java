package com.soldador.masterapp.widgets.recyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.soldador.masterapp.R;

/**
 * Outer list of a nested pair whose last row (the child pager container) holds the
 * ChildRecyclerViews, usually as pages of a ViewPager or ViewPager2. The container is sized to
 * this list's height less the sticky height, so the list's scroll ends exactly when the container
 * reaches the sticky line; from there the inner list scrolls.
 * <ul>
 * <li>A drag that starts on the container is left to the inner list; this list takes the part of
 * it that moves the container towards the sticky line, and the part that pulls down past the
 * inner list's top.</li>
 * <li>A fling up that ends at the sticky line goes on in the current inner list; a fling down
 * that ends at the inner list's top goes on here (ChildRecyclerView hands it over).</li>
 * </ul>
 */
public class ParentRecyclerView extends BaseRecyclerView {

    public interface StickyListener {
        /**
         * Called on every scroll. isCloseToStick is true once the container is less than one
         * sticky height away from the sticky line; stickPosition is how far this list has
         * scrolled, in pixels.
         */
        void onScroll(boolean isCloseToStick, int stickPosition);
    }

    private ViewPager innerViewPager;
    private ViewPager2 innerViewPager2;
    private View childPagerContainer;
    private int stickyHeight;
    private StickyListener stickyListener;
    private int totalScrollY;
    private boolean touchOnContainer;

    public ParentRecyclerView(Context context) {
        this(context, null);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInnerViewPager(@Nullable ViewPager viewPager) {
        innerViewPager = viewPager;
    }

    public void setInnerViewPager2(@Nullable ViewPager2 viewPager2) {
        innerViewPager2 = viewPager2;
    }

    public void setChildPagerContainer(View container) {
        childPagerContainer = container;
        fitContainer();
    }

    /**
     * Distance from the top of this list at which the container stops.
     */
    public void setStickyHeight(int stickyHeight) {
        this.stickyHeight = stickyHeight;
        fitContainer();
    }

    public void setStickyListener(StickyListener stickyListener) {
        this.stickyListener = stickyListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitContainer);
    }

    private void fitContainer() {
        if (childPagerContainer == null || getHeight() == 0) {
            return;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - stickyHeight;
        ViewGroup.LayoutParams params = childPagerContainer.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            childPagerContainer.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnContainer = isOnContainer(e);
            if (touchOnContainer) {
                stopFling();
            }
        }
        if (touchOnContainer) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean isOnContainer(MotionEvent e) {
        if (childPagerContainer == null || childPagerContainer.getParent() != this) {
            return false;
        }
        Rect bounds = new Rect();
        childPagerContainer.getHitRect(bounds);
        return bounds.contains((int) e.getX(), (int) e.getY());
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return target instanceof ChildRecyclerView && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Moving up, the container first climbs to the sticky line.
        if (dy > 0 && canScrollVertically(1)) {
            int before = totalScrollY;
            scrollBy(0, dy);
            consumed[1] = totalScrollY - before;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Pulling down past the top of the inner list moves this list down.
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && canScrollVertically(1)) {
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        totalScrollY += dy;
        if (stickyListener != null) {
            boolean closeToStick = childPagerContainer != null && childPagerContainer.getParent() == this
                    && childPagerContainer.getTop() - getPaddingTop() - stickyHeight < stickyHeight;
            stickyListener.onScroll(closeToStick, totalScrollY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int velocityY = getVelocityY();
            if (velocityY > 0 && !canScrollVertically(1)) {
                ChildRecyclerView child = findCurrentChild();
                if (child != null) {
                    child.fling(0, velocityY);
                }
            }
        }
    }

    /**
     * The inner list of the page on screen: the page itself, or the list its tag holds (set by
     * ChildRecyclerView when it attaches).
     */
    @Nullable
    private ChildRecyclerView findCurrentChild() {
        View page = childPagerContainer;
        if (innerViewPager2 != null && innerViewPager2.getChildAt(0) instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) innerViewPager2.getChildAt(0)).getLayoutManager();
            page = layoutManager == null ? null : layoutManager.findViewByPosition(innerViewPager2.getCurrentItem());
        } else if (innerViewPager != null) {
            page = null;
            int center = innerViewPager.getScrollX() + innerViewPager.getWidth() / 2;
            for (int i = 0; i < innerViewPager.getChildCount(); i++) {
                View child = innerViewPager.getChildAt(i);
                if (child.getLeft() <= center && center < child.getRight()) {
                    page = child;
                    break;
                }
            }
        }
        if (page instanceof ChildRecyclerView) {
            return (ChildRecyclerView) page;
        }
        Object saved = page == null ? null : page.getTag(R.id.tag_saved_child_recycler_view);
        return saved instanceof ChildRecyclerView ? (ChildRecyclerView) saved : null;
    }
}
