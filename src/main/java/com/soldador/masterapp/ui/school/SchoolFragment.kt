/*
 * Shows a school task board and a list of operations activities. onViewCreated starts two requests
 * at once: getTotalData passes its result to setData, which fills the shared list with up to two
 * task groups and binds them to two cards, and findActivityPage builds the activity list adapter.
 * The card click listener and the EventBus handler both read that list, so they only act once
 * setData has run. A scroll listener and the global-layout listener ls keep the header rl_top
 * pinned while the page scrolls and reloads.
 */
package com.soldador.masterapp.ui.school

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.OpertateListAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.ActivityPageBean
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.net.NetRequest.getRequest
import com.soldador.masterapp.utils.DrawableUtil.createShape
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.LocationScrollView
import com.soldador.schoolmaster.bean.PostEvent
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.dalnora.log.GSLogUtil.collectClickLog
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_master_school.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SchoolFragment :MasterBaseFragment() {
    /**
     * On each global layout, moves rl_top to the larger of (scroll offset + status bar height) and
     * the top of rl_scroller_classify, because a relayout would undo the manual placement.
     * Example: scrollY 300, status bar 60, classify top 500 → 500; scrollY 600 → 660. It is added
     * in onViewCreated and on refresh, removed 3 s after a refresh and in onDestroyView.
     */
    var ls: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Layout passes can arrive while the host activity is closing, so it stops here before
            // touching any views.
            if (activity == null || activity!!.isFinishing) return
            val scrollY = scrollView!!.scrollY + GlobalConfig.statueBar_height
            // Falls back to 0 when rl_scroller_classify is null, so the scroll offset alone
            // decides the position.
            val max = Math.max(scrollY, rl_scroller_classify?.top ?: 0)
            rl_top.layout(0, max, rl_top.width, max + rl_top.height)
        }

    }

    /**
     * Nothing in this class reassigns it, so findActivityPage always asks for page 1.
     */
    private var currentPage = 1
    /**
     * Task groups built by setData. Index 0 feeds the first card and index 1 the second card. When
     * both groups exist, the tsm group comes first; otherwise the cts group sits at index 0.
     */
    val list = ArrayList<SchoolTaskList.Tsm>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers so that onEventMainThread receives PostEvents.
        EventBus.getDefault().register(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_master_school
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the spacer to the status bar height so the content starts below the bar.
        head.layoutParams.height = BarUtils.getStatusBarHeight()
        // The task and activity requests run in parallel, and each one updates only its own part
        // of the screen.
        getTotalData()
        findActivityPage()
        val infoIndexInfo = UserManager.getInitIndexInfo()
        // Uses the server time when the cached index info has one, and the device clock otherwise.
        // Date.month is 0-based, so March gives 2 and the label shows 3.
        val date = Date(infoIndexInfo?.nowTime?:System.currentTimeMillis())
        tv_month.text = "${(date.month +1).toString()+"月"}"
        tv_day.text = "${date.date}"
        cl_calendar.setBackground(createShape(Color.parseColor("#FFF5F7FB"), dp2px(4f)))
        // Keeps rl_top pinned through the first layout passes.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener (ls)
        // Pins rl_top the same way ls does. Once rl_top's screen y rises to the bottom of
        // tv_school, it pushes tv_school up by the overlap and shifts rl_top left by 8dp. Example:
        // tv_school top 40 and height 50 give a bottom of 90; with rl_top at screen y 70,
        // translationY becomes -20. Below that point both offsets reset to 0.
        scrollView.setOnScrollListener(object :LocationScrollView.OnScrollListener{
            override fun onScroll(scrollY: Int) {
                val scrollYs = scrollY + GlobalConfig.statueBar_height
                val max = Math.max(scrollYs, rl_scroller_classify.top)
                rl_top.layout(0, max, rl_top.width, max + rl_top.height)
                val loc = IntArray(2)
                rl_top.getLocationOnScreen(loc)
                if (loc[1] <= tv_school.top + tv_school.height){
                    tv_school.translationY = -(tv_school.top + tv_school.height - loc[1]).toFloat()
                    rl_top.translationX = -dp2px(8f).toFloat()
                }else{
                    tv_school.translationY = 0f
                    rl_top.translationX = 0f

                }
            }

        })
        // Reloads both sections and adds ls so the relayouts caused by new data keep rl_top
        // pinned. ls is removed again after 3 s. Only the activity callbacks stop the spinner.
        swipe_layout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                withRetry()
                if (scrollView?.viewTreeObserver != null) {
                    scrollView.viewTreeObserver.addOnGlobalLayoutListener(ls)
                }
                rl_top.postDelayed(object :Runnable{
                    override fun run() {
                        if (scrollView?.viewTreeObserver != null) {
                            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(ls)
                        }
                    }

                },3000)
            }

        })
        // The refresh spinner starts 50dp from the top and ends at 100dp.
        swipe_layout.setProgressViewOffset(false, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(100f))
        // All six clickable views share one NoDoubleClickListener, which dispatches on the view
        // id.
        cl_new_school.setOnClickListener(onClickListener)
        cl_double_teacher.setOnClickListener(onClickListener)
        tv_history.setOnClickListener(onClickListener)
        iv_history.setOnClickListener(onClickListener)
        tv_reConnect.setOnClickListener(onClickListener)
        cl_calendar.setOnClickListener(onClickListener)

    }

    /**
     * Sets the empty-state image and title for the base fragment's loading holder.
     */
    override fun gloadingData(): Gloading.GloadingData {
        val gloadingData = Gloading.GloadingData()
        gloadingData.emptySrc = R.mipmap.teacher_empty
        gloadingData.emptyTittle = "活动加载失败"
        return gloadingData
    }
    var onClickListener: NoDoubleClickListener = object :NoDoubleClickListener(){
        override fun onNoDoubleClick(v: View?) {
            when(v!!.id){
                R.id.cl_double_teacher->{
                    // The second card needs at least two groups in list.
                    if (!ObjectUtils.isEmpty(list) && list.size >=2) {
                        // Picks the log code by comparing the group name with the label setData
                        // gives the tsm group, so each code stays with its group whichever card
                        // shows it.
                        if (list.get(1).name =="新校进阶"){
                            collectClickLog("ah_bx","XZD_260","")
                        }else{
                            collectClickLog("ah_bx","XZD_261","")
                        }
                        // When allComplete is 1 or 2, it passes the task count as both total and
                        // completed count. Example: 5 tasks, 3 done, allComplete 0 → (5, 3);
                        // allComplete 1 → (5, 5).
                        if (list.get(1).allComplete == 1 || list.get(1).allComplete == 2){
                            NewSchoolActivity.start(requireContext(),
                                list.get(1).list,  list.get(1).name,
                                list.get(1).list?.size, list.get(1).list?.size)
                        }else{
                            NewSchoolActivity.start(requireContext(), list.get(1).list,
                                list.get(1).name, list.get(1).list?.size,
                                list.get(1).completeList?.size)
                        }
                    }
                }
                R.id.cl_new_school->{
                    // The first card only needs list to be non-empty.
                    if (!ObjectUtils.isEmpty(list)) {
                        if (list.get(0).name =="新校进阶"){
                            collectClickLog("ah_bx","XZD_260","")
                        }else{
                            collectClickLog("ah_bx","XZD_261","")
                        }
                        if (list.get(0).allComplete == 1 || list.get(0).allComplete == 2){
                            NewSchoolActivity.start(requireContext(), list.get(0).list,
                                list.get(0).name,  list.get(0).list?.size, list.get(0).list?.size)
                        }else{
                            NewSchoolActivity.start(requireContext(), list.get(0).list,
                                list.get(0).name,  list.get(0).list?.size, list.get(0).completeList?.size)
                        }

                    }
                }
                R.id.tv_history, R.id.iv_history->{
                    collectClickLog("ah_bx","XZD_265","")
                    HistoryActiveActivity.start(requireContext())
                }
                // The retry button reloads only the activity list, not the task groups.
                R.id.tv_reConnect ->{
                    findActivityPage()
                }
                R.id.cl_calendar ->{
                    collectClickLog("ah_bx","XZD_302","")
                    CollectActivity.start(requireContext())
                }
                else -> {
                }
            }
        }

    }

    /**
     * Also called by pull-to-refresh, so both sections reload together.
     */
    override fun withRetry() {
        getTotalData()
        findActivityPage()
    }

    /**
     * Asks for one page of up to 100 activities. It puts the top activities, flagged isTop = 1,
     * ahead of the regular page items in a new list.
     */
    private fun findActivityPage() {
        val params = HashMap<String, String>()
        params["pageNum"] = currentPage.toString()
        params["pageSize"] = "100"
        val url= "https://api.campus-portal.example/godfather/app/yyxsl/findTopActivityPage"
        getRequest(url, params, object : GSJsonCallback<ActivityPageBean>() {
            override fun onSuccess(result: ActivityPageBean, isFromCache: Boolean) {
                // The synthetic view references need the fragment's view, so it returns if the
                // view is already gone.
                if (activity == null || activity!!.isFinishing || view == null) return
                // An empty response counts as no activities rather than a failure. It shows the
                // panel with an informational text and hides the retry button.
                if (ObjectUtils.isEmpty(result.yyxslActivityPage?.list) && ObjectUtils.isEmpty(result.topActivityList)) {
                    ll_netError.visibility = View.VISIBLE
                    rv_list.visibility = View.GONE
                    tv_more.visibility = View.INVISIBLE
                    tv_description.text = "更多运营活动正在筹备中,敬请期待"
                    tv_reConnect.visibility = View.GONE
                } else {
                    ll_netError.visibility = View.GONE
                    rv_list.visibility = View.VISIBLE
                    tv_more.visibility = View.VISIBLE
                    val mList = ArrayList<ActivityPageBean.YyxslActivityPageBean.ListBean>()
                    if (! ObjectUtils.isEmpty(result.topActivityList)) {
                        // Flags the response objects themselves, so the adapter sees isTop on each
                        // top item.
                        result.topActivityList!!.forEach { it.isTop= 1 }
                        mList.addAll(result.topActivityList!!)
                    }
                    if (! ObjectUtils.isEmpty(result.yyxslActivityPage?.list)) {
                        mList.addAll(result.yyxslActivityPage?.list!!)
                    }
                    // A fresh adapter on every success replaces the old rows, so a refresh never
                    // duplicates them.
                    val adapter = OpertateListAdapter(context!!, mList)
                    rv_list.layoutManager = LinearLayoutManager(context)
                    rv_list.setHasFixedSize(true)
                    // Turns off nested scrolling so the list moves with the outer scrollView
                    // instead of scrolling on its own.
                    rv_list.isNestedScrollingEnabled = false
                    rv_list.adapter = adapter
                }

                // Chooses the summary text by which of liveNum and activityNum are zero. Example:
                // liveNum 2 and activityNum 0 take the third branch and show only the live count.
                if (result.liveNum == 0 && result.activityNum == 0){
                    tv_activity_num.text = "收藏的活动会展示在日历中哦~"
                }else if (result.liveNum == 0 && result.activityNum != 0){
                    tv_activity_num.text = "今日 ${result.activityNum}个运营活动"
                }else if (result.liveNum != 0 && result.activityNum == 0){
                    tv_activity_num.text = "今日${result.liveNum}个直播活动 "
                }else{
                    tv_activity_num.text = "今日${result.liveNum}个直播活动 / ${result.activityNum}个运营活动"
                }
                // Both history views are shown only when haveNewHistoryActivity is non-zero.
                tv_history.visibility = if (result.haveNewHistoryActivity == 0) View.GONE else View.VISIBLE
                iv_history.visibility = if (result.haveNewHistoryActivity == 0) View.GONE else View.VISIBLE
                // Ends the pull-to-refresh on success. getTotalData never touches the spinner.
                if (swipe_layout != null)
                    swipe_layout.isRefreshing = false
            }

            // Stops the spinner and shows the error panel with the failure text. Views are
            // null-safe here because the callback can outlive the view.
            override fun onError(response: Response<*>?, code: Int, msg: String?) {
                super.onError(response, code, msg)
                if (activity == null || activity!!.isFinishing) return
                if (swipe_layout != null)
                    swipe_layout.isRefreshing = false
                ll_netError?.visibility = View.VISIBLE
                tv_description?.text = "活动加载失败"
                rv_list?.visibility = View.GONE
                tv_more?.visibility = View.GONE
            }
        })
    }

    /**
     * Fetches a page of 10 and appends its regular items to the current adapter. It must only run
     * after findActivityPage has installed an OpertateListAdapter, or the cast fails.
     */
    private fun lodeMore(page: Int) {
        val params = HashMap<String, String>()
        params["pageNum"] = page.toString()
        params["pageSize"] = "10"
        val url= "https://api.campus-portal.example/godfather/app/yyxsl/findTopActivityPage"
        getRequest(url, params, object : GSJsonCallback<ActivityPageBean>() {
            override fun onSuccess(result: ActivityPageBean, isFromCache: Boolean) {
                if (isDetached || !isAdded || view == null) return
                val adapter = rv_list.adapter as OpertateListAdapter
                if (page >= result.yyxslActivityPage?.pageTotal ?: 0) {

                }
                rv_list.layoutManager = LinearLayoutManager(context)
                rv_list.setHasFixedSize(true)
                rv_list.isNestedScrollingEnabled = false
                // Adds only the regular page list; the top activities in this response are not
                // appended.
                result.yyxslActivityPage?.list?.let { adapter.addAll(it) }
            }

            override fun onError(response: Response<*>?,
                                 code: Int,
                                 msg: String?) {
                super.onError(response, code, msg)
                // Switches the loading holder to its failure state.
                holder.showLoadFailed()
            }
        })


    }

    /**
     * Sends no parameters. Success goes to setData and failure to the holder's failure state, both
     * only while the activity is alive.
     */
    private fun getTotalData() {
        val params = java.util.HashMap<String, String>()
        NetRequest.getRequest("https://api.campus-portal.example/godfather/app/refactorTask/findTaskList",
            params,
            object : GSJsonCallback<SchoolTaskList>() {
                override fun onSuccess(result: SchoolTaskList, isFromCache: Boolean) {
                    if (activity == null || activity!!.isFinishing) return
                    setData(result)
                }

                override fun onError(response: Response<*>?,
                                     code: Int,
                                     msg: String?) {
                    super.onError(response, code, msg)
                    if (activity == null || activity!!.isFinishing) return
                    holder.showLoadFailed()
                }
            })
    }

    /**
     * Rebuilds list from the response. Each group whose task list is non-empty gets a label, a
     * colour, a progress drawable and completed/total lists before binding. Example: tasks A
     * (done), B, C → completeList [A], total [pending header, B, C, done header, A].
     */
    private fun setData(result: SchoolTaskList) {

        // Clearing first keeps repeated refreshes from stacking groups.
        if (!ObjectUtils.isEmpty(list)){
            list.clear()
        }
        // The group is included only when tsmList has items. In that case tsm itself must be
        // non-null because of the !! below.
        if (!ObjectUtils.isEmpty(result.tsmList)){

            result.tsm?.name = "新校进阶"
            result.tsm?.backGround = "#FF707AF7"
            // The object is added before its fields are set. The list holds that same object, so
            // the later assignments still show through list.
            list.add(result.tsm!!)
            result.tsm?.progressDrawable = resources.getDrawable(R.drawable.school_progressbar_1)
            result.tsm?.allComplete = result.tsmAllComplete
            result.tsm?.list = result.tsmList
            val incomplete = ArrayList<SchoolTaskList.TsmBean>()
            val complete = ArrayList<SchoolTaskList.TsmBean>()
            val total = ArrayList<SchoolTaskList.TsmBean>()
            result.tsmList!!.forEach {
                if(it.taskComplete){
                    complete.add(it)
                }else{
                    incomplete.add(it)
                }
            }
            if (!ObjectUtils.isEmpty(incomplete)){
                // A header entry built from the section label and -1 goes ahead of each non-empty
                // section, so total can list both sections with their headings.
                total.add(SchoolTaskList.TsmBean("待完成", -1))
                total.addAll(incomplete)
            }
            if (! ObjectUtils.isEmpty(complete)){
                total.add(SchoolTaskList.TsmBean("已完成", -1))
                total.addAll(complete)
            }
            result.tsm?.completeList =  complete
            result.tsm?.total =  total
        }

        // Same build for the cts group. It lands at index 1 when the tsm group exists and at index
        // 0 otherwise.
        if (!ObjectUtils.isEmpty(result.ctsList)){
            result.cts?.name = "双师养成"
            result.cts?.backGround = "#FFF4AB4A"
            list.add(result.cts!!)
            result.cts?.allComplete = result.ctsAllComplete
            result.cts?.list = result.ctsList
            result.cts?.progressDrawable = resources.getDrawable(R.drawable.school_progressbar_2)
            val incomplete = ArrayList<SchoolTaskList.TsmBean>()
            val complete = ArrayList<SchoolTaskList.TsmBean>()
            val total = ArrayList<SchoolTaskList.TsmBean>()
            result.ctsList?.forEach {
                if(it.taskComplete){
                    complete.add(it)
                }else{
                    incomplete.add(it)
                }
            }
            if (! ObjectUtils.isEmpty( incomplete)){
                total.add(SchoolTaskList.TsmBean("待完成", -1))
                total.addAll(incomplete)
            }
            if (! ObjectUtils.isEmpty(complete)){
                total.add(SchoolTaskList.TsmBean("已完成", -1))
                total.addAll(complete)
            }
            result.cts?.completeList =  complete
            result.cts?.list = result.ctsList
            result.cts?.total =  total
        }
        when {
            list.size == 2 -> {
                val first = list[0]
                cl_new_school.setBackground(createShape(Color.parseColor(first.backGround), dp2px(4f)))
                tv_task_name.text = first.name
                tv_complete_1.text = first.completeList?.size.toString()
                tv_total_1.text = first.list?.size.toString()
                pb_home_score.progress = first.completeList?.size ?: 0
                pb_home_score.max = first.list?.size ?: 0
                pb_home_score.progressDrawable = first.progressDrawable
                // allComplete 1 or 2 shows the completion badge in place of the counters and
                // progress bar.
                if (first.allComplete == 1 || first.allComplete == 2){
                    iv_complete.visibility = View.VISIBLE
                    tv_1.visibility = View.INVISIBLE
                    tv_complete_1.visibility = View.INVISIBLE
                    view_1.visibility = View.INVISIBLE
                    tv_total_1.visibility = View.INVISIBLE
                    pb_home_score.visibility = View.INVISIBLE
                }else{
                    iv_complete.visibility = View.INVISIBLE
                    tv_1.visibility = View.VISIBLE
                    tv_complete_1.visibility = View.VISIBLE
                    view_1.visibility = View.VISIBLE
                    tv_total_1.visibility = View.VISIBLE
                    pb_home_score.visibility = View.VISIBLE
                }

                val second = list[1]
                tv_task_name_1.text = second.name
                cl_double_teacher.setBackground(createShape(Color.parseColor(second.backGround), dp2px(4f)))
                tv_complete_2.text = second.completeList?.size.toString()
                tv_total_2.text = second.list?.size.toString()
                pb_home_score_2.progressDrawable = second.progressDrawable
                pb_home_score_2.progress = second.completeList?.size ?: 0
                pb_home_score_2.max = second.list?.size ?: 0
                if (second.allComplete == 1 || second.allComplete == 2){
                    iv_complete_1.visibility = View.VISIBLE
                    tv_2.visibility = View.INVISIBLE
                    tv_complete_2.visibility = View.INVISIBLE
                    view_2.visibility = View.INVISIBLE
                    tv_total_2.visibility = View.INVISIBLE
                    pb_home_score_2.visibility = View.INVISIBLE
                }else{
                    iv_complete_1.visibility = View.INVISIBLE
                    tv_2.visibility = View.VISIBLE
                    tv_complete_2.visibility = View.VISIBLE
                    view_2.visibility = View.VISIBLE
                    tv_total_2.visibility = View.VISIBLE
                    pb_home_score_2.visibility = View.VISIBLE
                }
                cl_double_teacher.visibility = View.VISIBLE
                tv_new_task.visibility = View.VISIBLE
                ll_top.visibility = View.VISIBLE
            }
            list.size == 1 -> {
                val first = list[0]
                cl_new_school.setBackground(createShape(Color.parseColor(first.backGround), dp2px(4f)))
                tv_task_name.text = first.name
                tv_complete_1.text = first.completeList?.size.toString()
                tv_total_1.text = first.list?.size.toString()
                pb_home_score.progressDrawable = first.progressDrawable
                pb_home_score.progress = first.completeList?.size ?: 0
                pb_home_score.max = first.list?.size ?: 0
                if (first.allComplete == 1 || first.allComplete == 2){
                    iv_complete.visibility = View.VISIBLE
                    tv_1.visibility = View.INVISIBLE
                    tv_complete_1.visibility = View.INVISIBLE
                    view_1.visibility = View.INVISIBLE
                    tv_total_1.visibility = View.INVISIBLE
                    pb_home_score.visibility = View.INVISIBLE
                }else{
                    iv_complete.visibility = View.INVISIBLE
                    tv_1.visibility = View.VISIBLE
                    tv_complete_1.visibility = View.VISIBLE
                    view_1.visibility = View.VISIBLE
                    tv_total_1.visibility = View.VISIBLE
                    pb_home_score.visibility = View.VISIBLE
                }
                cl_double_teacher.visibility = View.INVISIBLE
                tv_new_task.visibility = View.VISIBLE
                ll_top.visibility = View.VISIBLE
            }
            else -> {
                ll_top.visibility = View.GONE
                tv_new_task.visibility = View.GONE
            }
        }
        // When both groups report 2 or 4, the task area is hidden even if the when above showed
        // it. It posts task_allComplete unless both are 4. Example: cts 2, tsm 4 → hide and post;
        // both 4 → hide only.
        if ((result.ctsAllComplete == 2 || result.ctsAllComplete == 4) && (result.tsmAllComplete == 2 || result.tsmAllComplete == 4)){
            ll_top.visibility = View.GONE
            tv_new_task.visibility = View.GONE
            if (result.ctsAllComplete != 4 || result.tsmAllComplete != 4){
                EventBus.getDefault().post(PostEvent(GlobalConfig.task_allComplete, ""))
            }

        }

    }

    /**
     * to_task opens the group that still needs work. With one group it opens that group. With two,
     * it opens the second when the first is finished (1 or 2) and the second is not; otherwise it
     * opens the first. change_collect updates the bookmark flag on matching activity rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread( event: PostEvent) {

        // Unlike the click listener, both branches for two groups pass completeList size as the
        // completed count, even for a finished group.
        if (event.evenType == GlobalConfig.to_task){
            Logger.e("event===" + event.evenType)
            // Ignores the event until setData has filled the list.
            if (ObjectUtils.isEmpty(list)) return
            if (list!!.size == 1) {
                if (list!!.get(0).allComplete == 1 || list!!.get(0).allComplete == 2){
                    NewSchoolActivity.start(requireContext(), list!!.get(0).list,
                        list!!.get(0).name,  list!!.get(0).list?.size, list!!.get(0).list?.size)
                }else{
                    NewSchoolActivity.start(requireContext(), list!!.get(0).list,
                        list!!.get(0).name,  list!!.get(0).list?.size, list!!.get(0).completeList?.size)
                }
            }else if(list?.get(0)?.allComplete == 1 || list?.get(0)?.allComplete == 2){
                if (list?.get(1)?.allComplete == 1 || list?.get(1)?.allComplete == 2){
                    NewSchoolActivity.start(requireContext(), list!!.get(0).list,
                        list!!.get(0).name,  list!!.get(0).list?.size, list!!.get(0).completeList?.size)
                } else{
                    NewSchoolActivity.start(requireContext(), list!!.get(1).list,
                        list!!.get(1).name,  list!!.get(1).list?.size, list!!.get(1).completeList?.size)
                }
            } else
            NewSchoolActivity.start(requireContext(), list!!.get(0).list,
                list!!.get(0).name,  list!!.get(0).list?.size, list!!.get(0).completeList?.size)
        }else if (event.evenType == GlobalConfig.change_collect){
            // The message must be a JSON string. optInt yields 0 for a missing activityId or type,
            // so any type other than 1 clears the flag.
            val  eventObject = JSONObject(event.message as String)
            val activityID =  eventObject.optInt("activityId")
            val isCollection =  eventObject.optInt("type")
            // Returns when the activity list has not been built yet.
            val adapter = rv_list?.adapter as? OpertateListAdapter ?: return
            for ( i in 0 until adapter.all.size){
            if (adapter.all[i].activityId == activityID){
                (adapter.all[i] as  ActivityPageBean.YyxslActivityPageBean.ListBean).isCollection = if (isCollection == 1) 1 else 0
                // Refreshes only the changed row, and checks every row, so duplicate ids are all
                // updated.
                adapter.notifyItemChanged(i)
            }
        }
        }
    }

    /**
     * Sets the statistics page id whenever the fragment becomes visible to the user. onResume
     * writes a different id, so the value depends on which ran last.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            GSStatisticUtil.previousPageId = "ah_bx"
        }
    }

    override fun onResume() {
        super.onResume()
        GSStatisticUtil.previousPageId = "ah_sj"
    }

    /**
     * Removes ls before the view goes away, so later layout passes stop calling code that reads
     * scrollView and rl_top.
     */
    override fun onDestroyView() {
        if (scrollView?.viewTreeObserver != null) {
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(ls)
        }
        super.onDestroyView()
    }
}
