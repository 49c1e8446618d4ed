/*
 * Shows a horizontally paged, week-by-week calendar of activities: each pager page is a
 * seven-column day grid plus a stack of activity bars laid across the days each activity covers.
 * instantiateItem builds a page, wires day selection between the grid adapter and
 * GrideLineaLayout, then calls getTotalData, which POSTs the week's date range and the current
 * type and fills the page when the response arrives. Tapping a bar either opens the activity
 * directly or calls showDialog, a bottom sheet with details; opening a live activity goes through
 * request, which fetches its info first. Changing type or retrying after an error calls
 * notifyDataSetChanged, which forces every page to be rebuilt and refetched.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.soldador.baselib.recycyleview.adapter.BaseQuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.bean.CollectListBean
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.LocalTimeUtils
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.GrideLineaLayout
import com.soldador.masterapp.widgets.dialog.BottomDialog
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Pager adapter whose pages are whole week views rather than list rows. The context given here is
 * cast to BaseActivity in request, so it must be a BaseActivity.
 */
class CollectAdapter(context: Context) : PagerAdapter() {

    /**
     * Used for the grid layout manager, inflation and starting activities; it is not taken from
     * the container.
     */
    private var context: Context = context
    var type: Int = 1//1为我收藏过的，其余为全部
    /**
     * Holds the most recently built detail sheet so the button handlers inside it can dismiss it.
     */
    private var saveDialog: BottomDialog? = null
    /**
     * Count of upcoming getItemPosition calls that should still answer POSITION_NONE; set by
     * notifyDataSetChanged.
     */
    private var mChildCount = 0

    /**
     * Each page's key object is its root view, returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Builds one week page and starts its data load. Page position 1000 maps to week offset 0, 999
     * to -1 and 1001 to +1; that offset is passed to LocalTimeUtils.getWeekDay. The returned list
     * is indexed 0 to 6, so it must hold at least seven days.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent; the view is attached by the container.addView call further
        // down.
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.item_collect, null)
        val recycleData = view.findViewById<RecyclerView>(R.id.recycle_data)
        val ll_grade = view.findViewById<GrideLineaLayout>(R.id.ll_grade)
        // Seven columns, one for each day of the week.
        recycleData.layoutManager = GridLayoutManager(context, 7)
        val weekDay = LocalTimeUtils.getWeekDay(position - 1000)
        val adapter = CollectCalendarAdapter(context, weekDay)
        // Tapping a day cell draws the highlight in ll_grade and makes that day the only selected
        // one before redrawing the grid.
        adapter.setOnItemClickListener(object : BaseQuickWithPositionAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                ll_grade.drawBlueRect(position)
                for (calendarBean in weekDay) {
                    calendarBean.isSelect = false
                }
                weekDay[position].isSelect = true
                adapter.notifyDataSetChanged()
            }

        })
        recycleData.adapter = adapter
        // Deferred until after the grid has been laid out, so todayIndex is read once the cells
        // exist; -1 means no day gets the initial highlight.
        recycleData.post {
            Log.e("tag", "adapter.todayIndex===" + adapter.todayIndex)
            if (adapter.todayIndex != -1) {
                ll_grade.drawBlueRect(adapter.todayIndex)
            }
        }
        // Reverse direction: when ll_grade reports a tapped column index, the same exclusive
        // selection is applied and the grid is redrawn.
        ll_grade.callBack = object : ACallBack<Int> {
            override fun call(t: Int) {
                for (calendarBean in weekDay) {
                    calendarBean.isSelect = false
                }
                weekDay[t].isSelect = true
                recycleData.adapter?.notifyDataSetChanged()
            }

        }
        // The first and last day of the week bound both the request range and the clamping of
        // activity bars in getTotalData.
        val startTime = weekDay[0].date.time
        val endTime = weekDay[6].date.time
        // The page must be attached to the container before it is returned, as PagerAdapter
        // requires.
        container.addView(view);
        // Asynchronous; the page shows its default layout until the response fills it in.
        getTotalData(startTime, endTime, view)
        return view;
    }

    /**
     * Switches between collected-only (1) and all activities, then rebuilds every page. Each
     * rebuilt page sends the new type and picks its empty-state text by it.
     */
    fun setCollectType(type: Int) {
        this.type = type
        notifyDataSetChanged()
    }

