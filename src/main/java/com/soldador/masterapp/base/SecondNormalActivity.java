/*
 * Shows web pages whose URL does not contain web.js. After the base setup it takes the container
 * and the web view from the layout, then loads the "url" extra with the "data" extra as page
 * parameters.
 */
package com.soldador.masterapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldador.masterapp.R;

public class SecondNormalActivity extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mWebView = (WebView) findViewById(R.id.wv_webView);
        setContainer(mContainer);
        initView();
        getData();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_second_degrade;
    }

    @Override
    public void initView() {

    }

    public void getData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mPageParam = intent.getStringExtra("data");
        loadWXPage(mUrl);
    }

}
