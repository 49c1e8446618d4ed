/*
 * Lets the user email a selected material file to an address they enter. ARouter opens it through
 * either start overload, and the injector class copies the intent extras into the @Autowired
 * fields, which onCreate then reads. If a JSON "value" string is present, it replaces several of
 * those fields and sets eventType to 1. The email field enables the send button only for a valid
 * address and remembers the last address in SPUtils. sendToEmail logs a click event and posts the
 * form; on success it shows a confirmation dialog that closes the screen and posts a
 * ClearSelectEvent.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.soldador.baselib.widget.dialog.TipDialog
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.ui.live.MaterialFragment
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_send_material.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The path must match the string built in both start overloads, because ARouter finds this screen
 * by the path alone.
 */
@Route(path = "/schoolMaster/sendMaterial")
class SendMaterialActivity(private val layout: Int = R.layout.activity_send_material) : BaseActivity() {
    override fun getLayout() = layout


    /**
     * For non-null String fields, the injector keeps the default "" when the extra is missing.
     */
    @Autowired(name = "activityId")
    @JvmField
    var activityId: String = ""

    @Autowired(name = "filePath")
    @JvmField
    var filePath: String = ""

    @Autowired(name = "activityTitle")
    @JvmField
    var activityTitle: String? = null

    @Autowired(name = "fileName")
    @JvmField
    var fileName = ""

    @Autowired(name = "type")
    @JvmField
    var type: String = ""

    @Autowired(name = "superName")
    @JvmField
    var superName: String = ""

    @Autowired(name = "parentId")
    @JvmField
    var parentId: Int = 0

    @Autowired(name = "fileId")
    @JvmField
    var fileId: String? = null

    @Autowired(name = "folderIds")
    @JvmField
    var folderIds: String? = null

    @Autowired(name = "folders")
    @JvmField
    var folders: ArrayList<ActivityInfoBean.FolderListBean>? = null

    /**
     * Filled only by the second start overload; when it is non-empty, onCreate overwrites the
     * title, file name, id, path and type with values parsed from it.
     */
    @Autowired(name = "value")
    @JvmField
    var value: String = ""

    /**
     * 0 for the individual-extras flow and 1 for the JSON flow; it selects the log codes and the
     * page id, and it is sent as a request parameter.
     */
    var eventType: Int = 0

    companion object {
        /**
         * @param filePath 文件路径
         * @param activityId 文件id
         * @param activityTitle 直播名称、素材名称
         * @param fileName 文件名称
         * @param type 文件类型
         * @param superName 父文件夹名称
         * @param parentId 父文件夹id
         * @param fileId fileids
         * @param folderIds folderids
         * @param folders 父文件夹list
         */
        fun start(
            context: Context,
            activityId: String,
            filePath: String?,
            activityTitle: String?,
            fileName: String?,
            type: String,
            superName: String?,
            parentId: Int,
            fileId: String? = null,
            folderIds: String? = null,
            folders: ArrayList<ActivityInfoBean.FolderListBean>? = null
        ) {
            // Null strings can be passed here; for non-null fields the injector then keeps the
            // default, so a null filePath leaves the field as "".
            ARouter.getInstance().build("/schoolMaster/sendMaterial")
                .withString("activityId", activityId)
                .withString("filePath", filePath)
                .withString("activityTitle", activityTitle)
                .withString("fileName", fileName)
                .withString("superName", superName)
                .withString("type", type)
                .withInt("parentId", parentId)
                .withString("fileId", fileId)
                .withString("folderIds", folderIds)
                .withSerializable("folders", folders)
                .navigation(context)
        }

        /**
         * Carries only value, so every other field keeps its default: superName "" hides the
         * source label, and fileId and folderIds stay null, which leaves them out of the request.
         */
        fun start(
            context: Context,
            value: String
        ) {
            ARouter.getInstance().build("/schoolMaster/sendMaterial")
                .withString("value", value)
                .navigation(context)
        }
    }

