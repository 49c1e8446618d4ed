package com.soldador.masterapp.widgets.scrollerView;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells ScrollableLayout about the scrollable view of the page on screen: whether it is at its
 * top, and lets it carry on a fling.
 */
public class ScrollableHelper {

    /**
     * A page (usually a fragment) that owns the view scrolling inside a ScrollableLayout.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        currentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (currentScrollableContainer == null) {
            return null;
        }
        try {
            return currentScrollableContainer.getScrollableView();
        } catch (IllegalStateException e) {
            // A fragment whose view is not created yet has nothing to scroll.
            return null;
        }
    }

    /**
     * True when there is no scrollable view or it cannot scroll further up.
     */
    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Flings the scrollable view with the given velocity (pixels per second, positive moves the
     * content up).
     */
    void fling(int velocityY) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
