/*
 * Builds the home screen. On view creation it registers with EventBus and loads the home summary,
 * first from cache and then from the network. It then sets up the banner pager, fetches the daily
 * audio list, banner images and the course reminder, and wires the click handlers. Pull-to-refresh
 * and withRetry reload only the summary. setData fills the score, task and date widgets, and
 * rebuilds a tab pager of one to three child fragments whose tab views come from createTabView.
 * Several entries open SecondDegradeActivity with a script name. EventBus posts can update the
 * star-plan click target. The fragment unregisters in onDestroyView.
 */
package com.soldador.masterapp.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.HomeActivityAdapter
import com.soldador.masterapp.adapter.HomeBannerAdapter
import com.soldador.masterapp.adapter.HomeMusicAdapter
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.bean.DaySong
import com.soldador.masterapp.bean.HomeImageBean
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.MusicPlayerManager
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.ui.home.song.AllSongActivity
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity
import com.soldador.masterapp.ui.home.train.TrainActivity
import com.soldador.masterapp.ui.mine.OperateHelpActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.ui.home.DoubleSummeryFragment
import com.soldador.schoolmaster.ui.home.TeacherManagerFragment
import com.soldador.schoolmaster.ui.home.ThreeClassDataFragment
import com.solvadex.utils.SharedPreferenceUtil
import com.solvadex.utils.ToastUtil
import com.soldador.masterapp.utils.ViewUtil
import com.solvadex.utils.dialog.AbsAdapter
import com.solvadex.utils.dialog.DialogUtil
import com.solvadex.utils.net.NetworkUtil
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.provider.SongInfo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import com.tmall.ultraviewpager.UltraViewPager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_master_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Holds the same key string that showAssistantAccount writes as a literal.
 */
const val SP_KEY_ISROLEVIEW = "isRoleView"

/**
 * Acts as the SmartTabLayout.TabProvider, so tab_layout asks this fragment for every tab view.
 */
class HomeFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {

