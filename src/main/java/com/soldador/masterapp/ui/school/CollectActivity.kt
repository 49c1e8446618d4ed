/*
 * Shows a week calendar in a ViewPager whose page 1000 stands for the current week, so a page's
 * distance from 1000 is the week offset passed to LocalTimeUtils.getWeekDay. Selecting a page
 * rewrites the month-and-week header and shows the back-to-today controls only away from page
 * 1000; tapping either control jumps back there. The radio group switches the adapter's collect
 * type. A one-time guide with a grid of this week's days stays visible until it is tapped, which
 * stores a preference flag.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.CollectAdapter
import com.soldador.masterapp.adapter.CollectCalendarAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.utils.LocalTimeUtils
import com.soldador.masterapp.utils.MathUtils
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.dalnora.log.GSLogUtil
import kotlinx.android.synthetic.main.activity_collect.*
import java.util.Date

@Route(path = "/schoolMaster/collectActivity")
class CollectActivity(private val layout: Int = R.layout.activity_collect) : BaseActivity() {


    /**
     * Both toolbar controls share this listener, and either one resets the pager to the
     * current-week page.
     */
    var onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.toolbar_right, R.id.toolbar_more2 -> vp_calendar.currentItem = 1000
            }
        }

    }

    override fun initView() {

        toolbar_right.text = "回今天"

        toolbar_right.setTextColor(Color.parseColor("#FF4A5BF4"))
        toolbar_right.setOnClickListener(onClickListener)
        toolbar_more2.setOnClickListener(onClickListener)
        vp_calendar.adapter = CollectAdapter(this)
        // page 1000 is the current week
        vp_calendar.currentItem = 1000

        // The header uses the seventh entry of the current week's list. java.util.Date months
        // start at zero, so adding 1 gives the calendar month, and the week number passes through
        // MathUtils.toChinese.
        val weekDay = LocalTimeUtils.getWeekDay(0)[6] as LocalTimeUtils.WeekDay

        val date = weekDay.date
        // In SpanUtils the typeface and size apply to the preceding append, so only the month
        // number gets the bundled DIN font at 28dp.
        val dateStrr = SpanUtils()
            .append("${date.month + 1}")
            .setTypeface(Typeface.createFromAsset(assets, "DIN-Alternate-Bold.ttf"))
            .setFontSize(ConvertUtils.dp2px(28.0f))
            .append("月 第")
            .append(
                MathUtils.toChinese(
                    weekDay.WEEK_OF_MONTH.toString()
                )
            )
            .append("周")
            .create()
        tv_date.text = dateStrr


        vp_calendar.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Turns the page back into a week offset; for example, page 998 is two weeks
                // before the current week.
                val weekDay = LocalTimeUtils.getWeekDay(position - 1000)[6] as LocalTimeUtils.WeekDay
                val date = weekDay.date

                // Date.year counts years since 1900, so 2024 is 124 and substring(1) shows 24. In
                // this branch the week number is shown as plain digits, not through toChinese.
                val dateStrr = if(date.year != Date().year){
                    SpanUtils()
                        .append(date.year.toString().substring(1))
                        .setTypeface(Typeface.createFromAsset(assets, "DIN-Alternate-Bold.ttf"))
                        .setFontSize(ConvertUtils.dp2px(28.0f))
                        .append("年")
                        .append("${date.month + 1}")
                        .setTypeface(Typeface.createFromAsset(assets, "DIN-Alternate-Bold.ttf"))
                        .setFontSize(ConvertUtils.dp2px(28.0f))
                        .append("月 第")
                        .append(
                            (weekDay.WEEK_OF_MONTH.toString())
                        )
                        .append("周")
                        .create()
                }else{
                    SpanUtils()
                        .append( "${date.month + 1}")
                        .setTypeface(Typeface.createFromAsset(assets, "DIN-Alternate-Bold.ttf"))
                        .setFontSize(ConvertUtils.dp2px(28.0f))
                        .append("月 第")
                        .append(
                            MathUtils.toChinese(
                                weekDay.WEEK_OF_MONTH.toString()
                            )
                        )
                        .append("周")
                        .create()
                }

                Log.e("tag", "date.year==${date.year}")
                tv_date.text = dateStrr
                // The back-to-today controls appear only on pages other than the current week.
                if (position != 1000) {
                    toolbar_right.visibility = View.VISIBLE
                    toolbar_more2.visibility = View.VISIBLE
                } else {
                    toolbar_right.visibility = View.GONE
                    toolbar_more2.visibility = View.GONE

                }
            }

        })

        // rb_2 sets collect type 1 and rb_3 sets type 2; any other checked id changes nothing.
        rg_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (p1) {
                    R.id.rb_2 -> {
                        (vp_calendar.adapter as CollectAdapter).setCollectType(1)
                        GSLogUtil.collectClickLog(getPageId(), "XZD_303", "")

                    }
                    R.id.rb_3 -> {
                        (vp_calendar.adapter as CollectAdapter).setCollectType(2)
                        GSLogUtil.collectClickLog(getPageId(), "XZD_304", "")

                    }
                }
            }

        })

        // The guide shows only while the sp_show_calendar_guide flag is unset, and its grid lays
        // out the current week's entries in 7 columns.
        if (!SPUtils.getInstance().getBoolean("sp_show_calendar_guide")) {
            ll_guide.visibility = View.VISIBLE
            val itemdate = LocalTimeUtils.getWeekDay(0)
            rv_calendar.layoutManager = GridLayoutManager(this,7)
            rv_calendar.adapter=CollectCalendarAdapter(this,itemdate)
            // Hiding the guide and storing true keeps it from showing again on later visits.
            ll_guide.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ll_guide.visibility = View.GONE
                    SPUtils.getInstance().put("sp_show_calendar_guide", true)
                }

            })
        }


    }

    /**
     * Returns the constructor's layout, which defaults to activity_collect.
     */
    override fun getLayout() = layout

    /**
     * start navigates through ARouter to the path this activity is registered under.
     */
    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/collectActivity").navigation(context)
        }
    }
}
