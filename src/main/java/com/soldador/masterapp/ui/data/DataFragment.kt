/*
 * Builds the data screen as a tab strip over a pager of web pages, picking which tabs exist from
 * UserManager's index info. Page selections log a click keyed by tab title. EventBus PostEvents of
 * type 2 switch to the tab whose title matches the event's message. fetchData may show an
 * assistant-demo dialog once per user, remembering handled user ids as JSON in SharedPreferences.
 * The dialog's confirm button opens the demo in SecondDegradeActivity.
 */
package com.soldador.masterapp.ui.data

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.widgets.NoScrollViewPager
import com.soldador.schoolmaster.bean.PostEvent
import com.google.gson.reflect.TypeToken
import com.soldador.masterapp.utils.ViewUtil
import com.solvadex.utils.dialog.AbsAdapter
import com.solvadex.utils.dialog.DialogUtil
import com.dalnora.log.GSLogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {
    /**
     * Set in onViewCreated. Its page titles are the keys for click logging, EventBus tab switching
     * and tab labels, so they must match the strings passed to addFragment.
     */
    private lateinit var adapter: TabAdapter<Fragment>
    /**
     * SharedPreferences key holding a JSON array of user ids that have already answered the
     * assistant tip dialog.
     */
    private val SP_KEY_ASSISTANT_TIP = "assistantTips"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so onEventMainThread can receive PostEvents; that handler reads
        // adapter, which is assigned only in onViewCreated.
        EventBus.getDefault().register(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TabAdapter(childFragmentManager)
        val myBean = UserManager.getInitIndexInfo()
        // 三阶课 comes first when present. It is added when there is no index info or when sjkView is
        // anything but 0.
        if (myBean == null || myBean.sjkView != 0) {
            //0：not
            adapter.addFragment(DataThreeFragment.newInstance("threeStageClassDetail.web.js"), "三阶课")
        }
        requireView().findViewById<View>(R.id.head).layoutParams.height = BarUtils.getStatusBarHeight()
        GlobalConfig.statueBar_height = BarUtils.getStatusBarHeight()
        // These two tabs are always added, so the pager holds between 2 and 5 pages.
        adapter.addFragment(DataInsFragment.newInstance("insOverview.web.js"), "教学管理")
        adapter.addFragment(DataTeacherFragment.newInstance("teachersOverview.web.js"), "教师管理")
        val myBean2 = UserManager.getInitIndexInfo()
        if (myBean2 != null && myBean2.sjkView == 2) {
            requireView().findViewById<NoScrollViewPager>(R.id.vp_container).currentItem = 1
        }
        val initIndetityConfig = UserManager.getInitIndexInfo()
        // 双师概况 follows the same rule as 三阶课, keyed on ssgkView.
        if (initIndetityConfig == null || initIndetityConfig.ssgkView != 0) {
            adapter.addFragment(OnlineDataFragment.newInstance("DoubleTeacherDataPage"), "双师概况")
        }
        val myBean3 = UserManager.getInitIndexInfo()
        // 在线概况 is added only when axxProfileView is exactly 1. For example, sjkView 1, ssgkView 0
        // and axxProfileView 1 give the tabs 三阶课, 教学管理, 教师管理, 在线概况.
        if (myBean3 != null && myBean3.axxProfileView == 1) {
            adapter.addFragment(OnlineDataFragment.newInstance("OnlineProjectInfo"), "在线概况")
        }
        // A limit of 4 keeps every page of a pager with at most 5 pages retained.
        requireView().findViewById<NoScrollViewPager>(R.id.vp_container).offscreenPageLimit = 4
        requireView().findViewById<NoScrollViewPager>(R.id.vp_container).adapter = adapter
        // The custom tab provider is set before setViewPager, which builds the tab views from the
        // adapter.
        requireView().findViewById<SmartTabLayout>(R.id.mTabLayout).setCustomTabView(this)
        requireView().findViewById<SmartTabLayout>(R.id.mTabLayout).setViewPager(requireView().findViewById(R.id.vp_container))
        val myBean4 = UserManager.getInitIndexInfo()
        // sjkView 2 means the 三阶课 tab sits at index 0, so index 1 opens the pager on 教学管理.
        if (myBean4 != null && myBean4.sjkView == 2) {
            requireView().findViewById<NoScrollViewPager>(R.id.vp_container).currentItem = 1
        }
        // The listener is added after the starting page is chosen, so that starting page logs no
        // click.
        requireView().findViewById<NoScrollViewPager>(R.id.vp_container).addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                val title = adapter.getPageTitle(position)
                if (title == "三阶课") {
                    GSLogUtil.collectClickLog("ah_sj", "ah_sjsjk", "")
                } else if (title == "教学管理") {
                    GSLogUtil.collectClickLog("ah_sj", "ah_sjjxgl", "")
                } else if (title == "教师管理") {
                    GSLogUtil.collectClickLog("ah_sj", "ah_sjjsgl", "")
                } else if (title == "双师概况") {
                    GSLogUtil.collectClickLog("ah_sj", "ah_sjssgk", "")
                } else if (title == "在线概况") {
                    GSLogUtil.collectClickLog("ah_sj", "XZD_314", "")
                }
            }
        })
    }

    override fun fetchData() {
        showAssistantTip()
    }

    /**
     * 展示助教演示账号
     * 主账号可见
     */
    private fun showAssistantTip() {
        // The tip is shown only when the stored isRoleView value is non-zero.
        if (SPUtils.getInstance().getInt("isRoleView") == 0) {
            return
        }

        val userId = UserManager.get().currentUser?.userId
        // When nothing has been stored yet, the parsed list can be null; the click handler then
        // creates a new list.
        val gson = SPUtils.getInstance().getString(SP_KEY_ASSISTANT_TIP)
        val typeToken = object : TypeToken<ArrayList<String>>() {}
        var userIds: ArrayList<String>? = GsonUtils.getGson().fromJson(gson, typeToken.type)
        // This keeps the dialog to at most one showing per recorded user id.
        if (userIds?.contains(userId) == true) {
            return
        }

        DialogUtil.getInstance().create(mContext, R.layout.dialog_assistant_tip)
            .show(object : AbsAdapter() {
                override fun bindListener(onClickListener: View.OnClickListener?) {
                    bindListener(onClickListener, R.id.tvCancel)
                    bindListener(onClickListener, R.id.tvConfig)
                }

                // Either button dismisses the dialog and then falls through to record the user, so
                // both cancelling and confirming stop the tip from appearing again.
                override fun onClick(v: View?, dialog: DialogUtil?) {
                    when (v?.id) {
                        R.id.tvCancel -> {
                            dialog?.dismiss()
                            GSLogUtil.collectClickLog("ah_sj", "XZD_462", "")
                        }
                        R.id.tvConfig -> {
                            dialog?.dismiss()
                            GSLogUtil.collectClickLog("ah_sj", "XZD_461", "")
                            goAssistantMaster()
                        }
                    }

                    if (userIds == null) {
                        userIds = ArrayList()
                    }
                    // With no current user id, the list is saved unchanged, so the tip will show
                    // again next time.
                    if (userId != null) {
                        userIds!!.add(userId)
                    }
                    SPUtils.getInstance().put(SP_KEY_ASSISTANT_TIP, GsonUtils.getGson().toJson(userIds))
                }
            })
    }


    /**
     * 去往助教演示账号
     */
    private fun goAssistantMaster() {
        // Opens the demo web page without a toolbar, passing the status bar height as text.
        val content = Intent(context, SecondDegradeActivity::class.java)
        content.putExtra("url", "assistantAccount.web.js")
        content.putExtra("statusBarHeight", getNotBarHeight())
        content.putExtra("showToolbar", "0")
        startActivity(content)
    }

    private fun getNotBarHeight(): String {
        // Takes half the status bar height using integer division; for example, 49 gives "24".
        val statusBarHeight: Int = ViewUtil.getStatusBarHeight()
        return (statusBarHeight / 2).toString()
    }

    /**
     * Sets the previous page id each time the fragment becomes visible; onResume does the same on
     * every resume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            GSStatisticUtil.previousPageId = "ah_sj"
        }
    }

    override fun onResume() {
        super.onResume()
        GSStatisticUtil.previousPageId = "ah_sj"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(postEvent: PostEvent) {
        if (postEvent.evenType == 2) {
            val count = adapter!!.count
            for (i in 0..count) {
                val title = adapter!!.getPageTitle(i)
                if (title == postEvent.message) {
                    requireView().findViewById<NoScrollViewPager>(R.id.vp_container).currentItem = i
                }
            }
        }
    }

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val customView = LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val title = customView.findViewById<TextView>(R.id.custom_text)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // The label comes from this fragment's TabAdapter field rather than the adapter parameter,
        // and is shown at 16dp.
        title.text = this.adapter.getPageTitle(position)
        return customView
    }

    override fun getLayout(): Int {
        return R.layout.fragment_master_data
    }
}
