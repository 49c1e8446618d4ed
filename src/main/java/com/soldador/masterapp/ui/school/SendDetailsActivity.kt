/*
 * Lets the user email a data export whose parameters arrive as a JSON string in the routed "value"
 * extra. When the window gains focus, that string is parsed into jsonObject and the header labels
 * are filled in. An email field enables the send button only while its text matches an email
 * pattern, and the last address is restored from shared preferences. Tapping send saves the
 * address and posts the export fields while a loading dialog shows. Success opens a tip dialog
 * whose button closes the screen; an error only hides the loading dialog.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.baselib.widget.dialog.TipDialog
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_send_date.*

import org.json.JSONObject

@Route(path = "/schoolMaster/beikeDetail")
class SendDetailsActivity(
    private val layout: Int = R.layout.activity_send_date
):BaseActivity(){
    /**
     * Assigned only in onWindowFocusChanged, and only when value is non-empty. sendToEmail reads
     * it, so it returns early while it is still unassigned.
     */
    lateinit var jsonObject: JSONObject

    companion object {
        /**
         * Navigates without any "value" extra, so the injected value becomes null, jsonObject is
         * never assigned and sending does nothing.
         */
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/beikeDetail")
                .navigation(context)
        }
    }


    //路由传入的数据由该字段接收
    @Autowired
    @JvmField
    var value: String? = ""

    override fun getLayout(): Int {
        return layout
    }

    override fun initView() {
        tool_bar.setBackgroundColor(Color.parseColor("#ffffff"))


        et_code_num.setBackground(
            DrawableUtil.createShape(
                Color.parseColor("#F5F7FB"),
                ConvertUtils.dp2px(8f)
            )
        )
        tv_login_code.setBackground(
            DrawableUtil.createShape(
                Color.parseColor("#BF4A5BF4"),
                ConvertUtils.dp2px(4f)
            )
        )
        tv_login_code.setOnClickListener {
            // The trimmed address is saved before the request, so it is kept even if the send
            // fails.
            SPUtils.getInstance()
                .put("sendEmail", et_code_num.text.toString().trim())
            sendToEmail()
        }

        et_code_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the button's enabled state and colour always follow
                // the current text; the opaque colour marks enabled, the translucent one disabled.
                if (RegexUtils.isEmail(et_code_num.text)) {
                    tv_login_code.isEnabled = true
                    tv_login_code.setBackground(
                        DrawableUtil.createShape(
                            Color.parseColor("#FF4A5BF4"),
                            ConvertUtils.dp2px(4f)
                        )
                    )
                } else {
                    tv_login_code.isEnabled = false
                    tv_login_code.setBackground(
                        DrawableUtil.createShape(
                            Color.parseColor("#BF4A5BF4"),
                            ConvertUtils.dp2px(4f)
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Restoring runs after the watcher is attached, so setText triggers it and a saved valid
        // address opens with the button already enabled.
        val string = SPUtils.getInstance().getString("sendEmail")
        if (!TextUtils.isEmpty(string)) {
            et_code_num.setText(string)
        }
    }

    private fun sendToEmail() {
        if (!::jsonObject.isInitialized) return
        GSLogUtil.collectClickLog("XZD_390", "XZD_391", "")
        val map = hashMapOf<String,String>().apply {
            // optString yields an empty string for a missing key.
            put("dateTime", jsonObject.optString("beginTime"))
            // optInt yields 0 for a missing or non-numeric key, so a missing dateType is sent as
            // "0".
            put("dateType", jsonObject.optInt("dateType").toString())
            put("exportType", "1")
            // If rateTypeList is a JSON array, optString sends its JSON text, such as [1,2].
            put("rateTypeList", jsonObject.optString("rateTypeList"))
            put("orderType", jsonObject.optInt("orderType").toString())
            // Sent as typed, without the trim applied when it was saved.
            put("emailAddr", et_code_num.text.toString())
        }
        showLoadingDialog(true)
        NetRequest.postRequest("https://api.example/godfather/app/ctsStatistics/ctsDataExport",
            map,
            object : GSJsonCallback<Any>() {
                override fun onSuccess(body: Any, fromCache: Boolean) {
                    // The response can arrive after the screen is closing, so it returns before
                    // touching views or showing dialogs.
                    if (isDestroyed || isFinishing) return
                    dismissLoadingDialog()
                    val dialog = TipDialog(this@SendDetailsActivity)
                    dialog.setCancleGone()
                    dialog.setButton1(
                        "确定",
                        object : TipDialog.DialogButtonOnClickListener {
                            override fun onClick(button: View?, dialog1: TipDialog?) {
                                // The dialog is dismissed before finish so it is not left attached
                                // to a finishing activity.
                                dialog.dismiss()
                                finish()
                            }
                        })
                    dialog.setPromptTitle("发送成功")
                    dialog.setTextDes("数据报表已发送至\n${et_code_num.text}\n请注意查收，并及时下载")
                    // With back and outside taps blocked, the button is the only way out of a
                    // successful send, and it always finishes the screen.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }

                override fun onError(response: Response<*>?, code: Int, message: String?) {
                    if (isDestroyed || isFinishing) return
                    dismissLoadingDialog()
                }

            })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // A null or empty value leaves jsonObject unassigned and the labels unchanged.
        if (TextUtils.isEmpty(value)) return

        // Runs on every focus change, so the JSON is parsed again and jsonObject replaced each
        // time the window regains or loses focus.
        jsonObject = JSONObject(value)
        tv_live_name.text = "您将导出：" + jsonObject.optString("labelTime")
        tv_file_name.text = "在此段时间范围内备课的助教数据"
    }
}
