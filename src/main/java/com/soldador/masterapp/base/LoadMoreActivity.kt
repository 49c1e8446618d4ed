/*
 * Activity base for pull-to-refresh lists. The constructor picks the layout, activity_loadmore by
 * default. initView gives the rv_list WrapRecyclerView a vertical layout and wires the
 * refreshLayout's refresh and load-more gestures to the onRefresh and onLoadMore hooks, which do
 * nothing until a subclass overrides them.
 */
package com.soldador.masterapp.base

import androidx.recyclerview.widget.LinearLayoutManager
import com.soldador.baselib.recycyleview.WrapRecyclerView
import com.soldador.masterapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class LoadMoreActivity(private val layout:Int = R.layout.activity_loadmore)
    : BaseActivity() {

    /**
     * Both listeners are created once per activity and only forward to the hooks, so subclasses
     * change behaviour by overriding the hooks rather than replacing the listeners.
     */
    private val refreshlistener =  OnRefreshListener { refreshLayout ->
        onRefresh(refreshLayout)
    }
    private val loadmoreListener = OnLoadMoreListener {refreshLayout ->
        onLoadMore(refreshLayout)
    }

    override fun getLayout(): Int {
        return layout
    }

    /**
     * Any layout passed in must contain both rv_list and refreshLayout. A subclass overriding
     * initView must call super, or the list gets no layout manager and the gestures stay unwired.
     */
    override fun initView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL

        findViewById<WrapRecyclerView>(R.id.rv_list).layoutManager = manager
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenLoadFinished(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(refreshlistener)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(loadmoreListener)

    }

    open fun onRefresh(refreshLayout: RefreshLayout) {}
    open fun onLoadMore(refreshLayout: RefreshLayout) {}
}
