/*
 * Shows the index React Native component inside a fragment. onViewCreated adds a ReactRootView and
 * keeps its content at least as tall as the fragment view; fetchData then starts the component
 * with a launch bundle built from the fragment arguments. The url argument is passed on unchanged,
 * and only insId is added to the params JSON. Resume, pause and destroy are passed on to the index
 * manager with the hosting activity, and a callback from setPushCallback receives
 * Constants.getPageResult() on each resume.
 */
package com.soldador.masterapp.utils.rn

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.mananger.Constants
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.rn.base.GSReactManager
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.LOGGER
import com.dalnora.log.GSLogUtil
import org.json.JSONException
import org.json.JSONObject

open class ReactFragment : MasterBaseFragment(), DefaultHardwareBackBtnHandler {

    /**
     * Exists from onViewCreated until onDestroy; fetchData starts nothing while it is null.
     */
    private var reactRootView: ReactRootView? = null
    /**
     * RN 返回值callback
     */
    private var mPushCallback: Callback? = null

    private var mUrl: String? = ""
    private var mPageParams: String? = ""
    private var mBusinessType: String = ""
    private var mComponentName: String = ""
    private var mCanBackPressed:Boolean = true

    /**
     * A back press that React Native leaves unhandled goes to the hosting activity; with no
     * activity attached, nothing happens.
     */
    override fun invokeDefaultOnBackPressed() {
        activity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = view.findViewById<LinearLayout>(R.id.ll_react_container)

        // Added with WRAP_CONTENT height, so the listener below is what stretches the content.
        reactRootView = ReactRootView(activity)

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.addView(reactRootView,params)

        // Runs on every layout pass: a first child shorter than the fragment view is raised to its
        // height, e.g. 800 to 1920; once the two match, nothing changes.
        layout.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val leContent = layout.getChildAt(0)

                if (leContent != null && leContent.height < view.height) {
                    //设置高度
                    val layoutParams = leContent.layoutParams
                    layoutParams?.height = view.height
                    leContent.layoutParams = layoutParams
                }
            }

        })
    }

    /**
     * Needs onViewCreated to have run, since reactRootView is created there.
     */
    override fun fetchData() {
        showRnPage()
    }

    private fun getJsonFromBundle(): JSONObject {
        val extras = arguments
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

    private fun showRnPage() {
        mComponentName = "index"
        GSReactManager.updateCache(activity, RnInfo("index", "index.android.bundle", null))
        val instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        if (instanceManager != null && !instanceManager.hasStartedCreatingInitialContext()) {
            val mReactInstanceManager = GSReactManager.getReactInstanceManager(mComponentName)
            mReactInstanceManager?.createReactContextInBackground()
        }
        // The arguments of a safe call on null are not evaluated, so getLaunchBundle runs only
        // when reactRootView exists.
        reactRootView?.startReactApplication(GSReactManager.getReactInstanceManager(mComponentName), "index", getLaunchBundle())
    }

    override fun getLayout(): Int {
        return R.layout.activity_rn
    }

    /**
     * 返回参数集合
     * @return
     */
    private fun getLaunchBundle(): Bundle? {
        // Returns null without arguments. Unlike the activity, empty params give an empty object
        // instead of a copy of the arguments, and params that fail to parse leave only entrance in
        // the bundle.
        var bundle: Bundle? = null
        if (arguments != null) {
            bundle = Bundle()
            mUrl = arguments?.getString(GSReactActivity.EXTRA_RN_KEY_URL)
            mPageParams = arguments?.getString(GSReactActivity.EXTRA_RN_KEY_PARAM)
            bundle.putString("entrance", mUrl)
            var jsonObject: JSONObject? = null
            if (TextUtils.isEmpty(mPageParams)) {
                jsonObject = JSONObject()
            } else {
                try {
                    jsonObject = JSONObject(mPageParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if (jsonObject != null) {
                addDefaultParams(jsonObject)
                bundle.putString("params", jsonObject.toString())
                GSLogUtil.collectPerformanceLog("300", mUrl, jsonObject.toString())
            } else {
                GSLogUtil.collectPerformanceLog("301", mUrl, "")
            }
        }
        return bundle
    }

    /**
     * 增加默认参数
     * @param jsonObject
     */
    private fun addDefaultParams(jsonObject: JSONObject) {
        // Adds only insId, and only while UserManager has a current user.
        try {
            if (UserManager.get().currentUser != null) {
                jsonObject.put("insId", UserManager.get().insId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // Passing the fragment as the back button handler routes unhandled presses to
        // invokeDefaultOnBackPressed.
        var instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        if(instanceManager!=null)
            instanceManager.onHostResume(activity,this)
        val message = Constants.getPageResult()
        // The callback stays set, so each resume invokes it again; the exception from a repeated
        // invocation is logged rather than thrown.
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

    override fun onPause() {
        super.onPause()
        // Exceptions from the manager's pause handling are logged rather than thrown.
        try {
            val instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
            if(instanceManager!=null)
                instanceManager.onHostPause(activity)
        } catch (e: Exception) {
            GSStatisticUtil.collectPerformanceLog("212", "GSReactActivity", e.toString())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unmounts before detaching the view and before telling the manager that the host activity
        // is destroyed.
        if(reactRootView != null)
            reactRootView?.unmountReactApplication()

        if (reactRootView?.parent != null) {
            (reactRootView?.parent as ViewGroup).removeView(reactRootView)
        }
        reactRootView = null
        var instanceManager = GSReactManager.getReactInstanceManager(mComponentName)
        if(instanceManager!=null)
            instanceManager.onHostDestroy(activity)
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
