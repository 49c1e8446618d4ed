/*
 * Shows one activity's detail screen. It reads the routed extras, fetches the activity info by id,
 * and builds the page from the response: pager tabs, tag chips, a date label, and collect and
 * share controls. Control runs from initView to request to setRoomInfo, which wires every later
 * listener. Collect clicks go through saveActivity and share clicks through onShareClickListener
 * and showShare. Two values carry state between callbacks: activityInfo holds the last fetched
 * response, and iv_save.tag holds the type the next collect request will send.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.masterapp.utils.ToastUtils
import com.blankj.utilcode.util.Utils
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.baselib.widget.flowlayout.FlowLayout
import com.soldador.baselib.widget.flowlayout.TagAdapter
import com.soldador.baselib.widget.shareBoard.TimoDividerLine
import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter
import com.soldador.baselib.widget.shareBoard.TimoMenu
import com.soldador.baselib.widget.shareBoard.interfaces.OnTimoItemClickListener
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener
import com.soldador.baselib.widget.shareBoard.view.TimoItemView
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.ActionListFragment
import com.soldador.masterapp.ui.live.LiveDescriptionFragment
import com.soldador.masterapp.ui.live.MaterialFragment
import com.soldador.masterapp.utils.AnimationTool
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.share.UMShareUtil
import com.soldador.schoolmaster.bean.PostEvent
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.util.Date

import kotlinx.android.synthetic.main.activity_imagelive.*

import org.greenrobot.eventbus.EventBus

/**
 * Registered under the same route path that both start helpers build. It also acts as the
 * SmartTabLayout tab provider, so every tab view comes from createTabView.
 */
