/*
 * Shows a single-column picker dialog (bigkoo OptionsPickerView) for choosing a date, a Monday or
 * a semester, and hands the choice back as a PickDate through a callback. showDialog only creates
 * the instance and stores the callback; the caller must then call show, which parses a JSON
 * TimeAlt, fills cardItem and builds the picker with a custom layout. In that layout the radio
 * group swaps cardItem and dateType. The commit button calls returnData, which fires the select
 * listener: it copies the chosen label into pickDate and, for semesters, fills startTime and
 * endTime either from the parsed term list or from setStartAndEndTime.
 */
package com.soldador.masterapp.widgets.dialog

import android.graphics.Color
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.PassageContentBean
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.LocalTimeUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.text.SimpleDateFormat
import java.util.GregorianCalendar

class PickDateDialog {

    var position = 0
    /**
     * Assigned only inside show; isShow and the layout's click handlers read it, so isShow called
     * before show throws UninitializedPropertyAccessException.
     */
    lateinit var pvCustomOptions: OptionsPickerView<String>
    /**
     * The select listener indexes this list with the picked row, so every branch that replaces it
     * also passes the new list to setPicker.
     */
    var cardItem = arrayListOf<String>()

    var type = ""
    /**
     * One result object is reused for every selection, so fields a later pick does not write, such
     * as startTime after switching to date mode, keep their earlier values.
     */
    var pickDate = PickDate()
    private lateinit var instanceCallBack: ACallBack<PickDate>

    companion object {
        var TAG = "ConfirmBackDialog"
        lateinit var callBack: ACallBack<PickDate>
        // Does not display anything; the returned instance needs show(param) afterwards.
        fun showDialog(appCompatActivity: AppCompatActivity, callBack: ACallBack<PickDate>):PickDateDialog{
            val pickDateDialog = PickDateDialog()
            // Kept on the instance for its select listener; the companion holds the latest one.
            Companion.callBack = callBack
            pickDateDialog.instanceCallBack = callBack
            return pickDateDialog
        }
    }


    /**
     * Takes the text before the first 年 as the year and maps the season character to a fixed
     * range; "2024年春" gives 2024-03-01 to 2024-06-30. Text without any of the four characters
     * leaves both fields unchanged, and a matching text without 年 makes substring throw.
     */
    private fun setStartAndEndTime(semester: String, type: Int) {
        if (semester.contains("春")){
            pickDate.startTime = semester.substring(0,semester.indexOf("年"))+"-03-01"
            pickDate.endTime = semester.substring(0,semester.indexOf("年"))+"-06-30"
        }else if (semester.contains("暑")){
            pickDate.startTime = semester.substring(0,semester.indexOf("年"))+"-07-01"
            pickDate.endTime = semester.substring(0,semester.indexOf("年"))+"-08-31"
        }else if (semester.contains("秋")){
            pickDate.startTime = semester.substring(0,semester.indexOf("年"))+"-09-01"
            pickDate.endTime = semester.substring(0,semester.indexOf("年"))+"-12-31"
        }else if (semester.contains("寒")){
            pickDate.startTime = semester.substring(0,semester.indexOf("年"))+"-01-01"
            // The last day of February depends on isLeapYear: for 2024 it is 2024-02-29, for 2023
            // it is 2023-02-28.
            pickDate.endTime = semester.substring(0,semester.indexOf("年"))+(if (GregorianCalendar().isLeapYear(semester.substring(0,semester.indexOf("年")).toInt())) "-02-29" else "-02-28")
        }
    }

