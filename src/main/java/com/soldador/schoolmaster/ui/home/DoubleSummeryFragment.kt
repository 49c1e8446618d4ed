/*
 * Shows a count and two rate values taken from an AppIndexData.SsgkDataBean passed in the fragment
 * arguments. newInstance stores the bean under the "data" key and onViewCreated reads it back, so
 * the fragment has to be created through newInstance. Each rate appears three ways: as text with a
 * smaller percent sign, as a progress bar value, and as a bar drawable chosen by getShape. Tapping
 * the header switches the main tab, posts an event and records a click log.
 */
package com.soldador.schoolmaster.ui.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.widgets.DINTextView
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent
import com.dalnora.log.GSLogUtil

import org.greenrobot.eventbus.EventBus

class DoubleSummeryFragment : MasterBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(data: AppIndexData.SsgkDataBean): DoubleSummeryFragment {
            val fragment = DoubleSummeryFragment()
            val args = Bundle()
            // The bean goes in as Serializable under "data", the same key that onViewCreated
            // reads, so it is restored along with the arguments when the fragment is recreated.
            args.putSerializable("data", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_teacher_summary
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = arguments?.getSerializable("data") as AppIndexData.SsgkDataBean
        requireView().findViewById<DINTextView>(R.id.tv_class_num).text =bean.ssWjkkcNum.toString()
        // setFontSize applies to the last appended span, so only the "%" sign is drawn at 14dp and
        // the rate keeps the view's own size.
        requireView().findViewById<DINTextView>(R.id.tv_upload_num).text =SpanUtils().append(bean.ssZwggtjRate).append("%").setFontSize(ConvertUtils.dp2px(14F)).create()
        requireView().findViewById<DINTextView>(R.id.tv_fix_num).text=SpanUtils().append(bean.ssZwggDzRate).append("%").setFontSize(ConvertUtils.dp2px(14F)).create()

        // The rate strings must be non-null numeric text. The parsed value is truncated, so "66.7"
        // fills the bar to 66.
        requireView().findViewById<ProgressBar>(R.id.pb_home_score).progress =  bean.ssZwggtjRate!!.toDouble().toInt()
        requireView().findViewById<ProgressBar>(R.id.pb_fix).progress =  bean.ssZwggDzRate!!.toDouble().toInt()

        // The host activity must be a MainActivity. The tap switches to tab 1, posts PostEvent(2,
        // ...) on the default EventBus and then logs the click.
        requireView().findViewById<TextView>(R.id.tv_double_teacher).setOnClickListener {
            (activity as MainActivity).changeTab(1)
            EventBus.getDefault().post(PostEvent(2, "双师概况"))
            GSLogUtil.collectClickLog("ah_newhomepage", "ah_ssgk", "")

        }

        // The drawable is chosen from the rounded-up rate, so 79.2 gets the top-band drawable
        // while the bar above shows 79.
        requireView().findViewById<ProgressBar>(R.id.pb_home_score).progressDrawable = getShape(bean.ssZwggtjRate!!.toDouble())
        requireView().findViewById<ProgressBar>(R.id.pb_fix).progressDrawable = getShape(bean.ssZwggDzRate!!.toDouble())
    }



    /**
     * Rounds the rate up and picks a drawable by band: 80–100 is good, 50–79 is normal and 0–49 is
     * bad. Earlier branches take the shared bounds, so 80 is good and 50 is normal. A null value,
     * or a rounded value above 100 or below 0, falls to the good drawable. Without a context the
     * result is null.
     */
    private fun getShape(numm: Double?): Drawable? {
        val num = numm?.let { Math.ceil(it).toInt() }
        return if (num in 80..100) {
            context?.resources?.getDrawable(R.drawable.teacher_good)
        } else if (num in 50..80) {
            context?.resources?.getDrawable(R.drawable.teacher_normal)
        } else if (num in 0..50) {
            context?.resources?.getDrawable(R.drawable.teacher_bad)
        } else {
            context?.resources?.getDrawable(R.drawable.teacher_good)
        }
    }


}