@Route(path = "/schoolMaster/imageLive")
class ImageLiveActivity(
    private val layout: Int = R.layout.activity_imagelive
): BaseActivity(), SmartTabLayout.TabProvider {
    /**
     * activityId: activity的id
     * activityTitle: activity的描述的标题
     */
    private var activityInfo:ActivityInfoBean?=null
    /**
     * Filled from the "parentId" extra. When it is nonzero, getPageId returns a fixed id and the
     * materials tab logs a different click id. The second start helper passes 0 when its parentId
     * argument is null.
     */
    @JvmField
    @Autowired(name = "parentId")
    var parentId: Int = 0
    /**
     * Filled from the "activityId" extra and sent with both requests. It is converted with toInt()
     * for the fragments, the collect event and the materials tab, so those paths need a numeric
     * string.
     */
    @JvmField
    @Autowired(name = "activityId")
    var activityId: String = ""
    /**
     * Shown as the title until the response arrives, when body.activityTitle replaces it. It is
     * still passed to the fragments and used as the shared page title.
     */
    @JvmField
    @Autowired(name = "activityTitle")
    var activityTitle:String = ""
    /**
     * Only passed on to MaterialFragment when the materials tab is built.
     */
    @JvmField
    @Autowired(name = "superName")
    var superName:String = ""

       override fun getLayout(): Int = layout

        /**
         * Wraps ll_content in a loading, empty and failed state holder. Its retry action
         * re-requests the same activityId, and the empty state gets its own text and icon.
         */
        override fun initView(){
            gloadData=Gloading.getDefault()
                    .wrap(ll_content)
                    .withRetry(Runnable {
                        request(activityId)
                    }).setGloadData(Gloading.GloadingData().apply {
                        emptyTittle = "暂无活动信息"
                        emptySrc=R.mipmap.teacher_empty
                    })
            // Loading is shown before any request runs, so the content stays covered until request
            // reports success or failure.
            gloadData?.showLoading()
            // post queues the first request and the initial title on tv_tittle's message queue, so
            // they run after initView returns.
            tv_tittle.post {
                request(activityId)
                tv_tittle.text=activityTitle
            }
        }

    /**
     * Fetches the activity info for the given id. On success it shows the content, stores the body
     * in activityInfo and builds the whole page. On error it shows the failed state, whose retry
     * calls this method again. Both callbacks return early once the activity is finishing or
     * destroyed, so they never touch views of a closed screen.
     */
    private fun request(activityId: String) {
        val params = HashMap<String, String>()
        params["activityId"] = activityId
        NetRequest.getRequest<ActivityInfoBean>("https://service.example/godfather/app/yyxsl/refactoretActivityInfo", params, object : GSJsonCallback<ActivityInfoBean>() {
            override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                if (isDestroyed || isFinishing) return
                gloadData?.showLoadSuccess()
                activityInfo = body
                setRoomInfo(body)
            }

            override fun onError(response: Response<String>) {
                if (isDestroyed || isFinishing) return
                super.onError(response)
                gloadData?.showLoadFailed()
            }
        })
    }

    /**
     * Example: a parentId of 5 yields "XZD_292", while 0 falls back to the base page id.
     */
    override fun getPageId(): String? {

        if (0 != parentId) {

            return "XZD_292"
        }
        return super.getPageId()
    }

        override fun onResume() {
            // Rebuilt on every resume, before the base onResume runs. For example, activityId "12"
            // and parentId 0 give {"activityId":"12","contentType":"1","parentId":"0"}. The share
            // click log reuses this value.
            pp1 = String.format("{\"activityId\":\"%s\",\"contentType\":\"1\",\"parentId\":\"%s\"}", activityId, parentId)
            super.onResume()
        }

    /**
     * Builds every tab in a fixed order. The first tab is always added. The action tab is added
     * only for class type 1 with a non-empty list, and the materials tab only when folderList is
     * non-empty. activityDesc, activityTypeStr and both times are unwrapped with !!, so a null in
     * any of them throws here.
     */
    private fun setRoomInfo(body: ActivityInfoBean) {
        tv_tittle.text = body.activityTitle
        val tabAdapter = TabAdapter<Fragment>(supportFragmentManager)
        // Class type 1 gets the introduction title and any other type gets the guidance title.
        // onPageSelected matches on these exact strings.
        tabAdapter.addFragment(LiveDescriptionFragment.newInstance(body.activityDesc!!, body.activityClassType), if (body.activityClassType == 1) "活动介绍" else "操作指导")
        if (!ObjectUtils.isEmpty(body.actionList)) {
            // The action list is flattened into one list. Unfinished items come first, then a
            // header bean with type -1 followed by the finished items, then a trailing bean with
            // type -2. Example: 2 unfinished and 1 finished gives [n1, n2, header, e1, trailer], 5
            // entries, and n1 and e1 are flagged isFirst.
            val list = ArrayList<ActivityInfoBean>()
            val actions = body.actionList
            if (!ObjectUtils.isEmpty(actions?.isNotEnd)) {
                val beanArrayList = actions?.isNotEnd
                beanArrayList?.get(0)?.isFirst = true
                list.addAll(beanArrayList!!)
            }
            if (!ObjectUtils.isEmpty(actions?.isEnd)) {
                val bean = ActivityInfoBean()
                bean.type = -1
                bean.className = "已结束动作"
                list.add(bean)
                val end = actions?.isEnd
                end?.get(0)?.isFirst = true
                list.addAll(end!!)
            }
            // The trailer is appended whenever either group added entries, so an empty list here
            // means both groups were empty.
            if (!ObjectUtils.isEmpty(list)) {
                val bean = ActivityInfoBean()
                bean.type = -2
                list.add(bean)
            }
            if (!ObjectUtils.isEmpty(list) && body.activityClassType == 1)
                tabAdapter.addFragment(ActionListFragment.newInstance(list, activityTitle, activityId.toInt()), "运营动作")
        }
        if (!ObjectUtils.isEmpty(body.folderList)) {
            val floderList = body.folderList
            tabAdapter.addFragment(MaterialFragment.newInstance(floderList!!, activityId.toInt(), activityTitle, superName,body.parentId, body.fileNum), "相关资料")
        }
        // The adapter is set before setViewPager, so the tab strip can build one custom view per
        // page from the adapter's titles.
        wb_content.adapter = tabAdapter
        smallLabel.setCustomTabView(this)//自定义
        smallLabel.setViewPager(wb_content)
        wb_content.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Styles the selected tab dark, bold and scaled up slightly, and resets every other
            // tab to normal size, weight and grey. It then logs a click id chosen by page title.
            // The action tab's title matches no branch and falls into the last one.
            override fun onPageSelected(position: Int) {
                val firstTabView = smallLabel.getTabAt(position)
                val customText: TextView = firstTabView.findViewById(R.id.custom_text)
                customText.setTextColor(Color.parseColor("#D9000000"))
                AnimationTool.textScaleAnimation(customText, 1f, 1.05f)
                customText.setTypeface(null, Typeface.BOLD)
                val tabCounts = smallLabel.getTabsCount();
                for (i in 0 until tabCounts) {
                    if (position != i) {
                        val tabView = smallLabel.getTabAt(i)
                        val customTextUn: TextView = tabView.findViewById(R.id.custom_text)
                        customTextUn.scaleX = 1f
                        customTextUn.scaleY = 1f
                        customTextUn.setTypeface(null, Typeface.NORMAL)
                        customTextUn.setTextColor(Color.parseColor("#FF758598"))
                    }
                }
                if ("活动介绍" == tabAdapter.getPageTitle(position)) {
                    GSLogUtil.collectClickLog(getPageId(), "XZD_268", "")
                    // The introduction, guidance and fallback branches hide the send mail row. The
                    // materials branch leaves the row as it is and refreshes the fragment instead.
                    showOrHideSendMail(false)
                } else if ("相关资料" == tabAdapter.getPageTitle(position)) {
                    // For example, activityId "12" and a body parentId of 3 give
                    // {"activityId":"12","parentId":"3"}.
                    val data = String.format("{\"activityId\":\"%s\",\"parentId\":\"%d\"}", activityId,body.parentId)
                    if (0 == parentId) {
                        GSLogUtil.collectClickLog(getPageId(), "XZD_269", data)
                    } else {
                        GSLogUtil.collectClickLog(getPageId(), "XZD_295", data)
                    }
                    (tabAdapter.getItem(position) as MaterialFragment).refreshViewsStatus()
                } else if ("操作指导" == tabAdapter.getPageTitle(position)){
                    val data = String.format("{\"activityId\":\"%s\",\"parentId\":\"%d\"}", activityId,body.parentId)
                    // This branch always logs under the fixed page id "XZD_292", not under
                    // getPageId().
                    GSLogUtil.collectClickLog("XZD_292", "XZD_294", data)
                    showOrHideSendMail(false)
                } else {
                    val data = String.format("{\"activityId\":\"%s\",\"parentId\":\"%d\"}", activityId,body.parentId)
                    GSLogUtil.collectClickLog(getPageId(), "XZD_293", data)
                    showOrHideSendMail(false)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Tab 0 is styled by hand because the change listener only reacts to later selections. It
        // gets the same colour and weight as a selected tab, but no scale animation.
        val firstTabView = smallLabel.getTabAt(0)
        val customText: TextView = firstTabView.findViewById(R.id.custom_text)
        customText.setTextColor(Color.parseColor("#D9000000"))
        customText.setTypeface(null, Typeface.BOLD)
        // Splits the type string on commas and drops only trailing empty pieces. Example: "双师,直播,"
        // becomes ["双师", "直播"], while an empty piece between two commas is kept as a chip.
        val labels = body.activityTypeStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val adapter = object : TagAdapter<String>(labels) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val itemView = LayoutInflater.from(Utils.getApp()).inflate(R.layout.item_tag, parent, false)
                val tv = itemView.findViewById<TextView>(R.id.reason_1)
                tv.text = s
                // The "双师" tag gets the orange text and background, and every other tag gets the
                // purple pair. Both use 8dp rounded shapes.
                if (("双师") == s){
                    tv.setTextColor(Color.parseColor("#FFF39B25"))
                    tv.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFFFEDD4"), ConvertUtils.dp2px(8f)))

                }else {
                    tv.setTextColor(Color.parseColor("#FF707AF7"))
                    tv.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFE3E5FE"), ConvertUtils.dp2px(8f)))
                }
                return itemView
            }
        }
        tf_content.setAdapter(adapter)
        val startDate = Date(body.activityBeginTime!!)
        val endDate = Date(body.activityEndTime!!)
        // Only the month and day of month are compared. When they match, a single MM/dd date is
        // shown, otherwise a "begin~end" range in the same format.
        if (startDate.month == endDate.month && startDate.date == endDate.date) {
            tv_time.text = TimeUtils.millis2String(body.activityBeginTime!!, "MM/dd")
        } else {
            tv_time.text = TimeUtils.millis2String(body.activityBeginTime!!, "MM/dd") + "~" + TimeUtils.millis2String(body.activityEndTime!!, "MM/dd")
        }
        // For example, "双师,直播" is shown as "双师 / 直播".
        findViewById<TextView>(R.id.tv_tag).text = body.activityTypeStr!!.replace(",", " / ")
        if (body.isCollection == 1) {
            iv_save.setImageResource(R.mipmap.iv_saved)
            tv_save.text = "已收藏"
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"))
        } else {
            tv_save.text = "收藏"
            iv_save.setImageResource(R.mipmap.iv_unsave)
            tv_save.setTextColor(Color.parseColor("#FF4A5BF4"))
        }
        // The tag stores the type the next click will send: 2 when the activity is already
        // collected (uncollect), 1 otherwise (collect). saveActivity flips it after each click.
        iv_save.tag = if (body.isCollection == 1) 2 else 1
        // The collect controls and the dashed divider appear only for class type 1. For other
        // types the views are hidden and no listener is attached.
        if (body.activityClassType == 1) {
            iv_save.setOnClickListener(onClickListener)
            tv_save.setOnClickListener(onClickListener)
            tv_save.visibility = View.VISIBLE
            iv_save.visibility = View.VISIBLE
            findViewById<View>(R.id.view_dash).visibility = View.VISIBLE
        } else {
            tv_save.visibility = View.GONE
            iv_save.visibility = View.GONE
            findViewById<View>(R.id.view_dash).visibility = View.GONE
        }
        initShareView(body)
        initSendMail()
    }

    private fun initSendMail() {
        // NoDoubleClickListener filters out rapid repeat taps before sendMail is called.
        ll_send_mail.setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                sendMail()
            }

        })
    }

    /**
     * Public so other code can show or hide the send mail row. onPageSelected calls it with false
     * on every tab except the materials tab.
     */
    public fun showOrHideSendMail(isShow: Boolean) {
        if (isShow) ll_send_mail.visibility = View.VISIBLE else ll_send_mail.visibility = View.GONE
    }

    /**
     * Looks up the fragment on the current page through the TabAdapter set in setRoomInfo. It
     * forwards the call only when that fragment is a MaterialFragment and does nothing for other
     * tabs.
     */
    public fun sendMail() {
        val childFragment: Fragment = when (wb_content.adapter) {
            is TabAdapter<*> -> (wb_content.adapter as TabAdapter<*>).fragments?.get(wb_content.currentItem)
            else -> null
        } as Fragment
        if (childFragment is MaterialFragment) {
            childFragment.sendMail()
        }
    }

    /**
     * Share controls are shown only for class type 1. An isShare of 0 gets the disabled icon and
     * colour, and any other value gets the usable look. The click listener is attached in both
     * cases and decides what to do from isShare.
     */
    private fun initShareView(activityInfo: ActivityInfoBean) {
        if (activityInfo.activityClassType == 1) {
            tv_share.visibility = View.VISIBLE
            iv_share.visibility = View.VISIBLE
            tv_share.setOnClickListener(onShareClickListener)
            iv_share.setOnClickListener(onShareClickListener)
            if (activityInfo.isShare == 0){
                iv_share.setImageResource(R.mipmap.ic_activity_share_disable)
                tv_share.setTextColor(resources.getColor(R.color.color_939CB6))
            }else{
                iv_share.setImageResource(R.mipmap.ic_activity_share_usable)
                tv_share.setTextColor(resources.getColor(R.color.color_4A5BF4))
            }

        }else{
            tv_share.visibility = View.GONE
            iv_share.visibility = View.GONE
        }
    }

    /**
     * Opens a bottom menu with a header and a cancel footer around one WeChat row. The row's width
     * argument is half the screen width minus 40. For example, a 1080px-wide screen gives (1080 -
     * 40) / 2 = 520.
     */
    private fun showShare() {
        val screenWidth = (ScreenUtils.getScreenWidth() - 40) / 2
        var footView = TextView(this)
        footView.text="取消"
        footView.gravity=Gravity.CENTER
        footView.setPadding(0,ConvertUtils.dp2px(15f),0,ConvertUtils.dp2px(15f))
        footView.setBackgroundColor(Color.parseColor("#ffffff"))
        footView.setTextColor(Color.parseColor("#000000"))
        footView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        var headView = TextView(this)
        headView.text="分享行事历活动到"
        headView.gravity=Gravity.CENTER
        headView.setPadding(0,ConvertUtils.dp2px(15f),0,ConvertUtils.dp2px(15f))
        headView.setBackgroundColor(Color.parseColor("#ffffff"))
        headView.setTextColor(Color.parseColor("#000000"))
        headView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        TimoMenu.Builder(this)
                .setTimoMenuListener(object : TimoMenuListener {
                    override fun onDismiss() {

                    }

                    override fun onShow() {

                    }

                })
                .setTimoItemClickListener(object : OnTimoItemClickListener {
                    override fun onItemClick(section: Int, position: Int, view: TimoItemView?) {
                        // Items without a tag are ignored. The tag's normalTextRes is what
                        // getSharePlatform uses to choose the target platform.
                        if (view?.getTag() == null) return
                        val parameter: TimoItemViewParameter = view?.getTag() as TimoItemViewParameter
                        var drawableRes = parameter.normalTextRes
                        // Reports the share result as a toast: success, cancelled or failed.
                        // Nothing happens on start.
                        var umShareListener:UMShareListener = object :UMShareListener{
                            override fun onResult(shareMedia: SHARE_MEDIA?) {
                                ToastUtils.showShort("分享成功")
                            }

                            override fun onStart(shareMedia: SHARE_MEDIA?) {

                            }

                            override fun onCancel(shareMedia: SHARE_MEDIA?) {
                                ToastUtils.showShort("分享取消")
                            }

                            override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
                                ToastUtils.showShort("分享失败")
                            }

                        }
                        var shareUtil = UMShareUtil(this@ImageLiveActivity,umShareListener)
                        shareUtil.compressStyle = UMImage.CompressStyle.QUALITY
                        // The app's share bitmap is used as the thumbnail. The shared link carries
                        // the current activityId as a query value.
                        var bitmap = BitmapFactory.decodeResource(baseContext.resources, R.mipmap.ic_share_activity)
                        shareUtil.shareWeb(shareUtil.getSharePlatform(drawableRes), activityTitle, "这个活动不错，快来查看吧！", bitmap,"https://share.example/xsl.html#/sharePage?activityId=$activityId")

                    }

                })
                .setMenuMargin(Rect(20, 20, 20, 20))
                .setMenuPadding(Rect(0, 10, 0, 0))
                .setDividerLine(TimoDividerLine(ColorDrawable(0xffE0E0E0.toInt()),1,  ConvertUtils.dp2px(20f),ConvertUtils.dp2px(20f)))
                .addRow(null,TimoMenu.getWeChatRow(screenWidth))
                .setFooterView(footView)
                .setHeaderView(headView)
                .build()
                .show()
    }

    /**
     * Does nothing until the first successful request has stored activityInfo. Then an isShare of
     * 0 shows a not-shareable toast, 1 opens the share menu and 2 asks the user to register first.
     * Every loaded case, including unknown values, logs the click with pp1.
     */
    private val onShareClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            if (activityInfo != null){
                val activityInfo:ActivityInfoBean=activityInfo!!
                if (activityInfo.isShare == 0){
                    ToastUtils.showShort("该活动暂不支持分享哦，仅可在app内观看～")
                }else if (activityInfo.isShare == 1){
                    showShare()
                }else if (activityInfo.isShare == 2){
                    ToastUtils.showShort("您还未报名预约活动，报名后可分享")
                }
                GSLogUtil.collectClickLog(getPageId(), "XZD_471", pp1)
            }
        }

    }

    /**
     * Shared by the collect icon and text. It sends whatever type iv_save.tag currently holds.
     */
    private val onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            saveActivity(iv_save.tag as Int)
        }

    }

    /**
     * Sends the collect (1) or uncollect (2) request and switches the UI immediately, without
     * waiting for the response. Only a successful response posts a change_collect event. Example:
     * activityId "12" with type 1 posts {"activityId":"12","type":"1"}.
     */
    private fun saveActivity(type: Int) {
        val params = HashMap<String, String>()
        params["activityId"] = activityId
        params["type"] = "$type"
        NetRequest.getRequest<Any>("https://service.example/godfather/app/yyxsl/storeActivityInfo", params, object : GSJsonCallback<Any>() {
            override fun onSuccess(body: Any, fromCache: Boolean) {
                if (isDestroyed || isFinishing) return
                val postEvent = PostEvent(GlobalConfig.change_collect, String.format("{\"activityId\":\"%d\",\"type\":\"%d\"}", activityId.toInt(), type))
                EventBus.getDefault().post(postEvent)
            }
        })
        // The toast is centred only for this call, and the gravity is reset with -1 values right
        // after showing it.
        ToastUtils.setGravity(Gravity.CENTER, -1, -1)
        if (type == 1) {
            ToastUtils.showCustomShort(R.layout.toast_view)
            iv_save.setImageResource(R.mipmap.iv_saved)
            tv_save.text = "已收藏"
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"))
            iv_save.tag = 2
        } else {
            // The uncollect toast reuses the collect toast layout, hides its icon and replaces its
            // text.
            val view = View.inflate(this@ImageLiveActivity, R.layout.toast_view, null)
            val view1=view.findViewById<View>(R.id.iv_save)
            view1.visibility=View.GONE
            val tvShow = view.findViewById<TextView>(R.id.toastText)
            tvShow.text = "已取消收藏"
            ToastUtils.showCustomShort(view)
            tv_save.text = "收藏"
            iv_save.setImageResource(R.mipmap.iv_unsave)
            tv_save.setTextColor(Color.parseColor("#FF4A5BF4"))
            iv_save.tag = 1
        }
        ToastUtils.setGravity(-1, -1, -1)
    }

    /**
     * Called by SmartTabLayout once per page. It inflates the custom tab layout, sets 16dp text
     * and uses the adapter's page title, so the title strings here are the same ones matched in
     * onPageSelected.
     */
    override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter?): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_auto, container, false)
        val customText = tabView.findViewById<TextView>(R.id.custom_text)
        customText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        customText.text = adapter?.getPageTitle(position)
        return tabView
    }

    companion object {
        /**
         * Opens this screen with only the id and title. superName keeps "" and parentId keeps 0.
         */
        fun  start(context: Context, activityId: String, activityTitle: String) {
            ARouter.getInstance().build("/schoolMaster/imageLive").
                    withString("activityId", activityId).
                    withString("activityTitle", activityTitle).
                    navigation(context)
        }

        /**
         * A null parentId is sent as 0, and any other value goes through toInt(), so it must be
         * numeric.
         */
        fun start(context: Context, activityId: String, activityTitle: String, superName:String, parentId:String?){
            ARouter.getInstance().build("/schoolMaster/imageLive").
                    withString("activityId", activityId).
                    withString("activityTitle", activityTitle).
                    withString("superName", superName).
                    withInt("parentId",if(parentId == null){0}else{parentId.toInt()} )
                    .navigation(context)
        }
    }
}
