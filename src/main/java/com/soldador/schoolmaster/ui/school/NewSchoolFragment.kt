/*
 * Shows a list of school task entries with a progress bar and label. newInstance packs the
 * entries, a style type and progress numbers into the arguments bundle. onViewCreated reads them
 * back and uses the type to choose both the bar drawable and the adapter style.
 */
package com.soldador.schoolmaster.ui.school

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.NewSchoolAdapter
import com.soldador.masterapp.base.BaseListFragment
import com.soldador.schoolmaster.bean.SchoolTaskList

class NewSchoolFragment : BaseListFragment() {
    companion object {
        fun newInstance(
            data: ArrayList<SchoolTaskList.TsmBean>,
            type: Int,
            progress: Int?,
            max: Int?
        ): NewSchoolFragment {
            val newSchoolFragment = NewSchoolFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putInt("type", type)
            // Null progress or max are stored as 0 because a Bundle int cannot hold null.
            bundle.putInt("progress", progress ?: 0)
            bundle.putInt("max", max ?: 0)
            newSchoolFragment.arguments = bundle
            return newSchoolFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data: ArrayList<SchoolTaskList.TsmBean>? =
            arguments?.getSerializable("data") as? ArrayList<SchoolTaskList.TsmBean>
        val progress = arguments?.getInt("progress")
        val max = arguments?.getInt("max")
        // Equal values, including 0 of 0, show the fixed completion label; otherwise the label
        // reads like "3 /  5".
        if (progress == max) {
            requireView().findViewById<TextView>(R.id.tv_progress).text = "全部完成"
        } else {
            requireView().findViewById<TextView>(R.id.tv_progress).text = "$progress /  $max"
        }

        // Type 1 selects the first drawable and adapter style; any other value, including a
        // missing type read as 0, selects style 2.
        if (arguments?.getInt("type") == 1) {
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).progressDrawable =
                resources.getDrawable(R.drawable.school__progressbar_1)
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter =
                NewSchoolAdapter(requireContext(), data!!, 1)
        } else {
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).progressDrawable =
                resources.getDrawable(R.drawable.school__progressbar_2)
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter =
                NewSchoolAdapter(requireContext(), data!!, 2)
        }
        // The arguments bundle may be absent, so the nullable reads fall back to 0 for the bar.
        requireView().findViewById<ProgressBar>(R.id.pb_home_score).progress = progress ?: 0
        requireView().findViewById<ProgressBar>(R.id.pb_home_score).max = max ?: 0
    }

    override fun getLayout(): Int {
        return R.layout.fragment_new_school
    }
}
