/*
 * Shows a task screen with up to two swipeable tabs, filled from one network response. initView
 * creates the fragment adapter and starts the request. On success, setData reshapes each non-empty
 * task group (tsm, then cts) into a list of headers and entries, and adds one NewSchoolFragment
 * per group. It then wires the ViewPager, the tab strip and a page listener that restyles the
 * selected tab. The activity also builds the tab views in createTabView, which reads titles from
 * the same adapter, so fragments must be added before setViewPager is called.
 */
package com.soldador.masterapp.ui.mine

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.AnimationTool
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.schoolmaster.ui.school.NewSchoolFragment
import com.lzy.okgo.model.Response

/**
 * This path is the same string that start builds, so start opens this activity.
 */
@Route(path = "/schoolMaster/oldTask")
class OldTaskActivity(private val layout: Int = R.layout.activity_oldtask) : BaseActivity(), SmartTabLayout.TabProvider {

    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/oldTask").navigation(context)
        }
    }

    override fun getLayout(): Int {
        return layout
    }

    /**
     * Created in initView before the request is sent; setData and createTabView both read it, so
     * neither may run earlier.
     */
    lateinit var adapter: TabAdapter<Fragment>
    override fun initView() {
        adapter = TabAdapter(supportFragmentManager)
        // No tabs exist until the response arrives; until then the pager has no adapter.
        getTotalData()
    }

    /**
     * The only query parameter is the current user's insId. A success hands the body to setData;
     * an error shows the load-failed state, but only if gloadData is set.
     */
    private fun getTotalData() {
        val params = HashMap<String, String>()
        params["insId"] = UserManager.get().insId
        NetRequest.getRequest("https://api.example/godfather/app/refactorTask/findTaskList", params,
                object : GSJsonCallback<SchoolTaskList>() {
                    override fun onSuccess(body: SchoolTaskList, fromCache: Boolean) {
                        // The response can arrive after the user has left; returning here keeps
                        // setData from touching the views of a finishing activity.
                        if (isDestroyed || isFinishing) {
                            return
                        }
                        setData(body)
                    }

                    override fun onError(response: Response<*>?, code: Int, message: String?) {
                        super.onError(response, code, message)
                        gloadData?.showLoadFailed()
                    }
                })
    }

    /**
     * Receives the group summary objects in the order they are found non-empty, and is appended to
     * on every setData call.
     */
    val list = ArrayList<SchoolTaskList.Tsm>()
    /**
     * Each group whose task list is empty or null is skipped entirely and gets no tab. For
     * example, tasks [A done, B open, C open] give total = [pending header, B, C, done header, A],
     * and completeList = [A].
     */
    private fun setData(data: SchoolTaskList) {
        if (!ObjectUtils.isEmpty(data.tsmList)) {
            data.tsm?.name = "新校进阶"
            data.tsm?.backGround = "#FF707AF7"
            // The same reference is stored, so the fields assigned after this line are also
            // visible through list.
            list.add(data.tsm!!)
            data.tsm?.progressDrawable = resources.getDrawable(R.drawable.school_progressbar_1)
            data.tsm?.allComplete = data.tsmAllComplete
            data.tsm?.list = data.tsmList

            val completedList = ArrayList<SchoolTaskList.TsmBean>()
            val unCompleteList = ArrayList<SchoolTaskList.TsmBean>()
            val total = ArrayList<SchoolTaskList.TsmBean>()
            // Splits tasks by taskComplete while keeping the server's order inside each part.
            for (task in data.tsmList!!) {
                if (task.taskComplete) {
                    completedList.add(task)
                } else {
                    unCompleteList.add(task)
                }
            }

            // Each group is preceded by a header entry of type -1
            if (!ObjectUtils.isEmpty(unCompleteList)) {
                total.add(SchoolTaskList.TsmBean("待完成", -1))
                total.addAll(unCompleteList)
            }
            if (!ObjectUtils.isEmpty(completedList)) {
                total.add(SchoolTaskList.TsmBean("已完成", -1))
                total.addAll(completedList)
            }
            data.tsm?.completeList = completedList
            data.tsm?.total = total
        }
        // Same reshaping as above for the second group, with its own title, colour and progress
        // drawable.
        if (!ObjectUtils.isEmpty(data.ctsList)) {
            data.cts?.name = "双师养成"
            data.cts?.backGround = "#FFF4AB4A"
            list.add(data.cts!!)
            data.cts?.allComplete = data.ctsAllComplete
            data.cts?.list = data.ctsList
            data.cts?.progressDrawable = resources.getDrawable(R.drawable.school_progressbar_2)
            val completedList = ArrayList<SchoolTaskList.TsmBean>()
            val unCompleteList = ArrayList<SchoolTaskList.TsmBean>()
            val total = ArrayList<SchoolTaskList.TsmBean>()
            for (task in data.ctsList!!) {
                if (task.taskComplete) {
                    completedList.add(task)
                } else {
                    unCompleteList.add(task)
                }
            }

            if (!ObjectUtils.isEmpty(unCompleteList)) {
                total.add(SchoolTaskList.TsmBean("待完成", -1))
                total.addAll(unCompleteList)
            }
            if (!ObjectUtils.isEmpty(completedList)) {
                total.add(SchoolTaskList.TsmBean("已完成", -1))
                total.addAll(completedList)
            }
            data.cts?.completeList = completedList
            data.cts?.list = data.ctsList
            data.cts?.total = total
        }
        // The fragments get the raw task lists, not total. The second argument is 1 for the first
        // group and 2 for the second.
        if (!ObjectUtils.isEmpty(data.tsmList)) {
            adapter.addFragment(NewSchoolFragment.newInstance(data.tsmList!!, 1, 1, 1), "新校进阶")
        }
        if (!ObjectUtils.isEmpty(data.ctsList)) {
            adapter.addFragment(NewSchoolFragment.newInstance(data.ctsList!!, 2, 1, 1), "双师养成")
        }
        // With a single group, the tab strip and its divider are hidden, leaving only the page.
        if (adapter.count == 1) {
            findViewById<SmartTabLayout>(R.id.tab_layout).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.GONE
        }
        findViewById<ViewPager>(R.id.vp_container).adapter = adapter
        // Must come before setViewPager, so that the tabs are built through createTabView.
        findViewById<SmartTabLayout>(R.id.tab_layout).setCustomTabView(this)
        findViewById<SmartTabLayout>(R.id.tab_layout).setViewPager(findViewById(R.id.vp_container))
        // The listener is registered only below, so it never styles the starting page. When both
        // tabs exist, the first tab gets the selected look here by hand.
        if (adapter.count == 2) {
            findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(0).findViewById<TextView>(R.id.custom_text).apply {
                setTextColor(Color.parseColor("#D9000000"))
                setTypeface(null, Typeface.BOLD)
            }
        }
        findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : PageChangeListener() {
            // The chosen tab is darkened, bolded and scaled up by a short animation. Every other
            // tab is then reset to normal weight and grey.
            override fun onPageSelected(position: Int) {
                findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(position).findViewById<TextView>(R.id.custom_text).apply {
                    setTextColor(Color.parseColor("#D9000000"))
                    AnimationTool.textScaleAnimation(this, 1f, 1.05f)
                    setTypeface(null, Typeface.BOLD)
                }

                for (i in 0 until findViewById<SmartTabLayout>(R.id.tab_layout).tabsCount) {
                    if (position != i) {
                        findViewById<SmartTabLayout>(R.id.tab_layout).getTabAt(i).findViewById<TextView>(R.id.custom_text).apply {
                            setTypeface(null, Typeface.NORMAL);
                            setTextColor(Color.parseColor("#FF758598"))
                        }
                    }
                }
            }
        })
    }

    /**
     * SmartTabLayout calls this for each tab. The title comes from this.adapter, because the
     * parameter named adapter shadows the field.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_tab_auto, container, false)
        val text = view.findViewById<TextView>(R.id.custom_text)
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        text.text = this.adapter.getPageTitle(position)
        return view
    }
}
