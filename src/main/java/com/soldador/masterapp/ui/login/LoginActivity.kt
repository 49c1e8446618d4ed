/*
 * Runs the login screen, which has a phone-and-password panel (cl_paw) and a phone-and-code panel
 * (cl_code) that slide past each other. Text watchers turn each login button on only when its
 * inputs pass their checks. The flags timeCountRun, getCode and needCode link the code-request
 * buttons, the 60-second countdown and the extra code field. When a PassportAPI login returns a
 * body, the token and business id are saved, then getUserInfo runs, which starts the device report
 * and initIndexInfo; initIndexInfo opens MainActivity and finishes this screen. The loading dialog
 * shown before the Passport call stays up through that chain until a failure path or the final
 * success closes it, while certain error codes show the extra code field or a reminder dialog
 * instead.
 */
package com.soldador.masterapp.ui.login

import android.animation.ObjectAnimator
import android.app.Application
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.fenmezo.mocktools.MockDialog
import com.fenmezo.mocktools.MockViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.baselib.utils.RegularUtils
import com.soldador.baselib.widget.dialog.TipDialog
import com.soldador.masterapp.App
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.InitIndexInfo
import com.soldador.masterapp.bean.ReminderInfo
import com.soldador.masterapp.bean.User
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.dialog.BottomDialog
import com.soldador.masterapp.widgets.dialog.CommonDialog
import com.soldador.passport.Passport
import com.soldador.passport.PassportAPI
import com.soldador.passport.bean.BaseResponseBean
import com.soldador.passport.bean.LoginResponseBean
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_login.*
import java.io.File
import java.io.FileNotFoundException
import java.util.HashMap

/**
 * The layout id is a constructor parameter with a default and is returned by getLayout. Because
 * every parameter has a default, Kotlin also generates the no-argument constructor that Android
 * needs to create the activity.
 */
class LoginActivity(private val layout: Int = R.layout.activity_login) : BaseActivity() {
    /**
     * True while the countdown runs. Both code buttons ignore taps while it is set, and the type-2
     * watcher keeps tv_getCode grey during that time.
     */
    private var timeCountRun = false
    /**
     * True while a code request is in flight. getMessageCode sets it and both of its callbacks
     * clear it, so the code buttons do not send a second request during that time.
     */
    private var getCode = false
    /**
     * Set when password login fails with code 1026. While set, et_code_tip is shown and tv_login
     * logs in by code. The type-1 watcher clears it as soon as the phone or password is edited.
     */
    private var needCode = false
    /**
     * Bottom sheet for copying or calling a number from the reminder dialog. It is kept in a field
     * so its own buttons can dismiss it.
     */
    var callDialog: BottomDialog? = null
    /**
     * Bottom sheet offering to save the long-pressed image. It is kept in a field so its buttons
     * can dismiss it.
     */
    var saveDialog: BottomDialog? = null
    /**
     * Only one timer is kept. startTimeCount cancels the previous timer before replacing it, and
     * onDestroy cancels the last one.
     */
    private var downTimer: CountDownTimer? = null

