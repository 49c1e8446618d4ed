/*
 * Shows four pages in a ViewPager (vp_container) switched from a bottom navigation bar: two native
 * fragments and two WebFragments that load pages under baseUrl with the user's token and id in the
 * query. initView builds the pager adapter from mFragments, styles the bar, links it to the pager
 * and logs a click event for each tab. The static start() copies the user id into GSBaseConstants,
 * then routes to "/schoolMaster/train" through ARouter.
 */
package com.soldador.masterapp.ui.home.train

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.WebFragment
import com.soldador.masterapp.mananger.UserManager
import com.solvadex.base.GSBaseConstants
import com.dalnora.log.GSLogUtil
import kotlinx.android.synthetic.main.activity_train.*

class TrainActivity(private val layout:Int = R.layout.activity_train): BaseActivity() {
    override fun getLayout(): Int {
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 数据源
     */
    private val mFragments: ArrayList<Fragment>
        get() {
            // Each read of this getter builds new fragment instances, so it is read once, in
            // initView.
            val list = ArrayList<Fragment>()
            list.add(TrainHomeFragment())
            list.add(TrainTipFragment())
            // Token, userId and baseUrl are read when the list is built, so later changes reach
            // these pages only if the list is rebuilt.
            list.add(WebFragment.start(baseUrl + "index.html#/my-course?type=1&src=417&ptpc=" +UserManager.get().token + "&userId=" + UserManager.get().userId
                , "XZD_371"))
            list.add(WebFragment.start(baseUrl+ "index.html#/manage?type=1&src=418&ptpc=" +UserManager.get().token + "&userId=" + UserManager.get().userId,
                "XZD_372"))
            return list
        }

    override fun initView() {
        navigation.itemIconTintList = null
        // With four pages, a limit of 4 keeps every page alive while another is shown.
        vp_container.offscreenPageLimit = 4

        vp_container.adapter = TabAdapter(supportFragmentManager,mFragments)
        navigation.apply {
            enableAnimation(false)
            enableItemShiftingMode(false)
            // Paired by index with states: checked items get the first color, unchecked items get
            // the second.
            val bgState = intArrayOf(Color.parseColor("#FF38485C"),Color.parseColor("#FF9EA9B6"))

            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            )
            val myList = ColorStateList(states, bgState)
            setTextSize(10F)
            setIconsMarginTop(0)
            setIconSize(30F,30F)
            itemTextColor = myList
            enableShiftingMode(false)
            setupWithViewPager(vp_container,true)
            // Item-to-page indexes (home 0, date 1, school 2, mine 3) must follow the order of
            // mFragments; returning true lets the tapped item show as selected.
            setOnNavigationItemSelectedListener { item->
                when (item.itemId) {
                    R.id.navigation_home -> {
                        GSLogUtil.collectClickLog("XZD_355", "XZD_366", "")
                        vp_container.setCurrentItem(0)
                    }
                    R.id.navigation_date -> {
                        GSLogUtil.collectClickLog("XZD_370", "XZD_367", "")
                        vp_container.setCurrentItem(1)
                    }
                    R.id.navigation_school -> {
                        GSLogUtil.collectClickLog("XZD_371", "XZD_368", "")
                        vp_container.setCurrentItem(2)
                    }
                    R.id.navigation_mine -> {
                        GSLogUtil.collectClickLog("XZD_372", "XZD_369", "")
                        vp_container.setCurrentItem(3)
                    }
                    else -> {}
                }
                true
            }
        }
    }

    companion object{
        var baseUrl = "https://train.example/"

        fun start(context: Context){
            // The user id is copied into GSBaseConstants before navigation starts.
            GSBaseConstants.userId = UserManager.get().userId
            ARouter.getInstance().build("/schoolMaster/train")
                .navigation(context)
        }
    }
}
