/*
 * Supplies three pages, and each one is a TrainCourseFragment built from the same monthYear and
 * the page's position.
 */
package com.soldador.masterapp.ui.home.train

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

class TrainPagerAdapter(private var monthYear: String, fragmentActivity: FragmentActivity)
    : FragmentPagerAdapter(fragmentActivity.supportFragmentManager) {
    override fun getItem(position: Int): Fragment {
        return TrainCourseFragment.newInstance(monthYear, position)
    }

    override fun getCount(): Int {
        return 3
    }
}
