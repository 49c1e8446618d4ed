/*
 * Shows a RecyclerView list of training courses in three row kinds: date headers, a footer, and
 * course cards with type, status, subject tags and a tap-through to a web detail page. A Timer
 * started in the constructor fires each second and posts to the main-thread handler. The handler
 * moves serverCurrentTime forward on every bean in countList and queues message 1 with that bean's
 * row position. Each message calls notifyItemChanged with a payload, so the payload branch of
 * onBindViewHolder redraws only the status area. convert fills countList; destroy stops the timer
 * and clears queued messages.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.baselib.widget.flowlayout.FlowLayout
import com.soldador.baselib.widget.flowlayout.TagAdapter
import com.soldador.baselib.widget.flowlayout.TagFlowLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.base.WebActivityIncludeF
import com.soldador.masterapp.bean.TrainItemBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.ui.home.train.TrainActivity
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.widgets.FiveLine
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class TrainListAdapter(context: Context, bean: ArrayList<TrainItemBean>) :
    QuickWithPositionAdapter<TrainItemBean>(
        context, object : MultiItemTypeSupport<TrainItemBean> {
            /**
             * Maps view types to layouts: 1 is the date header, 2 is the footer, and any other
             * value is the course card.
             */
            override fun getLayoutId(viewType: Int): Int {
                return when (viewType) {
                    1 -> R.layout.item_train_list_tittle
                    2 -> R.layout.layout_foot
                    else -> R.layout.item_train_list_content
                }
            }

            /**
             * Derives the view type from the bean's own type field. For example, type -1 becomes 1
             * (header), -2 becomes 2 (footer), and 0, 2 or any other value becomes 0 (course
             * card).
             */
            override fun getItemViewType(position: Int, data: TrainItemBean): Int {
                return when {
                    data.type == -1 -> {
                        1
                    }
                    data.type == -2 -> {
                        2
                    }
                    else -> {
                        0
                    }
                }
            }

        },
        bean
    ) {
    // Held in a field so that destroy can cancel it.
    private var mTask: MyTask? = null

    private var mTimer: Timer? = null
    // Beans whose live countdown the timer advances. convert only adds to it, and contains stops a
    // bean from being added twice.
    var countList: ArrayList<TrainItemBean>? = null

    init {
        mTask = MyTask()
        if (mTimer == null) {
            mTimer = Timer()
        }
        // A delay of 0 and a period of 1000 runs the task at once and then every second on the
        // Timer's own thread. The task touches no views itself and posts its work to the main
        // looper.
        mTimer!!.schedule(mTask, 0, 1000)
    }


    // Removes queued what=1 messages so that no notifyItemChanged runs after teardown. The run
    // block executes only while mTimer is non-null, so a second call does nothing.
    fun destroy() {
        mHandler?.removeMessages(1)
        mTimer?.run {
            cancel()
            mTimer = null
            mTask?.cancel()
            mTask = null
        }
    }

    override fun onBindViewHolder(holder: BaseAdapterHelper, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind. A non-empty one comes from the handler's
        // notifyItemChanged(position, "updateTime") and updates only the status view.
        if (payloads.isEmpty()) {
            //payloads为空表示直接调用notifyItemChanged(int position)刷新
            super.onBindViewHolder(holder, position)
        } else {
            //payloads不为空表示带payloads参数的notifyItemChanged方法刷新
            val trainItemBean = all[position]
            val status_text = holder.getTextView(R.id.tv_train_status)
            // The status is written to the bean, not just the view. Once the ticked server time
            // passes startTime, later full binds also treat the course as running.
            if (trainItemBean.startTime < trainItemBean.serverCurrentTime) {
                trainItemBean.courseStatus = 2 //在时间到了  改为开课中
            }
            // Only live courses (courseType 1) change on a payload bind. Other types keep what the
            // last full bind showed.
            if (trainItemBean.courseType == 1) {
                when (trainItemBean.courseStatus) {
                    1 -> {
                        // With a unit of 60000 ms the span is whole minutes, so a gap of 14 min 59
                        // s gives 14 and passes the gate below.
                        val space = TimeUtils.getTimeSpan(trainItemBean.startTime, trainItemBean.serverCurrentTime, 60 * 1000)
                        if (space < 15) {
                            // The difference is formatted as minutes and seconds only, so
                            // 605000 ms shows as "10:05". The 15-minute
                            // gate keeps it below an hour.
                            status_text.text = formatCountdown(abs(trainItemBean.startTime - trainItemBean.serverCurrentTime)) + " 即将开始"
                        }
                    }
                    2 -> {
                        status_text.text = "        " + "开课中"
                        holder.getView<View>(R.id.wave_live).visibility=View.VISIBLE
                        holder.getView<FiveLine>(R.id.wave_live).setPaintColor("#3AAFFF")
                        holder.getView<FiveLine>(R.id.wave_live).aniStart()
                    }
                }
            }
        }
    }

    // Fills the row according to its view type. The header shows trb.time, the footer shows a
    // fixed label, and course cards get the full setup below.
    override fun convert(helper: BaseAdapterHelper, trb: TrainItemBean, postion: Int) {

        if (getItemViewType(postion) == 1) {
            helper.setText(R.id.tv_monthDay, trb.time)

        } else if (getItemViewType(postion) == 2) {
            (helper.itemView as TextView).text = "已加载全部"

        } else if (getItemViewType(postion) == 0) {
            // Beans with type 2 hide the type, status and wave views. The per-courseType branch
            // below sets status visibility again from the same check.
            if (trb.type == 2) {
                helper.getView<View>(R.id.tv_train_type).visibility = View.GONE
                helper.getView<View>(R.id.tv_train_status).visibility = View.GONE
                helper.getView<View>(R.id.wave_live).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.tv_train_type).visibility = View.VISIBLE
                helper.getView<View>(R.id.tv_train_status).visibility = View.VISIBLE
            }
            helper.setText(R.id.tv_train_name, trb.courseName)
            ImageLoaderUtil.getInstance().loadImage(trb.imgUrl, helper.getImageView(R.id.iv_icon))

            helper.getTextView(R.id.tv_train_type).text = if (trb.courseType == 1) {
                "直播"
            } else if (trb.courseType == 2) {
                "现场"
            } else {
                "录播"
            }
            val type_text_tv = helper.getTextView(R.id.tv_train_type)
            val status_text = helper.getTextView(R.id.tv_train_status)
            // Hidden first because row views are recycled and may still show the wave from an
            // earlier bind. Only a live course with status 2 turns it back on.
            helper.getView<FiveLine>(R.id.wave_live).visibility = View.GONE

            // courseType 2 is on-site, 1 is live, and any other value is recorded. Each branch
            // sets the type label colour and the status text for that kind.
            when (trb.courseType) {
                2 -> {
                    type_text_tv.text = "现场"
                    type_text_tv.setBackgroundColor(Color.parseColor("#00C749"))
                    when (trb.courseStatus) {
                        1 -> {
                            status_text.setTextColor(Color.parseColor("#00C749"))
                            status_text.setBackgroundColor(Color.parseColor("#D9F7E4"))
                            status_text.text = TimeUtils.millis2String(
                                trb.startTime,
                                "MM.dd HH:mm"
                            ) + " 开始"

                        }
                        2 -> {
                            status_text.setTextColor(Color.parseColor("#00C749"))
                            status_text.setBackgroundColor(Color.parseColor("#D9F7E4"))
                            status_text.text = "开课中"
                        }
                        3 -> {
                            status_text.setTextColor(Color.parseColor("#AAB5D2"))
                            status_text.setBackgroundColor(Color.parseColor("#F0F4FF"))
                            status_text.text = "已结束"
                        }
                    }
                    status_text.visibility = if (trb.type == 2) View.GONE else View.VISIBLE
                }
                1 -> {
                    type_text_tv.text = "直播"
                    type_text_tv.setBackgroundColor(Color.parseColor("#3AAFFF"))
                    when (trb.courseStatus) {
                        1 -> {
                            // Live courses starting within 15 minutes show a countdown and join
                            // countList. Later ones show their start date and time.
                            val space = TimeUtils.getTimeSpan(trb.startTime, trb.serverCurrentTime, 60 * 1000)
                            if (space < 15) {
                                status_text.text = formatCountdown(abs(trb.startTime - trb.serverCurrentTime)) + "即将开始"
                                if (countList == null) {
                                    countList = ArrayList()
                                }
                                // Stores the adapter position at bind time. The timer uses it as
                                // arg1 to refresh this row.
                                trb.position = postion
                                if (countList?.contains(trb) == false) {
                                    countList?.add(trb)
                                }
                            } else {
                                status_text.text = TimeUtils.millis2String(
                                    trb.startTime,
                                    "MM.dd HH:mm"
                                ) + " 开始"
                            }
                        }
                        2 -> {
                            status_text.text = "        " + "开课中"
                            helper.getView<FiveLine>(R.id.wave_live).visibility=View.VISIBLE
                            helper.getView<FiveLine>(R.id.wave_live).setPaintColor("#3AAFFF")
                            helper.getView<FiveLine>(R.id.wave_live).aniStart()
                        }
                        3 -> {
                            status_text.text = "已结束 可看回放"
                        }
                    }
                    // Applied after the status switch, so all live statuses share the blue
                    // colours.
                    status_text.setBackgroundColor(Color.parseColor("#E2F3FF"));
                    status_text.setTextColor(Color.parseColor("#3AAFFF"));
                    status_text.visibility = if (trb.type == 2) View.GONE else View.VISIBLE
                }
                else -> {
                    type_text_tv.text = "录播"
                    type_text_tv.setBackgroundColor(Color.parseColor("#F5AE1F"))
                    // Recorded courses show no status at all.
                    status_text.visibility = View.GONE
                }
            }
            // Tags come from splitting subjectName on single spaces. For example, "语文  数学" with
            // two spaces gives ["语文", "", "数学"], and getView hides the empty entry.
            val tagAdapter = object : TagAdapter<String>(trb.subjectName?.split(" ")) {
                override fun getView(parent: FlowLayout, position: Int, item: String): View? {
                    val inflater = LayoutInflater.from(Utils.getApp())
                        .inflate(R.layout.item_tag_tarin, parent, false)
                    val textView = inflater.findViewById<TextView>(R.id.reason_1)
                    textView.text = item

                    // The first match wins. A tag containing both 语 and 数 gets the 语 style, so
                    // reordering these branches changes the colours.
                    when {
                        item.contains("语") -> {
                            textView.setTextColor(Color.parseColor("#FF5D02"))
                            textView.setBackgroundResource(R.drawable.line_chinses_4)
                        }
                        item.contains("数") -> {
                            textView.setTextColor(Color.parseColor("#05D205"))
                            textView.setBackgroundResource(R.drawable.line_math_4)
                        }
                        item.contains("英") -> {
                            textView.setTextColor(Color.parseColor("#8987FF"))
                            textView.setBackgroundResource(R.drawable.line_english_4)
                        }
                        item.contains("物") -> {
                            textView.setTextColor(Color.parseColor("#4B94FF"))
                            textView.setBackgroundResource(R.drawable.line_chemistry_4)
                        }
                        item.contains("编程") -> {
                            textView.setTextColor(Color.parseColor("#08BCD4"))
                            textView.setBackgroundResource(R.drawable.line_java_4)
                        }
                        item.contains("其他") -> {
                            textView.setTextColor(Color.parseColor("#8E92AF"))
                            textView.setBackgroundResource(R.drawable.line_other_4)
                        }
                        else -> {
                            textView.setTextColor(Color.parseColor("#CC61F1"))
                            textView.setBackgroundResource(R.drawable.line_create_4)
                        }
                    }
                    if (TextUtils.isEmpty(item.trim())) {
                        inflater.visibility = View.GONE
                    } else {
                        inflater.visibility = View.VISIBLE
                    }
                    return inflater
                }

                override fun getCount(): Int {
                    // Caps the tags at five. A bean with seven subjects shows only the first five.
                    return if (super.getCount() <= 5) super.getCount() else 5
                }
            }
            val tagFlowLayout: TagFlowLayout = helper.getView(R.id.tf_content)
            tagFlowLayout.adapter = tagAdapter
            // The URL is built on each tap, so it uses the token and userId UserManager holds at
            // that moment. The course fields come from the trb captured at bind time.
            helper.itemView.setOnClickListener { v ->
                val url = TrainActivity.baseUrl +
                        "index.html#/course-list/detail?courseId=" + trb.courseId +
                        "&type=" + trb.courseType +
                        "&src=414&ptpc=" + UserManager.get().token +
                        "&userId=" + UserManager.get().userId
                WebActivityIncludeF.start(context, url)
            }

        }
    }

    // Runs on the main looper, so notifyItemChanged is called on the UI thread. The payload only
    // needs to be non-empty, since onBindViewHolder never reads its value.
    var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 ->
                    notifyItemChanged(msg.arg1, "updateTime");
            }
        }
    }


    inner class MyTask : TimerTask() {
        override fun run() {
            mHandler?.post {
                // Skips the tick while countList is null or empty, which is the case until convert
                // binds a live course near its start.
                if (ObjectUtils.isEmpty(countList))
                    return@post
                for (data in countList!!) {
                    // This moves the bean's copy of the server clock forward by one second per tick,
                    // so the countdown works from serverCurrentTime and not the device clock. It runs
                    // on the main thread.
                    data.serverCurrentTime += 1000
                    // Sends one message per bean per tick. Each uses the position recorded by the
                    // last convert for that bean.
                    val message = mHandler?.obtainMessage(1)
                    message?.arg1 = data.position
                    mHandler?.sendMessage(message)
                }
            }
        }

    }

    // Formats the given millisecond value with the pattern "mm:ss" and appends the same suffix as
    // the countdown text.
    private fun updateTime(helper: BaseAdapterHelper, trainItemBean: Long) {
        val status_text = helper.getTextView(R.id.tv_train_status)
        status_text.text = TimeUtils.millis2String(
            (trainItemBean), "mm:ss"
        ) + "即将开始"
    }
}
