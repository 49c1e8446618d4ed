/*
 * Shows the signed-in user's "mine" screen: profile header, star level, renewal-tip banner,
 * unread-message badge and a set of entry rows whose visibility follows flags cached in
 * UserManager.initIndexInfo. The fragment registers itself on EventBus in onCreate, and on every
 * resume its lifecycle observer posts a RefreshInitInfoEvent that this same fragment receives in
 * onRefreshInitInfo. That handler fetches fresh index info, stores it in UserManager, updates the
 * badge, shop row and split group, and posts UpdateEventBean(6), which loops back into
 * onRnUpdateEvent. fetchData reads the same cached info to set every view at once, and all entry
 * clicks go through one listener that dispatches by view id.
 */
package com.soldador.masterapp.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.soldador.baselib.widget.CircleImageView
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.bean.InitIndexInfo
import com.soldador.masterapp.bean.RefreshInitInfoEvent
import com.soldador.masterapp.bean.RenewalTip
import com.soldador.masterapp.databinding.FragmentMineBinding
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.ui.mine.adapter.MineBannerAdapter
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.MathUtils
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.masterapp.utils.ViewUtil
import com.solvadex.utils.update.bean.UpdateEventBean
import com.dalnora.log.GSLogUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : MasterBaseFragment() {

    /**
     * Set in onCreateView but never read here; every view is looked up through
     * requireView().findViewById instead.
     */
    private var binding: FragmentMineBinding? = null

    /**
     * Returns the same fragment_mine layout that FragmentMineBinding is generated from.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before any view exists means the subscribers below can receive events,
        // including the RefreshInitInfoEvent this fragment posts to itself on resume.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and without the container, so the root
        // is not attached here.
        binding = FragmentMineBinding.inflate(layoutInflater)
        lifecycle.addObserver(mineLifecycleObservable)
        return binding?.root
    }

    /**
     * Runs resume() on every ON_RESUME of the fragment's lifecycle, so returning to this tab
     * re-checks the badge and triggers a new index-info request.
     */
    private val mineLifecycleObservable = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun resume() {
            GSStatisticUtil.previousPageId = "ah_wd"
            // Precondition: the fragment must be hosted by MainActivity, otherwise this cast
            // throws.
            val receiveStatus = (activity as MainActivity).receiveStatus
            // The flag is stored per user. For userId "42" the key is
            // "get_teacher_account_mine42", written when the rights entry is tapped while the
            // status is 1.
            val getTeacherAccountMine: Boolean = SPUtils.getInstance().getBoolean("get_teacher_account_mine" + UserManager.get().userId)
            // The teacher-account badge is shown only when the receive status is exactly 1 and
            // this user has not yet opened the rights entry.
            if (receiveStatus != null && receiveStatus.receiveStatus == 1 && !getTeacherAccountMine) {
                if (requireView().findViewById<ImageView?>(R.id.teacher_account) != null) {
                    requireView().findViewById<ImageView>(R.id.teacher_account).visibility = View.VISIBLE
                }
            }

            // Uses whatever info the previous request cached. On the first resume this can be
            // null, leaving the split group unchanged until onSuccess runs.
            UserManager.initIndexInfo?.let {
                showHideSplitGroupView(it.accountView)
            }

            //每次切换到我的页面 都触发一次获取信息接口
            EventBus.getDefault().post(RefreshInitInfoEvent())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the head view exactly as tall as the status bar.
        requireView().findViewById<View>(R.id.head).layoutParams.height =
            BarUtils.getStatusBarHeight()
        // Every entry row shares one listener, and onNoDoubleClick tells them apart by view id.
        requireView().findViewById<ConstraintLayout>(R.id.cl_calendar)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_helper)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_news)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_setting)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_help)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_power)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_old_task)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ConstraintLayout>(R.id.cl_shop)
            .setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.btnSplitManager).setOnClickListener(onClickListener)
    }

    private val onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.btnSplitManager -> {
                    // Click logs use page id "ah_wd", the same id written to previousPageId on
                    // resume.
                    GSLogUtil.collectClickLog("ah_wd", "XZD_522", "")
                    // SecondDegradeActivity takes a script name in "url", the status bar height
                    // halved by integer division as a string (75 gives "37"), and "0" to hide its
                    // toolbar.
                    val intent = Intent(context, SecondDegradeActivity::class.java)
                    intent.putExtra("url", "ctsIncomeOverview.web.js")
                    intent.putExtra(
                        "statusBarHeight",
                        (ViewUtil.getStatusBarHeight() / 2).toString()
                    )
                    intent.putExtra("showToolbar", "0")
                    context?.startActivity(intent)
                }
                R.id.cl_calendar -> {
                    CourseCalendarActivity.start(context)
                    GSLogUtil.collectClickLog("ah_wd", "ah_ctsrl", "")
                }
                R.id.cl_old_task -> {
                    OldTaskActivity.start(requireContext())
                    GSLogUtil.collectClickLog("ah_wd", "XZD_352", "")
                }
                R.id.cl_power -> {
                    val map = JSONObject()
                    // Both fields are null when MainActivity has no receiveStatus yet. They are
                    // serialized to JSON and passed as the "data" extra.
                    map["receiveTime"] = (activity as MainActivity).receiveStatus?.receiveTime
                    map["receiveStatus"] = (activity as MainActivity).receiveStatus?.receiveStatus

                    val intent = Intent(context, SecondDegradeActivity::class.java)
                    intent.putExtra("url", "myRights.web.js")
                    intent.putExtra("data", JSON.toJSONString(map))
                    context?.startActivity(intent)

                    GSLogUtil.collectClickLog("ah_wd", "XZD_257", "")
                    // After the rights page opens, status 1 hides the badge (INVISIBLE keeps its
                    // space) and persists the per-user flag so resume() does not show it again.
                    val receiveStatus = (activity as MainActivity).receiveStatus
                    if (receiveStatus?.receiveStatus == 1) {
                        val teacherAccount = requireView().findViewById<ImageView>(R.id.teacher_account)
                        teacherAccount.visibility = View.INVISIBLE
                        SPUtils.getInstance().put("get_teacher_account_mine" + UserManager.get().userId, true)
                    }
                }
                R.id.cl_setting -> {
                    SettingActivity.start(requireContext())
                    GSLogUtil.collectClickLog("ah_wd", "ah_switchaccount", "")

                }
                R.id.cl_help -> {
                    HelpReplyActivity.start(requireContext())
                    GSLogUtil.collectClickLog("ah_wd", "XZD_220", "")

                }
                R.id.cl_news -> {
                    MessageActivity.start(requireContext())
                    GSLogUtil.collectClickLog("ah_wd", "ah_nwdxx", "")

                }
                R.id.cl_helper -> {
                    GSLogUtil.collectClickLog("ah_wd", "ah_yygw", "")
                    OperateHelpActivity.start(requireContext())
                }
                R.id.cl_shop -> {
                    // The page opened depends on isImportView; see goShop for which values open
                    // which page.
                    goShop(UserManager.initIndexInfo?.isImportView)
                    GSLogUtil.collectClickLog("ah_wd", "XZD_503", "")
                }
            }
        }
    }

    /**
     * 0 hides the helper row, and any other value shows it. fetchData passes 0 when info is
     * missing, so the row is hidden then.
     */
    private fun showHelp(hasManager: Int) {
        if (hasManager == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_helper)?.visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_helper)?.visibility = View.VISIBLE
        }
    }

    /**
     * Badge ranges: below 1, including negatives, it is hidden. 1–9 shows the digit on a round
     * background. 10–99 is padded with two spaces each side on a rectangular background, so 57
     * shows "  57  ". 100 or more shows " 99+ ".
     */
    private fun setMessageCount(newNews: Int) {
        if (newNews < 1) {
            requireView().findViewById<TextView>(R.id.tv_news_num)?.visibility = View.GONE
        } else {
            if (newNews < 10) {
                requireView().findViewById<TextView>(R.id.tv_news_num)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_news_num)?.text = newNews.toString()
                requireView().findViewById<TextView>(R.id.tv_news_num)?.background =
                    context?.resources?.getDrawable(R.drawable.bg_fff13737_radius_50)
            } else if (newNews < 100) {
                requireView().findViewById<TextView>(R.id.tv_news_num)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_news_num)?.text = "  $newNews  "
                requireView().findViewById<TextView>(R.id.tv_news_num)?.background =
                    context?.resources?.getDrawable(R.drawable.bg_fff13737_rec_50)
            } else {
                requireView().findViewById<TextView>(R.id.tv_news_num)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_news_num)?.text = " 99+ "
                requireView().findViewById<TextView>(R.id.tv_news_num)?.background =
                    context?.resources?.getDrawable(R.drawable.bg_fff13737_rec_50)
            }
        }
    }

    /**
     * Fills the header from currentUser and the rows from cached index info. With no cached info,
     * stars, tips and badge hide (defaults 0 or null), while power and calendar show, because null
     * never equals 0.
     */
    override fun fetchData() {
        val instance = UserManager.get()
        val curUser = instance.currentUser
        ImageLoaderUtil.getInstance().loadHeadImage(
            curUser?.portraitPath,
            requireView()
                .findViewById<CircleImageView>(R.id.iv_user_head)
        )
        requireView().findViewById<TextView>(R.id.tv_mine_name).text = curUser?.name
        requireView().findViewById<TextView>(R.id.tv_mine_school).text = curUser?.insName
        requireView().findViewById<TextView>(R.id.tv_mine_institution_id).text =
            "机构ID：" + curUser?.institutionId

        // Stars, tips, power and calendar are only set here. onRefreshInitInfo redraws just the
        // badge, shop and split group.
        showStars(UserManager.initIndexInfo?.level ?: 0)
        showRenewalTips(UserManager.initIndexInfo?.renewalTipsList)
        setMessageCount(UserManager.initIndexInfo?.msgNum ?: 0)
        if (UserManager.initIndexInfo?.hasEquity == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_power).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_power).visibility = View.VISIBLE
        }
        showHelp(UserManager.initIndexInfo?.reHasManage ?: 0)
        showShop(UserManager.initIndexInfo?.isImportView)
        if (UserManager.initIndexInfo?.ssgkView == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_calendar).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_calendar).visibility = View.VISIBLE
        }
        // Uses the same test as showHideSplitGroupView inverted, so the divider is hidden exactly
        // when the split-money group is shown.
        requireView().findViewById<View>(R.id.view_divider).visibility = if (!TextUtils.isEmpty(UserManager.initIndexInfo?.accountView) &&
            !TextUtils.equals(UserManager.initIndexInfo?.accountView ?: null, "-1")){
            View.GONE
        }else {
            View.VISIBLE
        }
    }

    /**
     * Both views are reset to GONE first, so any value not listed below, such as null or 3, leaves
     * the shop row and its new tag hidden.
     */
    private fun showShop(isImportView: Int?) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_shop).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_shop_new).visibility = View.GONE

        if (isImportView == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_shop).visibility = View.GONE
        } else if (isImportView == -1 || isImportView == -2) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_shop).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_shop_new).visibility = View.VISIBLE
        } else if (isImportView == 1 || isImportView == 2) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_shop).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_shop_new).visibility = View.GONE
        }
    }

    /**
     * A null or empty list hides the banner. Otherwise a new adapter replaces the old one on every
     * call, and the banner is bound to this fragment's lifecycle.
     */
    private fun showRenewalTips(renewalTipsList: List<RenewalTip>?) {
        if (renewalTipsList.isNullOrEmpty()) {
            requireView().findViewById<Banner<RenewalTip, MineBannerAdapter>>(R.id.renewalTipBanner).visibility = View.GONE
        } else {
            requireView().findViewById<Banner<RenewalTip, MineBannerAdapter>>(R.id.renewalTipBanner)
                .setAdapter(MineBannerAdapter(renewalTipsList)).addBannerLifecycleObserver(this)
            requireView().findViewById<Banner<RenewalTip, MineBannerAdapter>>(R.id.renewalTipBanner).visibility = View.VISIBLE
            // The indicator is attached and shown only when there is more than one tip to page
            // through.
            if (renewalTipsList.size > 1) {
                requireView().findViewById<Banner<RenewalTip, MineBannerAdapter>>(R.id.renewalTipBanner).setIndicator(
                    requireView().findViewById<RectangleIndicator>(R.id.renewalTipIndicator),
                    false
                )
                requireView().findViewById<RectangleIndicator>(R.id.renewalTipIndicator).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<RectangleIndicator>(R.id.renewalTipIndicator).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Type 6 is posted by onSuccess below, so this redraws the badge from the msgNum just stored
     * in UserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRnUpdateEvent(updateEventBean: UpdateEventBean?) {
        if (updateEventBean != null && updateEventBean.type == 6) {
            setMessageCount(UserManager.initIndexInfo?.msgNum ?: 0)
        }
    }

    /**
     * Shares its name with the handler above. EventBus picks the handler by parameter type, so
     * only PostEvent reaches this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRnUpdateEvent(postEvent: PostEvent?) {
        if (postEvent != null && postEvent.evenType == GlobalConfig.task_allComplete) {
            // Only shows the old-task row. Nothing in this fragment hides it again.
            requireView().findViewById<ConstraintLayout>(R.id.cl_old_task).visibility = View.VISIBLE
        }
    }

    /**
     * Sends insId and userId and, on success, replaces the shared UserManager.initIndexInfo that
     * fetchData and resume() read. No failure override is given here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshInitInfo(event: RefreshInitInfoEvent) {
        val params: MutableMap<String, String> = HashMap()
        params["insId"] = UserManager.get().insId
        params["userId"] = UserManager.get().userId
        NetRequest.postRequest("https://app-server.example/godfather/app/reCorrect/initIndexInfo", params, object : GSJsonCallback<InitIndexInfo>() {
            override fun onSuccess(stringStringGSBaseResCommon: InitIndexInfo, fromCache: Boolean) {
                UserManager.initIndexInfo = stringStringGSBaseResCommon
                setMessageCount(stringStringGSBaseResCommon.msgNum)
                // Delivered back to this fragment's onRnUpdateEvent, which sets the badge again
                // from the same msgNum.
                EventBus.getDefault().post(UpdateEventBean(6))
                UserManager.initIndexInfo?.let {
                    showShop(it.isImportView)
                    showHideSplitGroupView(it.accountView)
                }
            }
        })
    }

    /**
     * Level 0 or below hides the star frame. Otherwise level 3, for example, becomes
     * MathUtils.toChinese("3") followed by the 星机构 suffix.
     */
    private fun showStars(level: Int) {
        if (level < 1) {
            requireView().findViewById<FrameLayout>(R.id.fl_mine_stars).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_mine_stars).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_mine_stars).text =
                MathUtils.toChinese(level.toString()) + "星机构"
        }
    }

    /**
     * 1 and -2 open the account-open page, and -1 and 2 open the account-list page. 0, null or any
     * other value does nothing, so the click is only logged.
     */
    private fun goShop(isImportView: Int?) {
        if (isImportView == 1 || isImportView == -2) {
            val intent = Intent(context, SecondDegradeActivity::class.java)
            intent.putExtra("url", "ctsAccountOpen.web.js")
            intent.putExtra(
                "statusBarHeight",
                (ViewUtil.getStatusBarHeight() / 2).toString()
            )
            intent.putExtra("showToolbar", "0")
            context?.startActivity(intent)
        } else if (isImportView == -1 || isImportView == 2) {
            val intent = Intent(context, SecondDegradeActivity::class.java)
            intent.putExtra("url", "ctsAccountList.web.js")
            intent.putExtra(
                "statusBarHeight",
                (ViewUtil.getStatusBarHeight() / 2).toString()
            )
            intent.putExtra("showToolbar", "0")
            context?.startActivity(intent)
        }
    }

    /**
     * "-1", null or empty hides the group. Any other string is shown as is in tvMoney.
     */
    private fun showHideSplitGroupView(accountView: String?) {
        if (TextUtils.equals(accountView, "-1") || TextUtils.isEmpty(accountView)) {
            requireView().findViewById<ConstraintLayout>(R.id.clSplitMoneyGroup).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clSplitMoneyGroup).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMoney).text = accountView
        }
    }
}
