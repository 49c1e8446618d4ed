/*
 * Shows a web page in a WebView, loading the "url" argument that start puts in the arguments.
 * onViewCreated configures scripting, storage and caching. It installs a client that reports a
 * token error when navigation heads to the login page, and a chrome client that routes fullscreen
 * video to showCustomView and hideCustomView. Those two methods move the video into a black
 * container on the decor view and toggle the fullscreen flag; they share customView,
 * fullscreenContainer and customViewCallback as state. The back button walks the web history
 * before leaving the activity.
 */
package com.soldador.masterapp.base

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.GSStatisticUtil
import kotlin.text.contains

class WebFragment : MasterBaseFragment() {
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Shared by the fullscreen container and the video view so both fill their parent.
     */
    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * Separate from the base class's private field; the overrides below read and write this one.
     */
    private var pageId: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view here is the Gloading wrapper, so the WebView is found by searching inside it.
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.gs_web_view).settings
        webSettings.javaScriptEnabled = true
        // 设置缓存
        webSettings.setAppCacheEnabled(true)
        // 设置加载进来的页面自适应手机屏幕
        webSettings.useWideViewPort = true

        // 设置DOM Storage存储
        webSettings.domStorageEnabled = true
        // 不支持屏幕缩放
        webSettings.setSupportZoom(false)
        // 不允许密码
        webSettings.savePassword = false
        // 不允许内置缩放
        webSettings.builtInZoomControls = false
        //文字大小
        webSettings.setTextZoom(100)
        // 设置允许https访问http
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webSettings.databaseEnabled = true
        //数据库的目录
        webSettings.setDatabasePath(activity?.cacheDir?.absolutePath)
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        //缓存的目录
        webSettings.setAppCachePath(activity?.cacheDir?.absolutePath)
        webSettings.allowFileAccess = true
        requireView().findViewById<WebView>(R.id.gs_web_view).webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Any exception while checking the URL is swallowed. The default result is returned in
            // every case, so the WebView still handles the navigation itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        val compileUrl = request?.url.toString()
                        // 跳到登录页说明token失效
                        if (compileUrl.contains("//train.portal.example/login.html#/index")) {
                            NetRequest.tokenCallBack.onTokenError("")
                        }
                    } catch (e: Exception) {
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        requireView().findViewById<WebView>(R.id.gs_web_view).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun getVideoLoadingProgressView(): View? {
                return super.getVideoLoadingProgressView()
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }
        val head: View = requireView().findViewById(R.id.head)
        // A spacer sized to the status bar height keeps page content below the status bar.
        head.layoutParams.height = BarUtils.getStatusBarHeight()
        // Null when the fragment was created without start's arguments.
        val url = arguments?.getString("url")
        requireView().findViewById<WebView>(R.id.gs_web_view).loadUrl(url)
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Steps back through the page history first, and only leaves through the activity
                // once there is nothing left to go back to.
                if (requireView().findViewById<WebView>(R.id.gs_web_view).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.gs_web_view).goBack()
                } else {
                    activity?.onBackPressed()
                }
            }
        })
    }

    override fun setPageId(pageId: String) {
        this.pageId = pageId
    }

    override fun getPageId(): String {
        // Example: with no id set and the "pageId" argument "home", this returns "home"; with
        // neither, it returns an empty string.
        return pageId.ifEmpty { arguments?.getString("pageId")?:"" }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, this page's id is recorded as the previous page for statistics.
        if (isVisibleToUser) {
            GSStatisticUtil.previousPageId = getPageId()
        }
    }

    companion object {
        /**
         * Packs url and pageId into the arguments, which survive fragment recreation, rather than
         * into constructor parameters.
         */
        fun start(url: String, pageId: String): WebFragment {
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("pageId", pageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // Nothing is shown if the fragment is detached or the activity is closing, and the state
        // fields stay untouched.
        val activity = activity
        activity?.let {
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
            // Casts the decor view to FrameLayout and adds the container on top of all activity
            // content.
            val decor = activity.window.decorView as FrameLayout
            fullscreenContainer = FullscreenHolder(activity.baseContext)
            fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
            val layoutParams = fullscreenContainer?.layoutParams
            val rect = Rect()
            fullscreenContainer?.getWindowVisibleDisplayFrame(rect)
            // The height is set to the bottom of the visible display frame; for example, a frame
            // ending at 2340 px gives a container 2340 px tall.
            layoutParams?.height = rect.bottom
            customView = view
            // Kept so hideCustomView can tell the WebView that the fullscreen view was dismissed.
            customViewCallback = callback
            setStatusBarVisibility(false)
        }
    }

    private fun hideCustomView() {
        if (customView == null) {

            return
        }
        // The status bar is restored before the activity check, so it comes back even when the
        // activity is finishing.
        setStatusBarVisibility(true)
        val activity = activity
        activity?.let {
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
            val decor = activity.window.decorView as FrameLayout
            decor.removeView(fullscreenContainer)
            fullscreenContainer = null
            customView = null
            customViewCallback!!.onCustomViewHidden()
            val webView = activity.findViewById<WebView>(R.id.gs_web_view)
            webView.visibility = View.VISIBLE
        }
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags changes only the bits in the FLAG_FULLSCREEN mask: passing 0 clears fullscreen,
        // and passing the flag sets it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.window?.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Black backdrop for fullscreen video. It returns true from onTouchEvent, consuming touches so
     * they do not fall through to the page underneath.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_second_web
    }

}