    companion object {
        fun start(context: Context) {
            // Navigates by ARouter route path rather than by class, so the target depends on the
            // route that path resolves to.
            ARouter.getInstance().build("/schoolMaster/login").navigation(context)
        }

        fun startActivity(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.apply {
                // An Application context has no task of its own, so Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting from it. An activity context starts the
                // screen in its current task.
                if (context is Application) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Storage access is requested at creation. The reminder dialog can later write images to
        // the SD card path.
        getPermission()
    }

    private fun getPermission() {
        // Requests only when not yet granted. No callback is attached, so the answer is not
        // tracked here.
        if (!PermissionUtils.isGranted("android.permission-group.STORAGE")) {
            PermissionUtils.permission("android.permission-group.STORAGE").request()
        }
    }

    override fun initView() {
        // Inputs get the light rounded fill. Both login buttons start in the translucent disabled
        // color, which the watchers swap for the solid one.
        et_login_phone.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        et_login_word.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        tv_login.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
        et_code_paw.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        et_code_num.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
        tv_getCode.background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(4f))
        et_code_tip.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        tv_getCode_2.background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(4f))
        // Watcher types are: 1 for phone and password, 2 for the code panel's phone, 3 for its
        // code, and 4 for the extra code field. getTextWatcher holds the checks for each.
        et_login_phone.addTextChangedListener(getTextWatcher(1))
        et_login_word.addTextChangedListener(getTextWatcher(1))
        et_code_num.addTextChangedListener(getTextWatcher(2))
        et_code_paw.addTextChangedListener(getTextWatcher(3))
        et_code_tip.addTextChangedListener(getTextWatcher(4))
        tv_forget.setOnClickListener(onClickListener)
        tv_login.setOnClickListener(onClickListener)
        tv_login_code.setOnClickListener(onClickListener)
        // tv_login's listener is set again here; the listener is the same object as above.
        tv_login.setOnClickListener(onClickListener)
        tv_change_code.setOnClickListener(onClickListener)
        tv_change_phone.setOnClickListener(onClickListener)
        // Posted so it runs after layout. Before layout the width is 0, and the code panel would
        // not be moved off-screen to the right.
        cl_code.post {
            cl_code.translationX = cl_code.width.toFloat()
        }
        tv_getCode.setOnClickListener(onClickListener)
        tv_getCode_2.setOnClickListener(onClickListener)
        // Builds the agreement line with two clickable spans, each opening its page in
        // WebActivity. The LinkMovementMethod set below is what lets the spans receive taps.
        val protocol = SpanUtils().append("登录代表您已阅读并同意").append("《服务协议》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWebActivity(this@LoginActivity, "https://appschool.example/service/")
            }

            // Link look shared by both spans: blue, underlined, on a white background.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF4D9BFF")
                ds.bgColor = Color.parseColor("#ffffff")
                ds.isUnderlineText = true
            }
        }).append("与").append("《隐私政策》").setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWebActivity(this@LoginActivity, "https://appschool.example/secret/")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF4D9BFF")
                ds.bgColor = Color.parseColor("#ffffff")
                ds.isUnderlineText = true
            }
        }).create()
        // Without this movement method, ClickableSpan taps on the TextView are not dispatched.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()
        tv_protocol.text = protocol
    }

    /**
     * Logs in with a phone and code, for the code panel and for the password panel once needCode
     * is set. Status 0 counts as failure and its message is toasted. Otherwise a non-null body
     * goes straight to getUserInfo, leaving the loading dialog open for the rest of the chain.
     */
    private fun loginPassportByCode(phone: String, code: String) {
        showLoadingDialog(false)
        PassportAPI.getInstance().loginByValidateCode(phone, code, object : Passport.Callback<LoginResponseBean> {
            override fun onSuccess(response: BaseResponseBean<LoginResponseBean>) {
                // The callback can arrive after the user has left the screen. In that case nothing
                // is shown and the chain is not started.
                if (isFinishing) {
                    return
                }
                if (response.status == 0) {
                    dismissLoadingDialog()
                    ToastUtils.showShort(response.errorMessage)
                } else {
                    if (response.body == null) {
                        dismissLoadingDialog()
                        return
                    }
                    // The token is read from PassportAPI, not from the response. The body's userId
                    // is stored as the business id.
                    UserManager.get().saveToken(PassportAPI.getInstance().getToken_S())
                    UserManager.get().saveBusinessId(response.body?.userId)
                    // The !! calls are reached only after the null check on body above.
                    getUserInfo(response.body!!.institutionId, response.body!!.userId)
                }
            }

            override fun onError(message: String?, code: Int?) {
                if (isFinishing) {
                    return
                }
                dismissLoadingDialog()
                // Error 9002 shows the reminder dialog from getTipData instead of a toast.
                if (code == 9002) {
                    getTipData(phone)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Password login. After a successful body it tests the typed password against a strength rule.
     * A weak password stops the chain and shows the reset dialog; a strong one continues to
     * getUserInfo.
     */
    private fun loginPassport() {
        val passWord = et_login_word.text.toString().trim()
        val telephone = et_login_phone.text.toString().trim()
        // A fixed phone and password pair never reaches the server. It opens MockDialog when
        // MockViewModel reports it hidden, and returns in either case.
        if (telephone == "00000002020" && passWord == "admin123456") {
            if (MockViewModel.isShow().value == false) {
                MockDialog(this).show()
            }
            return
        }
        // Not cancelable. Every callback path below either dismisses it or passes it on down the
        // chain.
        showLoadingDialog(false)
        PassportAPI.getInstance().loginByPassword(telephone, passWord, object : Passport.Callback<LoginResponseBean> {
            override fun onSuccess(response: BaseResponseBean<LoginResponseBean>) {
                if (isFinishing) {
                    return
                }
                if (response.status == 0) {
                    dismissLoadingDialog()
                    ToastUtils.showShort(response.errorMessage)
                } else {
                    if (response.body == null) {
                        dismissLoadingDialog()
                        return
                    }
                    UserManager.get().saveToken(PassportAPI.getInstance().getToken_S())
                    UserManager.get().saveBusinessId(response.body?.userId)
                    // The rule is at least 8 characters, not all digits and not all letters. For
                    // example, 12345678 and abcdefgh fail and abcd1234 passes. The token and
                    // business id are already saved before this check.
                    if (!Regex("^(?![0-9]+\$)(?![a-zA-Z]+\$).{8,}\$").matches(passWord)) {
                        dismissLoadingDialog()
                        showResetPassWord(telephone, response.body!!.userId, response.body!!.institutionId)
                        // Clearing the field also fires the type-1 watcher, which turns tv_login
                        // off again.
                        et_login_word.setText("")
                    } else {
                        getUserInfo(response.body!!.institutionId, response.body!!.userId)
                    }
                }
            }

            override fun onError(message: String?, code: Int?) {
                if (isFinishing) {
                    return
                }
                dismissLoadingDialog()
                // 1026 shows the extra code field, requests a code for et_login_phone and turns
                // tv_login off until the type-4 watcher sees a code; the message is still toasted
                // after the when. 9002 returns early, so no toast follows the reminder dialog.
                when (code) {
                    1026 -> {
                        tv_tip.visibility = View.VISIBLE
                        et_code_tip.visibility = View.VISIBLE
                        tv_getCode_2.visibility = View.VISIBLE
                        needCode = true
                        getMessageCode(et_login_phone)
                        // getMessageCode's success also calls startTimeCount. Because
                        // startTimeCount cancels the running timer, that restarts the count rather
                        // than running two timers.
                        startTimeCount()
                        tv_login.isEnabled = false
                        tv_login.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                    }
                    9002 -> {
                        getTipData(et_login_phone.text.toString().trim())
                        return
                    }
                }
                ToastUtils.showShort(message)
            }
        })
    }

    /**
     * Dialog with a single action (its cancel button is hidden) that opens SetPawActivity with the
     * phone, user id and institution id. The local tipDialog captures the dialog so the click
     * handler can dismiss it.
     */
    private fun showResetPassWord(telephone: String, userId: String?, insId: String?) {
        var tipDialog: TipDialog? = null
        TipDialog(this).apply {
            tipDialog = this
            setCancleGone()
            setButton1("马上修改", object : TipDialog.DialogButtonOnClickListener {
                override fun onClick(v: View?, callPopup: TipDialog?) {
                    GSLogUtil.collectClickLog("ah_loginzh", "XZD_283", "")
                    tipDialog!!.dismiss()
                    SetPawActivity.start(this@LoginActivity, telephone, userId, insId)
                }
            })
            setPromptTitle("温馨提示")
            // The leading spaces indent the first line like a paragraph, and left gravity keeps
            // the text aligned under it.
            desView.text = "       您设置的密码过于简单，请修改为至少包含8位字符的数字与字母组合。"
            desView.gravity = Gravity.LEFT
            show()
        }
    }

    /**
     * Posts the given field's text as username to request a code. getCode is set before the
     * request and cleared in either callback, and only success starts the countdown. onError
     * clears getCode even when the activity is finishing, while onSuccess returns first in that
     * case.
     */
    private fun getMessageCode(view: EditText) {
        getCode = true
        val rootMap = HashMap<String, String>()
        rootMap.put("username", view.text.toString())
        NetRequest.postRequest("https://www.edu-portal.example/surrogates/validate/code/generate", rootMap, object : GSJsonCallback<String>() {
            override fun onSuccess(body: String, fromCache: Boolean) {
                if (isDestroyed || isFinishing) {
                    return
                }
                getCode = false
                startTimeCount()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                ToastUtils.showShort(message)
                getCode = false
            }
        })
    }

    /**
     * Greys both code buttons, then shows the seconds left for 60 s with one tick per second.
     * onFinish restores black text and the retry label.
     */
    private fun startTimeCount() {
        tv_getCode_2.setTextColor(Color.parseColor("#9EA9B6"))
        tv_getCode.setTextColor(Color.parseColor("#9EA9B6"))
        timeCountRun = true
        downTimer?.cancel()
        downTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. For example, 42 500 ms left shows 42s.
                tv_getCode_2.text = (millisUntilFinished / 1000).toString() + "s"
                tv_getCode.text = (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Clearing timeCountRun here is what lets both code buttons accept taps again.
                timeCountRun = false
                tv_getCode.text = "重新获取"
                tv_getCode.setTextColor(Color.parseColor("#000000"))
                tv_getCode_2.text = "重新获取"
                tv_getCode_2.setTextColor(Color.parseColor("#000000"))
            }
        }
        downTimer!!.start()
    }

    private fun showOrHideView(showView: View, hideView: View) {
        // Moves showView one width to the right, then slides it to 0 while hideView slides from 0
        // to minus that same width, both over 500 ms. For example, with a width of 1080 the panels
        // move 1080→0 and 0→−1080. hideView uses showView's width, so the panels are expected to
        // be equally wide.
        showView.translationX = showView.width.toFloat()
        val ofShow = ObjectAnimator.ofFloat(showView, "translationX", showView.translationX, 0f).setDuration(500)
        ofShow.start()
        val ofHide = ObjectAnimator.ofFloat(hideView, "translationX", 0f, -1f * showView.width).setDuration(500)
        ofHide.start()
    }

    /**
     * Second step of the chain. The returned User gets the login userId (or an empty string when
     * it is null) before being saved, then the device report and initIndexInfo start. On error the
     * base handling runs and the loading dialog closes, unless the activity is already gone.
     */
    private fun getUserInfo(insId: String?, userId: String?) {
        val rootMap = HashMap<String, String?>()
        rootMap["insId"] = insId
        rootMap["userId"] = userId
        NetRequest.postRequest("https://schoolmaster.example/godfather/app/reCorrect/getUserInfo", rootMap, object : GSJsonCallback<User>() {
            override fun onSuccess(body: User, fromCache: Boolean) {
                if (isDestroyed || isFinishing) {
                    return
                }
                body.userId = userId ?: ""
                UserManager.get().saveCurrentUser(body)
                // Runs after saveCurrentUser because the report reads its ids back from
                // UserManager.
                registerUmengPush()
                initIndexInfo()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                super.onError(response, code, message)
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Reports App.deviceToken with a fixed platform value and the saved user and institution ids.
     * The empty onSuccess means the result is not used, and initIndexInfo starts right after
     * without waiting for it.
     */
    private fun registerUmengPush() {
        val rootMap = HashMap<String?, String?>()
        rootMap["userId"] = UserManager.get().userId
        rootMap["platform"] = "2"
        rootMap["clientid"] = App.deviceToken
        rootMap["institutionId"] = UserManager.get().insId
        NetRequest.postRequest("https://schoolmaster.example/godfather/headmaster/app/userdevice/report", rootMap, object : GSJsonCallback<Any>() {
            override fun onSuccess(body: Any, fromCache: Boolean) {

            }
        })
    }

    /**
     * One NoDoubleClickListener is shared by all buttons and dispatches on the view id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View) {
            when (view.id) {
                R.id.tv_change_code -> {
                    // Slides the code panel in from the right and the password panel out to the
                    // left, then logs the switch.
                    showOrHideView(cl_code, cl_paw)
                    GSLogUtil.collectClickLog("ah_loginzh", "ah_sjyzm", "")
                    GSStatisticUtil.collectPageLog("ah_loginsj")
                }
                R.id.tv_change_phone -> {
                    showOrHideView(cl_paw, cl_code)
                    GSLogUtil.collectClickLog("ah_loginsj", "ah_zhmm", "")
                    GSStatisticUtil.collectPageLog("ah_loginzh")
                }
                R.id.tv_forget -> {
                    GetPawActivity.start(this@LoginActivity)
                    GSLogUtil.collectClickLog("ah_loginzh", "ah_wjmm", "")
                }
                // The phone must pass isPhoneNum. When needCode is set the extra code is required,
                // and login goes by code instead of password.
                R.id.tv_login -> {
                    val phone = et_login_phone.text
                    if (!RegularUtils.isPhoneNum(phone?.toString())) {
                        ToastUtils.showShort("请录入正确的手机号码")
                        return
                    }
                    if (needCode && et_code_tip.text.isNullOrEmpty()) {
                        ToastUtils.showShort("请录入手机验证码")
                        return
                    }
                    if (needCode) {
                        loginPassportByCode(et_login_phone.text.toString().trim(), et_code_tip.text.toString().trim())
                    } else {
                        loginPassport()
                    }
                    GSLogUtil.collectClickLog("ah_loginzh", "ah_dlzh", "")
                }
                R.id.tv_login_code -> {
                    // No input check here. tv_login_code is only turned on by the type-2 and
                    // type-3 watchers.
                    loginPassportByCode(et_code_num.text.toString().trim(), et_code_paw.text.toString().trim())
                    GSLogUtil.collectClickLog("ah_loginsj", "ah_dlsj", "")
                }
                R.id.tv_getCode -> {
                    // Ignored while counting down or while a request is pending. Otherwise it
                    // clears any earlier code, then requests a new one for et_code_num.
                    if (timeCountRun) {
                        return
                    }
                    if (getCode) {
                        return
                    }
                    if (ObjectUtils.isEmpty(et_code_num.text) || !RegularUtils.isPhoneNum(et_code_num.text.toString())) {
                        ToastUtils.showShort("请录入正确的手机号码")
                        return
                    }
                    et_code_paw.setText("")
                    getMessageCode(et_code_num)
                    GSLogUtil.collectClickLog("ah_loginsj", "ah_yzm", "")
                }
                R.id.tv_getCode_2 -> {
                    // Resend button for the extra code field. It uses et_login_phone and starts
                    // the countdown at once, without waiting for the request.
                    if (timeCountRun || getCode) {
                        return
                    }
                    getMessageCode(et_login_phone)
                    startTimeCount()
                }
            }
        }
    }

    /**
     * Last step of the chain. It closes the loading dialog, stores the index info, opens
     * MainActivity, toasts success and finishes this screen.
     */
    private fun initIndexInfo() {
        val rootMap = java.util.HashMap<String, String?>()
        rootMap.put("insId", UserManager.get().insId)
        rootMap.put("userId", UserManager.get().userId)
        NetRequest.postRequest("https://schoolmaster.example/godfather/app/reCorrect/initIndexInfo", rootMap, object : GSJsonCallback<InitIndexInfo>() {
            override fun onSuccess(body: InitIndexInfo, fromCache: Boolean) {
                if (isDestroyed || isFinishing) {
                    return
                }
                dismissLoadingDialog()
                UserManager.setInitIndexInfo(body)
                MainActivity.startActivity(this@LoginActivity)
                ToastUtils.showShort("登录成功")
                finish()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                super.onError(response, code, message)
                dismissLoadingDialog()
            }
        })
    }

    private fun setEditTextInhibitInputSpace(editText: EditText?) {
        // Replaces the field's filters with one that drops input whose source is exactly one
        // space. Pasted text with spaces inside passes unchanged, and returning null keeps input
        // as typed.
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source == " ") return@InputFilter ""
            null
        }
        editText?.filters = arrayOf(filter)
    }

    /**
     * Only afterTextChanged does anything. type selects which button state to re-check after each
     * edit.
     */
    private fun getTextWatcher(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                when (type) {
                    1 -> {
                        // Editing the phone or password hides the extra code field and clears
                        // needCode, so the next attempt starts as a plain password login.
                        if (needCode) {
                            tv_tip.visibility = View.GONE
                            et_code_tip.visibility = View.GONE
                            tv_getCode_2.visibility = View.GONE
                            needCode = false
                        }
                        val phone = et_login_phone.text.toString()
                        val code = et_login_word.text.toString()
                        // Turns tv_login on for a valid phone and a password of 6 or more
                        // characters (length > 5). For example, 5 characters keeps it off.
                        if (RegularUtils.isPhoneNum(phone) && code.isNotEmpty() && code.length > 5
                                && ((needCode && !et_code_tip.text.isNullOrEmpty()) || !needCode)) {
                            tv_login.isEnabled = true
                            tv_login.background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4f))
                        } else {
                            tv_login.isEnabled = false
                            tv_login.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                        }
                    }
                    2 -> {
                        // A valid phone tags tv_getCode with "enable", which the type-3 watcher
                        // reads, and moves focus to the code field. tv_login_code is turned on
                        // only if a 6-character code is already there.
                        if (!et_code_num.text.isNullOrEmpty() && RegexUtils.isMobileSimple(et_code_num.text)) {
                            tv_getCode.tag = "enable"
                            tv_getCode.isEnabled = true
                            et_code_paw.requestFocus()
                            // During the countdown the text stays grey, so the seconds display is
                            // not recolored.
                            if (!timeCountRun) tv_getCode.setTextColor(Color.parseColor("#000000"))
                            if (!et_code_paw.text.isNullOrEmpty() && et_code_paw.text.toString().length == 6) {
                                tv_login_code.isEnabled = true
                                tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4f))
                            } else {
                                tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                                tv_login_code.isEnabled = false
                            }
                        } else {
                            // An invalid phone clears the tag, so the type-3 watcher cannot turn
                            // login on until the phone is fixed.
                            tv_login_code.isEnabled = false
                            tv_getCode.setTextColor(Color.parseColor("#9EA9B6"))
                            tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                            tv_getCode.isEnabled = false
                            tv_getCode.tag = ""
                        }
                    }
                    3 -> {
                        // The code must be exactly 6 characters, and the phone must have been
                        // accepted by type 2 (non-empty tag). For example, 123456 with tag
                        // "enable" turns login on; 12345, or any code with an empty tag, turns it
                        // off.
                        if (!et_code_paw.text.isNullOrEmpty() && et_code_paw.text.toString().length == 6 && !ObjectUtils.isEmpty(tv_getCode.tag)) {
                            tv_login_code.isEnabled = true
                            tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4f))
                        } else {
                            tv_login_code.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                            tv_login_code.isEnabled = false
                        }
                    }
                    4 -> {
                        // Same check as type 1 plus a non-empty extra code. Unlike type 1, it
                        // leaves needCode as it is.
                        val phone = et_login_phone.text.toString()
                        val code = et_login_word.text.toString()
                        if (RegularUtils.isPhoneNum(phone) && code.isNotEmpty() && code.length > 5
                                && !et_code_tip.text.isNullOrEmpty()) {
                            tv_login.isEnabled = true
                            tv_login.background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4f))
                        } else {
                            tv_login.isEnabled = false
                            tv_login.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4f))
                        }
                    }
                }
            }

        }
    }

    /**
     * GET request with the phone. Only success shows the reminder dialog; there is no onError
     * override here.
     */
    private fun getTipData(phone: String) {
        val rootMap = java.util.HashMap<String, String>()
        rootMap.put("telephone", phone)
        NetRequest.getRequest("https://schoolmaster.example/godfather/app/reCorrect/getRenewalReminderInfo", rootMap,
                object : GSJsonCallback<ReminderInfo>() {
                    override fun onSuccess(body: ReminderInfo, fromCache: Boolean) {
                        if (isDestroyed || isFinishing) {
                            return
                        }
                        showEndTipDialog(body)
                    }
                })
    }

    /**
     * Fills the reminder dialog: title and content, an optional contact block from
     * insOperationUserPO, the service number, the avatar and an image. Both phone views share
     * onCall, which takes the number from the tapped view's tag.
     */
    private fun showEndTipDialog(body: ReminderInfo) {
        CommonDialog.Builder()
                .setLayout(R.layout.dialog_end_tip)
                .setViewEvent(object : ACallBack<Dialog> {
                    override fun call(t: Dialog) {
                        t.findViewById<View>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                GSLogUtil.collectClickLog("ah_loginzh", "XZD_276", "")
                                t.dismiss()
                            }
                        })
                        t.findViewById<TextView>(R.id.tv_1).text = body.title
                        t.findViewById<TextView>(R.id.tv_2).text = "       " + body.content
                        // Opens a bottom sheet for the tapped number. Each time it is built anew
                        // and replaces callDialog.
                        val onCall = object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(view: View?) {
                                when (view?.id) {
                                    R.id.tv_call_phone, R.id.tv_phone -> {
                                        callDialog = BottomDialog.Builder()
                                                .setLayout(R.layout.dialog_call_phone)
                                                .setViewEvent(object : ACallBack<AppCompatDelegate> {
                                                    // This t is the sheet's delegate and shadows the
                                                    // outer dialog t, so the lookups here search the
                                                    // sheet.
                                                    override fun call(t: AppCompatDelegate) {
                                                        t.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                                            override fun onNoDoubleClick(view: View?) {
                                                                callDialog?.dismiss()
                                                            }
                                                        })
                                                        t.findViewById<View>(R.id.tv_copy)?.setOnClickListener(object : NoDoubleClickListener() {
                                                            // The parameter is named view1, so view still refers
                                                            // to the tapped phone view whose tag holds the
                                                            // number.
                                                            override fun onNoDoubleClick(view1: View?) {
                                                                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                                // 将文本内容放到系统剪贴板里。
                                                                cm.setPrimaryClip(ClipData.newPlainText("text", view?.tag?.toString()))
                                                                ToastUtils.showShort("复制成功")
                                                                callDialog?.dismiss()
                                                            }
                                                        })
                                                        t.findViewById<View>(R.id.tv_call)?.setOnClickListener(object : NoDoubleClickListener() {
                                                            override fun onNoDoubleClick(view1: View?) {
                                                                // With CALL_PHONE granted it dials at once.
                                                                // Otherwise it requests the phone group and dials
                                                                // from onGranted. The sheet is dismissed right after
                                                                // either branch, not after the permission answer.
                                                                if (PermissionUtils.isGranted("android.permission.CALL_PHONE")) {
                                                                    val intent = Intent(Intent.ACTION_CALL)
                                                                    val data = Uri.parse("tel:" + view?.tag)
                                                                    intent.data = data
                                                                    startActivity(intent)
                                                                } else {
                                                                    PermissionUtils.permission("android.permission-group.PHONE").callback(object : PermissionUtils.FullCallback {
                                                                        override fun onGranted(permissionsGranted: MutableList<String>) {
                                                                            val intent = Intent(Intent.ACTION_CALL)
                                                                            val data = Uri.parse("tel:" + view?.tag)
                                                                            intent.data = data
                                                                            startActivity(intent)
                                                                        }

                                                                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {

                                                                        }

                                                                    }).request()
                                                                }
                                                                callDialog?.dismiss()
                                                            }
                                                        })
                                                        // Shows the same tag value that copy and call use.
                                                        t.findViewById<TextView>(R.id.tv_phone)?.text = view?.tag?.toString()
                                                    }
                                                })
                                                .apply(this@LoginActivity)
                                        callDialog?.show()
                                    }
                                }
                            }
                        }
                        t.findViewById<TextView>(R.id.tv_phone).setOnClickListener(onCall)
                        // Without a contact record the top block is hidden. With one, the
                        // contact's phone is both shown and stored as the tag onCall reads.
                        if (ObjectUtils.isEmpty(body.insOperationUserPO)) {
                            t.findViewById<View>(R.id.cl_top_container).visibility = View.GONE
                        } else {
                            t.findViewById<View>(R.id.cl_top_container).visibility = View.VISIBLE
                            t.findViewById<TextView>(R.id.tv_phone).tag = body.insOperationUserPO?.telephone
                            t.findViewById<TextView>(R.id.tv_phone).text = body.insOperationUserPO?.telephone
                            t.findViewById<TextView>(R.id.tv_teacher_name).text = body.insOperationUserPO?.name
                        }
                        t.findViewById<TextView>(R.id.tv_call_phone).setOnClickListener(onCall)
                        t.findViewById<TextView>(R.id.tv_call_phone).text = "客服电话 ${body.serviceTelephone}"
                        // The service number goes into the tag for onCall; the text above adds a
                        // label before it.
                        t.findViewById<TextView>(R.id.tv_call_phone).tag = body.serviceTelephone


                        // The avatar loads only for a non-empty URL; otherwise iv_header keeps its
                        // layout image.
                        if (!body.insOperationUserPO?.avatarUrl.isNullOrEmpty()) {
                            ImageLoaderUtil.getInstance().loadImage(body.insOperationUserPO?.avatarUrl, t.findViewById<ImageView>(R.id.iv_header))
                        }
                        // Without contactCodeUrl a placeholder replaces the image and its caption
                        // is hidden. With one, the image loads with R.mipmap.empty_er as fallback,
                        // and the URL is stored in the tag for saving.
                        if (body.insOperationUserPO?.contactCodeUrl.isNullOrEmpty()) {
                            t.findViewById<ImageView>(R.id.iv_image_empty).visibility = View.VISIBLE
                            t.findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
                            t.findViewById<TextView>(R.id.tv_5).visibility = View.GONE
                        } else {
                            t.findViewById<ImageView>(R.id.iv_image_empty).visibility = View.GONE
                            t.findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
                            t.findViewById<TextView>(R.id.tv_5).visibility = View.VISIBLE
                            ImageLoaderUtil.getInstance().loadImage(body.insOperationUserPO?.contactCodeUrl, t.findViewById<ImageView>(R.id.iv_image), R.mipmap.empty_er)
                            t.findViewById<ImageView>(R.id.iv_image).tag = body.insOperationUserPO?.contactCodeUrl
                        }
                        // A long press opens the save sheet and returns true to consume the event.
                        // The listener is attached whether or not the image is visible.
                        t.findViewById<ImageView>(R.id.iv_image).setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(arg0: View?): Boolean {
                                saveDialog = BottomDialog.Builder()
                                        .setLayout(R.layout.dialog_save_pic)
                                        .setViewEvent(object : ACallBack<AppCompatDelegate> {
                                            override fun call(t: AppCompatDelegate) {
                                                t.findViewById<View>(R.id.tv_save)?.setOnClickListener(object : NoDoubleClickListener() {
                                                    override fun onNoDoubleClick(view: View?) {
                                                        // Each saved file is named by the current time in
                                                        // milliseconds plus .jpg, inside an image folder
                                                        // under the SD card path.
                                                        val imageName: String = System.currentTimeMillis().toString() + ".jpg"
                                                        val file = SDCardUtils.getSDCardPathByEnvironment() + File.separator + "image" + File.separator + imageName
                                                        // the image URL is kept in the long-pressed image's tag
                                                        NetRequest.saveNetPic(arg0?.tag as? String, file, object : ACallBack<Boolean> {
                                                            override fun call(t: Boolean) {
                                                                // Runs only on success: toast, insert into
                                                                // MediaStore (a missing file is ignored), then a
                                                                // scan broadcast for the file.
                                                                if (t) {
                                                                    ToastUtils.getDefaultMaker().setGravity(-1, -1, -1)
                                                                    ToastUtils.showShort("保存成功")
                                                                    try {
                                                                        MediaStore.Images.Media.insertImage(this@LoginActivity.contentResolver, file, imageName, null)
                                                                    } catch (e: FileNotFoundException) {
                                                                    }
                                                                    // 最后通知图库更新
                                                                    val intent = Intent()
                                                                    intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
                                                                    intent.data = Uri.fromFile(File(file))
                                                                    this@LoginActivity.sendBroadcast(intent)
                                                                }
                                                            }
                                                        })
                                                        // The sheet closes as soon as the download starts,
                                                        // and the result arrives later through the callback.
                                                        saveDialog?.dismiss()
                                                    }
                                                })
                                                t.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                                    override fun onNoDoubleClick(view: View?) {
                                                        saveDialog?.dismiss()
                                                    }
                                                })
                                            }
                                        })
                                        .apply(this@LoginActivity)
                                saveDialog?.show()
                                return true
                            }
                        })
                    }
                })
                .apply(this@LoginActivity)
                .show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops later ticks from writing to views after the activity is destroyed.
        downTimer?.cancel()
    }
}
