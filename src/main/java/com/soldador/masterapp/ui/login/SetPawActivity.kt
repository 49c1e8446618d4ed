/*
 * Reads the three extras lazily, keeps the commit button greyed until both fields hold at least 6
 * characters, and checks a tap in order: the trimmed fields must be equal, then the first must
 * pass STRONG_PASSWORD. A password that passes is posted to UPDATEPASSWORD together with
 * telephone, userId and insId. Success shows a toast, brings the login screen forward and
 * finishes; an error shows the server's message. Both callbacks do nothing once the activity is
 * finishing or destroyed.
 */
package com.soldador.masterapp.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

/**
 * 设置新密码: reached from GetPawActivity (after the SMS code sign-in) and from LoginActivity (when
 * the password typed is too weak). Route /schoolMaster/setPaw with extras telephone, userId and
 * insId. The session token was saved by the step before, so the change is made as that user; the
 * new password must pass the rule LoginActivity applies. On success the user signs in again.
 */
class SetPawActivity : BaseActivity() {

    /**
     * Read on first use, when the intent is available; a missing extra becomes "".
     */
    private val telephone: String by lazy { intent.getStringExtra("telephone") ?: "" }
    private val userId: String by lazy { intent.getStringExtra("userId") ?: "" }
    private val insId: String by lazy { intent.getStringExtra("insId") ?: "" }

    companion object {
        /** Same rule as LoginActivity: at least 8 characters, not all digits and not all letters. */
        private val STRONG_PASSWORD = Regex("^(?![0-9]+\$)(?![a-zA-Z]+\$).{8,}\$")

        fun start(context: Context, telephone: String?, userId: String?, insId: String?) {
            ARouter.getInstance().build("/schoolMaster/setPaw")
                    .withString("telephone", telephone)
                    .withString("userId", userId)
                    .withString("insId", insId)
                    .navigation(context)
        }
    }

    override fun getLayout() = R.layout.activity_setpaw

    override fun initView() {
        val newPaw = findViewById<EditText>(R.id.et_new_paw)
        val newPawAgain = findViewById<EditText>(R.id.et_new_paw_again)
        val commit = findViewById<TextView>(R.id.tv_commit)
        newPaw.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        newPawAgain.background = DrawableUtil.createShape(Color.parseColor("#F5F7FB"), ConvertUtils.dp2px(8f))
        findViewById<TextView>(R.id.tv_phone).text = telephone
        setCommitEnabled(false)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The button enables at 6 characters per field, while the 8-character rule is only
                // checked on tap, so a 6- or 7-character password reaches the strength toast.
                setCommitEnabled(newPaw.text.length > 5 && newPawAgain.text.length > 5)
            }
        }
        newPaw.addTextChangedListener(watcher)
        newPawAgain.addTextChangedListener(watcher)
        commit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val password = newPaw.text.toString().trim()
                when {
                    // Comparison runs on trimmed text, so "abc12345 " equals "abc12345"; a
                    // mismatch is reported before strength is checked.
                    password != newPawAgain.text.toString().trim() -> ToastUtils.showShort("两次输入的密码不一致")
                    !STRONG_PASSWORD.matches(password) -> ToastUtils.showShort("请修改为至少包含8位字符的数字与字母组合")
                    else -> {
                        GSLogUtil.collectClickLog("ah_rcode", "ah_confirm", "")
                        updatePassword(password)
                    }
                }
            }
        })
    }

    private fun setCommitEnabled(enabled: Boolean) {
        val commit = findViewById<TextView>(R.id.tv_commit)
        commit.isEnabled = enabled
        // The disabled colour is the enabled one with alpha 0x66, so the button looks faded rather
        // than changing hue.
        commit.background = DrawableUtil.createShape(Color.parseColor(if (enabled) "#4A5BF4" else "#664A5BF4"), ConvertUtils.dp2px(4f))
    }

    private fun updatePassword(password: String) {
        showLoadingDialog(false)
        val params = HashMap<String, String>()
        params["telephone"] = telephone
        params["userId"] = userId
        params["insId"] = insId
        params["password"] = password
        NetRequest.postRequest(NetManager.UPDATEPASSWORD, params, object : GSJsonCallback<String>() {
            override fun onSuccess(body: String, fromCache: Boolean) {
                // Once the activity is finishing or destroyed, the callback returns early, so no
                // dialog, toast or navigation runs.
                if (isDestroyed || isFinishing) return
                dismissLoadingDialog()
                ToastUtils.showShort("密码修改成功，请重新登录")
                // Back to the login screen already under this one (GetPaw/SetPaw are cleared off it).
                ARouter.getInstance().build("/schoolMaster/login")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(this@SetPawActivity)
                // Finished after the navigation call, so this screen is closed as the login screen
                // comes forward.
                finish()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) return
                // The base error handling runs only while the activity is alive; the raw message
                // is then shown as is.
                super.onError(response, code, message)
                dismissLoadingDialog()
                ToastUtils.showShort(message)
            }
        })
    }
}
