/*
 * Shows a React Native page inside an activity. initView adds a ReactRootView to the layout's
 * container, and showRnPage, called from onCreate, starts the index component on the manager
 * GSReactManager returns for that name. The launch bundle comes from the intent's url extra, with
 * user and device fields added. Pause, resume and destroy are passed on to that manager, and back
 * presses go to React Native unless setCanBackPressed(false) was called.
 */
package com.soldador.masterapp.utils.rn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.infer.annotation.Assertions
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.soldador.masterapp.R
import com.soldador.masterapp.analyze.StatisticsDictionary
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.mananger.Constants
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.rn.base.GSReactManager
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.LOGGER
import com.dalnora.log.GSLogUtil
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Any layout passed in must contain a LinearLayout with id ll_react_container, because initView
 * adds the root view to it.
 */
open class GSReactActivity(private val layout:Int = R.layout.activity_rn) : BaseActivity(), DefaultHardwareBackBtnHandler {

    //RN 返回值callback
    internal var mPushCallback: Callback? = null

    /**
     * Exists from initView until onDestroy; while it is null, showRnPage starts nothing.
     */
    private var reactRootView: ReactRootView? = null

    override fun getLayout(): Int {
        return layout
    }

    /**
     * The url extra must be JSON object text with a url field, because getLaunchBundle parses it
     * with JSONObject, and other text throws JSONException there.
     */
    companion object{
        //需要启动的Activity地址
        val EXTRA_RN_KEY_URL: String = "url"
        //传递到RN层的参数
        val EXTRA_RN_KEY_PARAM: String = "param"
        private val REQUEST_CODE = 102

        /**
         * Always opens GSReactActivity itself, never a subclass.
         */
        fun actionStart(activity: Context, url: String, param: String) {
            val intent = Intent(activity, GSReactActivity::class.java)
            intent.putExtra(EXTRA_RN_KEY_URL, url)
            intent.putExtra(EXTRA_RN_KEY_PARAM, param)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun assertInGSReactActivity(){
            try {
                Assertions.assertCondition(
                    "asd"=="asdasd",
                    "Pausing an activity that is not the current activity, this is incorrect! "
                            + "Current activity: "
                )
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
    }

    /**
     * React Native calls this for a back press that JavaScript leaves unhandled; it uses
     * super.onBackPressed because this class's onBackPressed would hand the press back to React
     * Native.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    private var mUrl: String? = ""
    private var mPageParams: String? = ""
    private var mBusinessType: String = ""
    private var mComponentName: String = ""
    private var mCanBackPressed:Boolean = true

    val mainComponentName: String
        get() = ReactConfig.getMainComponentName()

    /**
     * Copies each intent extra under its own key and skips any value that put rejects; with no
     * extras the result is an empty object, never null.
     */
    private fun getJsonFromBundle(): JSONObject {
        val extras = intent.extras
        val json = JSONObject()
        if (extras != null) {
            for (key in extras!!.keySet()) {
                try {
                    json.put(key, extras!!.get(key))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return json
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRnPage()
    }

    /**
     * The component name is fixed to index, and updateCache gets that name and the bundle file
     * index.android.bundle before the manager is looked up.
     */
    private fun showRnPage() {
        mComponentName = "index"
        GSReactManager.updateCache(this, RnInfo("index", "index.android.bundle", null))
        val json = intent.getStringExtra(EXTRA_RN_KEY_PARAM)
        LogUtil.d("getLaunchBundle : " + json)
        val instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        // Only a manager that has not yet begun creating its context is asked to create one.
        if (instanceManager != null && !instanceManager.hasStartedCreatingInitialContext()) {
            val mReactInstanceManager = GSReactManager.getReactInstanceManager(mComponentName)
            mReactInstanceManager?.createReactContextInBackground()
        }
        // Kotlin does not evaluate the arguments of a safe call on null, so while reactRootView is
        // null, neither getLaunchBundle nor the start runs and mUrl stays unset.
        reactRootView?.startReactApplication(GSReactManager.getReactInstanceManager(mComponentName), "index", getLaunchBundle(intent))
        Logger.e("showRnPage===$json")
    }

    override fun getPageId(): String? {
        if(mUrl!=null)
            return StatisticsDictionary.getWebPageId(mUrl)
        return StatisticsDictionary.getWebPageId(mUrl)
    }

    override fun initView() {
        val layout = findViewById<LinearLayout>(R.id.ll_react_container)

        reactRootView = ReactRootView(this)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layout.addView(reactRootView,params)
    }
    /**
     * 生成传给 RN 的启动参数
     * @param intent
     * @return
     */
    protected fun getLaunchBundle(intent: Intent?): Bundle? {
        // Returns null only for a null intent. Example: a url extra of {"url":"TaskDetail","id":5}
        // gives entrance TaskDetail, and that same text becomes params, extended by
        // addDefaultParams.
        var bundle: Bundle? = null
        if (intent != null) {
            bundle = Bundle()
            mUrl = intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL)
            // optString gives an empty string when the url field is missing; this value also feeds
            // getPageId.
            mUrl = JSONObject(mUrl).optString("url")
            if ("TaskDetail" == mUrl) {
                mPageParams = intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL)
            }
            mPageParams = intent.getStringExtra(GSReactActivity.EXTRA_RN_KEY_URL)
            bundle.putString("entrance", mUrl)
            var jsonObject: JSONObject? = null
            // Empty params fall back to a copy of all intent extras; text that fails to parse
            // leaves jsonObject null.
            if (TextUtils.isEmpty(mPageParams)) {
                jsonObject = getJsonFromBundle()
            } else {
                try {
                    jsonObject = JSONObject(mPageParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // On a parse failure, the bundle carries only entrance.
            if (jsonObject != null) {
                addDefaultParams(jsonObject)
                bundle.putString("params", jsonObject.toString())
                GSLogUtil.collectPerformanceLog("300", mUrl, jsonObject.toString())
            } else {
                //rn 打开页面失败
                GSLogUtil.collectPerformanceLog("301", mUrl, "")
            }
            // Kotlin's toString on null returns the text null, so this does not throw after a
            // failed parse.
            Logger.e(jsonObject.toString())
        }
        return bundle
    }

    /**
     * 增加默认参数
     * insId            T       机构id
     * deviceType       T       设备品牌_型号
     * userId           T       用户id
     * @param jsonObject
     */
    private fun addDefaultParams(jsonObject: JSONObject) {
        // insId and userId are added only while UserManager has a current user; deviceType is
        // always added as brand and model joined by an underscore, e.g. brand Acme and model X1
        // give Acme_X1. put overwrites existing keys of these names.
        try {
            if (UserManager.get().currentUser != null) {
                jsonObject.put("insId", UserManager.get().insId)
                jsonObject.put("userId", UserManager.get().userId)
            }
            jsonObject.put("deviceType", Build.BRAND + "_" + Build.MODEL)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 给rn 发送消息
     * @param reactContext
     * @param eventName
     * @param params
     */


    private fun sendEvent(
        reactContext: ReactContext?,
        eventName: String,
        params: Any?
    ) {
        if (reactContext == null) return
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    override fun onPause() {
        super.onPause()
        try {
            val instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
            if(instanceManager!=null)
                instanceManager.onHostPause(this)
        } catch (e: Exception) {
            GSStatisticUtil.collectPerformanceLog("212", "GSReactActivity", e.toString())
        }

    }

    override fun onResume() {
        super.onResume()
        var instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        if(instanceManager!=null)
            instanceManager.onHostResume(this,this)
        val message = Constants.getPageResult()
        // The same callback is invoked on every resume; React Native callbacks reject a second
        // invocation, and that exception is logged rather than thrown.
        if (mPushCallback != null) {
            LogUtil.i("mPushCallback.invoke" + message)
            try {
                mPushCallback!!.invoke(message)
            } catch (e: Exception) {
                LOGGER.log(e)
                GSStatisticUtil.collectPerformanceLog("212", "mPushCallback invoke twice", message)
            }

        }

    }

    override fun onDestroy() {
        // The React app is unmounted before the root view is detached and dropped, and only then
        // is the manager told the host is destroyed.
        super.onDestroy()
        if(reactRootView != null)
            reactRootView?.unmountReactApplication()

        if (reactRootView?.parent != null) {
            (reactRootView?.parent as ViewGroup).removeView(reactRootView)
        }
        reactRootView = null
        var instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        if(instanceManager!=null)
             instanceManager.onHostDestroy(this)
    }

    /**
     * 是否可以返回按钮
     * @param canBackPressed
     */
    fun setCanBackPressed(canBackPressed:Boolean){
        mCanBackPressed = canBackPressed
    }

    /**
     * When disabled, the press is swallowed. Otherwise React Native gets it if a manager exists,
     * and normal activity handling runs only when none does.
     */
    override fun onBackPressed() {
        if(!mCanBackPressed)
            return
        if(GSReactManager.getReactInstanceManager(mComponentName)!=null)
        {
            var instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
            if(instanceManager!=null)
                instanceManager.onBackPressed()
        }
        else{
            super.onBackPressed()
        }
    }
    /**
     * 设置页面返回值结果
     *
     * @param callback
     */
    fun setPushCallback(callback: Callback) {
        mPushCallback = callback
    }


}
