/*
 * Shows past activities as a paged list grouped by month. getHistoryList posts pageSize 10 and the
 * current pageNum, then adds a row for each returned item. It inserts a type -1 header row
 * whenever yearMonth differs from lastDate, and a pinned decoration keeps those headers on top.
 * pageNum and lastDate carry over between requests: load-more raises pageNum before fetching, and
 * an error lowers it again. An EventBus handler updates the rows' collection state from JSON
 * events.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldador.baselib.recycyleview.WrapRecyclerView
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.HistoryActivityAdapterr
import com.soldador.masterapp.base.LoadMoreActivity
import com.soldador.masterapp.bean.ActivityPageBean.YyxslActivityPageBean
import com.soldador.masterapp.bean.HistoryActivityList
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.widgets.PinnedHeaderDecoration
import com.soldador.schoolmaster.bean.PostEvent
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 往期活动列表
 */
@Route(path = "/schoolMaster/historyInfo")
class HistoryActiveActivity : LoadMoreActivity() {
    private var list: ArrayList<YyxslActivityPageBean.ListBean> = ArrayList()
    private var adapter = HistoryActivityAdapterr(list)
    /**
     * A 1-based page counter. Page 1 replaces the adapter's data and higher pages append to it.
     */
    var pageNum = 1
    /**
     * Month of the last row added. It is kept across pages so a month that spans a page boundary
     * gets only one header.
     */
    var lastDate: String = ""

    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/historyInfo").navigation(context)
        }
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this);


        getHistoryList()
        // Both SmartRefreshLayout gestures are turned off, and further pages come from the
        // adapter's load-more listener below.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        //添加头部吸顶
        val pinnedHeaderDecoration = PinnedHeaderDecoration()
        // Pins rows of type -1, the value getHistoryList gives month header rows. The creator
        // returns true for every position.
        pinnedHeaderDecoration.registerTypePinnedHeader(-1, PinnedHeaderDecoration.PinnedHeaderCreator { parent, position ->
            return@PinnedHeaderCreator true
        })
        findViewById<WrapRecyclerView>(R.id.rv_list).addItemDecoration(pinnedHeaderDecoration)

        findViewById<WrapRecyclerView>(R.id.rv_list).adapter = adapter
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        findViewById<TextView>(R.id.tv_end).visibility = View.VISIBLE
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Raised before the request; onError lowers it again if the request fails.
                ++pageNum
                getHistoryList()
            }

        })
    }

    private fun getHistoryList() {
        var map: MutableMap<String, String> = HashMap()
        map.put("pageSize", "10")
        map.put("pageNum", pageNum.toString())
        NetRequest.postRequest("https://api.example/godfather/app/yyxsl/findHistoryList", map, object : GSJsonCallback<HistoryActivityList>() {
            override fun onSuccess(body: HistoryActivityList, fromCache: Boolean) {
                // Drops the result once the activity is finishing or destroyed, so its views are
                // not touched.
                if (isDestroyed() || isFinishing()) {
                    return
                }
                var list: ArrayList<YyxslActivityPageBean.ListBean> = ArrayList()
                if (ObjectUtils.isEmpty(body.list)) return
                for (dataBean in body.list!!) {
                    // Example: with lastDate empty, items of months A, A, B give header A, item,
                    // item, header B, item, and lastDate ends as B. A next page that starts with B
                    // then adds no header. isFirst marks the first item under each header.
                    if (ObjectUtils.isEmpty(lastDate) || dataBean.yearMonth != lastDate) {

                        var data = YyxslActivityPageBean.ListBean()
                        data.type = -1
                        data.time = dataBean.yearMonth
                        list.add(data)
                        dataBean.isFirst = true
                    }
                    // haveAction 1 maps to row type 1, and any other value maps to 0.
                    if (dataBean.haveAction == 1) {
                        dataBean.type = 1
                    } else {
                        dataBean.type = 0
                    }
                    list.add(dataBean)
                    lastDate = dataBean.yearMonth
                }
                if (pageNum == 1) {
                    adapter.setNewData(list)

                } else {
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                }
                // An exact match on the last page: with pageTotal 3, load-more ends once page 3
                // arrives.
                if (pageNum == body.pageTotal) {
                    adapter.loadMoreEnd();
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed() || isFinishing()) {
                    return
                }
                // Only load-more pages roll back, so the next request asks for the same page
                // again.
                if (pageNum > 1) {
                    --pageNum
                    adapter.loadMoreFail()
                }
                super.onError(response, code, message)
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEventMainThread(event: PostEvent) {
        // The message is a JSON string. optInt yields 0 for a missing activityId or type; type 1
        // marks a row as collected and any other value as not collected.
        if (event.evenType == GlobalConfig.change_collect) {
            var content = event.message as String;
            val jsonObject = JSONObject(content)
            var id = jsonObject.optInt("activityId");
            var type = jsonObject.optInt("type");
            // Scans all rows and refreshes every one whose activityId matches, not just the first.
            for (i in 0 until adapter.data.size) {
                if (adapter.data.get(i).activityId == id) {
                    adapter.data.get(i).isCollection = if (type == 1) 1 else 0
                    adapter!!.refreshNotifyItemChanged(i)
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ++pageNum
        getHistoryList()
    }
}
