/*
 * Keeps a HybridInstance in step with the fragment: it is created in onCreate and is given every
 * resume, pause, stop, destroy, activity result and permission result. Each onResume also passes
 * Constants.getPageResult() to the JS callback taken from WeexConstants in onCreate. The fragment
 * registers on EventBus whenever its view is created and handles two events on the main thread. An
 * update event of type 2 clears the web view's cache, and a refresh event fires the global
 * refreshAdress callback. getPageId takes its statistics id from the last path segment of mUrl.
 */
package com.soldador.masterapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.soldador.masterapp.R;
import com.soldador.masterapp.analyze.StatisticsDictionary;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.utils.weex.RenderHtmlUtil;
import com.soldador.masterapp.utils.weex.WeexConstants;
import com.soldador.masterapp.utils.weex.component.WXGSWeb;
import com.soldador.masterapp.utils.weex.util.HybridInstance;
import com.dalnora.log.GSLogUtil;
import com.solvadex.utils.net.NetworkUtil;
import com.solvadex.utils.progress.SVProgressHUD;
import com.solvadex.utils.update.bean.UpdateEventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment twin of BaseWebActivity: a web page with the JS bridge rendered into a container of the
 * fragment's layout. The subclass sets the container (setContainer) and the web view (mWebView);
 * loadWXPage then renders a "*.web.js" page through staticHtml.html, or shows the network-error
 * page with a retry when offline. The hybrid instance follows the fragment's lifecycle.
 */
public abstract class BaseWebFragment extends MasterBaseFragment {
    /**
     * Created in onCreate, so it is non-null in every later lifecycle callback.
     */
    protected HybridInstance mInstance;
    /**
     * Read only by getPageId here; loadWXPage takes its url as a parameter and does not set this
     * field.
     */
    protected String mUrl;
    protected ViewGroup mContainer;
    /** The container as subclasses name it; the same view as mContainer. */
    protected ViewGroup container;
    /**
     * Set by the subclass before loadWXPage runs; it may stay null, which onDestroy and loadWXPage
     * both check for.
     */
    protected WebView mWebView;
    protected CallBackFunction mJSCallback;
    /**
     * Returned unchanged by getNavigateParams and defaults to an empty JSON object.
     */
    public String mPageParam = "{}";
    /**
     * Reset on every loadWXPage call, including calls that return early.
     */
    private long startRenderPagerTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = new HybridInstance();
        mInstance.onActivityCreate();
        mJSCallback = WeexConstants.getJsCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // MasterBaseFragment unregisters in onDestroyView, so each new view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String result = Constants.getPageResult();
        if (mJSCallback != null) {
            // Runs on every resume, the first one included, with whatever getPageResult returns.
            mJSCallback.onCallBack(result);
        }
        mInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance.onActivityDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both fields must refer to the same view, so set them through this method instead of
     * assigning either one directly.
     */
    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
        this.container = container;
    }

    @NonNull
    @Override
    public String getPageId() {
        String page = mUrl;
        // For example, "pages/home.web.js" gives "home.web.js", and "a/b/" gives "b" because split
        // drops trailing empty strings. A url without "/" is used whole.
        if (mUrl != null && mUrl.contains("/")) {
            String[] items = mUrl.split("/");
            page = items[items.length - 1];
        }
        String id = StatisticsDictionary.INSTANCE.getWebPageId(page);
        // Falls back to the base class's id when the dictionary lookup returns null.
        return id != null ? id : super.getPageId();
    }

    protected void loadWXPage(String url) {
        startRenderPagerTime = System.currentTimeMillis();
        // Returns before the container is cleared, so a rejected call leaves the current content
        // on screen.
        if (TextUtils.isEmpty(url) || mContainer == null || getContext() == null) {
            return;
        }

        if (mWebView instanceof WXGSWeb) {
            ((WXGSWeb) mWebView).setInstance(mInstance);
        }

        // Cleared first in both branches. Retries then do not stack error views, and mWebView is
        // detached so it can be added again without already having a parent.
        mContainer.removeAllViews();
        if (!NetworkUtil.isConnected(getContext())) {
            SVProgressHUD.showOneSecond(getContext());

            View mErrorView = getLayoutInflater().inflate(R.layout.layout_error, mContainer, false);
            // The retry calls loadWXPage again with the same url, so the network is checked again.
            mErrorView.findViewById(R.id.tv_reload).setOnClickListener($ -> loadWXPage(url));
            // A tab has no screen of its own to close: back goes to the host activity.
            mErrorView.findViewById(R.id.ivBack).setOnClickListener(v -> requireActivity().onBackPressed());
            mContainer.addView(mErrorView);
            return;
        }
        if (mWebView != null) {
            if (mWebView instanceof BridgeWebView) {
                ((BridgeWebView) mWebView).setCollector(new BridgeWebView.IRenderCollector() {
                    @Override
                    public void collectRenderTime(String page, long ms) {
                        // A render time over 9999 ms is logged under code "5" without a time, the
                        // same code used for render errors. Faster renders are logged under "6"
                        // with their milliseconds.
                        if (ms > 9999) {
                            GSLogUtil.collectPerformanceLog("5", page, "");
                        } else {
                            GSLogUtil.collectPerformanceLog("6", page, ms + "");
                        }
                    }

                    @Override
                    public void collectRenderError(String type, String errCode, String errMsg) {
                        GSLogUtil.collectPerformanceLog("5", type, errCode, errMsg);
                    }
                });
            }

            mContainer.addView(mWebView);
            // The current user is serialized to JSON with fastjson and passed, with the url, to
            // render the page into mWebView.
            RenderHtmlUtil.generateHtml(url, getContext(), JSON.toJSONString(UserManager.Companion.get().getCurrentUser()), mWebView);
        }
    }

    public String getNavigateParams() {
        return mPageParam;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5UpdateEvent(UpdateEventBean bean) {
        // Only type 2 clears the cache; clearCache(true) also removes the cache files on disk.
        if (bean.getType() == 2 && mWebView != null) {
            mWebView.clearCache(true);
        }
    }

    /**
     * 刷新h5地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRrefreshH5Address(BaseWebActivity.RefreshH5AddressEvent event) {
        // The null argument sends the event with no data.
        mInstance.fireGlobalEventCallback("refreshAdress", null);
    }
}
