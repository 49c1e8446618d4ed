/*
 * Shows a page whose url comes from the fragment arguments inside a container view, loading it
 * through loadWXPage from BaseWebFragment. onViewCreated binds mContainer and container to the
 * same view, loads the page, and installs a click listener that reloads it. A global-layout
 * listener then keeps the container's first child at least as tall as the container. Subclasses
 * supply the url argument through their newInstance factories.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseWebFragment

open class DataDetailFragment : BaseWebFragment() {

    /**
     * Inflates with a null parent, so the root's layout_ attributes are not resolved against
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_third, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id comes from com.solvadex.R, not from the app R that supplied the layout.
        mContainer = view.findViewById(com.solvadex.R.id.container)
        container = mContainer
        // Null when there are no arguments or no "url" key.
        mUrl = arguments?.getString("url")

        loadWXPage(mUrl)

        container.setOnClickListener {
            loadWXPage(mUrl)
        }

        mContainer.apply {
            // Stretch the rendered page to at least the container's height
            val camera = ViewTreeObserver.OnGlobalLayoutListener {
                val weexViewParent = mContainer.getChildAt(0)
                // The child is absent until a page has been added, so the null check skips early
                // passes.
                if (weexViewParent != null && weexViewParent.height < mContainer.height) {
                    weexViewParent.apply {
                        val layoutParams = layoutParams
                        layoutParams.height = mContainer.height
                        setLayoutParams(layoutParams)
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(camera)
        }
        // Fires the click listener, which calls loadWXPage(mUrl) again.
        container.performClick()
    }
}
