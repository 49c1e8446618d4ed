/*
 * Runs a phone-number and SMS-code sign-in screen that leads on to SetPawActivity. Typing in the
 * phone field enables the get-code button and marks it with the tag "enable"; typing in the code
 * field enables the login button only when that tag is set and the code has six characters.
 * Tapping get-code posts the number and, on success, starts a 60-second countdown. Tapping login
 * signs in through PassportAPI, saves the token and user id, and opens the next screen. The flags
 * timeCountRun and getCode, plus the button tag, are the state that the listeners, watchers and
 * callbacks share.
 */
package com.soldador.masterapp.ui.login

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.passport.Passport
import com.soldador.passport.PassportAPI
import com.soldador.passport.bean.BaseResponseBean
import com.soldador.passport.bean.LoginResponseBean
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

import java.util.HashMap

/**
 * 获取验证码
 */

class GetPawActivity : BaseActivity() {

    /**
     * True from startTimeCount until the countdown's onFinish. While it is true, get-code taps are
     * ignored and the phone watcher does not recolour the button.
     */
    private var timeCountRun = false
    /**
     * Kept so onDestroy can cancel it. Each successful code request replaces it.
     */
    private var downTimer: CountDownTimer? = null
    /**
     * True while a code request is in flight, so repeated taps cannot send a second request.
     * Either callback clears it unless the screen is finishing.
     */
    private var getCode = false

    companion object {
        fun start(context: Context) {
            // Opens this screen through ARouter by path rather than by class.
            ARouter.getInstance().build("/schoolMaster/getPaw").navigation(context)
        }
    }

    override fun getLayout() = R.layout.activity_getpaw


