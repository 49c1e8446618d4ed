/*
 * Leaves the scroll callbacks empty, so subclasses of this abstract listener need implement only
 * onPageSelected.
 */
package com.soldador.masterapp.base.listener

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager页面滑动监听
 */
abstract class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
