/*
 * Shows a list of logs in a fragment, or a no-data text when there are none. setData takes the
 * logs first and gives each one the matching page entry from the shared GSConstants.P and a count
 * of logs with the same "pad" value. onCreateView finds the two views, and onActivityCreated
 * passes the logs to a BiLogAdapter and decides which view is visible.
 */
package com.dalnora.bi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dalnora.R
import com.dalnora.builder.GSConstants
import com.dalnora.log.GSLog

class BiPageLogFragment : Fragment() {
    private var lvItems: ListView? = null
    private var tvNoData: TextView? = null
    /**
     * Null until setData runs. onActivityCreated reads it once to build the adapter, so setData
     * has to be called before that.
     */
    private var mLogs: List<GSLog>? = null
    private var mAdapter: BiLogAdapter? = null

    fun setData(logs: List<GSLog>) {
        mLogs = logs
        // Without shared settings or a list, the logs are stored unchanged, with no page entry or
        // count attached.
        if (GSConstants.P != null && mLogs != null) {
            if (mLogs!!.size > 0) {
                //获取key字段
                for (i in mLogs!!.indices) {
                    var keyId = mLogs!![i].content.get("pad")?.toString()
                    //获取pageId字段
                    var pageId: String? = ""
                    if (mLogs!![i].content.containsKey("pad")) {
                        pageId = mLogs!![i].content.get("pad")?.toString()
                    }
                    // Only the first matching page entry is attached, because the loop breaks.
                    for (page in GSConstants.P!!.dataTrack!!.page!!) {
                        if (keyId == page.keyId && pageId == page.pageId) {
                            mLogs!![i].setDataTrack(page)
                            break
                        }
                    }
                    //获取快照数累加
                    var ssCount = 1
                    // Counts this log plus every other log with the same "pad" text. Logs lacking
                    // "pad" all give null, so they count each other. For pad values a, a, b the
                    // counts are 2, 2, 1.
                    for (j in mLogs!!.indices) {
                        if (i != j) {
                            if (keyId == mLogs!![j].content.get("pad")?.toString()) {
                                ssCount++
                            }
                        }
                    }
                    mLogs!![i].setLogSize(ssCount)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.gsbi_fragment_log, container, false)
        lvItems = view.findViewById<View>(R.id.lv_items) as ListView
        tvNoData = view.findViewById<View>(R.id.tv_no_data) as TextView
        return view
    }

    /**
     * If setData has not run, mLogs is null and the no-data text is shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAdapter = BiLogAdapter(activity, mLogs)
        lvItems!!.adapter = mAdapter
        mAdapter!!.notifyDataSetChanged()
        if (mLogs == null || isEmpty(mLogs!!)) {
            tvNoData!!.visibility = View.VISIBLE
            lvItems!!.visibility = View.GONE
        } else {
            tvNoData!!.visibility = View.GONE
            lvItems!!.visibility = View.VISIBLE
        }
    }

    fun <E> isEmpty(list: Collection<E>): Boolean {
        return list.isEmpty()
    }
}
