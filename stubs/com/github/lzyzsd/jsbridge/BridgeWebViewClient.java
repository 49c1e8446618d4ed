// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), not served by any registry here:
// only the members this app calls. Injects the page side of the bridge when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onPageStartedInternal(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageFinishedInternal(url);
    }

    /** Main-frame load errors (the newer overload forwards main-frame errors here). */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        webView.onPageErrorInternal(failingUrl, errorCode, description);
    }
}
