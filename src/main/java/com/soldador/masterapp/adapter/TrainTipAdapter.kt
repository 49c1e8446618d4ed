/*
 * Binds training-course rows: the course type label, a status line, and for live courses a
 * countdown or a live wave animation. A live course that has not started and is within 15 minutes
 * of its start is added to countList with its row position. A Timer started in the constructor
 * ticks every second on a background thread. Each tick moves every tracked item's
 * serverCurrentTime forward 1000 ms and posts message 1, carrying that position, to a main-looper
 * Handler. The Handler calls notifyItemChanged with the "updateTime" payload, and the payload bind
 * then rewrites only the status text. destroy stops the timer; until it runs, the timer keeps
 * firing.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.WebActivityIncludeF
import com.soldador.masterapp.bean.TrainItemBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.ui.home.train.TrainActivity
import com.soldador.masterapp.widgets.FiveLine
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/** Formats a time left as "mm:ss" (10:05 for 605000 ms), by arithmetic so no time zone shifts it. */
internal fun formatCountdown(millis: Long): String =
    "%02d:%02d".format(millis / 60000 % 60, millis / 1000 % 60)

/**
 * 描述： 培训弹框adapter
 */
class TrainTipAdapter(context: Context, body: ArrayList<TrainItemBean>) : QuickWithPositionAdapter<TrainItemBean>(context, object : MultiItemTypeSupport<TrainItemBean> {
    override fun getLayoutId(itemType: Int): Int {
        return R.layout.item_train_tip
    }

    override fun getItemViewType(position: Int, t: TrainItemBean): Int {
        return 1
    }
}, body) {
    private var mTimer: Timer? = null
    // Created with the adapter so init can schedule it at once; destroy nulls it after cancelling.
    private var mTask: MyTask? = MyTask()
    // Items whose countdown is ticking, each holding its row position in item.position; reads and
    // adds are guarded by locking on the adapter.
    var countList: ArrayList<TrainItemBean>? = null

    // Bound to the main looper so notifyItemChanged runs on the UI thread even though MyTask posts
    // from the timer thread; arg1 is the adapter position to refresh.
    var mHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Log.e("tag", "handleMessage===")
            when (msg.what) {
                1 -> notifyItemChanged(msg.arg1, "updateTime")
                else -> {
                }
            }
        }
    }

    // Drops queued refresh messages so none rebind after teardown. Because both fields are nulled,
    // a second call does nothing.
    fun destroy() {
        mHandler?.removeMessages(1)
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
            mTask?.cancel()
            mTask = null
        }
    }

    // An empty payload list falls back to the two-argument bind for a full redraw. Any payload,
    // such as "updateTime" from the Handler, touches only the status text and the wave.
    override fun onBindViewHolder(holder: BaseAdapterHelper, position: Int, payloads: List<Any>) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            var bean: TrainItemBean = all[position]
            val tvStatus = holder.getTextView(R.id.tv_train_status)
            // Once the ticking server time passes the start, the course is marked as started. The
            // row then switches from the countdown to 开课中 without a full rebind.
            if (bean.startTime < bean.serverCurrentTime) {
                bean.courseStatus = 2
            }
            if (bean.courseType == 1) {
                when (bean.courseStatus) {
                    1 ->  //未开始，临近开始时显示倒计时
                        if (TimeUtils.getTimeSpan(bean.startTime, bean.serverCurrentTime, TimeConstants.MIN) < 15) {
                            tvStatus.setText(formatCountdown(Math.abs(bean.startTime - bean.serverCurrentTime)) + " 即将开始")
                        }
                    2 -> {
                        tvStatus.text = "        开课中"
                        holder.getView<FiveLine>(R.id.wave_live).visibility = View.VISIBLE
                        holder.getView<FiveLine>(R.id.wave_live).setPaintColor("#3AAFFF")
                        holder.getView<FiveLine>(R.id.wave_live).aniStart()
                    }
                    else -> {}
                }
            }
        }
    }

    // Full bind. It also registers live courses that start soon into countList, so the timer can
    // refresh them.
    override fun convert(helper: BaseAdapterHelper, item: TrainItemBean, position: Int) {
        helper.setText(R.id.tv_train_name, item.courseName)
        helper.setText(R.id.tv_joiner, "参训者：" + item.userListStr)
        val tvType: TextView = helper.getTextView(R.id.tv_train_type)
        helper.getTextView(R.id.tv_train_type).text = if (item.courseType == 1) {
            "直播"
        } else if (item.courseType == 2) {
            "现场"
        } else {
            "录播"
        }

        val tvTrainStatus: TextView = helper.getTextView(R.id.tv_train_status)
        val field: FiveLine = helper.getView(R.id.wave_live)
        // Hidden first because a recycled view may still show the wave from an earlier live row;
        // only status 2 makes it visible again.
        field.visibility = View.GONE
        when (item.courseType) {
            1 -> {
                tvType.text = "直播"
                tvType.setBackgroundColor(Color.parseColor("#3AAFFF"))
                when (item.courseStatus) {
                    1 -> {
                        //未开始，临近开始时显示倒计时
                        if (TimeUtils.getTimeSpan(item.startTime, item.serverCurrentTime, TimeConstants.MIN) < 15) {
                            tvTrainStatus.text = formatCountdown(Math.abs(item.startTime - item.serverCurrentTime)) + " 即将开始"
                            if (countList == null) {
                                countList = ArrayList()
                            }
                            // Stored so MyTask can tell the Handler which row to refresh.
                            item.position = position
                            // Skips items already tracked, so rebinding the same row does not make
                            // it tick twice per second.
                            if (countList?.contains(item) != true)
                                synchronized(this) { countList?.add(item) }
                        } else {
                            // Farther than 15 minutes out, the row shows the start date and time
                            // instead of a countdown.
                            tvTrainStatus.text = TimeUtils.millis2String(item.startTime, "MM.dd HH:mm") + " 开始"
                        }
                    }
                    2 -> {
                        tvTrainStatus.text = "        开课中"
                        helper.getView<FiveLine>(R.id.wave_live).visibility = View.VISIBLE
                        helper.getView<FiveLine>(R.id.wave_live).setPaintColor("#3AAFFF")
                        helper.getView<FiveLine>(R.id.wave_live).aniStart()
                    }
                    3 -> tvTrainStatus.text = "已结束 可看回放"
                }

                tvTrainStatus.setBackgroundColor(Color.parseColor("#E2F3FF"))
                tvTrainStatus.setTextColor(Color.parseColor("#3AAFFF"))
                tvTrainStatus.visibility = View.VISIBLE
            }
            2 -> {
                tvType.text = "现场"
                tvType.setBackgroundColor(Color.parseColor("#00C749"))
                when (item.courseStatus) {
                    1 -> {
                        tvTrainStatus.text = TimeUtils.millis2String(item.startTime, "MM.dd HH:mm") + "开始"
                        tvTrainStatus.setTextColor(Color.parseColor("#00C749"));
                        tvTrainStatus.setBackgroundColor(Color.parseColor("#D9F7E4"))
                    }
                    2 -> {
                        tvTrainStatus.setTextColor(Color.parseColor("#00C749"));
                        tvTrainStatus.setBackgroundColor(Color.parseColor("#D9F7E4"));
                        tvTrainStatus.text = "开课中"
                    }
                    3 -> {
                        tvTrainStatus.setTextColor(Color.parseColor("#AAB5D2"));
                        tvTrainStatus.setBackgroundColor(Color.parseColor("#F0F4FF"));
                        tvTrainStatus.text = "已结束";
                    }
                    else -> {
                    }
                }
                tvTrainStatus.visibility = View.VISIBLE
            }
            else -> {
                tvType.text = "录播"
                tvType.setBackgroundColor(Color.parseColor("#F5AE1F"))
                // Recorded courses show no status at all.
                tvTrainStatus.visibility = View.GONE
            }
        }

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail page URL carries the course id and type plus the current user's token
                // and id as query parameters.
                var url = "${TrainActivity.baseUrl}index.html#/course-list/detail?courseId=${item.courseId}&type=${item.courseType}&src=414&ptpc=${UserManager.get().token}&userId=${UserManager.get().userId}";
                WebActivityIncludeF.start(context, url)
            }
        })
    }

    // Runs on the Timer thread and locks the adapter, the same lock convert takes when adding to
    // countList.
    inner class MyTask : TimerTask() {
        override fun run() = synchronized(this@TrainTipAdapter) {
            // With no tracked items, a tick does nothing; the timer keeps running anyway.
            if (ObjectUtils.isEmpty(countList)) return
            for (item in countList!!) {
                item.serverCurrentTime= item.serverCurrentTime + 1000
                // If the handler is gone, the time still advances but no refresh is posted for
                // that item.
                val msg: Message = mHandler?.obtainMessage(1) ?: continue
                msg.arg1 = item.position
                mHandler?.sendMessage(msg);
            }
        }
    }

    init {
        if (mTimer == null) {
            mTimer = Timer()
        }
        // First tick at once, then every 1000 ms. Each tick adds exactly 1000 ms to the tracked
        // times.
        mTimer!!.schedule(mTask, 0, 1000)

    }
}
