package com.soldador.masterapp.ui.home.train

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Scrolls vertically only. The empty override below skips the superclass's detach handling.
 */
class PersistentStaggeredGridLayoutManager(spanCount: Int) : StaggeredGridLayoutManager(spanCount, VERTICAL) {
    // Skips the default cleanup so the span state survives detaching from the window
    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
    }
}
