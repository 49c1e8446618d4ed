/*
 * Sets up the application process: push and share SDKs, routing, networking, audio playback, image
 * caching, logging and a shake-triggered mock tool. Push statistics wait until a stored flag is
 * set. A lifecycle callback and onTrimMemory share the background, flag, timestamp and sAppState
 * fields to notice when the app comes back from the background. On that return it may relaunch the
 * splash screen, and it notifies the single static listener. Push pre-initialisation runs before
 * the base class onCreate, and the delayed push setup runs after it.
 */
package com.soldador.masterapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.blankj.utilcode.util.ActivityUtils
import com.fenmezo.mocktools.ShakeHelper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.login.LoginActivity
import com.soldador.masterapp.ui.login.SplashActivity
import com.soldador.masterapp.utils.PushConstants
import com.soldador.masterapp.utils.SDKDelay
import com.soldador.masterapp.utils.ViewUtil
import com.soldador.masterapp.utils.push.GSUmengNotificationClickHandler
import com.soldador.masterapp.utils.weex.WeexUtil
import com.soldador.pushsdk.PushHelper
import com.soldador.pushsdk.PushOptions
import com.soldador.pushsdk.ShareOptions
import com.solvadex.base.GSBaseApplication
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.StarrySkyConfig
import com.lzx.starrysky.common.IMediaConnection
import com.lzx.starrysky.imageloader.ImageLoaderCallBack
import com.lzx.starrysky.imageloader.ImageLoaderStrategy
import com.lzx.starrysky.notification.NotificationConfig
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.umeng.message.PushAgent
import com.zzhoujay.richtext.RichText
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class App : GSBaseApplication() {
    private val tag = "app-master"
    /**
     * Capacity-one handoff for the waiting thread in initUMDelay. It stays empty until push
     * statistics are started, then receives one element so the next poll returns and the loop
     * ends.
     */
    private val mBlockingQueue = ArrayBlockingQueue<String>(1)

    /**
     * Set by onTrimMemory when the UI is hidden, and consumed and cleared by onActivityResumed.
     */
    private var background = false
    /**
     * Set when an activity stops while the app is no longer on top. Like background, it is cleared
     * on the next resume, and either one marks that resume as a return to the foreground.
     */
    private var flag = false

    /**
     * Millisecond timestamps compared by canShowAd, so frontToBackTime must be written whenever
     * the app is judged to have left the foreground.
     */
    private var backToFrontTime: Long = 0
    private var frontToBackTime: Long = 0
    /**
     * State codes for sAppState. They are mutable public properties, so every sAppState comparison
     * depends on them keeping these values.
     */
    var STATE_NORMAL = 0
    var STATE_BACK_TO_FRONT = 1
    var STATE_FRONT_TO_BACK = 2
    private var sAppState: Int = STATE_NORMAL

    /**
     * Receives a callback each time a resume is recognised as a return from the background;
     * registered through the companion object.
     */
    abstract class AppStatusListener {
        abstract fun onAppStatusChange()
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // With neither marker set this is an ordinary in-app transition, such as moving from
            // one screen to another.
            if (!background && !flag) {
                sAppState = STATE_NORMAL
            } else {
                // The markers are cleared first so that only the first resume after returning
                // counts; later resumes take the branch above.
                background = false
                flag = false
                sAppState = STATE_BACK_TO_FRONT
                backToFrontTime = System.currentTimeMillis()
                // The check runs after backToFrontTime is refreshed, so it measures the time away
                // for this return.
                if (canShowAd()) {
                    SplashActivity.start(activity)
                }
                listener?.onAppStatusChange()
            }

        }

        // Gives every started activity shared header behaviour: a view with id mTitle shows the
        // activity title, and an mBack view finishes the activity. Activities without those ids
        // are left untouched.
        override fun onActivityStarted(activity: Activity) {
            if (activity.findViewById<View?>(R.id.mTitle) != null) {
                (activity.findViewById<View?>(R.id.mTitle) as TextView).text = activity.title
            }
            if (null != activity.findViewById<View>(R.id.mBack)) {
                activity.findViewById<View>(R.id.mBack).setOnClickListener { activity.finish() }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStopped(activity: Activity) {
            // When the stopped activity leaves another app on top, the app has gone to the
            // background, and the flag makes the next resume count as a return.
            if (!ViewUtil.isCurAppTop(activity)) {
                sAppState = STATE_FRONT_TO_BACK
                frontToBackTime = System.currentTimeMillis()
                flag = true
                return
            } else {
                // A stop while the app stays on top, as when one of its screens covers another, is
                // a normal transition.
                sAppState = STATE_NORMAL
            }

        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
    }

    /**
     * True only for a return from the background after more than fifteen minutes away (15*60*1000
     * = 900000 ms). E.g. leaving at 0 and resuming at 960000 gives 960000 > 900000, true; resuming
     * at 600000 gives false, and exactly 900000 also gives false.
     */
    fun canShowAd(): Boolean {
        return sAppState == STATE_BACK_TO_FRONT && backToFrontTime - frontToBackTime > 15 * 60 * 1000
    }

    override fun onCreate() {
        preInitUmPush()
        super.onCreate()
        initUMDelay()
    }

    /**
     * Builds push options and social-share credentials from PushConstants and pre-initialises the
     * push helper; full registration happens later in initStatistics.
     */
    private fun preInitUmPush() {
        val pushOption = PushOptions.Builder()
                .isDebug(false)
                .setAppKey(PushConstants.APP_KEY)
                .setMessageSecret(PushConstants.MESSAGE_SECRET)
                .isUseShare(true)
                .build()
        val shareOptions = ShareOptions.Builder()
                .setQQAppId(PushConstants.QQ_APP_ID)
                .setQQAppKey(PushConstants.QQ_APP_KEY)
                .setWeiXinAppId(PushConstants.WEIXIN_APP_ID)
                .setWeiXinAppKey(PushConstants.WEIXIN_APP_KEY)
                .setWeiboAppId(PushConstants.WEIBO_APP_ID)
                .setWeiboAppKey(PushConstants.WEIBO_APP_KEY)
                .setWeiboRedirectUrl(PushConstants.WEIBO_REDIRECT_URL)
                .build()
        PushHelper.with(pushOption, shareOptions).preInit(this)
    }

    private fun initStatistics() {
        // Runs on an IO coroutine so push registration stays off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            PushAgent.getInstance(this@App).setNotificationClickHandler(GSUmengNotificationClickHandler(this@App))
            // The callback stores the device token in the companion's deviceToken before the login
            // check, so the token is kept even when no user is logged in.
            PushHelper.init(this@App) { result ->
                deviceToken = result
                Logger.t("umengTag").d("registerUmengPush onSuccess $deviceToken")
                if (!UserManager.get().isLogin) {
                    Logger.t("umengTag").d("registerUmengPush onSuccess no login")
                    return@init
                }
                // Reports the token together with the logged-in user's ids; platform is sent as
                // the literal "2", and the success body is ignored.
                val params: MutableMap<String, String> = HashMap()
                params["userId"] = UserManager.get().userId
                params["platform"] = "2"
                params["clientid"] = deviceToken
                params["institutionId"] = UserManager.get().insId
                NetRequest.postRequest("https://api.example/godfather/headmaster/app/userdevice/report", params, object : GSJsonCallback<Any>() {
                    override fun onSuccess(body: Any, fromCache: Boolean) {
                    }
                })
            }
        }
    }

    /**
     * Configures the audio player with a notification that opens the day song detail screen and a
     * Glide-based image loader for artwork.
     */
    private fun initStarrySky() {
        StarrySky.init(this)
        val config = NotificationConfig()
        config.targetClass = "com.soldador.masterapp.ui.home.song.DaySongDetailActivity"
        val starrySkyConfig = StarrySkyConfig().newBuilder()
                .isOpenNotification(true)
                .setNotificationConfig(config)
                .setImageLoader(
                        object : ImageLoaderStrategy {
                            override fun loadImage(context: Context, url: String?, callBack: ImageLoaderCallBack) {
                                // Artwork is requested at 100 by 100 pixels and submitted without
                                // a view target, so results arrive only through the listener
                                // below.
                                val options = RequestOptions().override(100, 100)
                                Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .apply(options)
                                        .listener(object : RequestListener<Bitmap> {
                                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                                // On failure the launcher icon is handed on instead,
                                                // so the player still gets a drawable; returning
                                                // true marks the event as handled.
                                                callBack.onBitmapFailed(context.resources.getDrawable(R.mipmap.ic_launcher))
                                                return true
                                            }

                                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                callBack.onBitmapLoaded(resource)
                                                return true
                                            }
                                        }).submit()
                            }
                        }
                )
                .build()
        Logger.t(tag).d("MusicPlayerManager StarrySky.init")
        StarrySky.init(Utils.getApp(), starrySkyConfig, object : IMediaConnection.OnConnectListener {
            override fun onConnected() {
                Log.d(tag, "MusicPlayerManager onConnected")
            }
        })
        StarrySky.with().setRepeatMode(100, false)
    }

    /**
     * Starts push statistics at once if the stored sp_show_tip_time flag is already true.
     * Otherwise a background thread rechecks the flag every three seconds.
     */
    private fun initUMDelay() {
        val isInitUMSDKImmediately = SPUtils.getInstance().getBoolean("sp_show_tip_time", false)
        if (isInitUMSDKImmediately) {
            initStatistics()
        } else {
            thread(true) {
                try {
                    // poll returns null on each three-second timeout, which keeps the loop going.
                    // E.g. if the flag turns true at 7 s, the checks at 3 s and 6 s fail. The
                    // check at about 9 s starts statistics and adds "end", and the next poll
                    // returns it at once, ending the thread.
                    var waitUMSDKInit = mBlockingQueue.poll(3, TimeUnit.SECONDS)
                    while (waitUMSDKInit == null) {
                        if (SPUtils.getInstance().getBoolean("sp_show_tip_time", false)) {
                            initStatistics()
                            // Only this line adds to the one-slot queue, and it runs once before
                            // the loop exits, so add does not overflow.
                            mBlockingQueue.add("end")
                        }
                        waitUMSDKInit = mBlockingQueue.poll(3, TimeUnit.SECONDS)
                    }
                } catch (e: Exception) {
                    // Any exception, including an interruption while polling, ends the thread
                    // after logging, and this path then starts no statistics.
                    Logger.t("umengTag").d("initUmengDelay 初始化友盟失败 ${e.message}")
                }
            }
        }
    }

    /**
     * Main-thread setup. Lifecycle callbacks are registered first so every activity started
     * afterwards gets the state tracking and header handling.
     */
    override fun initInMainThread() {
        //所有activity生命周期
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Gives Glide its own view tag id, leaving the plain view tag free for other code.
        ViewTarget.setTagId(R.id.glideIndexTag)
        initArouter()
        Utils.init(this)
        initOkay()
        // Sets up the rich-text cache directory on an IO coroutine rather than on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            RichText.initCacheDir(this@App)
        }
        initStarrySky()
        initMockUtil()
        initLogger()
        initWeex()
        // Same stored flag as initUMDelay: SDKs behind this gate start here only when the flag was
        // already recorded.
        val isInitUMSDKImmediately = SPUtils.getInstance().getBoolean("sp_show_tip_time", false)
        if (isInitUMSDKImmediately) {
            SDKDelay.initAfterAgreePrivacyPolicy(this)
        }
    }

    private fun initWeex() {
        WeexUtil.initModule(this)
    }

    private fun initMockUtil() {
        ShakeHelper(this, MockShakeListener).start()
    }

    //模块初始化
    private fun initArouter() {
        // No dex files to scan on this host: the generated route tables are handed to ARouter the
        // way the arouter-register plugin's loadRouterMap does it, through LogisticsCenter.register.
        ARouter.logger = DefaultLogger("ARouter::")
        // register is not public, so it is fetched by reflection and made accessible, then invoked
        // with a null receiver as a static method. All four tables are registered before
        // ARouter.init runs.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        for (table in arrayOf("Root\$\$app", "Interceptors\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
        }
        ARouter.init(this)
    }

    private fun initOkay() {
        NetRequest.initRequest(this, object : NetRequest.TokenCallBack {
            override fun onTokenError(errorMessage: String?) {
                // Token errors are ignored when no user is logged in, so repeated failures after
                // logout do not reopen the login screen.
                if (!UserManager.get().isLogin) {
                    return
                }
                // Clears the session, opens the login screen from the application context, then
                // finishes every open activity.
                UserManager.get().loginOut()
                LoginActivity.startActivity(this@App)
                ActivityUtils.finishAllActivities()
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Utils is initialised here, before onCreate, so SPUtils can record the attach time;
        // initInMainThread calls Utils.init again.
        Utils.init(this)
        SPUtils.getInstance().put("sp_app_attache_time", System.currentTimeMillis())
    }

    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false) // Whether to show thread info or not
                .methodCount(0) // How many method lines to show
                .methodOffset(7) // Hides internal method calls up to offset
                .tag("master") // Global tag for every log
                .build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Reports every priority and tag as not loggable, so this adapter prints nothing.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // UI_HIDDEN and BACKGROUND mark the app as backgrounded, and COMPLETE decides by whether
        // the app is on top. Other levels keep the previous background value. Whenever background
        // ends up true, the leave time is refreshed.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
            background = true;
        } else if (level == TRIM_MEMORY_COMPLETE) {
            background = !ViewUtil.isCurAppTop(this)
        }
        if (background) {
            frontToBackTime = System.currentTimeMillis()
            sAppState = STATE_FRONT_TO_BACK
        } else sAppState = STATE_NORMAL
    }

    /**
     * No-op overrides of base class hooks; lifecycle work is done in lifecycleCallbacks.
     */
    override fun onActivityCreated(activity: Activity?) {}

    override fun onActivityPaused(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {}

    companion object {
        /**
         * Last token from push registration; empty until the callback in initStatistics runs.
         */
        var deviceToken = ""
        /**
         * Only one listener is kept, and setting a new one replaces the old.
         */
        fun setAppStatusListener(listener: AppStatusListener) {
            this.listener = listener
        }

        var listener: AppStatusListener? = null
    }
}
