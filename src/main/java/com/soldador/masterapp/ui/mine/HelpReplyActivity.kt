/*
 * Shows a help-and-feedback screen that fetches a list of help entries from the server, flattens
 * it into two titled sections and shows them in a RecyclerView, switching a Gloading wrapper
 * between loading, success and failed states. The fetch starts in onCreate, and its callbacks read
 * gloadData, which initView assigns, through null-safe calls. Taps on the reply entry and the
 * online-service entry go through one shared listener that logs the click and either opens
 * ReplyActivity or opens a Qiyu customer-service chat. A span line can also link to
 * OperateHelpActivity, depending on the user's init info.
 */
package com.soldador.masterapp.ui.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.recycyleview.WrapRecyclerView
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.HelpListAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.HelpBackList
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.UploadLogUtils
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.netease.nimlib.sdk.RequestCallback
import com.orhanobut.logger.Logger
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo

/**
 * The layout id comes from a constructor parameter with a default value, so getLayout returns the
 * help-reply layout unless another id is passed in.
 */
class HelpReplyActivity(private val layout: Int = R.layout.activity_help_reply) : BaseActivity() {
    override fun getLayout() = layout

    /**
     * The help list request and the log upload are both started once, after the base class has
     * finished its own creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTotalData()
        UploadLogUtils.sendLog()
    }

    override fun initView() {

        // Wraps the rl_container area so that getTotalData can show loading, success or failure
        // over it.
        gloadData = Gloading.getDefault().wrap(findViewById<RelativeLayout>(R.id.rl_container)).setGloadData(gloadingData())
                .withRetry {

                }
        findViewById<TextView>(R.id.tv_reply).setOnClickListener(onClickListener)
        findViewById<LinearLayout>(R.id.ll_online_service).setOnClickListener(onClickListener)

        // Only a reHasManage of exactly 0 hides the span line; any other value shows it, and so
        // does a null init info, because null?.reHasManage == 0 is false.
        val initIndexInfo = UserManager.getInitIndexInfo()
        if (initIndexInfo?.reHasManage == 0) {
            findViewById<TextView>(R.id.tv_protocol).visibility = View.GONE
        } else {
            // Only the second appended segment carries the ClickableSpan, so only that text is
            // tappable and opens OperateHelpActivity.
            val spanUtils = SpanUtils()
                .append("若有其他办学或业务相关问题，可咨询您的")
                .append(" 专属运营顾问 ")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        GSLogUtil.collectClickLog("XZD_218", "XZD_222", "")
                        OperateHelpActivity.start(this@HelpReplyActivity)
                    }

                    // The paint is recoloured without calling super, so the default link colour
                    // and underline are not applied to the link.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#FF4A5BF4")
                    }
                })
                .create()

            // Without LinkMovementMethod, the TextView does not forward taps to the ClickableSpan.
            findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance() //允许点击
            findViewById<TextView>(R.id.tv_protocol).text = spanUtils
            findViewById<TextView>(R.id.tv_protocol).visibility = View.VISIBLE
        }
    }

    /**
     * Posts an empty parameter map and rebuilds the whole list and adapter on each success.
     */
    private fun getTotalData() {
        gloadData?.showLoading()
        NetRequest.postRequest("https://schoolmaster.example/godfather/app/feedBack/findHelpFeedbackList", HashMap<String, String>(), object : GSJsonCallback<HelpBackList>() {
            override fun onSuccess(body: HelpBackList, fromCache: Boolean) {
                // Results that arrive after the screen is finishing or destroyed are dropped, so
                // views are not touched.
                if (isDestroyed || isFinishing) {
                    return
                }
                gloadData?.showLoadSuccess()
                // Flat row list: for example, 3 sjlx items and 2 bxlx items give 7 rows: a header,
                // the 3 items, a header and the 2 items. Headers use id -1, and the last item of
                // each group is flagged as last.
                val list = ArrayList<HelpBackList.HelpBack>()
                if (!ObjectUtils.isEmpty(body.sjlx)) {
                    list.add(HelpBackList.HelpBack(-1, "数据类").apply { isLast = false })
                    // The flag is set on the server's own objects before they are copied into the
                    // flat list.
                    body.sjlx!!.last().isLast = true
                    list.addAll(body.sjlx!!)
                }
                if (!ObjectUtils.isEmpty(body.bxlx)) {
                    list.add(HelpBackList.HelpBack(-1, "办学类").apply { isLast = true })
                    body.bxlx!!.last().isLast = true
                    list.addAll(body.bxlx!!)
                }

                // A new LinearLayoutManager and HelpListAdapter are attached every time the
                // request succeeds.
                findViewById<WrapRecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this@HelpReplyActivity)
                findViewById<WrapRecyclerView>(R.id.rv_list).adapter = HelpListAdapter(this@HelpReplyActivity, list)
                findViewById<WrapRecyclerView>(R.id.rv_list).setHasFixedSize(true)
                findViewById<WrapRecyclerView>(R.id.rv_list).isNestedScrollingEnabled = false
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                // The base callback's error handling runs before the failed state is shown.
                super.onError(response, code, message)
                gloadData?.showLoadFailed()
            }
        })

    }

    /**
     * One listener serves both entries and picks the action by view id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.ll_online_service -> {
                    GSLogUtil.collectClickLog("XZD_218", "XZD_470", "")
                    goQiyuService()
                }
                R.id.tv_reply -> {
                    GSLogUtil.collectClickLog("XZD_218", "XZD_221", "")
                    ReplyActivity.start(this@HelpReplyActivity)
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // Opens this screen through the ARouter path, so callers need no Intent or class
            // reference.
            ARouter.getInstance().build("/schoolMaster/helpReply").navigation(context)
        }
    }

    /**
     * When a user string is saved under sp_user, it is sent to Unicorn as user data together with
     * the current userId. The chat is opened in every case.
     */
    private fun goQiyuService() {
        val source = ConsultSource("master-helpReplyActivity", "帮助与反馈", "")
        source.faqGroupId = 4486084L; // 后台 FAQ 分组的 id
        val userString = SPUtils.getInstance().getString("sp_user")
        if (!userString.isNullOrEmpty()) {
            val ysfUserInfo = YSFUserInfo()
            ysfUserInfo.userId = UserManager.get().userId
            ysfUserInfo.data = userString
            // The result is only logged on failure or exception, and the chat is opened without
            // waiting for this callback.
            Unicorn.setUserInfo(ysfUserInfo, object : RequestCallback<Void> {
                override fun onSuccess(result: Void?) {

                }

                override fun onFailed(code: Int) {
                    Logger.t("helpReplyActivity").d("跳转客服失败onFailed==$code");
                }

                override fun onException(throwable: Throwable) {
                    Logger.t("helpReplyActivity").d("跳转客服失败onException==$throwable");
                }
            })
        }
        Unicorn.openServiceActivity(baseContext, // 上下文
                "示例客服", // 聊天窗口的标题
                source// 咨询的发起来源，包括发起咨询的 URL，titile，描述等
        )

    }
}
