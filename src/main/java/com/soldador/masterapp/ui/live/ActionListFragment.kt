/*
 * Shows a list of ActivityInfoBean items passed in through the fragment arguments. It either fills
 * the rv_list RecyclerView with an ActionListAdapter or shows the loading holder's empty state.
 * The same RecyclerView is exposed to ScrollableHelper as the scrollable view, and gloadingData
 * supplies the empty-state title and image.
 */
package com.soldador.masterapp.ui.live

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.ActionListAdapter
import com.soldador.masterapp.base.BaseListFragment
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.widgets.scrollerView.ScrollableHelper

class ActionListFragment : BaseListFragment(),ScrollableHelper.ScrollableContainer {

    companion object {
        /**
         * Arguments are written under the keys data, parentId and activityTitle, which
         * onViewCreated reads back. The list is stored as Serializable, so it must remain an
         * ArrayList for the read-side cast to succeed.
         */
        fun newInstance(fileList: ArrayList<ActivityInfoBean>, activityTitle:String, parentId: Int): ActionListFragment =
            ActionListFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("data", fileList)
                bundle.putInt("parentId", parentId)
                bundle.putString("activityTitle", activityTitle)
                arguments = bundle
            }
    }

    override fun getScrollableView(): View {
        return  requireView().findViewById(R.id.rv_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null when the argument is missing or is not an ArrayList. In that
        // case nothing is set up, neither the list nor the empty state.
        val data = arguments?.getSerializable("data") as? ArrayList<ActivityInfoBean>
        data?.let {
            if(ObjectUtils.isEmpty(data)){
                holder.showEmpty()
            }else{
                ActionListAdapter(requireContext(),data).apply {
                    requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = this
                    // A missing title falls back to an empty string. parentId is null only when
                    // there are no arguments at all, and 0 when only the key is absent.
                    setTittle(arguments?.getString("activityTitle", ""),arguments?.getInt("parentId"))
                }
            }

        }
    }

    override fun gloadingData(): Gloading.GloadingData {
        val gloadingData = Gloading.GloadingData()
        gloadingData.emptyTittle = "暂无相关资料"
        gloadingData.emptySrc = R.mipmap.teacher_empty
        return gloadingData
    }


}