    /**
     * Assigned anew on each setData. createTabView and the page listener read this property, so
     * tabs can only be built after setData has run.
     */
    private lateinit var adapter: TabAdapter<Fragment>
    /**
     * initViewPager installs an empty adapter so the pager has one before any data arrives.
     * getImgInfo replaces it whenever banner data is available.
     */
    private lateinit var mImagePagerAdapter: HomeBannerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregister in onDestroyView, so it follows the view's
        // lifecycle rather than the fragment's.
        EventBus.getDefault().register(this)
        tv_home_done.background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(3F))
        head.layoutParams.height = BarUtils.getStatusBarHeight()
        // `true` marks the first load, which renders the cached result as well as the network one.
        getTotalData(true)

        initViewPager()

        getHomeSongList()
        getImgInfo()
        getCourseReminder()
        setEvent()
        swipe_layout.setOnRefreshListener {
            getTotalData(false)
        }
    }

    /**
     * Holds the last successful audio-list response.
     */
    var daySong: DaySong? = null


    /**
     * Page 1 with size 1000 fetches the whole list in one request.
     */
    private fun getHomeSongList() {
        val httpParams = HashMap<String, String>()
        httpParams["pageNum"] = "1"
        httpParams["pageSize"] = "1000"
        httpParams["orderType"] = "2"
        NetRequest.postRequest("https://api.example/godfather/app/onceDayListen/list", httpParams, object : GSJsonCallback<DaySong>() {
            override fun onSuccess(body: DaySong, fromCache: Boolean) {
                // The response can arrive after the fragment has left its activity, so it is
                // dropped then.
                if (activity == null || activity!!.isFinishing)
                    return
                daySong = body
                if (ObjectUtils.isEmpty(body.list)) {
                    cl_day_song.visibility = View.GONE
                } else {
                    cl_day_song.visibility = View.VISIBLE
                    // Each bean is converted into a StarrySky SongInfo, with onlineTime formatted
                    // as "MM/dd".
                    val list = ArrayList<SongInfo>()
                    body.list!!.forEach {

                        val songInfo = SongInfo()
                        songInfo.songId = it.audioId.toString()
                        songInfo.songName = it.title
                        songInfo.artist = it.teacherName
                        songInfo.songUrl = it.audioUrl
                        songInfo.songCover = it.imgUrl
                        songInfo.onlineTime = TimeUtils.millis2String(it.onlineTime, "MM/dd")
                        list.add(songInfo)
                    }

                    Logger.t("HomeFragment").d("before initPlayer")
                    // The playlist update and MusicPlayerManager's list are passed as the callback
                    // to musicControl.initPlayer, rather than being set directly.
                    musicControl.initPlayer {
                        Logger.t("HomeFragment").d("invoke initPlayer")
                        StarrySky.with().updatePlayList(list)
                        MusicPlayerManager.get().setMusicList(body.list as ArrayList<DaySong.ListBean>)
                    }

                    rv_home_music.layoutManager = LinearLayoutManager(context)
                    rv_home_music.setHasFixedSize(true)
                    rv_home_music.isNestedScrollingEnabled = false
                    // The list is capped at two rows. For example, 5 songs show the first 2, and
                    // the rest are reached through tv_all_song.
                    val adapter = object : HomeMusicAdapter(body.list, R.layout.item_home_music) {
                        override fun getItemCount(): Int {
                            return super.getItemCount().coerceAtMost(2)
                        }
                    }
                    // Because the cap keeps the first entries, a row position is also the index
                    // into body.list.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val bean = body.list?.get(position)
                        GSLogUtil.collectClickLog("ah_newhomepage", "XZD_411", initPageLogData(bean?.audioId, bean?.audioUrl, bean?.title))
                        DaySongDetailActivity.start(context!!, bean)
                    }
                    rv_home_music.adapter = adapter
                    musicControl.setAdapter(rv_home_music.adapter)

                    // This branch runs only for two or more songs, where the height is fixed to
                    // 118dp. A single song keeps the layout's own height.
                    if (body.list?.size == 1 || body.list?.size == 0) {
                    } else {
                        rv_home_music.layoutParams.height = ConvertUtils.dp2px(118f)
                    }
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
            }
        })
    }

    /**
     * Builds a JSON-like string with String.format. A null audioId prints as "null" inside the
     * quotes.
     */
    internal fun initPageLogData(audioId: Int?, audioUrl: String?, title: String?): String {
        return String.format("{\"audioId\":\"%d\",\"audioUrl\":\"%s\",\"title\":\"%s\"}", audioId, audioUrl, title)
    }

    /**
     * 精选活动
     */
    private fun getGoods(boutiqueActivityList: ArrayList<AppIndexData.HomeActivityList>?) {
        // The whole section is hidden when the list is null or empty. Otherwise it shows a
        // horizontal list that fades in.
        if (ObjectUtils.isEmpty(boutiqueActivityList)) {
            ll_home_select.visibility = View.GONE
            rv_select_activity.visibility = View.GONE
        } else {
            ll_home_select.visibility = View.VISIBLE
            rv_select_activity.visibility = View.VISIBLE
            rv_select_activity.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            rv_select_activity.adapter = HomeActivityAdapter(boutiqueActivityList!!).apply {
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            }
        }

    }


    /**
     * The banner scrolls horizontally and advances on its own every 5000 ms.
     */
    private fun initViewPager() {
        vp_home_banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        mImagePagerAdapter = HomeBannerAdapter(mContext, ArrayList())
        vp_home_banner.adapter = mImagePagerAdapter
        vp_home_banner.setAutoScroll(5000)
        indicator.fillColor = Color.parseColor("#4B59D7")
        indicator.pageColor = Color.parseColor("#40000000")
    }

    /**
     * A retry reloads only the summary, not the banners, songs or reminder.
     */
    override fun withRetry() {
        getTotalData(false)
    }

    /**
     * Shared by the views wired in setEvent. setData can later replace tv_train's listener with
     * one that uses a server-provided address.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {

            when (v.id) {

                R.id.tv_assistant_master ->
                    {
                        GSLogUtil.collectClickLog("ah_newhomepage", "XZD_460", "")
                        goAssistantMaster()
                    }

                R.id.iv_more_activity, R.id.tv_more_activity ->
                    {
                        GSLogUtil.collectClickLog("ah_newhomepage", "XZD_402", "")
                        (context as MainActivity).changeTab(2)
                    }

                R.id.cl_bottom_container -> {
                    Logger.e("cl_bottom_container======")
                    // Posts a PostEvent of type GlobalConfig.to_task for other EventBus
                    // subscribers.
                    EventBus.getDefault().post(PostEvent(GlobalConfig.to_task, "教学管理"))
                    GSLogUtil.collectClickLog("ah_newhomepage", "ah_bxkc", "")
                }

                R.id.cl_top_container -> {
                    (activity as MainActivity).changeTab(1)
                    EventBus.getDefault().post(PostEvent(2, "教学管理"))
                    GSLogUtil.collectClickLog("ah_newhomepage", "ah_thealth", "")
                }

                R.id.cl_bottom_sign -> {
                    DaySignActivity.Companion.start(context!!)
                    GSLogUtil.collectClickLog("ah_newhomepage", "ah_mrhbrk", "")
                }
                R.id.tv_all_song -> {
                    GSLogUtil.collectClickLog("ah_newhomepage", "XZD_408", "")
                    AllSongActivity.start(context!!)
                }
                R.id.musicControl -> {
                    val currentSong = musicControl.currentSong
                    val bean = DaySong.ListBean()
                    // Rebuilds a ListBean from the currently playing SongInfo. With no current
                    // song, the id is 0 and each text field becomes the string "null".
                    bean.audioId = currentSong?.songId?.toInt() ?: 0
                    bean.audioUrl = currentSong?.songUrl.toString()
                    bean.imgUrl = currentSong?.songCover.toString()
                    bean.title = currentSong?.songName.toString()
                    bean.teacherName = currentSong?.artist.toString()
                    DaySongDetailActivity.start(context!!, bean)
                }
                R.id.tv_train -> {
                    GSLogUtil.collectClickLog("ah_newhomepage", "XZD_365", "")
                    WebActivity.startWebActivity(context, "https://articles.example/mp/homepage", "办学精选", "XZD_374")
                }
                R.id.ll_train -> {
                    GSLogUtil.collectClickLog("ah_newhomepage", "XZD_354", "")
                    TrainActivity.start(context!!)
                    // The time is recorded only if the dot was showing. This makes
                    // getCourseReminder skip its request for the rest of today.
                    val tvTip: ImageView = requireView().findViewById(R.id.tv_have_course)
                    if (tvTip.getVisibility() == View.VISIBLE) {
                        SPUtils.getInstance().put("sp_course_home_tip_time" + UserManager.get().userId, System.currentTimeMillis())
                    }
                    // Hides the dot one second later. Safe calls cover a view that is gone by
                    // then.
                    ll_train?.postDelayed({
                        tv_have_course?.visibility = View.GONE
                    }, 1000)
                }
            }
        }
    }

    /**
     * The timestamp key is per user. If the stored time is today, no request is made and the dot
     * keeps its layout state.
     */
    private fun getCourseReminder() {
        val sharedPreferencesKey = "sp_course_home_tip_time" + UserManager.get().userId
        if (TimeUtils.isToday(SPUtils.getInstance().getLong(sharedPreferencesKey))) {
            return
        }
        val httpParams = HashMap<String, String>()
        httpParams["type"] = "1"
        httpParams["dataType"] = "1"
        NetRequest.getRequest(NetManager.GETCOURSEREMINDERLIST, httpParams, object : GSJsonCallback<Int>() {

            override fun onSuccess(body: Int, fromCache: Boolean) {
                if (view == null) return
                // The server returns a count. 0 hides the dot and any other value shows it.
                if (body == 0) {
                    tv_have_course.visibility = View.GONE
                } else {
                    tv_have_course.visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * 设置监听回调事件
     */
    private fun setEvent() {
        // These views share onClickListener; its when has no branch for tv_day_song.
        tv_all_song.setOnClickListener(onClickListener)
        musicControl.setOnClickListener(onClickListener)
        tv_day_song.setOnClickListener(onClickListener)
        cl_bottom_container.setOnClickListener(onClickListener)
        cl_top_container.setOnClickListener(onClickListener)
        cl_bottom_sign.setOnClickListener(onClickListener)
        tv_train.setOnClickListener(onClickListener)
        tv_assistant_master.setOnClickListener(onClickListener)
        ll_train.setOnClickListener(onClickListener)
        iv_more_activity.setOnClickListener(onClickListener)
        tv_more_activity.setOnClickListener(onClickListener)
    }

    /**
     * Banners already held by UserManager are used first. Otherwise they are fetched. An empty
     * response or an error falls back to a single placeholder banner with imgUrl "", with no loop
     * and a hidden indicator.
     */
    private fun getImgInfo() {
        if (!ObjectUtils.isEmpty(UserManager.bannerBean)) {
            mImagePagerAdapter = HomeBannerAdapter(mContext, UserManager.bannerBean)

            // A single banner must not loop infinitely; any other count loops.
            if (UserManager.bannerBean?.size == 1) {
                vp_home_banner?.setInfiniteLoop(false)
            } else {
                vp_home_banner?.setInfiniteLoop(true)
            }

            vp_home_banner.adapter = mImagePagerAdapter
            indicator.setViewPager(vp_home_banner.viewPager)
            // Logs one impression per banner whenever the banners are bound.
            collectBannerPage(UserManager.bannerBean)
        } else {

            //若数据为空则展示默认图片
            NetRequest.getRequest("https://api.example/godfather/app/yyxsl/getImgInfo", HashMap<String, String>(), object : GSJsonCallback<HomeImageBean>() {
                override fun onSuccess(body: HomeImageBean, fromCache: Boolean) {
                    if (activity == null || activity!!.isFinishing)
                        return
                    if (ObjectUtils.isEmpty(body.banner)) {
                        val list = ArrayList<HomeImageBean.BannerBean>()
                        val hibb = HomeImageBean.BannerBean()
                        hibb.imgUrl = ""
                        list.add(hibb)
                        vp_home_banner?.setInfiniteLoop(false)
                        mImagePagerAdapter = HomeBannerAdapter(mContext, list)
                        indicator.visibility = View.GONE

                    } else {
                        mImagePagerAdapter = HomeBannerAdapter(mContext, body.banner)
                        if (body.banner?.size == 1) {
                            vp_home_banner?.setInfiniteLoop(false)
                        } else {
                            vp_home_banner?.setInfiniteLoop(true)
                        }
                        collectBannerPage(body.banner)
                    }
                    vp_home_banner.adapter = mImagePagerAdapter
                    indicator?.setViewPager(vp_home_banner.viewPager)
                }

                // The error path does not attach the indicator to the pager; the indicator is
                // hidden anyway.
                override fun onError(response: Response<*>?, code: Int, message: String?) {
                    super.onError(response, code, message)
                    val list = ArrayList<HomeImageBean.BannerBean>()
                    val hibb = HomeImageBean.BannerBean()
                    hibb.imgUrl = ""
                    list.add(hibb)
                    vp_home_banner?.setInfiniteLoop(false)
                    mImagePagerAdapter = HomeBannerAdapter(mContext, list)
                    indicator?.visibility = View.GONE
                    vp_home_banner?.adapter = mImagePagerAdapter
                }
            })
        }

    }

    /**
     * Sends one "imp" log per banner, carrying its URL, name and id in a JSON string.
     */
    private fun collectBannerPage(banner: List<HomeImageBean.BannerBean>?) {
        if (banner != null) {
            for (bean in banner) {
                GSLogUtil.collectClickLog("imp", "ah_newhomepage", "XZD_259", "{\"banner_location\":\"校长App-banner\",\"banner_url\":\"${bean.imgUrl}\",\"banner_name\":\"${bean.imgName}\",\"banner_id\":${bean.fileId}}")
            }
        }
    }

    /**
     * 获取首页数据
     */
    private fun getTotalData(isFirstLoad: Boolean) {
        val httpParams = HashMap<String, String>()
        httpParams["insId"] = UserManager.get().insId
        // FIRST_CACHE_THEN_REQUEST can call onSuccess twice: once with cached data, then with
        // network data.
        NetRequest.getRequest("https://api.example/godfather/app/indexApp/getAppIndexData", httpParams, CacheMode.FIRST_CACHE_THEN_REQUEST, object : GSJsonCallback<AppIndexData>() {
            override fun onSuccess(body: AppIndexData, fromCache: Boolean) {
                if (activity == null || activity!!.isFinishing)
                    return
                // The first load renders both results. A refresh skips the cached one, so the
                // spinner stops only when the network result arrives or on error.
                if (isFirstLoad || !fromCache) {
                    holder.showLoadSuccess()
                    setData(body)
                    getGoods(body.boutiqueActivityList)

                    swipe_layout?.isRefreshing = false
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                swipe_layout?.isRefreshing = false
            }
        })
    }

    /**
     * Prefix for a per-user boolean in the "userInfo" preferences, e.g. "isShowRenewalTip-42". A
     * null user id gives "isShowRenewalTip-null".
     */
    private val spKeyIsShowRenewalTipPrefix = "isShowRenewalTip-"

    /**
     * Kept so each setData removes the previous listener before adding a new one. Otherwise,
     * listeners would pile up across refreshes and log every page change several times.
     */
    private var pageListener: PageChangeListener? = null

    private fun setData(data: AppIndexData) {

        //科目信息
        showSubjectInfo(data.subjectInfoView)

        //订单信息
        showOrder(data.isNewOrderView)

        //明星计划信息
        showStarPlan(data.planInfo)

        //首页显示辅导老师
        showAssistantAccount(data.isRoleView)

        // Shows the statistics week as begin and end dates in "MM.dd" format.
        tv_cycle?.text = "统计周期：" + TimeUtils.millis2String(data.weekBeginTime, SimpleDateFormat("MM.dd")) + "~" + TimeUtils.millis2String(data.weekEndTime, SimpleDateFormat("MM.dd"))
        // Any exception while reading the score leaves the previous text in place.
        try {
            tv_home_score?.text = data.healthData?.startScore.toString()
        } catch (e: Exception) {
        }

        tv_home_level.text = data.healthData?.startDesc

        tv_home_num.text = data.healthData?.startRank.toString()

        // Only the rate and its "%" are coloured orange. A null rate renders as "null%".
        val stringBuilder = SpanUtils().append("打败了").append(data.healthData?.startRate?.toString() + "%").setForegroundColor(Color.parseColor("#FFFF9B36")).append("的机构").create()
        tv_home_percent.text = stringBuilder

        // Task count: 0 means all done, -1 means no tasks and hides the bottom row, and any other
        // value is shown as the number of pending tasks.
        if (data.refactorTaskNotCompleteNum == 0) {//全部完成
            ll_bottom.visibility = View.GONE
            tv_task_done.visibility = View.GONE
            iv_complete.visibility = View.VISIBLE
            tv_4.text = "九个维度助力招新续班"

            tv_4.setTextColor(Color.parseColor("#FF38485C"))
        } else if (data.refactorTaskNotCompleteNum == -1) {//无任务
            ll_bottom.visibility = View.GONE
        } else {//有待完成
            tv_task_done.visibility = View.VISIBLE

            tv_4.text = " 当前待办任务"
            tv_4.setTextColor(Color.parseColor("#FF9EA9B6"))

            tv_task_done.text = data.refactorTaskNotCompleteNum.toString()
        }

        // English month abbreviation in upper case with a period, e.g. March shows "MAR.".
        val sdf = SimpleDateFormat("MMM", Locale.ENGLISH)
        tv_sign_month.text = sdf.format(Date()).toUpperCase() + "."
        tv_week_cn.text = TimeUtils.getChineseWeek(System.currentTimeMillis()).replace("周", "星期")
        // Day of the month for today.
        tv_sign_day.text = TimeUtils.getNowDate().date.toString()

        // The progress bar uses the beat-rate percentage truncated to Int. A null rate gives 0.
        pb_home_score.setProgress(data.healthData?.startRate?.toInt() ?: 0)

        // The teacher fragment is always added. The other two are added only when their data is
        // present, so the pager holds one to three pages.
        adapter = TabAdapter(childFragmentManager)
        if (!ObjectUtils.isEmpty(data.sjkData)) {
            adapter.addFragment(ThreeClassDataFragment.newInstance(data.sjkData!!), "三阶课运营")
        }
        adapter.addFragment(TeacherManagerFragment.newInstance(data.jsglData), "教师管理")
        if (!ObjectUtils.isEmpty(data.ssgkData)) {
            adapter.addFragment(DoubleSummeryFragment.newInstance(data.ssgkData!!), "双师概况")
        }

        // The indicator is drawn only when there is a single tab.
        if (adapter.count < 2) {
            tab_layout.setDrawIndicator(true)
        }
        // A limit of 4 keeps all of the at most three pages alive.
        vp_container.setOffscreenPageLimit(4)
        vp_container.adapter = adapter
        // The custom tab view must be set before setViewPager, so that the tabs are created
        // through createTabView.
        tab_layout.setCustomTabView(this)
        tab_layout.setViewPager(vp_container)
        pageListener?.let { vp_container.removeOnPageChangeListener(it) }
        val listener = object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The click log is chosen by page title rather than position, because the page
                // order depends on which data was present.
                when (adapter.getPageTitle(position)) {
                    "三阶课运营" -> GSLogUtil.collectClickLog("ah_newhomepage", "ah_sysjk", "")
                    "教师管理" -> GSLogUtil.collectClickLog("ah_newhomepage", "ah_syjsgl", "")
                    "双师概况" -> GSLogUtil.collectClickLog("ah_newhomepage", "ah_syss", "")
                }
                // Padding peeks the neighbouring pages. With 3 tabs, page 0 gets 20/40dp
                // left/right, page 2 gets 40/20dp, and page 1 gets 30/30dp. With one tab, only the
                // first branch applies.
                if (position == 0) {
                    vp_container.setPadding(ConvertUtils.dp2px(20F), 0, ConvertUtils.dp2px(40F), 0)
                } else if (position == adapter.count - 1) {
                    vp_container.setPadding(ConvertUtils.dp2px(40F), 0, ConvertUtils.dp2px(20F), 0)
                } else {
                    vp_container.setPadding(ConvertUtils.dp2px(30F), 0, ConvertUtils.dp2px(30F), 0)
                }
                //当前页面的字体加粗
                tab_layout.getTabAt(position).findViewById<TextView>(R.id.custom_text).setTypeface(null, Typeface.BOLD)
                //取消其他页面的字体加粗
                (0 until tab_layout.tabsCount).forEach {
                    if (position != it) {
                        tab_layout.getTabAt(it).findViewById<TextView>(R.id.custom_text).setTypeface(null, Typeface.NORMAL)
                    }
                }
            }
        }
        pageListener = listener
        vp_container.addOnPageChangeListener(listener)
        //默认加载的时候是第一页，将字体在此加粗
        tab_layout.getTabAt(0).findViewById<TextView>(R.id.custom_text).setTypeface(null, Typeface.BOLD)
        // Replaces the setEvent listener only when a URL is present. A later refresh without a URL
        // keeps whichever listener was last set.
        if (!data.bxjyUrl.isNullOrEmpty()) {
            tv_train.setOnClickListener {
                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_365", "")
                WebActivity.startWebActivity(context, data.bxjyUrl, "办学精选", "XZD_374")
            }
        }

        //续费提示
        showRenewalTips(data.renewalTips)
    }

    /**
     * Shown once per user. The flag is set either by the dismiss button or by tapping the
     * highlighted text, and the dialog is skipped when the content is empty.
     */
    private fun showRenewalTips(renewalTipsResp: AppIndexData.RenewalTipsResp?) {
        if (renewalTipsResp?.content.isNullOrEmpty()) return
        val userId = UserManager.get().currentUser?.userId
        // 如果用户已经显示过，那么就不弹窗了
        if (SharedPreferenceUtil.getBooleanValueFromSP("userInfo", "${spKeyIsShowRenewalTipPrefix}$userId")) {
            return
        }
        val context = context ?: return
        DialogUtil.getInstance()
            .create(context, R.layout.dialog_renewal_tip)
            .show(object : AbsAdapter() {
                override fun bindListener(listener: View.OnClickListener) {
                    bindListener(listener, R.id.tvKnow)
                    findViewById<View>(R.id.tvContent).let { tvContent ->
                        tvContent as TextView
                        // The four leading spaces shift indexes. With content "abc" and colourFont
                        // "b", the span covers index 5 up to 6.
                        val strContent = "    ${renewalTipsResp?.content}"
                        val s = SpannableString(strContent)
                        renewalTipsResp?.colourFont?.let { spaStr ->
                            val startIndex = strContent.indexOf(spaStr, ignoreCase = false)
                            if (startIndex != -1) {
                                val endIndex = startIndex + spaStr.length
                                s.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        SharedPreferenceUtil.setBooleanDataIntoSP("userInfo", "${spKeyIsShowRenewalTipPrefix}$userId", true)
                                        OperateHelpActivity.start(context)
                                        DialogUtil.getInstance().dismiss()
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.color = Color.parseColor("#FF4D9BFF")
                                        ds.bgColor = Color.parseColor("#ffffff")
                                        ds.isUnderlineText = true
                                    }
                                }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                        tvContent.text = s
                        // LinkMovementMethod is what lets the ClickableSpan receive taps.
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                override fun onClick(view: View?, util: DialogUtil?) {
                    when (view?.id) {
                        R.id.tvKnow -> {
                            GSLogUtil.collectClickLog("ah_newhomepage", "XZD_502", "")
                            SharedPreferenceUtil.setBooleanDataIntoSP("userInfo", "${spKeyIsShowRenewalTipPrefix}$userId", true)
                            util?.dismiss()
                        }
                    }
                }
            })
    }

    /**
     * "-1" hides the entry, "1" shows it with the new badge, and "2" shows it without the badge.
     * Other values leave visibility unchanged, while the click listener is set in every case.
     */
    private fun showSubjectInfo(subjectInfoView: String) {
        when (subjectInfoView) {
            "-1" -> {// 不显示入口
                ll_subject_info.visibility = View.GONE
            }
            "1" -> { // 新入口
                ll_subject_info.visibility = View.VISIBLE
                iv_subject_info_new.visibility = View.VISIBLE
            }
            "2" -> { // 旧入口
                ll_subject_info.visibility = View.VISIBLE
                iv_subject_info_new.visibility = View.GONE
            }
        }
        ll_subject_info.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_540", "")
                val intent = Intent(context, SecondDegradeActivity::class.java)
                intent.putExtra("url", "courseIntroduce.web.js")
                // Passes half the status bar height, as a string, to the web page.
                intent.putExtra("statusBarHeight", (ViewUtil.getStatusBarHeight() / 2).toString())
                intent.putExtra("showToolbar", "0")
                context?.startActivity(intent)
            }
        })
    }

    /**
     * -2 hides the entry, -1 shows the hint dot, and 0 shows neither dot nor number. Any other
     * value, including other negatives, is shown as a number.
     */
    private fun showOrder(isOrderView: Int) {
        when (isOrderView) {
            -2 -> {// 不显示入口
                rl_order.visibility = View.GONE
            }
            -1 -> {
                rl_order.visibility = View.VISIBLE
                iv_order_hint.visibility = View.VISIBLE
                tv_order_num.visibility = View.GONE
            }
            0 -> {
                rl_order.visibility = View.VISIBLE
                iv_order_hint.visibility = View.GONE
                tv_order_num.visibility = View.GONE
            }
            else -> {// 显示数字，为正常数字
                rl_order.visibility = View.VISIBLE
                iv_order_hint.visibility = View.GONE
                tv_order_num.text = isOrderView.toString()
                tv_order_num.visibility = View.VISIBLE
            }
        }
        rl_order.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_476", "")
                goOrderList()
            }
        })
    }

    private fun goOrderList() {
        val intent = Intent(context, SecondDegradeActivity::class.java)
        intent.putExtra("url", "orderList.web.js")
        intent.putExtra("statusBarHeight", (ViewUtil.getStatusBarHeight() / 2).toString())
        intent.putExtra("showToolbar", "0")
        startActivity(intent)
    }

    /**
     * logoType 1 to 3 picks the image and any other value hides it. The click is wired even when
     * the view is hidden or data is null.
     */
    private fun showStarPlan(data: AppIndexData.PlanInfoResp?) {
        if (data == null) {
            iv_star_plan.visibility = View.GONE
        } else {
            when (data.logoType) {
                1 -> {
                    iv_star_plan.setImageResource(R.mipmap.ic_star_plan_join)
                    iv_star_plan.visibility = View.VISIBLE
                }
                2 -> {
                    iv_star_plan.setImageResource(R.mipmap.ic_star_plan_going)
                    iv_star_plan.visibility = View.VISIBLE
                }
                3 -> {
                    iv_star_plan.setImageResource(R.mipmap.ic_star_plan_over)
                    iv_star_plan.visibility = View.VISIBLE
                }
                else -> iv_star_plan.visibility = View.GONE
            }
        }

        setStarPlanClick(data?.isJoin)
    }

    /**
     * Also called from onRefreshStarPlan to change the target. The network check runs before
     * logging. isJoin 1 to 4 open pages without a toolbar, 5 uses the default "1", and any other
     * value does nothing after the log.
     */
    private fun setStarPlanClick(isJoin: Int?) {
        iv_star_plan.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!NetworkUtil.isConnected(context)) {
                    ToastUtil.show(context, "请检查您的网络~")
                    return
                }
                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_425", "")
                when (isJoin) {
                    1 -> goStarPlan("starActivityIntro.web.js", "0")
                    2 -> goStarPlan("prepareActivityPage.web.js", "0")
                    3 -> goStarPlan("starActDataPage.web.js", "0")
                    4 -> goStarPlan("startActivityEndPage.web.js", "0")
                    5 -> goStarPlan("starActDataPage.web.js")
                }
            }
        })
    }

    /**
     * Unlike the other SecondDegradeActivity launches, this one passes no statusBarHeight.
     */
    private fun goStarPlan(url: String, showToolbar: String = "1") {
        val intent = Intent(context, SecondDegradeActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("showToolbar", showToolbar)
        startActivity(intent)
    }

    private fun showAssistantAccount(isRoleView: Int) {
        // The value is stored on every setData, so other screens can read the latest role flag.
        SPUtils.getInstance().put("isRoleView", isRoleView)
        if (isRoleView == 1) {
            tv_assistant_master.visibility = View.VISIBLE
        } else {
            tv_assistant_master.visibility = View.GONE
        }
    }

    internal fun goAssistantMaster() {
        val intent = Intent(context, SecondDegradeActivity::class.java)
        intent.putExtra("url", "assistantAccount.web.js")
        intent.putExtra("statusBarHeight", notBarHeight)
        intent.putExtra("showToolbar", "0")
        startActivity(intent)
    }

    /**
     * Recomputed on each access: half the status bar height as a string.
     */
    private val notBarHeight: String
        get() = (ViewUtil.getStatusBarHeight() / 2).toString()

    override fun getLayout(): Int {
        return R.layout.fragment_master_home
    }

    /**
     * Marks this page as the previous page for statistics, both when it becomes visible in a pager
     * and on resume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            GSStatisticUtil.previousPageId = "ah_newhomepage"
        }

    }

    override fun onResume() {
        super.onResume()
        GSStatisticUtil.previousPageId = "ah_newhomepage"
    }

    /**
     * The title comes from this.adapter, the tab adapter built in setData, not the adapter
     * parameter.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
        val customTabView = LayoutInflater.from(container.context).inflate(R.layout.item_tab_auto, container, false)
        val textView = customTabView.findViewById<TextView>(R.id.custom_text)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val pageTitle = this.adapter.getPageTitle(position)
        textView.text = pageTitle

        return customTabView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    //刷新明星计划卡点点击
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStarPlan(event: PostEvent) {
        when (event.evenType) {
            // Only refreshStarPlan events are handled, and their message must be an Int isJoin
            // value.
            GlobalConfig.refreshStarPlan -> setStarPlanClick(event.message as Int)
            else -> {
            }
        }
    }

}