    /**
     * A fixed, large page count, so the user can swipe far in both directions from page 1000.
     * Pages 0 to 19999 cover week offsets -1000 to 18999.
     */
    override fun getCount(): Int {
        return 20000
    }

    /**
     * Arms getItemPosition with one POSITION_NONE answer per possible page before the pager
     * re-queries its pages. Without this, live pages would be kept and would never refetch with a
     * new type or after a retry.
     */
    override fun notifyDataSetChanged() {
        mChildCount = getCount()
        super.notifyDataSetChanged()
    }

    /**
     * While the counter is positive, each live page is reported as gone and is destroyed and
     * re-created through instantiateItem. For example, right after notifyDataSetChanged the
     * counter is 20000, and three live pages bring it to 19997. After that the default answer
     * applies.
     */
    override fun getItemPosition(`object`: Any): Int {
        if (mChildCount > 0) {
            mChildCount--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    /**
     * Builds and shows a bottom sheet describing one activity. All view setup happens in the
     * delegate callback, and each lookup is null-safe, so a layout missing a view just skips that
     * step.
     */
    private fun showDialog(item: CollectListBean.ActivityListBean) {
        saveDialog = BottomDialog.Builder().setLayout(R.layout.dialog_action_info)
            .setViewEvent(object : ACallBack<AppCompatDelegate> {
                override fun call(delegate: AppCompatDelegate) {
                    delegate.findViewById<View>(R.id.view_line)?.setBackgroundDrawable(
                        DrawableUtil.createShape(Color.parseColor("#FFE0E0E0"), ConvertUtils.dp2px(3f))
                    )
                    delegate.findViewById<TextView>(R.id.tv_super_name)?.setBackgroundDrawable(
                        DrawableUtil.createShape(Color.parseColor("#FFF5F7FB"), ConvertUtils.dp2px(4f))
                    )
                    // The confirm button routes by contentType. Type 2 goes through request, which
                    // fetches live info first. Type 3 opens the video screen directly, and any
                    // other value opens the image-live screen with ids passed as strings.
                    delegate.findViewById<View>(R.id.tv_commit)?.let {
                        it.setBackgroundDrawable(
                            DrawableUtil.createShape(
                                Color.parseColor("#FF4A5BF4"),
                                ConvertUtils.dp2px(4f)
                            )
                        )
                        it.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                if (item.contentType == 2) {
                                    request(
                                        item.activityId,
                                        item.title,
                                        item.parentTitle,
                                        item.parentId
                                    )
                                } else if (item.contentType == 3) {
                                    VideoActivity.start(
                                        it.context,
                                        item.activityId,
                                        item.title,
                                        item.parentTitle,
                                        item.parentId
                                    )
                                } else {
                                    ImageLiveActivity.start(
                                        it.context,
                                        item.activityId.toString(),
                                        item.title ?: "",
                                        item.parentTitle ?: "",
                                        item.parentId.toString()
                                    )
                                }

                                // The click payload is a JSON string built by hand with %d
                                // placeholders, carrying the activity id, content type and parent
                                // id.
                                var map = String.format(
                                    "{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\"}",
                                    item.activityId,
                                    item.contentType,
                                    item.parentId
                                )
                                GSLogUtil.collectClickLog("XZD_299", "XZD_308", map)
                                // The sheet is closed after navigation has been started.
                                saveDialog?.dismiss()
                            }
                        })
                    }
                    // The dismiss button only logs with its own event code and closes the sheet.
                    delegate.findViewById<View>(R.id.tv_dismiss)?.let {
                        it.setOnClickListener(object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View?) {
                                var map = String.format(
                                    "{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\"}",
                                    item.activityId,
                                    item.contentType,
                                    item.parentId
                                )
                                GSLogUtil.collectClickLog("XZD_299", "XZD_306", map)
                                saveDialog?.dismiss()
                            }
                        })
                    }
                    // Commas in the type list become " / ", so "a,b" shows as "a / b". The !!
                    // means a null activityTypeStr throws here.
                    delegate.findViewById<TextView>(R.id.tv_tag)?.let {
                        it.text =
                            item.activityTypeStr!!.replace(",", " / ")
                    }
                    delegate.findViewById<TextView>(R.id.tv_tittle)?.let {
                        it.text = item.title
                    }
                    // A live item shows the red dot and its live time range. The end time is shown
                    // as HH:mm only, because both times are taken to fall on the same day.
                    if (item.isLiveIng == 1) {
                        delegate.findViewById<View>(R.id.view_red)?.let {
                            it.visibility = View.VISIBLE
                        }
                        delegate.findViewById<TextView>(R.id.tv_time)?.let {
                            it.text =
                                TimeUtils.millis2String(
                                    item.liveBeginTime,
                                    "MM/dd HH:mm"
                                ) + " ~ " + TimeUtils.millis2String(
                                    item.liveEndTime,
                                    "HH:mm"
                                )
                        }
                        delegate.findViewById<TextView>(R.id.tv_status)?.let {
                            it.text = "今日直播"
                            it.setTextColor(Color.parseColor("#A6000000"))
                        }
                    } else {
                        delegate.findViewById<TextView>(R.id.tv_status)?.let {
                            it.setTextColor(Color.parseColor("#FF4A5BF4"))
                        }
                        if (item.isActivityEnd == 1) {
                            delegate.findViewById<TextView>(R.id.tv_status)?.let {
                                it.text = "活动今日结束,抓紧完成哦~"
                            }
                        } else if (item.isActivityEnd == 2) {
                            delegate.findViewById<TextView>(R.id.tv_status)?.let {
                                it.setTextColor(Color.parseColor("#FF9EA9B6"))
                                it.text = "活动已结束"
                            }

                        } else if (item.isActivityEnd == 3) {
                            // With zero days left in state 3, the activity block is removed. The
                            // status is made INVISIBLE rather than GONE, so it still takes up its
                            // space.
                            if (item.activityToEndDays == 0) {
                                delegate.findViewById<View>(R.id.ll_activity)?.let {
                                    it.visibility = View.GONE
                                }
                                delegate.findViewById<TextView>(R.id.tv_status)?.let {
                                    it.visibility = View.INVISIBLE
                                }
                            } else {
                                delegate.findViewById<TextView>(R.id.tv_status)?.let {
                                    it.text =
                                        "活动仅剩" + item.activityToEndDays + "天"
                                }
                            }
                        }

                        delegate.findViewById<View>(R.id.view_red)?.let {
                            it.visibility = View.GONE
                        }
                        var begin = TimeUtils.millis2Date(item.activityBeginTime)
                        var end = TimeUtils.millis2Date(item.activityEndTime)
                        // Only month and day-of-month are compared, not the year. A same-day item
                        // shows a single date, or the live time range for type 2; a multi-day item
                        // shows both dates, with full dates on both ends of a live range.
                        if (begin.month == end.month && begin.date == end.date) {
                            if (item.contentType == 2) {
                                delegate.findViewById<TextView>(R.id.tv_time)?.let {
                                    it.text =
                                        TimeUtils.millis2String(
                                            item.liveBeginTime,
                                            "MM/dd HH:mm"
                                        ) + " ~ " + TimeUtils.millis2String(
                                            item.liveEndTime,
                                            "HH:mm"
                                        )
                                }
                            } else {
                                delegate.findViewById<TextView>(R.id.tv_time)?.let {
                                    it.text =
                                        TimeUtils.millis2String(
                                            item.activityBeginTime,
                                            "MM/dd"
                                        )
                                }

                            }
                        } else {
                            if (item.contentType == 2) {
                                delegate.findViewById<TextView>(R.id.tv_time)?.let {
                                    it.text =
                                        TimeUtils.millis2String(
                                            item.liveBeginTime,
                                            "MM/dd HH:mm"
                                        ) + " ~ " + TimeUtils.millis2String(
                                            item.liveEndTime,
                                            "MM/dd HH:mm"
                                        )
                                }
                            } else {
                                delegate.findViewById<TextView>(R.id.tv_time)?.let {
                                    it.text =
                                        TimeUtils.millis2String(
                                            item.activityBeginTime,
                                            "MM/dd"
                                        ) + "~" + TimeUtils.millis2String(
                                            item.activityEndTime,
                                            "MM/dd"
                                        )
                                }
                            }
                        }
                    }

                    // Class type 1 hides the parent link. Any other class type shows "来自:"
                    // followed by the parent title, and tapping it opens the parent by
                    // parentContentType.
                    if (item.activityClassType == 1) {
                        delegate.findViewById<TextView>(R.id.tv_super_name)?.let {
                            it.visibility = View.GONE
                        }
                    } else {
                        delegate.findViewById<TextView>(R.id.tv_super_name)?.let {
                            it.visibility = View.VISIBLE
                            it.text = "来自:" + item.parentTitle
                            it.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // These calls use parentId!!, so a null parent id throws on
                                    // tap. For type 2 the parent title is passed as both name and
                                    // parent title, with parent id 0.
                                    if (item.parentContentType == 2) {
                                        request(
                                            item.parentId!!,
                                            item.parentTitle,
                                            item.parentTitle,
                                            0
                                        )
                                    } else if (item.parentContentType == 3) {
                                        VideoActivity.start(
                                            it.context,
                                            item.parentId!!,
                                            item.parentTitle
                                        )
                                    } else {
                                        ImageLiveActivity.start(
                                            it.context,
                                            item.parentId!!.toString(),
                                            item.parentTitle ?: ""
                                        )
                                    }

                                    var map = String.format(
                                        "{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\"}",
                                        item.activityId,
                                        item.contentType,
                                        item.parentId
                                    )
                                    GSLogUtil.collectClickLog("XZD_299", "XZD_309", map)
                                    saveDialog?.dismiss()
                                }
                            })

                        }
                    }
                }
            }).apply(context)
        // The sheet is shown right after it is built; saveDialog is replaced on each call.
        saveDialog?.show()
    }

    /**
     * Fetches activity info before opening a live activity, with a loading dialog shown while the
     * request runs. liveStatus 2 opens the video screen with the fetched body; any other status
     * opens the live player. The loading dialog is dismissed on both success and error, and on
     * error no screen is opened.
     */
    private fun request(creationId: Int, name: String?, parentTitle: String?, parentId: Int) {
        (context as BaseActivity).showLoadingDialog(false)
        val map = HashMap<String, String>()
        map["activityId"] = creationId.toString()

        NetRequest.getRequest(
            "https://api.example/godfather/app/yyxsl/refactoretActivityInfo",
            map,
            object : GSJsonCallback<ActivityInfoBean>() {
                override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                    if (body.liveStatus == 2) {
                        VideoActivity.start(context, creationId, name, body, parentTitle, parentId)
                    } else {
                        LivePlayerActivity.start(
                            context,
                            creationId,
                            name,
                            body,
                            parentTitle,
                            parentId
                        )
                    }
                    (context as BaseActivity).dismissLoadingDialog()
                }

                override fun onError(response: Response<*>?, code: Int, msg: String?) {
                    super.onError(response, code, msg)
                    (context as BaseActivity).dismissLoadingDialog()
                }
            })
    }


    /**
     * Loads the activities for one page's week and builds that page's bars. Dates are sent as
     * yyyy-MM-dd together with the current type. rootView is the page captured at request time, so
     * each response fills only its own page.
     */
    private fun getTotalData(startTime: Long, endTime: Long, rootView: View) {
        val map = HashMap<String, String>()
        map["beginTime"] = TimeUtils.millis2String(startTime, "yyyy-MM-dd")
        map["endTime"] = TimeUtils.millis2String(endTime, "yyyy-MM-dd")
        map["type"] = type.toString()
        //1为我收藏过的，其余为全部
        NetRequest.postRequest(
            "https://api.example/godfather/app/yyxsl/findCalendarActivityList",
            map,
            object : GSJsonCallback<CollectListBean>() {
                override fun onSuccess(body: CollectListBean, fromCache: Boolean) {
                    // An empty or missing list hides the grid and shows the empty message. The
                    // message wording depends on type as read when the response arrives.
                    if (ObjectUtils.isEmpty(body.activityList)) {
                        if (type == 1) {
                            rootView.findViewById<TextView>(R.id.text).text =
                                "本周还没有收藏的活动哦，\n快去查看全部活动吧~"
                        } else {
                            rootView.findViewById<TextView>(R.id.text).text =
                                "本周暂无活动,\n更多运营活动正在筹备中,\n敬请期待~"
                        }
                        rootView.findViewById<View>(R.id.ll_grade).visibility = View.GONE
                        rootView.findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.ll_grade).visibility = View.VISIBLE
                        rootView.findViewById<View>(R.id.ll_empty).visibility = View.GONE
                        // One bar is inflated per activity and appended to ll_activity in response
                        // order.
                        for (activityListBean in body.activityList!!) {
                            val inflate =
                                View.inflate(context, R.layout.item_collect_activity, null)
                            inflate.findViewById<TextView>(R.id.tv_tittle).text =
                                activityListBean.title
                            val textView = inflate.findViewById<TextView>(R.id.tv_status)
                            // The status priority is live now, then ends today, then ended, then
                            // days left. An item matching none of these keeps the layout's default
                            // status text.
                            if (activityListBean.isLiveIng == 1) {
                                textView.text = SpanUtils()
                                    .appendImage(
                                        DrawableUtil.getEmotDrawable(
                                            Utils.getApp() as Context,
                                            R.mipmap.iv_live
                                        ), 0
                                    ).append(" 今日直播")
                                    .create()
                            } else if (activityListBean.isActivityEnd == 1) {
                                textView.text = "活动今日结束"
                            } else if (activityListBean.isActivityEnd == 2) {
                                textView.text = "活动已结束"
                            } else if (activityListBean.isActivityEnd == 3) {
                                if (activityListBean.activityToEndDays == 0) {
                                    textView.visibility = View.INVISIBLE
                                } else {
                                    textView.text = "活动仅剩" + activityListBean.activityToEndDays + "天"
                                    textView.visibility = View.VISIBLE
                                }
                            }

                            // Color depends on whether the type string contains "双师": orange if it
                            // does, purple if not. Ended activities are grey either way.
                            if (activityListBean.activityTypeStr.contains("双师")) {
                                if (activityListBean.isActivityEnd == 2) {
                                    inflate.setBackgroundDrawable(
                                        DrawableUtil.createShape(
                                            Color.parseColor("#FFCED5E1"),
                                            ConvertUtils.dp2px(4f)
                                        )
                                    )
                                } else {
                                    inflate.setBackgroundDrawable(
                                        DrawableUtil.createShape(
                                            Color.parseColor("#FFF39B25"),
                                            ConvertUtils.dp2px(4f)
                                        )
                                    )
                                }
                            } else {
                                if (activityListBean.isActivityEnd == 2) {
                                    inflate.setBackgroundDrawable(
                                        DrawableUtil.createShape(
                                            Color.parseColor("#FFCED5E1"),
                                            ConvertUtils.dp2px(4f)
                                        )
                                    )
                                } else {
                                    inflate.setBackgroundDrawable(
                                        DrawableUtil.createShape(
                                            Color.parseColor("#FF707AF7"),
                                            ConvertUtils.dp2px(4f)
                                        )
                                    )
                                }
                            }
                            // The bar must be added before its layoutParams are cast below. A view
                            // inflated with a null root has no params until the LinearLayout
                            // assigns its own default params on addView.
                            rootView.findViewById<LinearLayout>(R.id.ll_activity)
                                .addView(inflate)

                            // The activity span is clamped to this week, so an activity that
                            // started last week or ends next week starts at the first column or
                            // ends at the last.
                            var startDay = activityListBean.activityBeginTime
                            if (startTime > startDay) {
                                startDay = startTime
                            }
                            var endDay = activityListBean.activityEndTime
                            if (endTime < endDay) {
                                endDay = endTime
                            }
                            var instance = Calendar.getInstance()
                            instance.time = Date(startDay)
                            // Sunday is moved to the end of the week
                            val startIndex = instance[Calendar.DAY_OF_WEEK].let {
                                if (it == 1) {
                                    8
                                } else {
                                    it
                                }
                            }
                            instance.time = Date(endDay)
                            val endIndex = instance[Calendar.DAY_OF_WEEK].let {
                                if (it == 1) {
                                    8
                                } else {
                                    it
                                }
                            }
                            val layoutParams = inflate.layoutParams as LinearLayout.LayoutParams
                            // The grid is assumed to span the screen minus 10dp on each side,
                            // split into seven equal columns. For example, a 1080 px screen at
                            // density 3 gives (1080 - 60) / 7 ≈ 145.7 px.
                            val cellWidth =
                                (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f)).toFloat() / 7
                            val b =
                                activityListBean.activityEndTime >= activityListBean.activityBeginTime && activityListBean.activityEndTime >= activityListBean.activityBeginTime + 24 * 3600 * 1000
                            // Number of day columns the bar covers, counting both ends. Wednesday
                            // (4) to Friday (6) gives 3.
                            val result = endIndex - startIndex + 1
                            // The width is that many cells plus one pixel per cell. Example:
                            // cellWidth 145.7 and result 3 give 437 + 3 = 440 px.
                            layoutParams.width = ((cellWidth * result).toInt() + result)
                            // Left offset is whole columns before the start day plus the 10dp side
                            // margin plus one pixel per column, matching the width rule. For
                            // Wednesday with cellWidth 145.7 and density 3, that is 291 + 30 + 2 =
                            // 323 px.
                            layoutParams.marginStart =
                                (cellWidth * (startIndex - 2)).toInt() + ConvertUtils.dp2px(10f) + (startIndex - 2)
                            // The first bar gets a larger top gap (30dp) than the rest (16dp).
                            // indexOf finds the first equal element in the list.
                            if (body.activityList!!.indexOf(activityListBean) == 0) {
                                layoutParams.topMargin = ConvertUtils.dp2px(30f)
                            } else {
                                layoutParams.topMargin = ConvertUtils.dp2px(16f)
                            }
                            layoutParams.height = if (result == 1)
                                ViewGroup.LayoutParams.WRAP_CONTENT else
                                ViewGroup.LayoutParams.WRAP_CONTENT

                            // Each tap logs the bar click first. Then the activity is opened
                            // directly only when its class type is not 2 and it spans more than
                            // one column of this week; otherwise the detail sheet is shown.
                            inflate.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    var map = String.format(
                                        "{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\"}",
                                        activityListBean.activityId,
                                        activityListBean.contentType,
                                        activityListBean.parentId
                                    )
                                    GSLogUtil.collectClickLog("XZD_299", "XZD_305", map)

                                    if (activityListBean.activityClassType != 2 && result != 1) {
                                        // Same routing as the sheet's confirm button, but an
                                        // activityId of null throws here because of !!.
                                        if (activityListBean.contentType == 2) {
                                            request(
                                                activityListBean.activityId!!,
                                                activityListBean.title,
                                                activityListBean.parentTitle,
                                                activityListBean.parentId
                                            )
                                        } else if (activityListBean.contentType == 3) {
                                            VideoActivity.start(
                                                context,
                                                activityListBean.activityId!!,
                                                activityListBean.title,
                                                activityListBean.parentTitle,
                                                activityListBean.parentId
                                            )
                                        } else {
                                            ImageLiveActivity.start(
                                                context,
                                                activityListBean.activityId.toString(),
                                                activityListBean.title ?: "",
                                                activityListBean.parentTitle ?: "",
                                                activityListBean.parentId.toString()
                                            )
                                        }
                                    } else {
                                        showDialog(activityListBean)
                                    }
                                }
                            })
                        }
                    }
                }

                // On a failed request the grid is hidden and the error view is shown. The retry
                // button rebuilds all pages through notifyDataSetChanged, which refetches every
                // visible week, not just this one.
                override fun onError(response: Response<*>?, code: Int, msg: String?) {
                    super.onError(response, code, msg)
                    rootView.findViewById<View>(R.id.ll_grade).visibility = View.GONE
                    rootView.findViewById<View>(R.id.ll_netError).visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.btn_tryAgain).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            notifyDataSetChanged()
                        }
                    })
                }
            })
    }

    /**
     * Removes the page root that instantiateItem added. Any request still running for that page
     * still writes into the detached view when it returns.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
