/*
 * Builds a tabbed pager of DataDetailFragment subclasses, each given a .web.js page name. Two tabs
 * are optional: each is added unless UserManager's init info exists and its sjkView or ssgkView
 * flag is 0. Tab titles drive both the click logging on page change and the EventBus handler that
 * switches pages, so those string matches must stay in step with the titles passed to addFragment.
 * The fragment registers with EventBus in onViewCreated and with BusUtils in onStart.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.BusUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.UserManager
import com.soldador.schoolmaster.bean.PostEvent
import com.dalnora.log.GSLogUtil

import kotlinx.android.synthetic.main.fragment_master_data.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {
    /**
     * Set in onViewCreated; onEventMainThread and createTabView both read it, so they rely on that
     * having run.
     */
    private lateinit var adapter: TabAdapter<Fragment>
    override val layout: Int
        get() = R.layout.fragment_master_data

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        adapter = TabAdapter(childFragmentManager)
        val initIndexInfo = UserManager.getInitIndexInfo()
        // Missing info shows the tab; with sjkView = 1 it is added, with 0 it is skipped, leaving
        // between two and four tabs in all.
        if (initIndexInfo == null || initIndexInfo.sjkView != 0) {
            adapter.addFragment(DataThreeFragment.newInstance("threeStageClassDetail.web.js"), "三阶课运营")
        }
        adapter.addFragment(DataInsFragment.newInstance("insOverview.web.js"), "教学管理")
        adapter.addFragment(DataTeacherFragment.newInstance("teachersOverview.web.js"), "教师管理")
        // Reads the init info a second time for the last optional tab.
        val initIndexInfo2 = UserManager.getInitIndexInfo()
        if (initIndexInfo2 == null || initIndexInfo2.ssgkView != 0) {
            adapter.addFragment(DataDoubleFragment.newInstance("ssdetails.web.js"), "双师概况")
        }
        // Four is at least the largest tab count, so no page is destroyed while swiping.
        vp_container.offscreenPageLimit = 4
        vp_container.adapter = adapter
        mTabLayout.setCustomTabView(this)
        mTabLayout.setViewPager(vp_container)
        vp_container.addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                var click = ""
                // Positions shift when optional tabs are skipped, so the log key is chosen by
                // title instead of index.
                when (adapter.getPageTitle(position)) {
                    "三阶课运营" -> click = "ah_sjsjk"
                    "教学管理" -> click = "ah_sjjxgl"
                    "教师管理" -> click = "ah_sjjsgl"
                    "双师概况" -> click = "ah_sjssgk"
                    else -> return
                }
                GSLogUtil.collectClickLog("ah_sj", click, "")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PostEvent) {
        // Only evenType 2 selects a tab; a message matching no title leaves the current page
        // unchanged.
        if (event.evenType == 2) {
            for (index in 0 until adapter.count) {
                if (adapter.getPageTitle(index) == event.message) {
                    vp_container.setCurrentItem(index)
                }
            }
        }
    }

    /**
     * Reads the title through this.adapter, the field, rather than the adapter parameter of the
     * same name.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val tab = LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val customText = tab.findViewById<TextView>(R.id.custom_text)
        customText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        customText.text = this.adapter.getPageTitle(position)
        return tab
    }
}
