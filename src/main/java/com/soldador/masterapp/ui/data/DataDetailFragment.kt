/*
 * Shows a web page in a container view. Views are bound when the view is created. fetchData reads
 * the "url" argument, loads it, and reloads it when the container is tapped. It also stretches the
 * container's first child to the container's height whenever that child is shorter.
 */
package com.soldador.masterapp.ui.data

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseWebFragment
import com.orhanobut.logger.Logger

open class DataDetailFragment : BaseWebFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContainer = view.findViewById(R.id.container)
        mWebView = view.findViewById<WebView>(R.id.web)
        setContainer(mContainer)
    }

    override fun fetchData() {
        mUrl = arguments?.getString("url")
        Logger.t("rmweex").d("DataDetailFragment fetchData $mUrl")
        loadWXPage(mUrl)
        // A tap on container loads the same url stored in mUrl again.
        container.setOnClickListener {
            loadWXPage(mUrl)
        }
        /**** 为了解决高度不够时，无法撑满屏幕 */
        mContainer.viewTreeObserver.addOnGlobalLayoutListener {
            // This runs on every global layout pass. For example, a 300 px child in an 800 px
            // container is set to 800 px, while taller children are left alone.
            val childAt = mContainer.getChildAt(0)
            if (childAt != null) {
                if (childAt.height < mContainer.height) {
                    val layoutParams = childAt.layoutParams
                    layoutParams.height = mContainer.height
                    childAt.layoutParams = layoutParams
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_third
    }
}
