/*
 * Runs the launch screen: it shows a countdown over a promotional image and, once the user has
 * accepted the privacy terms, routes to the login or main screen. Two paths feed goMain: the
 * countdown, started on first window focus or after the privacy dialog is accepted, and, for a
 * logged-in user, the token check followed by the index-info request. arriveCount lets
 * MainActivity start only after both paths have arrived. The stop flag, set when the splash image
 * opens a web page, holds that launch back, and onResume completes it when the user returns. The
 * persisted sp_show_tip_time flag gates the update check, image fetch and QiyuManager init until
 * the user agrees in the tip dialog.
 */
package com.soldador.masterapp.ui.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.HomeImageBean
import com.soldador.masterapp.bean.InitIndexInfo
import com.soldador.masterapp.mananger.QiyuManager
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.SDKDelay
import com.soldador.masterapp.utils.UpdateUtils
import com.soldador.masterapp.widgets.dialog.CommonDialog
import com.soldador.passport.Passport
import com.soldador.passport.PassportAPI
import com.solvadex.base.GSBaseApplication
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response

class SplashActivity : BaseActivity() {
    /**
     * Held so the skip button, goMain's tick path and onDestroy can cancel the countdown.
     */
    private var downTimer: CountDownTimer? = null
    /**
     * Counts goMain calls by a logged-in user; the value 2 means both the countdown and the
     * index-info request have finished.
     */
    private var arriveCount = 0

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkUpdate()
    }

    override fun initView() {
        // Gives the countdown/skip label a translucent dark background with rounded corners of
        // 22dp.
        findViewById<TextView>(R.id.tv_endTime).background = DrawableUtil.createShape(Color.parseColor("#66000000"), ConvertUtils.dp2px(22f))
        // When opened with "main" set to true, the activity only shows itself for one second and
        // closes, without starting the token check or index-info request.
        if (intent.getBooleanExtra("main", false)) {
            Handler().postDelayed({ finish() }, 1000)
        } else {
            // Only a logged-in user takes the index-info path; a logged-out user reaches
            // LoginActivity on the first goMain call from the timer or skip.
            if (UserManager.get().isLogin) {
                checkTokenValidity()
            }
        }
        findViewById<TextView>(R.id.tv_endTime).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Disabling the label keeps a second tap from adding another goMain call.
                findViewById<TextView>(R.id.tv_endTime).isEnabled = false
                GSLogUtil.collectClickLog("ah_qp", "XZD_290", "{\"imgUrl\":\"" + qby?.imgUrl + "\",\"imgName\":\"" + qby?.imgName + "\",\"fileId\":" + qby?.fileId + "}")
                // Cancelling stops onTick from also calling goMain for this launch.
                downTimer?.cancel()
                goMain()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        stop = false
        // arriveCount is 2 here only if goMain was held back by stop while the web page was open,
        // so navigation is finished one second after the user comes back.
        if (arriveCount == 2) {
            findViewById<ImageView>(R.id.iv_splash).postDelayed({
                if (!UserManager.get().isLogin){
                    LoginActivity.start(this@SplashActivity)
                }else{
                    MainActivity.startActivity(this@SplashActivity)
                }
                this@SplashActivity.finish()
            }, 1000)
        }
    }

    companion object {
        fun start(mContext: Context) {
            start(mContext, true)
        }

        /**
         * The start flag becomes the "main" extra that initView reads to decide whether to close
         * after one second.
         */
        fun start(mContext: Context, start: Boolean) {
            val intent = Intent(mContext, SplashActivity::class.java)
            intent.putExtra("main", start)
            mContext.startActivity(intent)
        }
    }

    private fun getImgInfo() {
        NetRequest.getRequest("https://schoolmaster.example/godfather/app/yyxsl/getImgInfo", HashMap<String, String>(), object : GSJsonCallback<HomeImageBean>() {
            override fun onSuccess(body: HomeImageBean, fromCache: Boolean) {
                // The request can complete after the activity has closed, so no views are touched
                // then.
                if (isDestroyed || isFinishing) {
                    return
                }
                qby = body.qby
                ImageLoaderUtil.getInstance().loadImage(body.qby?.imgUrl, findViewById(R.id.iv_splash))
                // The impression is logged only when the response carries a splash image entry.
                if (qby != null) {
                    GSLogUtil.collectClickLog("imp", "ah_qp", "XZD_258", "{\"banner_location\":\"校长App-开屏图\",\"banner_url\":\"" + body.qby?.imgUrl + "\",\"banner_name\":\"" + body.qby?.imgName + "\",\"banner_id\":" + body.qby?.fileId + "}")
                }
                // Stores the banner list for use after this screen closes.
                UserManager.bannerBean = body.banner
                findViewById<ImageView>(R.id.iv_splash).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (!ObjectUtils.isEmpty(body.qby?.jumpUrl)) {
                            GSLogUtil.collectClickLog("clk", "ah_qp", "XZD_258", "{\"banner_location\":\"校长App-开屏图\",\"banner_url\":\"" + body.qby?.imgUrl + "\",\"banner_name\":\"" + body.qby?.imgName + "\",\"banner_id\":" + body.qby?.fileId + "}")
                            WebActivity.startWebActivity(this@SplashActivity, body.qby?.jumpUrl)
                            // Setting stop makes goMain skip MainActivity while the web page is
                            // shown; onResume finishes the navigation later.
                            stop = true
                        }
                    }
                })
            }
        })
    }

    private fun initIndexInfo() {
        val map: MutableMap<String?, String?> = HashMap()
        map["insId"] = UserManager.get().insId
        map["userId"] = UserManager.get().userId
        // With REQUEST_FAILED_READ_CACHE, OkGo falls back to the cached response when the network
        // request fails.
        NetRequest.postRequest("https://schoolmaster.example/godfather/app/reCorrect/initIndexInfo", map, CacheMode.REQUEST_FAILED_READ_CACHE, object : GSJsonCallback<InitIndexInfo>() {
            override fun onSuccess(body: InitIndexInfo, fromCache: Boolean) {
                UserManager.initIndexInfo = body
                goMain()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                ToastUtils.showShort(message)
                // On failure an empty InitIndexInfo is stored and goMain is still called, so the
                // error never blocks the countdown path from completing.
                UserManager.initIndexInfo = InitIndexInfo()
                goMain()
            }
        })
    }

    /**
     * Makes the focus handler below run its timing logic only on the first focus gain of this
     * instance.
     */
    private var isFist = true
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (isFist) {
                isFist = false
                // Remaining time is 4000 ms minus the time since the stored attach stamp; for
                // example, a stamp 1500 ms ago gives 2500 ms, while a stamp more than 4000 ms ago
                // makes the value negative, so it is reset to 4000.
                var curTime: Long = 4000
                val longExtra = SPUtils.getInstance().getLong("sp_app_attache_time")
                var attacheTime = System.currentTimeMillis() - longExtra
                // Users who have already agreed go straight to the countdown; the others must
                // accept the tip dialog first, which then starts the countdown with the same
                // remaining time.
                if (SPUtils.getInstance().getBoolean("sp_show_tip_time", false)) {
                    curTime -= attacheTime
                    if (curTime < 0) {
                        curTime = 4000
                    }
                    startTimeCount(curTime)
                    QiyuManager.initQiyu()
                } else {
                    curTime -= attacheTime
                    if (curTime < 0) {
                        curTime = 4000
                    }
                    showTipDialog(curTime)
                }
            }
        }
    }

    /**
     * Splash image entry from getImgInfo, read again by the skip button's click log.
     */
    var qby: HomeImageBean.QbyBean? = null
    /**
     * Cleared in onResume; while true, goMain counts the arrival but does not open MainActivity.
     */
    private var stop = false
    fun startTimeCount(time: Long) {
        // Ticks every second, and CountDownTimer calls onTick once immediately on start.
        downTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // goMain runs on the tick with one second or less left, not in onFinish; for 2500
                // ms the label shows "2s" and then "1s", and the tick near 500 ms calls goMain,
                // then cancel keeps onFinish from running.
                if (millisUntilFinished <= 1000) {
                    goMain()
                    downTimer?.cancel()
                } else {
                    findViewById<TextView>(R.id.tv_endTime).text = (millisUntilFinished / 1000).toString() + "s 跳过"
                }
            }

            // Reached only if no tick saw one second or less remaining before the timer ended.
            override fun onFinish() {
                goMain()
            }
        }.start()
    }

    private fun goMain() {
        // A logged-out user is sent to login on the first call, without waiting for a second
        // arrival.
        if (!UserManager.get().isLogin) {
            LoginActivity.startActivity(this)
            finish()
            return
        }
        // The pre-increment means the second call from either path, whichever comes last, is the
        // one that may launch MainActivity.
        if (++arriveCount == 2) {
            if (!stop) {
                MainActivity.startActivity(this)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private fun checkTokenValidity() {
        // Both outcomes continue to initIndexInfo, so the token result never stops the splash from
        // moving on.
        PassportAPI.getInstance().checkTokenValidity(object : Passport.CheckTokenValidity {
            override fun onPass() {
                initIndexInfo()
            }

            override fun onFail() {
                initIndexInfo()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps ticks from calling goMain or touching views after the activity is
        // gone.
        downTimer?.cancel()
        isFist = true
    }

    private fun checkUpdate() {
        // Until the privacy dialog is accepted, no update check or splash-image request is made.
        if (SPUtils.getInstance().getBoolean("sp_show_tip_time", false)) {
            UpdateUtils
                .getInstance()
                .inject(applicationContext)
                .register("11", "YOUR_APP_KEY", "com.soldador.masterapp")
                .startCheckWebResource()
            getImgInfo()
        }
    }

    private fun showTipDialog(time: Long) {
        // The dialog cannot be dismissed by touching outside or by back, so the user must press
        // agree to go further.
        CommonDialog.Builder()
            .setLayout(R.layout.dialog_show_tip)
            .setViewEvent(object : ACallBack<Dialog> {
                override fun call(dialog: Dialog) {
                    val tv_yes = dialog.findViewById<View>(R.id.tv_ok)
                    tv_yes.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4f))
                    tv_yes.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            GSLogUtil.collectClickLog(getPageId(), "XZD_279", "")
                            SDKDelay.initAfterAgreePrivacyPolicy(Utils.getApp() as GSBaseApplication)
                            // The flag must be saved before checkUpdate, which reads it to decide
                            // whether to run the update check and the image request.
                            SPUtils.getInstance().put("sp_show_tip_time", true)
                            checkUpdate()
                            QiyuManager.initQiyu()
                            dialog.dismiss()
                            // The countdown starts only after agreement, using the time left that
                            // onWindowFocusChanged computed.
                            startTimeCount(time)
                        }
                    })
                    dialog.findViewById<View>(R.id.tv_no).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            GSLogUtil.collectClickLog(getPageId(), "XZD_280", "")
                            // Centre gravity is set only for this toast and then reset with -1
                            // values so later toasts keep their own gravity.
                            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, -1, -1)
                            ToastUtils.showShort("\t\t\t\t\t\t" + "需要获得您的同意后," + "\n才可继续使用星辰校长端提供的服务")
                            ToastUtils.getDefaultMaker().setGravity(-1, -1, -1)
                        }
                    })
                    // Builds the consent text with two clickable spans for the service agreement
                    // and the privacy policy; each span logs a click and opens its page in
                    // WebActivity.
                    val spannableStringBuilder: SpannableStringBuilder = SpanUtils()
                        .append(
                            "\t\t\t" + "感谢您对星辰校长端的信任，我们将按照法律法规要求，采取严格的安全保护措施，" +
                                    "保护您的个人隐私信息，在此，我们郑重的提醒您：\n" + "1、在您使用我方提供的服务时，建议您详细阅读"
                        )
                        .append("《服务协议》").setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                GSLogUtil.collectClickLog(getPageId(), "XZD_281", "")
                                WebActivity.startActivity(this@SplashActivity, "https://appschool.example/service/", "XZD_274")
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.setColor(Color.parseColor("#FF4D9BFF"))
                                ds.bgColor = Color.parseColor("#ffffff")
                                ds.isUnderlineText = true
                            }
                        })
                        .append("与").append("《隐私政策》")
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                GSLogUtil.collectClickLog(getPageId(), "XZD_282", "")
                                WebActivity.startActivity(this@SplashActivity, "https://appschool.example/secret/", "XZD_275")
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.setColor(Color.parseColor("#FF4D9BFF"))
                                ds.bgColor = Color.parseColor("#ffffff")
                                ds.isUnderlineText = true
                            }
                        })
                        .append(
                            " ，" + "详细了解我方收集、存储、使用、披露和保护您的个人信息的举措，" +
                                    "进而帮助您更好地保护您的隐私\n" + "2、在使用我方产品或服务前，请您务必仔细阅读并理解服务协议与隐私政策，如果您不同意本协议的任何内容，您应当立即停止使用我方平台服务。您使用我方提供的任一服务时，即表示您已同意我们按照本协议政策来合法收集、使用和保护您的个人信息"
                        )
                        .create()
                    val tv_description = dialog.findViewById<TextView>(R.id.tv_description)
                    tv_description.text = spannableStringBuilder
                    //设置文字的点击事件，必须加这行代码。
                    tv_description.setMovementMethod(LinkMovementMethod.getInstance())
                }
            })
            .setCanceledOnTouchOutside(false)
            .setCanceled(false)
            .apply(this)
            .show()

        // Logs the page view once the dialog has been built and shown.
        GSLogUtil.collectPageLog("XZD_278", getPageId())
    }
}
