/*
 * Hosts a two-page pager of course lists and links it to a SmartTabLayout. onViewCreated builds
 * the pages from two TrainTipCourseFragment instances, created with arguments 1 and 2, and the tab
 * views come from createTabView in this class. Tab styling is kept in step by hand: tab 0 gets the
 * selected style during setup, and each page change restyles every tab and records a click log
 * keyed by position. setUserVisibleHint records a statistics page id whenever the fragment becomes
 * visible.
 */
package com.soldador.masterapp.ui.home.train

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.utils.GSStatisticUtil
import com.dalnora.log.GSLogUtil

class TrainTipFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {
    private lateinit var adapter: TabAdapter<Fragment>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The titles added here are what createTabView later reads back through getPageTitle.
        adapter = TabAdapter<Fragment>(childFragmentManager).apply {
            addFragment(TrainTipCourseFragment.newInstance(1), "今日开课")
            addFragment(TrainTipCourseFragment.newInstance(2), "明日开课")
        }
        if (adapter.count < 2) {
            requireView().findViewById<SmartTabLayout>(R.id.tab_layout).setDrawIndicator(true)
        }
        // A limit of 2 covers both pages, so neither page is destroyed when the user swipes
        // between them.
        requireView().findViewById<ViewPager>(R.id.vp_container).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.vp_container).adapter = adapter
        // The tab provider is set before setViewPager, which builds the tabs. Each tab is
        // therefore inflated by createTabView and carries the custom_text view looked up below.
        requireView().findViewById<SmartTabLayout>(R.id.tab_layout).setCustomTabView(this)
        requireView().findViewById<SmartTabLayout>(R.id.tab_layout)
            .setViewPager(requireView().findViewById(R.id.vp_container))
        requireView().findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            activity?.finish()
        }
        // The first page is shown without an onPageSelected call, so tab 0 is given the selected
        // style (dark, bold) here by hand.
        val tv = requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(0)
            .findViewById<TextView>(R.id.custom_text)
        tv.setTextColor(Color.parseColor("#051535"))
        tv.setTypeface(null, Typeface.BOLD)
        requireView().findViewById<ViewPager>(R.id.vp_container)
            .setOnPageChangeListener(object :
                PageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // The selected tab gets dark bold text. The loop below resets every other tab
                    // to normal grey, so exactly one tab looks selected after each page change.
                    val tv = requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(position)
                        .findViewById<TextView>(R.id.custom_text)
                    tv.setTextColor(Color.parseColor("#051535"))
                    tv.setTypeface(null, Typeface.BOLD)
                    for (index in 0 until requireView().findViewById<SmartTabLayout>(R.id.tab_layout).tabsCount) {
                        if (position != index) {
                            val tabTv = requireView().findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(index)
                                .findViewById<TextView>(R.id.custom_text)
                            tabTv.setTypeface(null, Typeface.NORMAL)
                            tabTv.setTextColor(Color.parseColor("#939CB6"))
                        }
                    }
                    // Each handled position maps to its own second event id under the same first
                    // id. Positions outside these cases log nothing.
                    when (position) {
                        0 -> {
                            GSLogUtil.collectClickLog("XZD_355", "XZD_362", "")
                        }
                        1 -> {
                            GSLogUtil.collectClickLog("XZD_355", "XZD_363", "")
                        }
                        2 -> {
                            GSLogUtil.collectClickLog("XZD_355", "XZD_364", "")
                        }
                    }
                }
            })

    }

    override fun getLayout(): Int {
        return R.layout.fragment_train_tip
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible updates previousPageId. Hiding the fragment leaves the last value
        // in place.
        if (isVisibleToUser){
            GSStatisticUtil.previousPageId = "XZD_349"
        }
    }

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
        // attachToRoot is false because the returned view is added to the container by the tab
        // layout, not here.
        val item = LayoutInflater.from(container.context).inflate(R.layout.item_tab_auto, container, false)
        val title = item.findViewById<TextView>(R.id.custom_text)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // dp2px converts 90 dp to pixels for the current screen density, so every tab gets the
        // same fixed width. The text size above needs no conversion because setTextSize takes the
        // unit directly.
        title.layoutParams.width = ConvertUtils.dp2px(90f)
        // With a null adapter the title stays null, so the tab shows no text.
        title.text = adapter?.getPageTitle(position)
        return item
    }
}
