/*
 * Lists training-course reminders for the day chosen by the "type" argument, driving the loading,
 * empty, success and failure states through the base list fragment's holder. newInstance stores
 * the type, onViewCreated reads it and calls getDate, and gloadingData picks the empty-state text
 * from the same value. Each time a list arrives, the previous TrainTipAdapter is destroyed and
 * replaced, and onDestroyView destroys the last one.
 */
package com.soldador.masterapp.ui.home.train

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TrainTipAdapter
import com.soldador.masterapp.base.BaseListFragment
import com.soldador.masterapp.bean.TrainItemBean
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.lzy.okgo.model.Response

class TrainTipCourseFragment : BaseListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDate(arguments?.getInt("type"))
    }

    override fun gloadingData(): Gloading.GloadingData {
        val data = Gloading.GloadingData()
        // Type 1 gets the "today" empty message and every other value gets the "tomorrow" message.
        if (arguments != null && arguments!!.getInt("type") == 1) {
            data.emptyTittle = "今日暂无开课的培训课程呦~"
        } else {
            data.emptyTittle = "明日暂无开课的培训课程呦~"
        }
        data.emptySrc = R.mipmap.teacher_empty
        return data
    }

    companion object {
        /**
         * Stores the type in the arguments, so it is kept when the fragment is recreated and is
         * read again by onViewCreated and gloadingData.
         */
        fun newInstance(type: Int): TrainTipCourseFragment {
            val fragment = TrainTipCourseFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shows the loading state, then requests reminders with the given type and dataType "2", the
     * same endpoint the home screen uses with type "1".
     */
    fun getDate(type: Int?) {
        holder?.showLoading()
        val params: MutableMap<String, String> = HashMap()
        params["type"] = type.toString()
        params["dataType"] = "2"
        NetRequest.getRequest(NetManager.GETCOURSEREMINDERLIST, params, object : GSJsonCallback<ArrayList<TrainItemBean>>() {
            override fun onSuccess(it: ArrayList<TrainItemBean>, fromCache: Boolean) {
                // The response can arrive after the activity or the view has gone; it is then dropped.
                if (activity == null || activity!!.isFinishing || view == null) return
                if (ObjectUtils.isEmpty(it)) {
                    // 空数据
                    holder?.showEmpty()
                } else {
                    val recycle = requireView().findViewById<RecyclerView>(R.id.rv_list)
                    val adapter = recycle.adapter
                    // The old adapter is destroyed before a new one replaces it, so repeated loads
                    // do not leave earlier adapters holding resources.
                    if (adapter is TrainTipAdapter) adapter.destroy()
                    requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = TrainTipAdapter(
                            context!!, it)
                    holder?.showLoadSuccess()
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (activity == null || activity!!.isFinishing) return
                super.onError(response, code, message)
                //不是缓存数据
                if (response != null && !response.isFromCache) {
                    holder?.showLoadFailed()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter left from the last successful load when the fragment's view is
        // destroyed.
        val recycle = requireView().findViewById<RecyclerView>(R.id.rv_list)
        val adapter = recycle.adapter
        if (adapter is TrainTipAdapter) adapter.destroy()
    }
}
