/*
 * Base for activities that show an H5 page in a WebView inside a container view. Creation
 * registers the activity on EventBus, builds a HybridInstance and takes the shared JS callback.
 * Every later lifecycle, activity result and permission result is forwarded to that instance. Each
 * resume reinstalls the nav bar handler, which serves push, pop and title bar calls from the page,
 * and passes the stored page result to the JS callback. Subclasses must set mContainer and
 * mWebView before calling loadWXPage, which renders the page or shows an offline error view;
 * h5CtrlBackEvent decides how the back key and back icon behave.
 */
package com.soldador.masterapp.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.soldador.masterapp.R;
import com.soldador.masterapp.analyze.StatisticsDictionary;
import com.soldador.masterapp.mananger.Constants;
import com.soldador.masterapp.mananger.ConstantsH5;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.utils.ImageLoaderUtil;
import com.soldador.masterapp.utils.NoDoubleClickListener;
import com.soldador.masterapp.utils.ViewUtil;
import com.soldador.masterapp.utils.weex.FileUtilsWrapper;
import com.soldador.masterapp.utils.weex.RenderHtmlUtil;
import com.soldador.masterapp.utils.weex.WeexConstants;
import com.soldador.masterapp.utils.weex.component.WXGSWeb;
import com.soldador.masterapp.utils.weex.util.ActivityNavBarSetter;
import com.soldador.masterapp.utils.weex.util.HybridInstance;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solvadex.utils.AssertUtil;
import com.solvadex.utils.net.NetworkUtil;
import com.solvadex.utils.progress.SVProgressHUD;
import com.solvadex.utils.update.bean.UpdateEventBean;
import com.dalnora.log.GSLogUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Nav bar handler that registerNavigate replaces on every resume; callers reach it only
     * through getActivityNavBarSetter.
     */
    private ActivityNavBarSetter mActivityNarBarSetter;
    /**
     * Hybrid runtime created in onCreate; the lifecycle methods below use it without a null check,
     * and it fires the global events sent to the page.
     */
    protected HybridInstance mInstance;
    /**
     * Page address set by subclasses from the "url" extra or by ARouter from "mUrl"; getPageId
     * derives the statistics id from it.
     */
    protected String mUrl;
    /**
     * View group that loadWXPage clears and then fills with either the web view or the error
     * layout; loadWXPage does nothing while it is null.
     */
    protected ViewGroup mContainer;
    protected WebView mWebView;
    /**
     * Callback taken from WeexConstants at creation; it gets the stored page result on each resume
     * and "WX_SUCCESS" when the left icon or the title is tapped.
     */
    protected CallBackFunction mJSCallback;
    /**
     * Page parameters as a JSON string, "{}" unless a subclass replaces it from the intent;
     * getNavigateParams returns it.
     */
    public String mPageParam = "{}";
    /**
     * Set at the start of loadWXPage so the render collector can log how long the page took.
     */
    private long startRenderPagerTime = 0;

    /**
     * Back mode set by subclasses: "1" sends backConfirmAlert to the page instead of closing; "2"
     * sends h5CtrlBackEventCallBack when the current URL contains courseDetails.
     */
    public String h5CtrlBackEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two @Subscribe handlers below need this registration; onDestroy removes it.
        EventBus.getDefault().register(this);
        mInstance = new HybridInstance();
        mInstance.onActivityCreate();
        mJSCallback = WeexConstants.getJsCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the result is delivered, so page calls made while handling the result
        // already reach this activity's handler.
        registerNavigate();
        // Only the callback is null-checked; the result is passed on as returned.
        String result = Constants.getPageResult();
        if (mJSCallback != null) {
            mJSCallback.onCallBack(result);
        }
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    private void setActivityNavBarSetter(ActivityNavBarSetter activityNarBarSetter) {
        this.mActivityNarBarSetter = activityNarBarSetter;
    }

    public ActivityNavBarSetter getActivityNavBarSetter() {
        return mActivityNarBarSetter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getPageId() {
        // With a slash, only the last path segment is looked up, e.g. "a/b/page.web.js" gives
        // "page.web.js"; split drops trailing empty strings, so "a/b/" gives "b". Otherwise mUrl
        // is looked up as it stands, null included.
        if (mUrl != null && mUrl.contains("/")) {
            String[] items = mUrl.split("/");
            String last = items[items.length - 1]; // 获取最后一个元素
            return StatisticsDictionary.INSTANCE.getWebPageId(last);
        }

        return StatisticsDictionary.INSTANCE.getWebPageId(mUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInstance.onActivityStop();
    }

    /**
     * 注册导航栏操作
     */
    protected void registerNavigate() {

        // Handler for calls from the page: push opens a new web activity, pop closes or unwinds
        // the stack, and the three set...Button/Title methods restyle the title bar. The six left,
        // more and right item methods do nothing and return false.
        setActivityNavBarSetter(new ActivityNavBarSetter() {
            @Override
            public boolean push(String param) {
                // Expects param to be a JSON object with a "url" string. URLs containing "web.js"
                // open SecondDegradeActivity and others open SecondNormalActivity; both get the
                // url and the whole param as "data".
                JSONObject parseObject = JSONObject.parseObject(param);
                String jumpurl = parseObject.getString("url");
                if (jumpurl.contains("web.js")) {
                    try {
                        // 先加载原本web容器的基础html,渲染文件路径为 staticHtml.html
                        InputStream inputStream = getAssets().open("staticHtml.html");
                        File files = getApplicationContext().getFilesDir();
                        // The current user is serialized to JSON and passed through RenderHtmlUtil
                        // before it goes into the template.
                        String loginUser = RenderHtmlUtil.addUserInfoParams(JSONObject.toJSONString(UserManager.Companion.get().getCurrentUser()));
                        File out_file = new File(files, "staticHtml.html");

                        // Fills the template asset and writes it into the app files directory,
                        // with the target URL, the user info, the URL's last path segment (e.g.
                        // "x/y/home.web.js" gives "home.web.js") and the common file path.
                        FileUtilsWrapper.writeFromTemplate(inputStream, out_file, jumpurl, loginUser, jumpurl.substring(jumpurl.lastIndexOf("/") + 1), "file://" + ConstantsH5.commonFilePath);

                    } catch (IOException e) {
                        // A failed write is only logged; the activity below is still started.
                        Logger.t("tagJs").d("registerNavigate " + e.getMessage());
                    }
                    // The intent is built with the top activity as context but is started from
                    // this activity.
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
                    intent.putExtra("url", jumpurl);
                    intent.putExtra("data", param);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondNormalActivity.class);
                    intent.putExtra("url", jumpurl);
                    intent.putExtra("data", param);
                    startActivity(intent);
                }
                // The push is reported as handled on both branches.
                return true;
            }

            @Override
            public boolean setNavBarLeftItem(String param) {
                return false;
            }

            @Override
            public boolean setNavBarMoreItem(String param) {
                return false;
            }

            @Override
            public boolean setNavBarRightItem(String param) {
                return false;
            }

            @Override
            public boolean clearNavBarLeftItem(String param) {
                return false;
            }

            @Override
            public boolean clearNavBarMoreItem(String param) {
                return false;
            }

            @Override
            public boolean clearNavBarRightItem(String param) {
                return false;
            }

            @Override
            public boolean pop(String param) {
                Logger.t("BaseWebActivity").d("pop param= " + param);
                JSONObject parseObject = JSONObject.parseObject(param);
                // Without stackNum this page just closes; with it, keepIndexStack finishes
                // activities from the top until stackNum + 1 are left.
                String stackNum = parseObject.getString("stackNum");
                if (TextUtils.isEmpty(stackNum)) {
                    finish();
                } else {
                    //页面返回到上一级,保留indexStack堆栈页面
                    keepIndexStack(stackNum);
                }
                // The refresh event is posted only when isRefreshLast is present and true.
                // EventBus delivers it to every registered BaseWebActivity, and each one forwards
                // refreshAdress to its own page.
                Boolean isRefreshLast = parseObject.getBoolean("isRefreshLast");
                if (isRefreshLast != null && isRefreshLast) {
                    EventBus.getDefault().post(new RefreshH5AddressEvent());
                }
                return true;
            }

            @Override
            public boolean setNavBarRightButton(String param, final CallBackFunction callBack) {

                JSONObject parseObject = JSONObject.parseObject(param);
                parseObject.getBoolean("showTitle");
                // The icon is lower-cased before both the http check and the drawable lookup, so
                // "Back" and "back" resolve to the same resource.
                String icon = parseObject.getString("icon");
                if (icon != null) {
                    icon = icon.toLowerCase();
                }
                // The right icon is shown only when showIcon is true and an icon is given. A name
                // that ViewUtil maps to no positive id leaves the current image in place.
                if (Boolean.TRUE.equals(parseObject.getBoolean("showIcon")) && icon != null) {
                    findViewById(R.id.iv_title_right).setVisibility(View.VISIBLE);
                    if (icon.startsWith("http")) {
                        ImageLoaderUtil.getInstance().loadImage(icon, ((ImageView) findViewById(R.id.iv_title_right)));
                    } else {
                        int imageResId = ViewUtil.getImageDrawableResId(icon);
                        if (imageResId > 0) {
                            ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(imageResId);
                        }
                    }
                } else {
                    findViewById(R.id.iv_title_right).setVisibility(View.GONE);
                }
                // The right text and the right icon both report "WX_SUCCESS" to this call's own
                // callBack, not to mJSCallback.
                findViewById(R.id.tv_right).setOnClickListener($ -> callBack.onCallBack("WX_SUCCESS"));
                if (findViewById(R.id.iv_title_right) != null) {
                    findViewById(R.id.iv_title_right).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            callBack.onCallBack("WX_SUCCESS");
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean setNavBarLeftButton(String param) {

                Logger.t("tagJs").t("registerNavigate setNavBarLeftButton param= " + param);
                JSONObject parseObject = JSONObject.parseObject(param);
                String icon = parseObject.getString("icon");
                // A missing or empty icon returns before anything changes, so the left icon keeps
                // its look and its click handler.
                if (TextUtils.isEmpty(icon)) return false;
                icon = icon.toLowerCase();
                if (Boolean.TRUE.equals(parseObject.getBoolean("show"))) {
                    findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
                    if (icon.startsWith("http")) {
                        ImageLoaderUtil.getInstance().loadImage(icon, ((ImageView) findViewById(R.id.iv_title_left)));
                    } else {
                        int imageResId = ViewUtil.getImageDrawableResId(icon);
                        if (imageResId > 0) {
                            ((ImageView) findViewById(R.id.iv_title_left)).setImageResource(imageResId);
                        }
                    }
                } else {
                    // INVISIBLE keeps the icon's layout space, while the right icon uses GONE and
                    // gives its space up.
                    findViewById(R.id.iv_title_left).setVisibility(View.INVISIBLE);
                }
                // This method receives no callback, so left icon taps go to the shared
                // mJSCallback.
                findViewById(R.id.iv_title_left).setOnClickListener($ -> {

                    if (mJSCallback != null) {
                        mJSCallback.onCallBack("WX_SUCCESS");
                    }

                });
                return false;
            }

            @Override
            public boolean setNavBarTitle(String param) {
                JSONObject parseObject = JSONObject.parseObject(param);
                Boolean show = parseObject.getBoolean("show");
                parseObject.getBoolean("showLeftIcon");
                parseObject.getBoolean("showRightIcon");
                String rightIcon = parseObject.getString("rightIcon");
                parseObject.getString("leftIcon");
                String icon = parseObject.getString("icon");
                String title = parseObject.getString("title");
                String titleColor = parseObject.getString("tittleColor");
                String subTitle = parseObject.getString("subTitle");
                String backGround = parseObject.getString("backGround");
                // Title text, subtitle, colours and the white back icon are applied only when show
                // is true. Colours go through Color.parseColor, e.g. "#FF0000", which throws
                // IllegalArgumentException for text it cannot parse.
                if (Boolean.TRUE.equals(show)) {
                    findViewById(R.id.tv_title_text).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_title_text)).setText(title);

                    if (!ObjectUtils.isEmpty(titleColor)) {
                        ((TextView) findViewById(R.id.tv_title_text)).setTextColor(Color.parseColor(titleColor));
                    }
                    // An empty or missing subtitle hides the subtitle view.
                    if (TextUtils.isEmpty(subTitle)) {
                        findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tv_subtitle).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_subtitle)).setText(subTitle);
                    }
                    if (!ObjectUtils.isEmpty(backGround)) {
                        findViewById(R.id.title).setBackgroundColor(Color.parseColor(backGround));
                    }
                    if (!ObjectUtils.isEmpty(icon)) {
                        if ("Nav_top_whiteBack".equals(icon)) {
                            findViewById(R.id.iv_title_left).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.iv_title_left)).setImageResource(R.mipmap.iv_back_white);
                        }
                    }
                }

                if (TextUtils.equals(rightIcon, "arrow_down")) {

                }
                // "arrowdown" or "arrowup" puts an 8dp arrow at the right of the title, even when
                // show is false. setBounds is needed because setCompoundDrawables draws with the
                // drawable's own bounds.
                if (TextUtils.equals(rightIcon, "arrowdown")) {
                    Drawable drawbleRight = getResources().getDrawable(R.mipmap.arrowdown);
                    drawbleRight.setBounds(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(8));
                    ((TextView) findViewById(R.id.tv_title_text)).setCompoundDrawables(null, null, drawbleRight, null);
                }
                if (TextUtils.equals(rightIcon, "arrowup")) {
                    Drawable drawbleRight = getResources().getDrawable(R.mipmap.arrowup);
                    drawbleRight.setBounds(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(8));
                    ((TextView) findViewById(R.id.tv_title_text)).setCompoundDrawables(null, null, drawbleRight, null);
                }


                // Title taps report "WX_SUCCESS" to the shared callback.
                findViewById(R.id.tv_title_text).setOnClickListener(view -> {
                    if (mJSCallback != null){
                        mJSCallback.onCallBack("WX_SUCCESS");
                    }
                });

                // Replaces any left icon listener set earlier by setNavBarLeftButton, so the last
                // of the two calls wins. With h5CtrlBackEvent "1" the page is asked to confirm
                // instead of the activity finishing.
                findViewById(R.id.iv_title_left).setOnClickListener(view -> {
                    if (TextUtils.equals(h5CtrlBackEvent, "1")) {
                        mInstance.fireGlobalEventCallback("backConfirmAlert", null);
                    } else {
                        finish();
                    }

                });

                return false;
            }
        });
    }

    /**
     * 页面返回到上一级,保留indexStack堆栈页面
     */
    private void keepIndexStack(String stackNum) {
        // A stackNum that does not parse as an int falls back to 0, which keeps only the first
        // activity in the list.
        int stackCount = 0;
        try {
            stackCount = Integer.parseInt(stackNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        List<Activity> activityList = ActivityUtils.getActivityList();
        // stackNum + 1 activities are kept from the start of the list. For example, with 5
        // activities and stackNum 1, index is 5 - 2 = 3, so the last three are removed and
        // finished. Values outside 0..size-1 change nothing.
        if (stackCount < 0 || stackCount > activityList.size() - 1) {
            return;
        }
        int index = activityList.size() - (stackCount + 1);
        for (int i = 0; i < index; i++) {
            //移除栈顶元素并finish
            activityList.remove(activityList.size() - 1).finish();
        }
    }

    protected void loadWXPage(String url) {
        // The timer starts before the early returns, so it is reset even when nothing gets
        // rendered.
        startRenderPagerTime = System.currentTimeMillis();
        // An empty url or an unset container leaves the current content as it is.
        if (TextUtils.isEmpty(url) || mContainer == null) {
            return;
        }

        if (mWebView instanceof WXGSWeb){
            ((WXGSWeb) mWebView).setInstance(mInstance);
        }

        // Cleared before both branches, so a reload from the error view also removes the error
        // view.
        mContainer.removeAllViews();
        // When offline, a short progress HUD is shown with an error layout. Its reload button
        // calls loadWXPage again with the same url, and its back button finishes the activity.
        if (!NetworkUtil.isConnected(this)) {
            SVProgressHUD.showOneSecond(this);

            View mErrorView = getLayoutInflater().inflate(R.layout.layout_error, mContainer, false);
            mErrorView.findViewById(R.id.tv_reload).setOnClickListener($ -> {
                loadWXPage(url);
            });
            mErrorView.findViewById(R.id.ivBack).setOnClickListener(v -> finish());
            mContainer.addView(mErrorView);
            return;
        }
        AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
        // Without a web view the container stays empty.
        if (mWebView != null) {
            if (mWebView instanceof BridgeWebView) {
                ((BridgeWebView) mWebView).setCollector(new BridgeWebView.IRenderCollector() {
                    @Override
                    public void collectRenderTime(String page, long ms) {
                        // The logged time comes from this activity's own timer, not from the ms
                        // the collector reports.
                        Logger.t("tagJs").d("weex页面加载时间：" + mUrl + "=====" + (System.currentTimeMillis() - startRenderPagerTime));

                        // A render reported above 9999 ms is logged under code "5" with no time,
                        // the same code render errors use. Shorter renders go under "6" with the
                        // milliseconds, e.g. 1200 ms logs "1200".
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

            // removeAllViews above detached the web view, which addView needs because a view can
            // have only one parent. The html is generated only after the view is attached.
            mContainer.addView(mWebView);
            RenderHtmlUtil.generateHtml(url, this, JSON.toJSONString(UserManager.Companion.get().getCurrentUser()), mWebView);
        }
    }

    public String getNavigateParams() {
        return mPageParam;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5UpdateEvent(UpdateEventBean bean) {
        Logger.t("tagJs").t("开始检查：接收到H5升级成功事件 onH5UpdateEvent ");
        try {
            // Only updates of type 2 clear the web view cache, and only when a web view exists.
            // Any exception while handling the event is swallowed.
            if (bean.getType() == 2 && mWebView != null) {
                mWebView.clearCache(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新h5地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRrefreshH5Address(RefreshH5AddressEvent event) {
        Logger.t("basewebactivity").d("onRrefreshH5Address");
        // Forwards the refresh to this activity's page as the global event refreshAdress.
        mInstance.fireGlobalEventCallback("refreshAdress", null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the hybrid instance and the web view are torn down, so no event
        // handler runs against them afterwards.
        EventBus.getDefault().unregister(this);
        mInstance.onActivityDestroy();

        if (mWebView != null) {
            // SecondDegradeActivity removes the container's views in its own onDestroy before
            // calling this one.
            mWebView.destroy();
        }
    }

    /**
     * Event posted by pop; it carries no data.
     */
    public static class RefreshH5AddressEvent {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key order: the confirmation event when h5CtrlBackEvent is "1", then the
        // courseDetails callback when it is "2", then WebView history, and last the default
        // handling. Each of the first three consumes the key by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
                if (TextUtils.equals(h5CtrlBackEvent, "1")) {
                    mInstance.fireGlobalEventCallback("backConfirmAlert", null);
                    return true;
                } else if (mWebView.getUrl() != null && mWebView.getUrl().contains("courseDetails") && TextUtils.equals(h5CtrlBackEvent, "2")) {
                    mInstance.fireGlobalEventCallback("h5CtrlBackEventCallBack", null);
                    return true;
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
