/*
 * Builds a data dashboard screen that fills its header statistics from two GET requests and shows
 * a four-page tabbed pager below them. onViewCreated sends both requests first and then builds the
 * pager. Each request callback checks that the host activity and the fragment view still exist
 * before writing into the view's text fields. initViewPager fills the TabAdapter field. The tab
 * layout then calls createTabView once per page, and it reads page titles from that same field, so
 * the field must be set before the tab layout is bound to the pager.
 */
package com.soldador.masterapp.ui.data

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.SpanUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.SjkDataView
import com.soldador.masterapp.bean.SjkLiveData
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.data.threeClass.SpecialClassFragment
import com.soldador.masterapp.ui.data.threeClass.WrongBookFragment
import kotlinx.android.synthetic.main.fragment_threedata.view.*

class NewThreeDataFragment : MasterBaseFragment(), SmartTabLayout.TabProvider {
    // Assigned only in initViewPager. Both the pager and createTabView read it, and createTabView
    // uses it instead of its own adapter parameter.
    private lateinit var adapter: TabAdapter<Fragment>

    companion object {
        fun newInstance() =
            NewThreeDataFragment().apply {
                this.arguments = Bundle().apply {
                }
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTopData()
        getSjkDataView()
        initViewPager()
    }

    private fun initViewPager() {
        adapter = TabAdapter(childFragmentManager)
        adapter.addFragment(SpecialClassFragment.newInstance(), "专题课")
        adapter.addFragment(SpecialClassFragment.newInstance(), "自我巩固")
        adapter.addFragment(
            DataThreeFragment.newInstance("threeStageClassDetail.web.js"),
            "英语学科"
        )
        adapter.addFragment(WrongBookFragment.newInstance(), "错题本")

        // With four pages, a limit of 4 keeps every other page within range, so none of the child
        // fragments are destroyed when the user switches tabs.
        view!!.vp_container.offscreenPageLimit = 4
        view!!.vp_container.adapter = adapter
        // The custom tab provider is registered before setViewPager, so the tabs are inflated
        // through createTabView rather than the default tab view.
        view!!.tab_layout.setCustomTabView(this)
        view!!.tab_layout.setViewPager(view!!.vp_container)
    }

    override fun getLayout() = R.layout.fragment_threedata

    override fun createTabView(
        container: ViewGroup,
        position: Int,
        adapter: PagerAdapter
    ): View? {
        val view: View =
            LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val itemTextView = view.findViewById(R.id.custom_text) as TextView
        // Index i of colors pairs with index i of states: the first colour is for a selected tab
        // and the second for an unselected one.
        val colors = intArrayOf(
            Color.parseColor("#FF1E27A6"),
            Color.parseColor("#D9000000")
        )
        // 定义ColorStateList的状态数组
        val states =
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            )
        // 使用ColorStateList
        itemTextView.setTextColor(ColorStateList(states, colors))
        itemTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            14f
        )
        // Page titles come from the order of addFragment calls, so position 3 gets the fourth
        // title added in initViewPager.
        itemTextView.text = this.adapter.getPageTitle(position)
        return view
    }

    private fun getSjkDataView() {
        val params = HashMap<String, String>().apply {
            // When no user is logged in, teacherId is sent as an empty string rather than being
            // left out; getTopData builds the same three parameters.
            put("teacherId", UserManager.get().currentUser?.teacherId ?: "")
            put("userId", UserManager.get().userId)
            put("insId", UserManager.get().insId)
        }
        NetRequest.getRequest(
            "https://schoolmaster.example/godfather/app/reCorrect/getSjkDataView",
            params, object : GSJsonCallback<SjkDataView>() {
                override fun onSuccess(body: SjkDataView, fromCache: Boolean) {
                    // The response is dropped if the activity is gone or finishing, or if the view
                    // was destroyed, because writing to the synthetic view fields needs a live
                    // view.
                    if (activity == null || activity?.isFinishing!! || view == null) {
                        return
                    }
                    view!!.tv_book_num.text = body.textbookNumber.toString()
                    view!!.tv_class_num.text = body.classNumber.toString()
                    view!!.tv_student_num.text = body.activeNumber.toString()

                }
            }
        )
    }

    private fun getTopData() {
        val params = HashMap<String, String>().apply {
            put("teacherId", UserManager.get().currentUser?.teacherId ?: "")
            put("userId", UserManager.get().userId)
            put("insId", UserManager.get().insId)
        }
        NetRequest.getRequest(
            "https://schoolmaster.example/godfather/app/reCorrect/getSjkLiveData",
            params, object : GSJsonCallback<SjkLiveData>() {
                override fun onSuccess(body: SjkLiveData, fromCache: Boolean) {
                    if (activity == null || activity?.isFinishing!! || view == null) {
                        return
                    }

                    view!!.tv_score.text = body.startScore.toString()
                    view!!.tv_level.text = body.startDesc
                    view!!.tv_rank.text = body.startRank.toString()

                    // SpanUtils applies setForegroundColor to the segment appended just before it,
                    // so only the rate is coloured; for example, a startRate of 35 gives the three
                    // parts joined with only "35%" highlighted.
                    val builder: SpannableStringBuilder = SpanUtils()
                        .append("打败了")
                        .append("${body.startRate}%")
                        .setForegroundColor(Color.parseColor("#FFFF9B36"))
                        .append("的机构")
                        .create()
                    view!!.tv_home_percent.text = builder
                }
            }
        )
    }

}
