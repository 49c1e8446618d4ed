/*
 * Shows the settings screen through data binding, with a version label built from two cached
 * web-resource records. Each row's click opens a web page, the account cancellation page or a
 * logout confirmation. A firstClick flag is cleared by the rows that open another screen and set
 * again in onResume, so further taps are dropped until the user comes back. Logout itself runs
 * only from the dialog's positive button, which clears the session, opens login and finishes the
 * open activities.
 */
package com.soldador.masterapp.ui.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.databinding.ActivitySettingBinding
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.ui.login.LoginActivity
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.bean.WebResourceInfoBean
import com.solvadex.utils.SharedPreferenceUtil
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.orhanobut.logger.Logger

@Route(path = "/schoolMaster/setting")
class SettingActivity(private val layout: Int = R.layout.activity_setting) : BaseActivity() {

    /**
     * True while row clicks are accepted; rows that launch another screen set it false, and
     * onResume sets it back to true.
     */
    private var firstClick = true

    override fun getLayout(): Int {
        return layout
    }

    override fun initView() {

    }

    /**
     * The layout is inflated through DataBindingUtil so the binding's version variable can be set;
     * getVersion can hand it null when parsing fails.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind: ActivitySettingBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_setting)
        bind.version = getVersion()
    }

    /**
     * Reloads both resource records from the userInfo preferences, keyed by the app version in
     * GSBaseConstants, and stores them back into GSBaseConstants as a side effect. The label is
     * the fixed app version followed by the H5 and RN versions: H5 version 12 and RN version 7
     * give 3.6.1(12/7), and a missing record prints null in its slot. Any exception is logged and
     * null is returned.
     */
    private fun getVersion(): String? {
        try {
            GSBaseConstants.rnInfoBean =
                JSON.parseObject(
                    SharedPreferenceUtil.getStringValueFromSP(
                        "userInfo",
                        "rnInfo_" + GSBaseConstants.deviceInfoBean.appVersion
                    ), WebResourceInfoBean::class.java
                )
            GSBaseConstants.h5InfoBean =
                JSON.parseObject(
                    SharedPreferenceUtil.getStringValueFromSP(
                        "userInfo",
                        "h5Info_" + GSBaseConstants.deviceInfoBean.appVersion,
                        ""
                    ), WebResourceInfoBean::class.java
                )

            return "3.6.1(${GSBaseConstants.h5InfoBean?.version}/${GSBaseConstants.rnInfoBean?.version})"
        } catch (e: Exception) {
            Logger.t("SettingActivity").d("getVersion ${e.message}")
        }
        return null
    }

    /**
     * Re-arms click handling when the user returns from a screen opened by clickEvent.
     */
    override fun onResume() {
        super.onResume()
        firstClick = true
    }

    /**
     * Dispatches by view id. Back and logout leave firstClick unchanged, so they stay clickable;
     * each other row logs its click with the page id and then blocks further clicks until
     * onResume.
     */
    fun clickEvent(view: View) {
        if (!firstClick) return
        when (view.id) {
           R.id.iv_back -> finish()
            R.id.ll_service -> {
                firstClick = false
                GSLogUtil.collectClickLog(getPageId(), "XZD_281", "")
                WebActivity.startActivity(
                    this,
                     "https://portal.example/service/",
                    "XZD_274"
                )
            }
            R.id.ll_private -> {
                firstClick = false
                GSLogUtil.collectClickLog(getPageId(), "XZD_282", "")
                WebActivity.startActivity(
                    this, "https://portal.example/secret/",
                    "XZD_275"
                )
            }
            R.id.ll_logout ->{
                confirmLogoutDialog()
                GSLogUtil.collectClickLog(getPageId(), "ah_sz_tc", "")

            }
            R.id.ll_cancel_account -> {
                firstClick = false
                GSLogUtil.collectClickLog(getPageId(), "XZD_456", "")
                goCancelAccount()
            }
        }
    }

    /**
     * Opens SecondDegradeActivity from the application context, passing a script page name under
     * the url extra and showToolbar set to 1.
     */
    private fun goCancelAccount(){
        val intent = Intent(applicationContext, SecondDegradeActivity::class.java)
        intent.putExtra(
            "url",
            "logoutPage.web.js"
        )
        intent.putExtra("showToolbar","1")
        startActivity(intent)
    }
    /**
     * Builds a themed AlertDialog around the dialog_exit layout. The positive button dismisses it,
     * logs out through UserManager, opens LoginActivity, finishes all activities and stops
     * playback through StarrySky. The negative button only dismisses it.
     */
    private fun confirmLogoutDialog() {
        val dialog =
            AlertDialog.Builder(ContextThemeWrapper(this, R.style.WinDialog)).create()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null)
        view.findViewById<View>(R.id.dialog_tv_positive).setOnClickListener {
            dialog.dismiss()
            UserManager.get().loginOut()
            LoginActivity.start(this)
            ActivityUtils.finishAllActivities()
            StarrySky.with().stopMusic()


        }
        view.findViewById<View>(R.id.dialog_tv_negative).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        dialog.setContentView(view)
    }

    /**
     * start navigates through ARouter to the same path this class is registered under.
     */
    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/setting").navigation(context)
        }
    }
}
