/*
 * Extends the bridge web view so page JavaScript can call native modules. Every constructor runs
 * initView, which configures the settings and registers a "callObjC" handler that forwards each
 * message to the HybridInstance given through setInstance. Page load progress drives a modal HUD,
 * and fullscreen video from the page is shown in a black overlay added to the activity's decor
 * view until the page leaves fullscreen. showCustomView and hideCustomView set and clear
 * customView, fullscreenContainer and customViewCallback together. destroy dismisses the HUD and
 * detaches the view before the platform teardown.
 */
package com.soldador.masterapp.utils.weex.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.utils.weex.util.HybridInstance;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.solvadex.utils.AppInfo;
import com.solvadex.utils.progress.SVProgressHUD;
import com.orhanobut.logger.Logger;

public class WXGSWeb extends BridgeWebView {

    /**
     * Match-parent params, reused both for the video view inside the overlay and for the overlay
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    private Context mContext;
    private HybridInstance mInstance;
    /**
     * Non-null only while fullscreen video is showing; it decides whether a show request is
     * accepted and whether a hide request acts.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Gates the HUD only in showProgressBar; dismissLoading ignores it.
     */
    private boolean mShowLoading = true;
    public WXGSWeb(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WXGSWeb(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView();
    }

    public WXGSWeb(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Until this is called, messages from the page are received but dropped without any reply.
     */
    public void setInstance(HybridInstance instance) {
        mInstance = instance;
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        initWebSetting(this);
        // Asks ancestors not to intercept touch events, so gestures stay with the page.
        requestDisallowInterceptTouchEvent(true);
        showProgressBar(false);

        // The page sends JSON such as
        // {"moduleName":"gsruntime","methodName":"getCurrentParams","params":...}. The three
        // fields and the reply function go to HybridInstance.callMethod.
        registerHandler("callObjC", (data, function) -> {
            Logger.t("tagJs").i("mHandler", "handlercallObjC = submitFromWeb, data from web = " + data);
            JSONObject jsonObject = JSONObject.parseObject(data);
            String moduleName = jsonObject.getString("moduleName");
            String methodName = jsonObject.getString("methodName");
            // getString returns a nested params object as its JSON text, and a missing field as
            // null.
            String params = jsonObject.getString("params");
            if (mInstance != null) {
                mInstance.callMethod(moduleName, methodName, params, function);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting(WebView webView) {
        AppInfo.getLocation(Utils.getApp());
        WebSettings settings = webView.getSettings();
        String userAgent = System.getProperty("http.agent");
        JSONObject agentJson = new JSONObject();
        agentJson.put("weex", "weex/1.0 Android");
        agentJson.put("udid", Constants.deviceInfoBean.getDeviceId());
        agentJson.put("lat", Constants.deviceInfoBean.getLatitude());
        agentJson.put("lng", Constants.deviceInfoBean.getLongitude());
        agentJson.put("w", Constants.deviceInfoBean.getScreenWidth());
        agentJson.put("h", Constants.deviceInfoBean.getScreenHeight());
        agentJson.put("deviceV", AppInfo.getDeviceModel());
        agentJson.put("sysV", AppInfo.getDeviceOS());
        agentJson.put("brand", AppInfo.getDeviceBrand());
        agentJson.put("appV", AppInfo.getVersionName(mContext));
        agentJson.put("lang", AppInfo.getDeviceLanguage(mContext));
        agentJson.put("netType", AppInfo.getDeviceNetWorkStatus(mContext));
        // The system agent is followed directly by the JSON text with no separator, so the agent
        // string ends with the device object, from its opening brace to the last character.
        settings.setUserAgentString(userAgent + agentJson.toString());
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, resources come from the network rather
        // than the cache on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Fixing text zoom at 100 keeps the system font size setting from scaling page text.
        settings.setTextZoom(100);
        // The bridge's own client is installed; the registered handler relies on it to receive
        // page messages.
        webView.setWebViewClient(new BridgeWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Any progress below 100 shows the HUD and 100 hides it; for example, 35 and then
                // 80 call show twice before 100 dismisses it.
                showProgressBar(i != 100);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public View getVideoLoadingProgressView() {
                new FrameLayout(WXGSWeb.this.getContext()).setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return super.getVideoLoadingProgressView();
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view is allowed at a time, so a second request is declined at once
        // through its callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The context must be an Activity or these casts throw; while the activity is closing, the
        // request is ignored and its callback is not stored.
        if (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()) {
            return;
        }
        FrameLayout decorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getContext());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        ViewGroup.LayoutParams params = fullscreenContainer.getLayoutParams();
        Rect visibleDisplayFrame = new Rect();
        fullscreenContainer.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Limits the overlay to the visible window area; for example, a visible frame ending at
        // 1794 px gives a 1794 px tall overlay.
        params.height = visibleDisplayFrame.bottom;
        customView = view;
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // If the activity is closing, the fields stay set, so a later show request is still
        // declined.
        if (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()) {
            return;
        }
        ((FrameLayout) ((Activity) getContext()).getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The fields are cleared before the callback runs, so a show request arriving after it is
        // accepted.
        customViewCallback.onCustomViewHidden();
        setVisibility(VISIBLE);
    }

    /**
     * Black backdrop behind the video; returning true from onTouchEvent consumes touches the video
     * leaves unhandled, so they never reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * When mShowLoading is false, neither show nor dismiss happens.
     */
    private void showProgressBar(boolean show) {
        Logger.t("tagJs").e("showProcess "+show);
        if (mShowLoading) {
            if (show) {
                SVProgressHUD.show(getContext());
            } else {
                SVProgressHUD.dismiss(getContext());
            }
        }
    }

    public void dismissLoading() {
        SVProgressHUD.dismiss(getContext());
    }

    @Override
    public void destroy() {
        // The HUD is dismissed and the view is taken out of its parent before super.destroy, so
        // the platform tears down a detached view.
        dismissLoading();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        setCollector(null);
        super.destroy();
    }

}
