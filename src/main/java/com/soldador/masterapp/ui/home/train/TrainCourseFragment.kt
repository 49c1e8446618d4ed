/*
 * Shows one month of training courses in a list. The month comes from the fragment arguments at
 * first and later from month-change events on the EventBus. Each response is flattened into a date
 * header item (type -1) for each day that has courses, followed by that day's courses, and then
 * one footer item (type -2) at the end. Every successful load replaces the adapter and the
 * pinned-header decoration. It then jumps to the first header whose date is today or later.
 */
package com.soldador.masterapp.ui.home.train

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TrainListAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.TrainItemBean
import com.soldador.masterapp.bean.TrainListBean
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.widgets.PinnedHeaderDecoration
import com.soldador.masterapp.widgets.recyclerView.ChildRecyclerView
import com.soldador.schoolmaster.bean.PostEvent
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

class TrainCourseFragment : MasterBaseFragment() {
    var lastDate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets month-change events reach onEventMainThread for the fragment's
        // lifetime, even before the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        val lm = LinearLayoutManager(context)
        val view = requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView)
        view.layoutManager = lm
        // The request runs asynchronously, so the showEmpty on the next line runs first; onSuccess
        // later switches the state to success or leaves it empty.
        getDate(arguments?.getString("monthYear"))
        holder?.showEmpty()
    }

    //获取日期
    fun getDate(monthYear:String?) {
        // getInt yields 0 when the key is absent, so this is null only when there are no arguments
        // at all; values other than 1 or 2 send no trainRoleId.
        val integer:Int? = arguments?.getInt("data")
        val map: MutableMap<String, String> = HashMap()

        //根据类型传入不同的trainRoleId
        if (integer != null && integer ==1) {
            map["trainRoleId"] = "8"
        }else if(integer != null && integer ==2) {
            map["trainRoleId"] = "9,10,11,12,13,21"
        }
        // A null month is sent as an empty string rather than omitting the key.
        map["yearMonth"] = "${monthYear?:""}"
        NetRequest.getRequest(NetManager.GETCOURSELIST,map,object :GSJsonCallback<ArrayList<TrainListBean>>(){
            override fun onSuccess(body: ArrayList<TrainListBean>, fromCache: Boolean) {
                // The response can arrive after the activity or the view has gone, so no views are
                // touched then.
                if (activity==null||activity!!.isFinishing||view==null){
                    return
                }
                if (ObjectUtils.isEmpty(body)) {
                    holder.showEmpty()
                    return
                }
                holder.showLoadSuccess()
                val result = ArrayList<TrainItemBean>()
                body.forEach {
                    // Days with no courses get no header, so they never appear in the list.
                    if (ObjectUtils.isEmpty(it.courseList)) return@forEach
                    val date = TimeUtils.string2Date(it.time, "yyyy-MM-dd")
                    // java.util.Date months are zero-based, hence the +1; the label is unpadded
                    // month-day, e.g. month index 2 and day 5 give "3-5".
                    val s = "${date.month + 1}-${date.date}"
                    val item = TrainItemBean()
                    item.type = -1
                    item.time = s
                    // The header keeps that day's midnight in millis; the scroll search below
                    // compares these values against today.
                    item.startTime = TimeUtils.string2Millis(it.time, "yyyy-MM-dd")
                    result.add(item)
                    result.addAll(it.courseList!!)

                }
                val bottom = TrainItemBean()
                bottom.type = -2
                result.add(bottom)

                // The old adapter is destroyed before a new one is set, so repeated month loads
                // release each previous adapter.
                requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView).adapter.let {
                    if (it is TrainListAdapter)
                        it.destroy()
                }
                requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView)?.adapter = TrainListAdapter(activity!!, result)

                val decoration = PinnedHeaderDecoration()
                decoration
                        .registerTypePinnedHeader(1) { _, _ ->
                            true
                        }
                val rv = requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView)
                // Walking backwards keeps the remaining indices valid while removing; this stops
                // each reload from stacking another pinned decoration.
                for (i in rv.itemDecorationCount - 1 downTo 0) {
                    if (rv.getItemDecorationAt(i) is PinnedHeaderDecoration) rv.removeItemDecorationAt(i)
                }
                rv.addItemDecoration(decoration)

                //滚动到当前日期
                var preMillis = TrainItemBean()
                // Formatting today as a date and parsing it back gives today's midnight, the same
                // scale as the header startTime values.
                val now = TimeUtils.string2Millis(TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd")), "yyyy-MM-dd")
                result.forEach { cur ->
                    if (cur.type != -1) {
                        //如果是课程
                        return@forEach
                    }
                    // Example: header startTimes of yesterday then tomorrow give preMillis
                    // yesterday < now <= tomorrow, so the list scrolls to tomorrow's header; the
                    // first header is compared with the blank initial bean.
                    if (preMillis.startTime!! < now && cur.startTime!! >= now) {
                        //找到定位点day
                        requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView).post {
                            smoothMoveToPosition(requireView().findViewById(R.id.childRecyclerView), result.indexOf(cur))
                        }
                        // Returning from onSuccess stops at the first header that crosses today.
                        return
                    }
                    preMillis = cur
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (activity==null||activity!!.isFinishing){
                    return
                }
                super.onError(response, code, message)
                holder.showLoadFailed()
                val isFromCache = response?.isFromCache ?: false

            }
        })

    }

    //自动滚动到指定的一项
    private var mToPosition = 0
    private var mShouldScroll = false

    /**
     * 滑动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val layoutManager =
            mRecyclerView.layoutManager as LinearLayoutManager
        // Offset 0 places the item at the top edge immediately, without animation.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    companion object {
        /**
         * @param monthYear 年月
         * @param data 类型：1 或 2
         */
        fun newInstance(monthYear:String,data: Int): TrainCourseFragment {
            val fragment = TrainCourseFragment()
            val args = Bundle()
            args.putInt("data", data)
            args.putString("monthYear", monthYear)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<ChildRecyclerView>(R.id.childRecyclerView).adapter.let {
            if (it is TrainListAdapter)
                it.destroy()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(postEvent: PostEvent) {
        when (postEvent.evenType) {
            GlobalConfig.change_month -> {
                // Only months with hasCourse equal to 1 trigger a request; any other message just
                // shows the empty state without touching the current list.
                if(postEvent.message is TrainHomeAdapter.TrainMonth && (postEvent.message as TrainHomeAdapter.TrainMonth).hasCourse ==1){
                    getDate((postEvent.message as TrainHomeAdapter.TrainMonth).yearMonth)
                }else{
                    holder?.showEmpty()
                }

            }
            else -> {
            }
        }
    }
    /**
     * Supplies the empty-state title, image and white background used by holder.showEmpty.
     */
    override fun gloadingData(): Gloading.GloadingData {
        val data = Gloading.GloadingData()
        data.emptyTittle = "当前暂无培训课程~"
        data.emptySrc = R.mipmap.teacher_empty
        data.drawable = DrawableUtil.createShape(Color.parseColor("#ffffff"), 0)
        return data
    }
    override fun getLayout(): Int {
        return R.layout.fragment_feeds_list
    }
}