    override fun initView() {

        // Both inputs get 8dp rounded fills and both buttons get 4dp ones. The login button starts
        // in its dimmed "#664A5BF4" fill, the disabled look the watchers also use.
        findViewById<EditText>(R.id.et_code_paw).background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8F))
        findViewById<EditText>(R.id.et_code_num).background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8F))
        findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
        findViewById<TextView>(R.id.tv_getCode).background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(4F))
        // Watcher key 2 handles the phone field and key 3 handles the code field; getTextWatcher
        // branches on these keys.
        findViewById<EditText>(R.id.et_code_num).addTextChangedListener(getTextWatcher(2))
        findViewById<EditText>(R.id.et_code_paw).addTextChangedListener(getTextWatcher(3))
        findViewById<TextView>(R.id.tv_login_code).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_getCode).setOnClickListener(onClickListener)

    }


    /**
     * Shared by the login and get-code buttons and dispatched on the view id.
     */
    private val onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {


        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id
                    .tv_login_code -> {
                    // The phone and the code are checked again here, in the same order as the
                    // watchers, before the request. For example, a five-character code shows the
                    // code toast and sends nothing.
                    if (!ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_num).getText())) {
                        if (RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_code_num).getText().toString())) {
                            if (!ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_paw).getText()) &&
                                    findViewById<EditText>(R.id.et_code_paw).getText().toString().length == 6) {
                                loginPassportByCode()
                                GSLogUtil.collectClickLog("ah_fcode", "ah_next", "")
                            } else {
                                ToastUtils.showShort("请录入正确的验证码")
                            }
                        } else {
                            ToastUtils.showShort("请录入正确的手机号码")
                        }
                    } else {
                        ToastUtils.showShort("请录入正确的手机号码")
                    }
                }
                R.id.tv_getCode -> {


                    // Taps during a countdown or a pending request do nothing, with no toast.
                    if (!timeCountRun && !getCode) {
                        if (!ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_num).getText())) {
                            if (RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_code_num).getText().toString())) {
                                // Clearing the old code fires the type 3 watcher, which disables
                                // login until a new six-character code is typed.
                                findViewById<EditText>(R.id.et_code_paw).setText("")
                                getMessageCode()
                                GSLogUtil.collectClickLog("ah_fcode", "ah_yzm", "")
                            } else {
                                ToastUtils.showShort("请录入正确的手机号码")
                            }
                        } else {
                            ToastUtils.showShort("请录入正确的手机号码")
                        }
                    }
                }
            }
        }


    }


    private fun loginPassportByCode() {
        // The phone and code are read from the fields when the call is made, not when the button
        // was enabled.
        PassportAPI.getInstance().loginByValidateCode(findViewById<EditText>(R.id.et_code_num).getText().toString(), findViewById<EditText>(R.id.et_code_paw).getText().toString(), object : Passport.Callback<LoginResponseBean> {
            override fun onSuccess(response: BaseResponseBean<LoginResponseBean>) {
                // Skips all UI work if the screen is already closing.
                if (isFinishing) {
                    return
                }


                // A status of 0 counts as failure: its errorMessage is shown and nothing is saved.
                if (response.status == 0) {
                    //错误消息
                    ToastUtils.showShort(response.errorMessage)
                    return
                }

                // An empty body ends quietly, because the next screen needs its userId and
                // institutionId.
                if (response.body == null) {
                    return
                }

                // The token and user id come from the PassportAPI instance after the call, not
                // from the response body.
                UserManager.get().saveToken(PassportAPI.getInstance().getToken_S())
                UserManager.get().saveBusinessId(PassportAPI.getInstance().getUser_Id())

                // Passes the phone number along with the body's ids. This screen stays open under
                // the new one.
                SetPawActivity.start(this@GetPawActivity, findViewById<EditText>(R.id.et_code_num).getText().toString(),
                        response.body!!.userId, response.body!!.institutionId)
            }

            override fun onError(message: String?, code: Int?) {

                if (isFinishing) {
                    return
                }
                ToastUtils.showShort(message)
            }

        })
    }

    private fun getMessageCode() {
        // Set before the request is sent so a second tap during the network call is blocked.
        getCode = true
        val params = HashMap<String, String>()
        params["username"] = findViewById<EditText>(R.id.et_code_num).text.toString()

        // Only the phone number is sent, under the key "username".
        NetRequest.postRequest("https://api.study-platform.example/surrogates/validate/code/generate", params, object : GSJsonCallback<String>() {
            override fun onSuccess(body: String, fromCache: Boolean) {
                if (isDestroyed || isFinishing) {
                    return
                }
                // Blocking now passes from getCode to timeCountRun, which startTimeCount sets.
                getCode = false
                startTimeCount()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                // On failure no countdown starts, and clearing getCode lets the user retry at
                // once.
                super.onError(response, code, message)
                ToastUtils.showShort(message)
                getCode = false
            }
        })

    }


    private fun startTimeCount() {

        // Greys the get-code label for the whole countdown. The phone watcher will not restore
        // black while timeCountRun is true.
        findViewById<TextView>(R.id.tv_getCode).setTextColor(Color.parseColor("#9EA9B6"))

        timeCountRun = true
        // The countdown lasts 60,000 ms and ticks every 1,000 ms. The label shows whole seconds by
        // integer division, so 45,800 ms left reads "45s".
        downTimer = object : CountDownTimer(60 * 1000.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_getCode).text = (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Re-allows get-code taps and restores the label and its black colour.
                timeCountRun = false
                findViewById<TextView>(R.id.tv_getCode).text = "重新获取"
                findViewById<TextView>(R.id.tv_getCode).setTextColor(Color.parseColor("#000000"))

            }
        }
        downTimer?.start()

    }


    /**
     * Key 2 reacts to the phone field and key 3 to the code field. Any other key leaves the
     * buttons untouched.
     */
    private fun getTextWatcher(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (type == 2) {
                    if (!ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_num).getText())) {
                        if (RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_code_num).getText())) {
                            if (!timeCountRun) {

                            }

                            // This non-empty tag is the only signal the key 3 branch uses to know
                            // the phone is valid.
                            findViewById<TextView>(R.id.tv_getCode).tag = "enable"
                            findViewById<TextView>(R.id.tv_getCode).isEnabled = true
                            // Focus jumps to the code field on every edit that leaves a valid
                            // phone number.
                            findViewById<EditText>(R.id.et_code_paw).requestFocus()
                            if (!timeCountRun) findViewById<TextView>(R.id.tv_getCode).setTextColor(Color.parseColor("#000000"))

                            // With a valid phone, login is enabled only if the code field already
                            // holds exactly six characters.
                            if (ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_paw).getText()) ||
                                    findViewById<EditText>(R.id.et_code_paw).getText().toString().length != 6) {
                                findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
                                findViewById<TextView>(R.id.tv_login_code).isEnabled = false
                            } else {
                                findViewById<TextView>(R.id.tv_login_code).isEnabled = true
                                findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4F))
                            }
                            return
                        }
                    }
                    // This path covers an empty or invalid phone. It disables both buttons and
                    // clears the tag, so later code edits cannot enable login.
                    findViewById<TextView>(R.id.tv_login_code).isEnabled = false
                    findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
                    findViewById<TextView>(R.id.tv_getCode).setTextColor(Color.parseColor("#9EA9B6"))
                    findViewById<TextView>(R.id.tv_getCode).tag = ""
                    findViewById<TextView>(R.id.tv_getCode).isEnabled = false
                } else if (type == 3) {
                    // Enables login only for a six-character code while the phone-valid tag is
                    // present.
                    if (!ObjectUtils.isEmpty(findViewById<EditText>(R.id.et_code_paw).getText()) &&
                            findViewById<EditText>(R.id.et_code_paw).getText().toString().length == 6) {
                        if (!ObjectUtils.isEmpty(findViewById<TextView>(R.id.tv_getCode).tag)) {
                            findViewById<TextView>(R.id.tv_login_code).isEnabled = true
                            findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#4A5BF4"), ConvertUtils.dp2px(4F))
                            return
                        }
                    }
                    // Any other code state leaves login dimmed and disabled.
                    findViewById<TextView>(R.id.tv_login_code).background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
                    findViewById<TextView>(R.id.tv_login_code).isEnabled = false
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops ticks from updating the label after the screen is destroyed.
        downTimer?.cancel()
    }
}
