/*
 * Fills the home screen from one index-data request made with the current user's insId. A
 * successful response sets the score, rank, rate and pending-task views and builds a ViewPager of
 * up to three child fragments, while a failure shows the load-failed state. The fragment is also
 * the tab provider, reading titles from the same adapter field that setData assigns. Header clicks
 * switch MainActivity tabs, and page selections are logged by title.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.DINTextView
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

class HomeFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {

    /**
     * Replaced on every setData call; because it is lateinit, createTabView reading it before the
     * first successful response would throw.
     */
    private lateinit var adapter: TabAdapter<Fragment>

    override fun getLayout(): Int {
        return R.layout.fragment_master_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is non-null here because onViewCreated runs after the layout is inflated; the
        // done button gets a solid background with a 3dp radius converted to pixels.
        this.view!!.findViewById<TextView>(R.id.tv_home_done).background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(3F))
        getTotalData()
        setEvent()

    }

    private fun setEvent() {
        view!!.findViewById<TextView>(R.id.tv_home_done).setOnClickListener(onClickListener)
        view!!.findViewById<TextView>(R.id.tv_home_more).setOnClickListener(onClickListener)
    }


    /**
     * 首页所有数据
     */
    private fun getTotalData() {
        val data: MutableMap<String, Any?> = hashMapOf()
        data["insId"] = UserManager.get().insId
        NetRequest.getRequest("http://api.example/godfather/app/indexApp/getAppIndexData", data,
                object : GSJsonCallback<AppIndexData>() {
                    override fun onSuccess(body: AppIndexData, isFromCache: Boolean) {
                        // Responses that arrive after the fragment is detached or its view is
                        // destroyed are dropped, so they never fill a missing view.
                        if (isDetached || view == null) return
                        setData(body)
                    }

                    // The base callback handling runs first, then the inherited holder switches to
                    // its load-failed state; no view data is touched.
                    override fun onError(response: Response<*>?, code: Int, message: String?) {
                        super.onError(response, code, message)
                        holder.showLoadFailed()
                    }
                })
    }

    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.tv_home_done -> {
                    (activity as MainActivity).changeTab(2)
                    GSLogUtil.collectClickLog("ah_homepage","ah_jggk","")
                }
                R.id.tv_home_more -> {
                    (activity as MainActivity).changeTab(1)
                    EventBus.getDefault().post(PostEvent(2, "教学管理"))
                }
            }
        }
    }

    /**
     * 填充首页数据
     */
    private fun setData(data: AppIndexData) {
        view!!.findViewById<DINTextView>(R.id.tv_home_score).text = "${data.healthData?.startScore}"
        view!!.findViewById<TextView>(R.id.tv_home_level).text = data.healthData?.startDesc
        view!!.findViewById<DINTextView>(R.id.tv_home_num).text = "${data.healthData?.startRank}"
        val spanUtils = SpanUtils()
                .append("打败了")
                .append("${data.healthData?.startRate}%")
                .setForegroundColor(Color.parseColor("#FFFF9B36"))
                .append("的机构").create()
        view!!.findViewById<TextView>(R.id.tv_home_percent).text = spanUtils

        // A count of zero hides the bottom bar; any other value, such as 5, shows it with that
        // number as its text.
        if (data.noCompleteNumber == 0){
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }else{
            view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_task_done).text = "${data.noCompleteNumber}"
        }



        // A null healthData or rate leaves the bar at 0; otherwise the rate is converted to an int
        // and used as the progress.
        view!!.findViewById<ProgressBar>(R.id.pb_home_score).progress = data.healthData?.startRate?.toInt()?:0

        /**
         * ViewPager
         */
        adapter = TabAdapter(childFragmentManager)
        // Only the middle page is always added; the other two appear only when their data is
        // non-empty, so the pager holds one to three pages and positions shift with what is
        // present.
        if(!ObjectUtils.isEmpty(data.sjkData)){
            adapter.addFragment(ThreeClassDataFragment.newInstance(data.sjkData!!), "三阶课运营")
        }
        adapter.addFragment(TeacherManagerFragment.newInstance(data.jsglData), "教师管理")
        if (!ObjectUtils.isEmpty(data.ssgkData)){
            adapter.addFragment(DoubleSummeryFragment.newInstance(data.ssgkData!!), "双师概况")
        }

        if(adapter.count < 2){
            view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setDrawIndicator(true)
        }

        // A limit of 4 is above the three-page maximum, so every page stays attached while
        // swiping.
        view!!.findViewById<ViewPager>(R.id.vp_container).offscreenPageLimit = 4
        view!!.findViewById<ViewPager>(R.id.vp_container).adapter = adapter

        // The custom tab provider is set before the pager is attached, so the tabs are built
        // through createTabView.
        view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setCustomTabView(this)
        view!!.findViewById<SmartTabLayout>(R.id.tab_layout).setViewPager(view!!.findViewById<ViewPager>(R.id.vp_container))

        view!!.findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Pages are matched by title, not position, because positions shift when optional
                // pages are missing; a title not listed here logs nothing.
                when (adapter.getPageTitle(position)) {
                    "三阶课运营" -> GSLogUtil.collectClickLog("ah_homepage", "ah_sysjk", "")
                    "教师管理" -> GSLogUtil.collectClickLog("ah_homepage", "ah_syjsgl", "")
                    "双师概况" -> GSLogUtil.collectClickLog("ah_homepage", "ah_syss", "")
                    else -> {
                    }
                }
            }
        })

    }

    /**
     * Called for each adapter position; it reads the title from the field adapter, not the
     * parameter, and inflates without attaching because the tab layout adds the view itself.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
        val v = LayoutInflater.from(container.context)
                .inflate(R.layout.item_tab_auto, container, false)
        val textView = v.findViewById<TextView>(R.id.custom_text)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.text = this.adapter.getPageTitle(position)
        return v
    }
}
