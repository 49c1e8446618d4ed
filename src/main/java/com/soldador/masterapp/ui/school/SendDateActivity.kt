/*
 * Lets the user send a statistics export to an email address, described by a JSON string passed in
 * through the value field. After the window gains focus, onWindowFocusChanged parses that string
 * into jsonObject and fills in the date range and selection labels. initView wires the email field
 * so the send button is enabled only for a valid address, and restores the address saved from a
 * previous send. Clicking the button saves the address and calls sendToEmail, which builds the
 * request from jsonObject and shows a confirmation dialog that closes the screen on success.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.soldador.baselib.widget.dialog.TipDialog
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

import org.json.JSONObject

@Route(path = "/schoolMaster/sendDate")
class SendDateActivity(private val layout: Int = R.layout.activity_send_date) : BaseActivity() {
    override fun getLayout() = layout

    /**
     * Exposed as a plain field so the injector can assign the intent extra directly; it holds the
     * JSON text that drives both the labels and the request.
     */
    @JvmField
    var value: String? = ""

    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/sendDate").navigation(context)
        }
    }

    /**
     * Assigned only in onWindowFocusChanged when value is non-empty; sendToEmail returns early
     * until it has been assigned.
     */
    lateinit var jsonObject: JSONObject

    override fun initView() {
        findViewById<Toolbar>(R.id.tool_bar).setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<EditText>(R.id.et_code_num).background =
            DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        findViewById<TextView>(R.id.tv_login_code).background =
            DrawableUtil.createShape(Color.parseColor("#BF4A5BF4"), ConvertUtils.dp2px(4f))
        findViewById<TextView>(R.id.tv_login_code).setOnClickListener {
            // The address is saved before sending so the prefill at the end of initView can
            // restore it on the next visit.
            SPUtils.getInstance().put("sendEmail", findViewById<EditText>(R.id.et_code_num).text.toString().trim())
            sendToEmail()
        }
        findViewById<EditText>(R.id.et_code_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Checks the field's current text rather than s; each edit switches the button
                // between enabled and disabled and swaps its background shape.
                if (RegexUtils.isEmail(findViewById<EditText>(R.id.et_code_num).text)) {
                    findViewById<TextView>(R.id.tv_login_code).isEnabled = true
                    findViewById<TextView>(R.id.tv_login_code).background =
                        DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4f))

                } else {
                    findViewById<TextView>(R.id.tv_login_code).isEnabled = false
                    findViewById<TextView>(R.id.tv_login_code).background =
                        DrawableUtil.createShape(Color.parseColor("#BF4A5BF4"), ConvertUtils.dp2px(4f))
                }

            }
        })

        val sendEmail = SPUtils.getInstance().getString("sendEmail")
        if (!TextUtils.isEmpty(sendEmail)) {
            // Runs after the watcher is attached, so a restored valid address also enables the
            // button.
            findViewById<EditText>(R.id.et_code_num).setText(sendEmail)
        }
    }


    private fun sendToEmail() {
        GSLogUtil.collectClickLog("XZD_347", "XZD_346", "")
        // Before the first window focus jsonObject is unset, so a click only records the click log
        // and sends nothing.
        if (!::jsonObject.isInitialized) return
        var subjectIds = ""
        val map = HashMap<String, String>()
        map["dateTime"] = jsonObject.optString("beginTime")
        map["dateType"] = jsonObject.optString("dateType")
        // Ids are joined with commas and no trailing comma, e.g. ids 3 and 7 give "3,7"; an empty
        // array gives "".
        var array = jsonObject.optJSONArray("campusIds")
        val campusCount = array.length()
        var campusIds = ""
        for (i in 0 until campusCount) {
            campusIds += if (i == array.length() - 1) {
                array.getJSONObject(i).optInt("id")
            } else {
                array.getJSONObject(i).optInt("id").toString() + ","
            }
        }
        map["campusIds"] = campusIds
        array = jsonObject.optJSONArray("subjectIds")
        val subjectCount = array.length()
        for (i in 0 until subjectCount) {
            subjectIds += if (i == array.length() - 1) {
                array.getJSONObject(i).optInt("id")
            } else {
                array.getJSONObject(i).optInt("id").toString() + ","
            }
        }
        map["subjectIds"] = subjectIds
        map["orderType"] = jsonObject.optString("orderType")
        map["orderNameType"] = jsonObject.optString("orderNameType")
        // Uses the field's text untrimmed, while the saved copy is trimmed.
        map["email"] = findViewById<EditText>(R.id.et_code_num).text.toString()
        showLoadingDialog(true)
        // listType "TEACHER" selects the teacher export endpoint; any other value selects the
        // class export endpoint.
        NetRequest.postRequest(
            if (jsonObject.optString("listType") == "TEACHER")
                "https://api.example/godfather/app/onlineProfile/exportInsTeacherStatisticsData"
            else "https://api.example/godfather/app/onlineProfile/exportInsClassStatisticsData",
            map,
            object : GSJsonCallback<Any>() {
                override fun onError(response: Response<*>?, code: Int, errMsg: String?) {
                    // Both callbacks skip the UI work once the activity is finishing or destroyed.
                    if (!isDestroyed && !isFinishing) {
                        dismissLoadingDialog()
                    }
                }

                override fun onSuccess(body: Any, isFromCache: Boolean) {
                    if (!isDestroyed && !isFinishing) {
                        dismissLoadingDialog()
                        val dialog = TipDialog(this@SendDateActivity)
                        dialog.setCancleGone()
                        dialog.setButton1("确定", object : TipDialog.DialogButtonOnClickListener {
                            override fun onClick(view: View?, tipDialog: TipDialog?) {
                                dialog.dismiss()
                                finish()
                            }
                        })
                        dialog.setPromptTitle("发送成功")
                        // Reads the field at response time, so it shows whatever the field holds
                        // then.
                        dialog.setTextDes("数据已发送至\n${findViewById<EditText>(R.id.et_code_num).text}\n请注意查收，并及时下载")
                        // The dialog can only be closed with its button, which also finishes the
                        // activity.
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                    }
                }
            })
    }

    /**
     * Runs on every focus change, so the JSON is re-parsed and the labels rebuilt each time; an
     * empty value leaves jsonObject unset.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (TextUtils.isEmpty(value)) {
            return
        }
        jsonObject = JSONObject(value!!)
        findViewById<TextView>(R.id.tv_live_name).text =
            ("您将导出：" + jsonObject.optString("beginTime") + "~" + jsonObject.optString("endTime")).replace("-", ".")

        // Show at most five campus/subject names in total, with "..." when more exist
        var selectionLabel = ""
        var count = 0
        var array = jsonObject.optJSONArray("campusIds")
        val campusCount = array.length()
        // Campus names fill slots first; the fifth name gets no separator and stops the loop.
        for (i in 0 until campusCount) {
            count++
            selectionLabel += if (count == 5) {
                array.getJSONObject(i).optString("name")
            } else {
                array.getJSONObject(i).optString("name") + " / "
            }
            if (count == 5) {
                break
            }
        }

        array = jsonObject.optJSONArray("subjectIds")
        val subjectCount = array.length()
        for (i in 0 until subjectCount) {
            // count carries on from the campus loop, so subjects get only the remaining slots; the
            // pre-increment makes count exceed 5 exactly when a name is dropped.
            if (++count > 5) break
            selectionLabel += if (i == array.length() - 1 || count == 5) {
                array.getJSONObject(i).optString("name")
            } else {
                array.getJSONObject(i).optString("name") + " / "
            }
        }
        // Removes the separator left after the last campus when no subject name follows it.
        selectionLabel = selectionLabel.removeSuffix(" / ")
        // Example: 3 campuses and 4 subjects give "c1 / c2 / c3 / s1 / s2..." with count 6. With 6
        // campuses and no subjects count stays 5, so the campusCount test adds the "...".
        if (count > 5 || campusCount > 5) {
            selectionLabel = "$selectionLabel..."
        }

        findViewById<TextView>(R.id.tv_file_name).text = SpanUtils()
            .append(selectionLabel)
            .setForegroundColor(Color.parseColor("#FF4A5BF4"))
            .append(" 开课的班级数据").create()


    }


}
