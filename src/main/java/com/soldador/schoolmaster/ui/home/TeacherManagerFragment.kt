/*
 * Shows how many teachers are below standard and how many are at standard, from an optional
 * AppIndexData.JsglDataBean passed in the fragment arguments. onViewCreated first makes an
 * empty-state panel visible. It hides the panel and fills the counts and the progress bar only
 * when a bean was passed, so newInstance(null) leaves the empty state showing. gloadingData
 * supplies the same two-colour empty message to the base class's loading component, and the "see"
 * link switches the main tab and posts a PostEvent.
 */
package com.soldador.schoolmaster.ui.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.widgets.DINTextView
import com.soldador.schoolmaster.bean.AppIndexData
import com.soldador.schoolmaster.bean.PostEvent

import org.greenrobot.eventbus.EventBus

/**
 * description:教师管理
 */
class TeacherManagerFragment : MasterBaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_teacher_manager
    }

    companion object{
        @JvmStatic
        fun newInstance(data: AppIndexData.JsglDataBean?): TeacherManagerFragment {
            val fragment = TeacherManagerFragment()
            val args = Bundle()
            args.putSerializable("data",data)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Empty-state settings: a two-line message with a separate colour for each line, a white
     * background with a 10dp corner radius, and the teacher_empty image.
     */
    override fun gloadingData(): Gloading.GloadingData {
        val data = Gloading.GloadingData()
        data.emptyTittle = SpanUtils().append("暂无有效的教师账号\n").setForegroundColor(Color.parseColor("#FF38485C")).append("快去爱学习平台创建账号吧！").setForegroundColor(Color.parseColor("#FF9EA9B6")).create()
        data.drawable = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(10f))
        data.emptySrc = R.mipmap.teacher_empty
        return data
    }
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The panel is shown by default with the same message and image as gloadingData. It stays
        // visible unless a bean is found below.
        requireView().findViewById<LinearLayout>(R.id.cl_empty_container).visibility=View.VISIBLE
        requireView().findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.teacher_empty)
        requireView().findViewById<TextView>(R.id.text).text= SpanUtils().append("暂无有效的教师账号\n").setForegroundColor(Color.parseColor("#FF38485C")).append("快去爱学习平台创建账号吧！").setForegroundColor(Color.parseColor("#FF9EA9B6")).create()
       // Legend chips with 2dp rounded corners: orange for below standard and green for at
       // standard.
       requireView().findViewById<View>(R.id.view_unPass).background= DrawableUtil.createShape(Color.parseColor("#FFFF9B36"), ConvertUtils.dp2px(2f))
        requireView().findViewById<View>(R.id.view_pass).background= DrawableUtil.createShape(Color.parseColor("#FF62D500"), ConvertUtils.dp2px(2f))

        // The safe cast yields null when the argument is missing or of another type, and that
        // keeps the empty state.
        val data = arguments?.getSerializable("data") as? AppIndexData.JsglDataBean
        if (data != null) {
            requireView().findViewById<LinearLayout>(R.id.cl_empty_container).visibility=View.GONE
            requireView().findViewById<DINTextView>(R.id.tv_num_unPass).text = data.downStandardNum.toString()
            requireView().findViewById<DINTextView>(R.id.tv_num_pass)?.text = data.standardNum.toString()
            // The bar spans the total and fills the below-standard share. For example, 3 below and
            // 7 at standard give max 10 and progress 3. When both counts are zero, max is 0.
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).max = data.downStandardNum + data.standardNum
            requireView().findViewById<ProgressBar>(R.id.pb_home_score).progress = data.downStandardNum

        }
        // The host must be a MainActivity. The tap switches to tab 1, then posts PostEvent(2, ...)
        // on the default EventBus.
        requireView().findViewById<TextView>(R.id.tv_see).setOnClickListener { (activity as MainActivity).changeTab(1)
            EventBus.getDefault().post(PostEvent(2, "教师管理")) }

    }

}
