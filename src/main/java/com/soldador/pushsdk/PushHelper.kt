/*
 * Configures Umeng push and social sharing. with must be called first, because every other method
 * reads mPushOptions. preInit sets up the ACCS channel and runs Umeng pre-initialization. init
 * then finishes Umeng setup, registers for a device token, registers vendor push channels in the
 * main process when asked, and configures the share platforms. setAlias and deleteAlias forward to
 * PushAgent.
 */
package com.soldador.pushsdk

import android.app.Application
import android.content.Context
import android.util.Log

import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.socialize.PlatformConfig

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

const val UMENG_TAG: String = "umengTag"

object PushHelper {
    /**
     * Reading this before with has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mPushOptions: PushOptions
    //分享
    private var mShareOptions: ShareOptions? = ShareOptions.Builder().build()
    fun with(pushOptions: PushOptions, shareOptions: ShareOptions): PushHelper {
        mPushOptions = pushOptions
        mShareOptions = shareOptions
        return this
    }

    fun preInit(context: Context) {
        try {
            // The ACCS app key is the Umeng app key with a umeng: prefix, e.g. appKey abc123 gives
            // umeng:abc123.
            val appkey = "umeng:${mPushOptions.appKey()}"
            val accsConfig = AccsClientConfig.Builder().apply {
                setAppKey(appkey)
                setAppSecret(mPushOptions.messageSecret())
                setTag("default")
            }
            ACCSClient.init(context, accsConfig.build())
            // Uses the same default tag that was set on the ACCS config, so both refer to one
            // configuration.
            TaobaoRegister.setAccsConfigTag(context, "default")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if the ACCS setup threw, because the catch only prints the stack trace.
        UMConfigure.preInit(context, mPushOptions.appKey(), mPushOptions.channel())
    }

    fun init(context: Context, reportToken: (deviceToken: String) -> Unit) {
        UMConfigure.init(context, mPushOptions.appKey(), mPushOptions.channel(), UMConfigure.DEVICE_TYPE_PHONE, mPushOptions.messageSecret())
        //日志开关
        UMConfigure.setLogEnabled(mPushOptions.isDebug)
        val mPushAgent = PushAgent.getInstance(context)
        // Registration is asynchronous: reportToken runs only from onSuccess with the device
        // token, and a failure is only logged.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                reportToken(deviceToken)
            }

            override fun onFailure(code: String, desc: String) {
                Log.e(UMENG_TAG, "register failure：--> code:$code,desc:$desc")
            }
        })
        //判断是否为主进程
        if (isMainProcess(context)) {
            //1. 魅族
            //2. 小米
            //3. 华为
            //4. Oppo
            //5. Vivo
            if (mPushOptions.isUseDeviceChannel) {
                // Vendor channels are registered only in the main process, and only when
                // isUseDeviceChannel is set.
                registerDeviceChannel(context)
            }
        }

        // Runs in every process; setSharePlatform itself checks isUseShare.
        setSharePlatform(context)
    }

    /**
     * 设置平台Id
     */
    private fun setSharePlatform(context: Context) {
        //平台配置
        if (mPushOptions.isUseShare) {
            // Every share value comes through mShareOptions?, so a null options object passes
            // nulls to PlatformConfig.
            PlatformConfig.setWeixin(mShareOptions?.weixinAppId(), mShareOptions?.weixinAppKey()) //微信 appid appsecret
            // Weixin and QQ both get the authority packageName.fileProvider, e.g.
            // com.example.app.fileProvider.
            PlatformConfig.setWXFileProvider("${context.applicationContext.packageName}.fileProvider")
            PlatformConfig.setQQZone(mShareOptions?.qqAppId(), mShareOptions?.qqAppKey())// QQ和Qzone appid appkey
            PlatformConfig.setQQFileProvider("${context.applicationContext.packageName}.fileProvider")
            //新浪微博,第三个参数为回调地址
            PlatformConfig.setSinaWeibo(mShareOptions?.weiboAppId(), mShareOptions?.weiboAppKey(), mShareOptions?.weiboRedirectUrl())// 新浪微博 appid appkey
        }
    }


    /**
     * 设备推送通道
     */
    private fun registerDeviceChannel(context: Context) {
        MiPushRegistar.register(context, mPushOptions.miId(), mPushOptions.miKey())
        // Huawei registration takes an Application, so the application context is cast; the other
        // vendors take the plain context.
        HuaWeiRegister.register(context.applicationContext as Application)
        MeizuRegister.register(context, mPushOptions.meiZuId(), mPushOptions.meiZuKey())
        OppoRegister.register(context, mPushOptions.oppoKey(), mPushOptions.oppoSecret())
        VivoRegister.register(context)
    }

    /**
     * 是否为主进程
     */
    private fun isMainProcess(context: Context): Boolean {
        return UMUtils.isMainProgress(context)
    }

    /**
     * 添加别名
     * @param context
     * @param alias 别名
     * @param pushType 友盟alias的类型
     * @param callback 添加别名回调
     */
    fun setAlias(context: Context, alias: String, pushType: String, callback: UTrack.ICallBack) {
        // Forwards to PushAgent, and the outcome arrives through callback.
        PushAgent.getInstance(context).setAlias(alias, pushType, callback)
    }

    /**
     * 移除别名
     * @param context
     * @param alias 别名
     * @param pushType 友盟alias的类型
     * @param callback 移除别名回调
     */
    fun deleteAlias(context: Context, alias: String, pushType: String, callback: UTrack.ICallBack) {
        // Forwards to PushAgent with the same alias and type used in setAlias, and the outcome
        // arrives through callback.
        PushAgent.getInstance(context).deleteAlias(alias, pushType, callback)
    }
}
