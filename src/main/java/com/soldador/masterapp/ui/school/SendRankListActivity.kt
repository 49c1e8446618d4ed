/*
 * Lets the user email an exported report that is described by a JSON string passed in through the
 * route. The router fills `value`. When the window gains focus, `value` is parsed into
 * `jsonObject` and shown as labels. Tapping the button builds a POST form from `jsonObject` fields
 * and the typed address. The last address used is saved under "sendEmail" and filled in again on
 * the next launch. The button is enabled only while the text looks like an email address.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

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

import kotlinx.android.synthetic.main.activity_send_date.*

import org.json.JSONObject

@Route(path = "/schoolMaster/rankList")
class SendRankListActivity(private val layout: Int = R.layout.activity_send_date) : BaseActivity() {

    /**
     * Assigned only in onWindowFocusChanged, and only when `value` is non-empty, so sendToEmail
     * must check that it is initialized first.
     */
    lateinit var jsonObject: JSONObject

    // Filled in by SendRankListActivity$$ARouter$$Autowired from the "value" intent extra
    @JvmField
    var value: String = ""

    companion object {
        fun start(context: Context) {
            // Navigates by route path with no extras attached.
            ARouter.getInstance().build("/schoolMaster/rankList").navigation(context)
        }
    }

    override fun getLayout() = layout


    override fun initView() {
        tool_bar.setBackgroundColor(Color.parseColor("#ffffff"))
        //输入框
        et_code_num.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8F))
        tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#BF4A5BF4"), ConvertUtils.dp2px(4F))
        tv_login_code.setOnClickListener {
            // The trimmed address is saved before the request, so it is kept even if sending
            // fails.
            SPUtils.getInstance().put("sendEmail", et_code_num.text.toString().trim())
            sendToEmail()
        }
        et_code_num.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than `s`; both hold the same text after an edit.
                if (RegexUtils.isEmail(et_code_num.text)) {
                    tv_login_code.isEnabled = true
                    tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4F))
                }else {
                    tv_login_code.isEnabled = false
                    tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#BF4A5BF4"), ConvertUtils.dp2px(4F))
                }
            }
        })

        val sendLsit = SPUtils.getInstance().getString("sendEmail")
        if (!TextUtils.isEmpty(sendLsit)){
            // setText fires the watcher above, so a saved valid address enables the button
            // straight away.
            et_code_num.setText(sendLsit)
        }
    }

    //数据发送到邮箱
    private fun sendToEmail() {
        // The click is logged before the guard, so it is recorded even when nothing is sent.
        GSLogUtil.collectClickLog("XZD_397","XZD_398","")
        if (!this::jsonObject.isInitialized) {
            return
        }
        val map = HashMap<String,String>()
        // optString gives "" for a missing key and optInt gives 0. A missing dateType is therefore
        // sent as "0".
        map.put("dateTime", jsonObject.optString("beginTime"))//开始时间
        map.put("dateType", jsonObject.optInt("dateType").toString())
        map.put("exportType", "2")
        // If rateTypeList is a JSON array, optString sends its JSON text form.
        map.put("rateTypeList", jsonObject.optString("rateTypeList"))
        map.put("orderType", jsonObject.optInt("orderType").toString())
        // Unlike the saved copy, the address sent here is not trimmed.
        map.put("emailAddr", et_code_num.text.toString())//邮箱

        showLoadingDialog(true)
        NetRequest.postRequest(
                "https://api.example/godfather/app/ctsStatistics/ctsDataExport",map,object :GSJsonCallback<Any>(){
            override fun onSuccess(body: Any, fromCache: Boolean) {
                // The reply can arrive after the screen has closed; the dialog is not touched
                // then.
                if (isDestroyed || isFinishing) {
                    return
                }
                dismissLoadingDialog()
                val tipDialog = TipDialog(this@SendRankListActivity)
                tipDialog.setCancleGone()
                // The dialog cannot be cancelled, so this button is the only way out, and it also
                // closes the screen.
                tipDialog.setButton1("确定", TipDialog.DialogButtonOnClickListener { _, _ ->
                    tipDialog.dismiss()
                    finish()
                })
                tipDialog.setPromptTitle("发送成功")
                tipDialog.setTextDes("数据报表已发送至\n${et_code_num.text}\n请注意查收，并及时下载")
                tipDialog.isCancelable = false
                tipDialog.setCanceledOnTouchOutside(false)
                tipDialog.show()
            }

            // On failure the loading dialog is removed, and no message is shown.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                dismissLoadingDialog()
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, so the JSON is parsed again and the labels are reset each
        // time focus returns.
        if (TextUtils.isEmpty(value)){
            return
        }
        // Throws JSONException if `value` is not a valid JSON object.
        jsonObject = JSONObject(value)
        tv_live_name.text = "您将导出："+ jsonObject.optString("labelTime")
        val fileName = jsonObject.optString("selectStr")
        //报表名称
        tv_file_name.text = SpanUtils()
                .append(fileName)
                .setForegroundColor(Color.parseColor("#FF4A5BF4"))
                .append(" 的助教数据").create()
    }
}
