/*
 * Pages through a fixed list of views in an endless loop and reports taps by their real list
 * index. Every pager position is reduced modulo the list size, so the same view objects are reused
 * for many positions.
 */
package com.solvadex.base.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class AutoPagerAdapter(private val mViews: List<View>) : PagerAdapter() {
    private var itemClickListener: OnItemClickListener? = null

    fun getSize(): Int {
        return mViews.size
    }

    override fun getCount(): Int {
        // More than one view reports Int.MAX_VALUE pages; with 3 views, position 7 maps to 7 % 3 =
        // 1.
        return if (mViews.size > 1) Int.MAX_VALUE else mViews.size
    }

    override fun isViewFromObject(
        view: View,
        obj: Any
    ): Boolean {
        return view == obj
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val view = getViewAtPosition(position)
        // destroyItem leaves views attached, so a reused view is detached here before being added
        // again.
        if (view.parent != null && view.parent == container) {
            container.removeView(view)
        }
        container.addView(view)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (itemClickListener != null) {
                    // Reports the real index, not the large pager position.
                    itemClickListener!!.onItemClick(position % getSize())
                }
            }

        })
        return view
    }


    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {

    }

    private fun getViewAtPosition(position: Int): View {
        val realPosition = position % getSize()
        return mViews[realPosition]
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