    override fun initView() {
        tool_bar.setBackgroundColor(Color.parseColor("#ffffff"))
        // dp2px turns the corner radius from dp into pixels for the rounded shape.
        et_code_num.background = DrawableUtil.createShape(
            Color.parseColor("#F5F7FB"),
            ConvertUtils.dp2px(8f)
        )
        // The dimmed colour (alpha BF) matches the invalid-address state that afterTextChanged
        // sets.
        tv_login_code.background =
            DrawableUtil.createShape(Color.parseColor("#BF4A5BF4"), ConvertUtils.dp2px(4f))
        tv_login_code.setOnClickListener {
            // The address is saved before the request, so it is prefilled next time even if
            // sending fails.
            SPUtils.getInstance().put("sendEmail", et_code_num.text.toString().trim())
            sendToEmail()
        }
        et_code_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Checks the whole field on every edit: a valid address enables the button with an
            // opaque colour (alpha FF), and anything else disables it and dims it again.
            override fun afterTextChanged(s: Editable?) {
                if (RegexUtils.isEmail(et_code_num.text)) {
                    tv_login_code.isEnabled = true
                    tv_login_code.background = DrawableUtil.createShape(
                        Color.parseColor("#FF4A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                } else {
                    tv_login_code.isEnabled = false
                    tv_login_code.background = DrawableUtil.createShape(
                        Color.parseColor("#BF4A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                }
            }

        })
        // The watcher is registered first, so this setText runs it and a saved valid address
        // enables the button at once.
        var sendEmail = SPUtils.getInstance().getString("sendEmail")
        if (!TextUtils.isEmpty(sendEmail)) {
            et_code_num.setText(sendEmail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A JSON payload in "value" overrides the individual extras
        if (!TextUtils.isEmpty(value)) {
            // Malformed JSON makes the constructor throw. optString returns "" for a missing key,
            // and activityId comes from "taskId". The type is read as an int, so a missing key
            // gives "0".
            val jSonObject = JSONObject(value)
            eventType = 1
            activityTitle = jSonObject.optString("activityTitle")
            fileName = jSonObject.optString("fileName")
            activityId = jSonObject.optString("taskId")
            filePath = jSonObject.optString("filePath")
            type = jSonObject.optInt("type").toString()
        }
        tv_live_name.text = activityTitle
        tv_file_name.text = fileName
        // Cleared first so the label is never left stale when superName is empty.
        tv_activity_name.text = ""
        // INVISIBLE keeps the divider's space while the label is removed with GONE.
        if (ObjectUtils.isEmpty(superName)) {
            tv_activity_name.visibility = View.GONE
            line.visibility = View.INVISIBLE
        } else {
            tv_activity_name.text = "来自：$superName"
            tv_activity_name.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        }
    }

    private fun sendToEmail() {
        // The JSON flow uses a different event pair and reports taskId without parentId.
        if (eventType == 1) {
            GSLogUtil.collectClickLog(
                "XZD_350",
                "XZD_351",
                "{'taskId':'" + activityId + "','filePath':'" + filePath + "','folders':'" + folders + "','fileId':'" + fileId + "'}"
            )

        } else {
            GSLogUtil.collectClickLog(
                "XZD_271",
                "XZD_272",
                "{'activityId':'" + activityId + "','filePath':'" + filePath + "','parentId':'" + parentId + "','folders':'" + folders + "','fileId':'" + fileId + "'}"
            )
        }

        val logger = Logger.t("sendMaterialActivity")
        logger.d("ss===" + "{\"activityId\":" + activityId + ",\"filePath\":\"" + filePath + "\",\"parentId\":\"" + parentId + "\"},'folders':'" + folders + "','fileId':'" + fileId + "'");
        // All the base fields are always sent; fileId and folderIds are added only when they are
        // non-null and non-empty.
        val params = HashMap<String, String>()
        params.put("emailAddress", et_code_num.text.toString())
        params.put("activityId", activityId)
        params.put("type", type)
        params.put("filePath", filePath)
        params.put("eventType", eventType.toString())
        if (fileId != null && fileId!!.isNotEmpty()) {
            params.put("fileId", fileId!!)
        }
        if (folderIds != null && folderIds!!.isNotEmpty()) {
            params.put("folderIds", folderIds!!)
        }
        NetRequest.postRequest(
            "https://schoolmaster.example/godfather/app/yyxsl/sendEmail",
            params,
            object : GSJsonCallback<String>() {
                override fun onSuccess(body: String, fromCache: Boolean) {
                    // The response can arrive after the user has left, and showing a dialog on a
                    // finishing window must be avoided.
                    if (isDestroyed || isFinishing) return
                    val dialog = TipDialog(this@SendMaterialActivity)
                    // The cancel button is hidden and the dialog cannot be cancelled, so this
                    // button is the only way out; it dismisses the dialog and finishes the screen.
                    dialog.setCancleGone()
                    dialog.setButton1("确定",
                        TipDialog.DialogButtonOnClickListener { view, tipDialog ->
                            dialog.dismiss()
                            finish()
                        }
                    )
                    dialog.setPromptTitle("发送成功")
                    dialog.setTextDes("资料已发送至\n${et_code_num.text}\n请注意查收，并及时下载")
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show()
                    // Tells subscribers such as MaterialFragment to clear their selection once
                    // sending has succeeded.
                    EventBus.getDefault().post(MaterialFragment.Companion.ClearSelectEvent())
                }

                // Only the base callback's handling runs; the screen stays open with the address
                // intact, so the user can send again.
                override fun onError(
                    response: Response<*>?,
                    code: Int,
                    message: String?
                ) {
                    super.onError(response, code, message)
                }

            }
        )
    }

    /**
     * The JSON flow reports a fixed page id; the other flow uses BaseActivity's value.
     */
    override fun getPageId(): String? {
        if (eventType == 1) {
            return "XZD_350"
        }
        return super.getPageId()
    }
}
