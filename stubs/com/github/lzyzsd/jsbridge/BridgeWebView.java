// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge, project fork with setCollector), not served by
// any registry here: only the members this app calls. The page talks to Java through a
// @JavascriptInterface object; Java answers the page with evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a two-way message bridge.
 * <p>
 * Page side (injected when each page finishes loading, see {@link #BRIDGE_JS}):
 * {@code window.WebViewJavascriptBridge} with {@code callHandler(name, data, cb)},
 * {@code send(data, cb)}, {@code registerHandler(name, fn)}, {@code init(defaultFn)}; a
 * {@code WebViewJavascriptBridgeReady} event is fired on {@code document} once it exists.
 * The page posts {handlerName, data, callbackId} or {responseId, responseData} as JSON to
 * {@code window.WebViewJavascriptBridgeNative.receive(json)}; Java delivers messages by calling
 * {@code WebViewJavascriptBridge._handleMessageFromNative(json)}.
 * Page callbacks are kept after they are answered, so one Java callback may answer several times
 * (the app reuses callbacks for global events and button clicks).
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    /** Name of the Java object the page posts messages to. */
    public static final String JS_INTERFACE_NAME = "WebViewJavascriptBridgeNative";
    /** Page-side function that receives messages from Java. */
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function post(m){window." + JS_INTERFACE_NAME + ".receive(JSON.stringify(m));}"
            + "function doSend(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){doSend(n,d,cb);},"
            + "send:function(d,cb){doSend(null,d,cb);},"
            + "_handleMessageFromNative:function(json){"
            + "var m=typeof json==='string'?JSON.parse(json):json;"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);}return;}"
            + "var reply=m.callbackId?function(r){post({responseId:m.callbackId,responseData:r});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "if(h){h(m.data,reply);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    /** Receives page-load timings and failures (project fork). */
    public interface IRenderCollector {
        void collectRenderTime(String page, long ms);

        void collectRenderError(String type, String errCode, String errMsg);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<Message> startupMessages = new ArrayList<>();
    private BridgeHandler defaultHandler;
    private IRenderCollector collector;
    private boolean bridgeReady;
    private long pageStartTime;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavaSide(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setCollector(IRenderCollector collector) {
        this.collector = collector;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName == null) {
            return;
        }
        if (handler == null) {
            messageHandlers.remove(handlerName);
        } else {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page handler registered under handlerName; responseCallback gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        doSend(handlerName, data, responseCallback);
    }

    /** Sends data to the page's default handler. */
    public void send(String data) {
        doSend(null, data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        runOnMain(() -> {
            Message m = new Message();
            m.setData(data);
            m.setHandlerName(handlerName);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.uptimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                m.setCallbackId(callbackId);
            }
            queueMessage(m);
        });
    }

    private void queueMessage(Message m) {
        if (bridgeReady) {
            dispatchMessage(m);
        } else {
            startupMessages.add(m);
        }
    }

    private void dispatchMessage(Message m) {
        String json = JSONObject.quote(m.toJson())
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        evaluateJavascript(JS_HANDLE_MESSAGE_FROM_JAVA + "(" + json + ");", null);
    }

    /** A message from the page, on the main thread: a response to a Java call, or a call of a Java handler. */
    void handleMessageFromPage(String json) {
        Message m;
        try {
            m = Message.toObject(json);
        } catch (Exception e) {
            Log.w(TAG, "bad bridge message: " + json, e);
            return;
        }
        if (m.getResponseId() != null) {
            CallBackFunction function = responseCallbacks.remove(m.getResponseId());
            if (function != null) {
                function.onCallBack(m.getResponseData());
            }
            return;
        }
        final String callbackId = m.getCallbackId();
        CallBackFunction responseFunction;
        if (callbackId != null) {
            responseFunction = data -> runOnMain(() -> {
                Message response = new Message();
                response.setResponseId(callbackId);
                response.setResponseData(toText(data));
                queueMessage(response);
            });
        } else {
            responseFunction = data -> { };
        }
        BridgeHandler handler = m.getHandlerName() != null
                ? messageHandlers.get(m.getHandlerName()) : defaultHandler;
        if (handler != null) {
            handler.handler(m.getData(), responseFunction);
        } else {
            Log.w(TAG, "no handler for " + m.getHandlerName());
        }
    }

    private static String toText(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        return JSON.toJSONString(data);
    }

    void onPageStartedInternal(String url) {
        bridgeReady = false;
        pageStartTime = SystemClock.elapsedRealtime();
    }

    void onPageFinishedInternal(String url) {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeReady = true;
        List<Message> pending = new ArrayList<>(startupMessages);
        startupMessages.clear();
        for (Message m : pending) {
            dispatchMessage(m);
        }
        IRenderCollector c = collector;
        if (c != null) {
            long start = pageStartTime;
            c.collectRenderTime(url, start > 0 ? SystemClock.elapsedRealtime() - start : 0);
        }
    }

    void onPageErrorInternal(String failingUrl, int errorCode, String description) {
        IRenderCollector c = collector;
        if (c != null) {
            c.collectRenderError(failingUrl, String.valueOf(errorCode), description);
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    @Override
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        messageHandlers.clear();
        responseCallbacks.clear();
        startupMessages.clear();
        super.destroy();
    }

    /** The object the page posts to; called on a WebView background thread. */
    private final class JavaSide {
        @JavascriptInterface
        public void receive(String json) {
            mainHandler.post(() -> handleMessageFromPage(json));
        }
    }
}
