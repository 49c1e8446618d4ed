/*
 * Contract for a ViewPager indicator that listens to page changes itself, binds to a pager,
 * optionally at a start position, and forwards events onward.
 */
package com.soldador.masterapp.widgets;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager指示器通用接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    /**
     * 切换到指定position
     *
     * @param item 指定item
     */
    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