    fun show(param: String) {
        // Gson leaves fields absent from the JSON at their TimeAlt defaults, namely 0, 0L or a
        // null isterm.
        val timeAlt = Gson().fromJson<TimeAlt>(param, TimeAlt::class.java)

        // ViewType 1 opens directly in semester mode with the radio group hidden; any other value
        // starts with the day list.
        if (timeAlt.ViewType == 1) {
            if (timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5) {
                if (ObjectUtils.isNotEmpty(timeAlt.isterm)) {
                    // The reverse happens in place, so the position of a term in isterm matches
                    // the position of its label in cardItem, which the listener relies on.
                    timeAlt.isterm?.reverse()
                    cardItem = arrayListOf<String>()
                    for (item in timeAlt.isterm!!) {
                        // The label is "20" plus desc without its last character, e.g. "24年秋季"
                        // becomes "2024年秋".
                        cardItem.add("20"+item.desc.subSequence(0, item.desc.length - 1))
                    }
                } else {
                    cardItem = LocalTimeUtils.getSemester()
                }
            }else{
                cardItem = LocalTimeUtils.getSemester()
            }
            pickDate.dateType = "3"
        } else {
            // Only class types 1 and 5 start the day list at beginData; other types pass 0.
            cardItem = LocalTimeUtils.getDays(if (timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5) timeAlt.beginData else 0)
        }
        pvCustomOptions = OptionsPickerBuilder(ActivityUtils.getTopActivity(),
                OnOptionsSelectListener { options1, options2, options3, v ->
                    pickDate.beginTime = cardItem[options1]
                    // options1 is the selected row of the single column, used as an index into
                    // cardItem.
                    pickDate.beginTime = cardItem[options1]
                    Logger.e("pickDate.time====" + pickDate.beginTime)

                    if ((timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5)
                            && pickDate.dateType == "3" && ObjectUtils.isNotEmpty(timeAlt.isterm)) {
                        // The term dates come from the parsed list at the same index as the picked
                        // label.
                        pickDate.startTime = timeAlt.isterm?.get(options1)!!.beginTime
                        pickDate.endTime = timeAlt.isterm?.get(options1)!!.endTime
                    } else if (pickDate.dateType == "3") {
                        setStartAndEndTime(cardItem[options1], timeAlt.isThreeStageClass)
                    }


                    // The callback receives the same pickDate instance on every selection.
                    instanceCallBack.call(pickDate)
                })
                .setLayoutRes(R.layout.dialog_picktime, CustomListener { view ->
                    if (timeAlt.ViewType == 1) {
                        // INVISIBLE keeps the hidden views' space in the layout, while the GONE
                        // below drops tv_xueqi's space.
                        view.findViewById<View>(R.id.rg_type).visibility = View.INVISIBLE
                        view.findViewById<View>(R.id.tv_1).visibility = View.INVISIBLE
                        view.findViewById<View>(R.id.tv_xueqi).visibility = View.VISIBLE
                    } else {
                        view.findViewById<View>(R.id.rg_type).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.tv_1).visibility = View.VISIBLE
                        view.findViewById<View>(R.id.tv_xueqi).visibility = View.GONE
                    }
                    // Giving the root view a click listener makes it clickable, so it consumes
                    // taps on empty areas of the layout.
                    view.setOnClickListener { }
                    val tvCommit = view.findViewById<View>(R.id.tv_commit)
                    tvCommit.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4f).toFloat())
                    tvCommit.setOnClickListener {
                        // returnData runs the select listener with the current row before dismiss
                        // closes the dialog.
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                    view.findViewById<View>(R.id.close).setOnClickListener {
                        pvCustomOptions.dismiss()
                    }
                    val radioGroup = view.findViewById<RadioGroup>(R.id.rg_type)
                    radioGroup.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.rb_1 -> {
                                //日期
                                cardItem = if (timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5) LocalTimeUtils.getDays(timeAlt.beginData) else LocalTimeUtils.getDays()
                                // Replacing cardItem and calling setPicker together keeps later
                                // listener indexes pointing at the shown labels.
                                pvCustomOptions.setPicker(cardItem)
                                pickDate.dateType = "1"
                            }
                            R.id.rb_2 -> {
                                //周一
                                cardItem = if (timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5) LocalTimeUtils.getFirstDays(SimpleDateFormat("yyyy-MM-dd").format(timeAlt.beginData).toString()) else LocalTimeUtils.getFirstDays()
                                pvCustomOptions.setPicker(cardItem)
                                pickDate.dateType = "2"
                            }
                            R.id.rb_3 -> {
                                //学期
                                if (timeAlt.isThreeStageClass == 1 || timeAlt.isThreeStageClass == 5) {
                                    if (ObjectUtils.isNotEmpty(timeAlt.isterm)) {
                                        // This reverses the shared isterm list again, in place,
                                        // each time this button is chosen.
                                        timeAlt.isterm?.reverse()
                                        cardItem = arrayListOf<String>()
                                        for (item in timeAlt.isterm!!) {
                                            cardItem.add("20"+item.desc.subSequence(0, item.desc.length - 1))
                                        }
                                    } else {
                                        cardItem = LocalTimeUtils.getSemester()
                                    }
                                }else{
                                    cardItem= LocalTimeUtils.getSemester()
                                }
                                pickDate.dateType = "3"
                                pvCustomOptions.setPicker(cardItem)
                            }

                            else -> {
                            }
                        }

                    }
                })
                .apply {
                    // Because outside taps do not cancel the dialog, it closes only through the
                    // close and commit buttons.
                    isDialog(true)
                    setDividerColor(Color.parseColor("#FF7C88D5"))
                    setTextColorCenter(Color.parseColor("#FF7C88D5"))
                    setLineSpacingMultiplier(2.0f)
                    setOutSideCancelable(false)
                }
                .build()
        // Sets the initial list for the built picker; the radio handlers call setPicker again
        // later.
        pvCustomOptions.setPicker(cardItem)
        pvCustomOptions.show()
    }

    /**
     * 插入两个空数据，使选中项（默认第一项）一直不变
     */
    private fun getList(year: ArrayList<String>): ArrayList<PassageContentBean> {
        // Wraps every entry as an unchecked PassageContentBean, then pads two blanks at each end;
        // ["a","b"] becomes ["","","a","b","",""] with index 2, "a", marked checked.
        val customItem = ArrayList<PassageContentBean>()
        for (i in year) {
            customItem.add(PassageContentBean(i, false))
        }
        customItem.add(0, PassageContentBean("", false))
        customItem.add(0, PassageContentBean("", false))
        customItem.add(PassageContentBean("", false))
        customItem.add(PassageContentBean("", false))
        customItem[2].check = true
        return customItem
    }

    class PickDate{
        var time=""//拼好的时间
        var type=""
        var dateText=""//单元的后面数字
        var dateTextCn=""//单元的汉字
        var beginTime=""
        var insid=""

        /**
         * "1", "2" and "3" match the rb_1, rb_2 and rb_3 buttons; show sets "3" when it opens in
         * semester mode.
         */
        var dateType="1"//1 2 3 日期 周一 学期
        var startTime = ""
        var endTime = ""
    }

    class TimeAlt{
        /**
         * Stays null when the JSON has no isterm; the ObjectUtils.isNotEmpty checks guard the
         * dereferences that follow.
         */
        var isterm: ArrayList<Isterm>?=null
        var ViewType = 0
        var isThreeStageClass = 0
        /**
         * Epoch milliseconds, passed to LocalTimeUtils.getDays and formatted for getFirstDays.
         */
        var beginData = 0L
        class Isterm{
            var desc = ""
            var beginTime = ""
            var endTime = ""
        }
    }

    /**
     * Requires show to have run first, because pvCustomOptions is lateinit.
     */
    fun isShow() = pvCustomOptions.isShowing
}
