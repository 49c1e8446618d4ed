/*
 * Shows a teacher's summary figures for a chosen week range. fetchData wires the click listeners,
 * seeds pickDate from the first entry of LocalTimeUtils.getDays() and calls getData. getData posts
 * the selection as form fields and, on success, writes the four SpecialData values into the
 * layout's TextViews. Tapping tv_time opens PickDateDialog, whose callback replaces pickDate,
 * updates the label and calls getData again, so every query reads this shared pickDate state.
 */
package com.soldador.masterapp.ui.data.threeClass

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.LocalTimeUtils
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.dialog.PickDateDialog

class SpecialClassFragment : MasterBaseFragment() {

    /**
     * Holds the current selection shared by the dialog callback, fetchData and getData; the dialog
     * callback replaces the whole object rather than editing its fields.
     */
    var pickDate: PickDateDialog.PickDate = PickDateDialog.PickDate()

    companion object {
        fun newInstance(): SpecialClassFragment {
            val args = Bundle()
            val fragment = SpecialClassFragment()
            fragment.arguments = args
            return fragment
        }
    }

    val onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {

        override fun onNoDoubleClick(v: View) {
            // tv_three_class is also wired to this listener but falls into the empty else branch,
            // so only tv_time reacts.
            when (v.id) {
                R.id.tv_time -> {
                    PickDateDialog.showDialog(activity as AppCompatActivity
                    )
                    { date ->
                        pickDate = date
                        // The dialog hands the picked "begin~end" week over as beginTime.
                        pickDate.time = date.beginTime
                        requireView().findViewById<TextView>(R.id.tv_time).text = "${pickDate.dateTextCn} - ${date.time}"
                        getData()
                    }.show("{}") // no term data: the picker lists the weeks
                }
                else -> {

                }
            }
        }
    }

    override fun fetchData() {
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener(onClickListener)
        requireView().findViewById<TextView>(R.id.tv_three_class).setOnClickListener(onClickListener)

        val days = LocalTimeUtils.getDays()
        pickDate.type = "1"
        pickDate.dateText = "week"
        pickDate.time = days[0]
        getData()
    }

    fun getData() {
        val headers: MutableMap<String, String?> = HashMap()
        headers["teacherId"] = UserManager.get().currentUser?.teacherId ?: ""
        headers["userId"] = UserManager.get().userId
        headers["insId"] = UserManager.get().insId
        headers["moudleType"] = "1"
        headers["dateType"] = pickDate.type
        headers["dateText"] = pickDate.dateText
        // A time of "begin~end" gives beginTime "begin" and endTime "end". Both lines expect the
        // value to already contain a "~", because index 1 exists only after a successful split.
        headers["beginTime"] = pickDate.time.split("~")[0]
        headers["endTime"] = pickDate.time.split("~")[1]
        headers["timeText"] = pickDate.time
        headers["classTimeList"] = "-1"
        headers["timeType"] = "-1"
        headers["classTimeText"] = "全部时段"
        NetRequest.postRequest(
                "https://schoolmaster.example/godfather/app/reCorrect/getSjkIndexViewData",
                headers,
                object : GSJsonCallback<SpecialData>() {
                    override fun onSuccess(body: SpecialData, fromCache: Boolean) {
                        // The response can arrive after the fragment leaves its activity or its
                        // view is destroyed, and requireView would throw then, so the fields are
                        // only written while both are still present.
                        if (null != activity && activity?.isFinishing != true && view != null) {
                            requireView().findViewById<TextView>(R.id.tv_unPass_num).text = body.classNumber
                            requireView().findViewById<TextView>(R.id.tv_Pass_num).text = body.classRate
                            requireView().findViewById<TextView>(R.id.tv_unPass).text = "上期未达标 ${body.lastClassNumber}"
                            requireView().findViewById<TextView>(R.id.tv_Pass).text = body.lastRate
                        }
                    }
                })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_special_class
    }


    /**
     * Response fields are kept as strings and shown as-is. A fresh instance shows "0" counts and
     * "0.0" rates.
     */
    class SpecialData {
        var classNumber = "0"
        var lastClassNumber = "0"
        var classRate = "0.0"
        var lastRate = "0.0"
    }
}
