/*
 * Activity opened through its router path that hides the toolbar and shows a WebFragment for the
 * injected url.
 */
package com.soldador.masterapp.base

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.masterapp.R

/**
 * Descriptions: 展示webFragment用
 */
@Route(path = "/schoolMaster/webActivityIncludeF")
class WebActivityIncludeF(private val layout: Int = R.layout.activity_new_school) : BaseActivity() {
    /**
     * Kept as a plain field so the router's injector can assign it directly.
     */
    @JvmField
    var url = ""

    companion object {
        /**
         * Passes the url as the "url" extra, which the injector copies into url. An empty context
         * makes this a no-op.
         */
        fun start(context: Context, url: String) {
            if (ObjectUtils.isEmpty(context)) {
                return
            }
            ARouter.getInstance().build("/schoolMaster/webActivityIncludeF")
                    .withSerializable("url", url).navigation(context)
        }
    }

    override fun getLayout(): Int = layout
    override fun initView() {
        findViewById<View>(R.id.tool_bar).visibility = View.GONE
        // Adds the fragment only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(com.soldador.rn.R.id.fl_container) == null) supportFragmentManager.beginTransaction().add(com.soldador.rn.R.id.fl_container, WebFragment.start(url, "")).commit()
    }
}
