/*
 * Shows web pages whose URL names a .web.js script. onCreate binds the views, then getData reads
 * the url, the page parameters and the toolbar and back flags from the intent, adds the .web.js
 * suffix when it is missing and renders through loadWXPage. initToobar then sets the toolbar's
 * visibility from the flag and from a fixed list of pages. start() builds the intent from code,
 * with a parameter map that is serialized as JSON.
 */
package com.soldador.masterapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.soldador.masterapp.R;
import com.solvadex.utils.LOGGER;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondDegradeActivity extends BaseWebActivity {

    private LinearLayout contentGroup;
    /**
     * A url containing any of these names hides the toolbar, whatever the showToolbar extra says.
     */
    private String[] hideToolbarPage = {"starActivityIntro.web.js", "prepareActivityPage.web.js", "starActDataPage.web.js"};

    public static final String KEY_SHOW_TOOLBAR = "showToolbar";
    public static final String EXTRA_titleBarColor = "titleBarColor";
    public static final String H5_BACK = "is_h5_back";
    /**
     * "1" means show; getData overwrites it with the intent extra, which may be null.
     */
    private String showToolbar = "1";
    public final static int REQUEST_PAGE_CODE = 103;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound first, because getData uses contentGroup and mContainer and
        // initToobar needs the mUrl set by getData.
        setContentView(R.layout.activity_second_degrade);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mWebView = (WebView) findViewById(R.id.wv_webView);
        contentGroup = (LinearLayout) findViewById(R.id.contentGroup);
        initView();
        getData();
        initToobar();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_second_degrade;
    }

    @Override
    public void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.title));
    }

    public void getData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        showToolbar = intent.getStringExtra(KEY_SHOW_TOOLBAR);
        Logger.e("url===" + mUrl);
        // Appends the suffix when it is absent, e.g. "pages/home" becomes "pages/home.web.js".
        if (!mUrl.contains("web.js")) {
            mUrl += ".web.js";
        }

        mPageParam = intent.getStringExtra("data");
        // fitsSystemWindows follows the raw extra, before checkHideToolbarPage can change
        // showToolbar.
        if (TextUtils.equals(showToolbar, "1")) {
            contentGroup.setFitsSystemWindows(true);
        } else {
            contentGroup.setFitsSystemWindows(false);
        }
        h5CtrlBackEvent = intent.getStringExtra(H5_BACK);
        // Without a "data" extra, every extra is copied into a JSON object. Values starting with [
        // or { are parsed as arrays or objects, and a value that fails to parse is left out while
        // the rest are kept.
        if (mPageParam == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                JSONObject param = new JSONObject();
                for (String key : keySet) {
                    String value = (String) bundle.get(key);
                    try {
                        if (value.startsWith("[")) {
                            param.put(key, new JSONArray(value));
                        } else if (value.startsWith("{")) {
                            param.put(key, new JSONObject(value));
                        } else {
                            param.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mPageParam = param.toString();
            }
        } else {
            try {
                // A malformed data string is only logged and is still used as it is.
                new JSONObject(mPageParam);
            } catch (JSONException e) {
                LOGGER.log(getClass().getSimpleName(), e);
            }

        }
        loadWXPage(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Views are removed before super.onDestroy destroys the web view.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        super.onDestroy();
    }

    private void initToobar() {
        checkHideToolbarPage();
        // The toolbar is hidden only for a non-null value other than "1", so a missing extra shows
        // it.
        if (showToolbar != null && !showToolbar.equals("1")) {
            findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        }
    }

    private void checkHideToolbarPage() {
        for (int i = 0; i < hideToolbarPage.length; i++) {
            if (mUrl != null && mUrl.contains(hideToolbarPage[i])) {
                showToolbar = "0";
                break;
            }
        }
    }

    /**
     * 启动页面
     */
    public static void start(Context context, String uri, Map<String, Object> params) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SecondDegradeActivity.class);
        intent.putExtra("url", uri);
        if (params == null) {
            params = new HashMap<>();
        }
        // Puts messageType 0 into the caller's own map, replacing any existing value, before the
        // map is serialized as the "data" extra.
        params.put("messageType", 0);
        intent.putExtra("data", JSON.toJSONString(params));

        context.startActivity(intent);

    }


}
