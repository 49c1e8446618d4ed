/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. The shared pageNum
 * counter decides which page getMessageList fetches: refresh resets it to 1, load-more increments
 * it, and a failed later page steps it back. Page 1 replaces the adapter's data, and later pages
 * append to it. A "mark all read" toolbar action posts to the server, then marks every loaded row
 * as read locally and posts an UpdateEventBean on EventBus.
 */
package com.soldador.masterapp.ui.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.recycyleview.WrapRecyclerView
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.MessageAdapter
import com.soldador.masterapp.base.LoadMoreActivity
import com.soldador.masterapp.bean.MessageBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.solvadex.utils.update.bean.UpdateEventBean
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus

class MessageActivity : LoadMoreActivity() {

    /**
     * After each response this field holds only the page just received; the accumulated rows are
     * read back through adapter.all.
     */
    private var list = ArrayList<MessageBean.Msg>()
    private var adapter = MessageAdapter(this, list)
    /**
     * A 1-based page number that is shared by refresh, load-more, retry and error rollback.
     */
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getMessageList(pageNum)
    }

    private fun getMessageList(page: Int) {
        // Only the first page shows the full-screen loading state; later pages rely on the refresh
        // layout's footer.
        if (page == 1) gloadData?.showLoading()
        val params = HashMap<String, String>()
        params["pageNum"] = page.toString()
        // Page size 10 is paired with the list.size < 10 check that detects the last page.
        params["pageSize"] = "10"
        params["userId"] = UserManager.get().userId
        NetRequest.postRequest("https://schoolmaster.example/godfather/headmaster/app/usermessage/ios/list", params, object : GSJsonCallback<MessageBean>() {
            override fun onSuccess(body: MessageBean, fromCache: Boolean) {
                if (isDestroyed || isFinishing) {
                    return
                }
                gloadData?.showLoadSuccess()
                // body.list must be an ArrayList at runtime, otherwise this cast throws.
                list = body.list as ArrayList<MessageBean.Msg>
                if (page == 1) {
                    adapter.setData(list)
                } else {
                    adapter.addAll(list)
                }
                // The empty state depends on all loaded rows, not on this page, so it appears only
                // when nothing at all has been loaded, for example when page 1 returns 0 items.
                if (adapter.all.isEmpty()) {
                    gloadData?.showEmpty()
                }
                // A short page ends paging: with pageSize 10, a page of 7 items disables further
                // load-more, while a page of exactly 10 allows another request.
                if (list.size < 10) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                if (page == 1) {
                    gloadData?.showLoadFailed()
                } else if (pageNum == page) {
                    pageNum = page - 1
                }
                ToastUtils.showShort(message)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }

    override fun initView() {
        super.initView()
        // Retry reloads whatever page pageNum currently holds.
        gloadData = Gloading.getDefault().wrap(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                .withRetry {
                    // Retry reloads the current pageNum.
                    getMessageList(pageNum)
                }

        val callback = Gloading.GloadingData()
        callback.emptyTittle = "目前暂无消息哦~"
        callback.emptySrc = R.mipmap.teacher_empty
        // The empty title and image are applied to the same wrapper, replacing the reference.
        gloadData = gloadData?.setGloadData(callback)

        findViewById<WrapRecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<TextView>(R.id.toolbar_right2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_right2).text = "全部已读"
        findViewById<TextView>(R.id.toolbar_right2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val params = HashMap<String, String>()
                params["userId"] = UserManager.get().userId
                params["messageIds"] = "-1"
                // The loaded rows are updated only after the server accepts the request, and
                // nothing is shown on failure.
                NetRequest.postRequest("https://schoolmaster.example/godfather/headmaster/app/usermessage/ios/read", params, object : GSJsonCallback<Any>() {
                    override fun onSuccess(body: Any, fromCache: Boolean) {
                        if (isDestroyed || isFinishing) {
                            return
                        }
                        // Marks rows locally instead of reloading the list, then tells EventBus
                        // subscribers through an UpdateEventBean.
                        for (msg in adapter.all) {
                            msg.readState = 1;
                        }
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(UpdateEventBean(5))
                    }
                })
                GSLogUtil.collectClickLog(getPageId(), "XZD_377", "")
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNum is incremented before the request, so a failure rolls it back in onError.
        ++pageNum
        getMessageList(pageNum)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always restarts from page 1, which replaces the adapter's data.
        pageNum = 1
        getMessageList(pageNum)
    }

    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/message").navigation(context)
        }
    }
}
