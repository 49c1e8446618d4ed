/*
 * Shows one SjkDataView, passed in as a Serializable argument by newInstance. onViewCreated reads
 * it back and fills four text views. A tap on the link switches MainActivity to tab 1, posts a
 * PostEvent and logs the click.
 */
package com.soldador.schoolmaster.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalnora.log.GSLogUtil
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.SjkDataView
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.widgets.DINTextView
import com.soldador.schoolmaster.bean.PostEvent
import org.greenrobot.eventbus.EventBus

/**
 * Home sub-tab "三阶课运营": the index's three-stage class counts (the same figures as the data
 * tab's NewThreeDataFragment header: textbook grades, registered and active classes) and a link to
 * the data tab's "三阶课" page.
 */
class ThreeClassDataFragment : MasterBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(data: SjkDataView): ThreeClassDataFragment {
            val fragment = ThreeClassDataFragment()
            val args = Bundle()
            // The key must match the one read back in onViewCreated.
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_three_class_data

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or differently typed argument gives null, which leaves the layout's own texts
        // in place.
        val data = arguments?.getSerializable("data") as? SjkDataView
        if (data != null) {
            view.findViewById<DINTextView>(R.id.tv_book_num).text = data.textbookNumber.toString()
            view.findViewById<DINTextView>(R.id.tv_class_num).text = data.classNumber.toString()
            view.findViewById<DINTextView>(R.id.tv_student_num).text = data.activeNumber.toString()
            // Year and period are inserted as they come, with no formatting.
            view.findViewById<TextView>(R.id.tv_xueqi).text = "${data.year}年 第${data.period}期教材"
        }
        view.findViewById<TextView>(R.id.tv_three_class).setOnClickListener {
            (activity as MainActivity).changeTab(1)
            EventBus.getDefault().post(PostEvent(2, "三阶课"))
            GSLogUtil.collectClickLog("ah_newhomepage", "ah_sjk", "")
        }
    }
}
