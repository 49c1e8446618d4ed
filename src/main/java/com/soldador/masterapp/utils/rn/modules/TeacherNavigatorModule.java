/*
 * Exposes native Android actions to React Native JavaScript: opening React, web or routed native
 * screens, closing pages with a result string, a date picker, a save/share sheet for a base64
 * screenshot, click logging, and HTTP GET/POST requests. Most methods act on whichever activity is
 * on top when the call arrives, taken from ActivityUtils.getTopActivity(). UI work is posted to
 * the main thread, because React methods run on the bridge's module thread and not the UI thread.
 * The instance keeps the last accepted picker call time and the current share sheet. Results from
 * JS flow out through callbacks or through GSBaseConstants.setPageResult.
 */
package com.soldador.masterapp.utils.rn.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter;
import com.soldador.baselib.widget.shareBoard.TimoMenu;
import com.soldador.baselib.widget.shareBoard.animation.BombItemAnimation;
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.mananger.GlobalConfig;
import com.solvadex.net.callback.AbsGsCallback;
import com.soldador.masterapp.net.NetRequest;
import com.soldador.masterapp.utils.rn.GSReactActivity;
import com.soldador.masterapp.utils.share.UMShareUtil;
import com.soldador.masterapp.widgets.dialog.PickDateDialog;
import com.soldador.rn.base.GSBaseReactModule;
import com.google.gson.Gson;
import com.solvadex.base.GSBaseActivity;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.LOGGER;
import com.dalnora.log.GSLogUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class TeacherNavigatorModule extends GSBaseReactModule {
    //Target:老师处理app交互给js
    public static final int MIN_CLICK_DELAY_TIME = 600;
    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";
    /**
     * Time in milliseconds of the last showTimeAlt call that was let through; only accepted calls
     * update it, so it drives the MIN_CLICK_DELAY_TIME debounce.
     */
    private long lastClickTime = 0;
    /**
     * The share sheet most recently built; showShareMenu checks it so a second sheet is not opened
     * over one that is still showing.
     */
    private TimoMenu menu;
    /**
     * Static, so every instance of this module shares it; it holds the last DoubleTeachTask URL
     * after its rnPage rewrite.
     */
    private static String recordUrl = "";


    public TeacherNavigatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks this module up by this name, so changing it breaks every JS caller.
        return "GsRuntime";
    }


    @ReactMethod
    public void navigatorRnpushRn(String url, final Callback callback) {
        Logger.e("navigatorRnpushRn" + url);

        // A null url throws NullPointerException here. replace rewrites every "rnPage", so
        // "/rnPage/DoubleTeachTask" becomes "/rnPageSingle/DoubleTeachTask", but a URL already
        // holding "rnPageSingle" would become "rnPageSingleSingle".
        if (url.contains("DoubleTeachTask")) {
            url = url.replace("rnPage", "rnPageSingle");
            recordUrl = url;
        }
        Activity activity = ActivityUtils.getTopActivity();
        GSReactActivity.Companion.actionStart(activity,url,"");
    }


    @ReactMethod
    public void gsPop(String data, final Callback callback) {
        Logger.e("gsPop" + data);
        Activity activity = ActivityUtils.getTopActivity();
        // With no activity on top, nothing is stored and nothing closes.
        if (activity != null) {
            LogUtil.i("gsPop:" + data);
            // The result is stored before finish() so it is already in place when the activity
            // goes away.
            GSBaseConstants.setPageResult(data);
            activity.finish();
        }
    }

    @ReactMethod
    public void gsMultiplePop(String url, String data) {
        Logger.e("gsMultiplePop" + data);
        // Unlike gsPop, the result is stored even when no activity is found. The activity comes
        // from the application's own current-activity tracking, and only that one activity is
        // finished.
        GSBaseConstants.setPageResult(data);
        GSBaseActivity currentActivity = GSBaseApplication.getApplication().getCurrentActivity();
        if (currentActivity != null) {
            LogUtil.i("gsMultiplePop:" + currentActivity);
            currentActivity.finish();
        }
    }

    @ReactMethod
    public void setPageResult(String data) {
        // Stores a result without closing anything, so JS can set it first and close the page
        // later.
        GSBaseConstants.setPageResult(data);
    }

    @ReactMethod
    public void showTimeAlt(String data, final Callback callback) {
        Logger.e("showTimeAlt==" + data);
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce: with accepted calls at 1000 ms, a call at 1500 ms is dropped (gap 500), and
        // one at 1700 ms is accepted (gap 700 > 600).
        if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            // The dialog must be built on the UI thread. The cast requires the top activity to be
            // an AppCompatActivity, or it throws ClassCastException.
            UiThreadUtil.runOnUiThread(() -> {
                PickDateDialog dialog = PickDateDialog.Companion.showDialog((AppCompatActivity) ActivityUtils.getTopActivity(), date -> {
                    // The picked date is serialized to JSON with Gson and passed to the JS
                    // callback.
                    callback.invoke(new Gson().toJson(date));
                    Logger.e("showTimeAlt==" + new Gson().toJson(date));
                });
                dialog.show(data);
            });
        }
    }

    @ReactMethod
    public void navigator(String params, final Callback callback) {
        Logger.e("showTimeAlt==");
        // params must be JSON with a "url" field. Malformed JSON throws from fastjson uncaught
        // here, and a missing url throws NullPointerException at contains.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String url = jsonObject.getString("url");
        // URLs containing "web.js" open SecondDegradeActivity with both the url and the full raw
        // params JSON as extras. Any other URL opens in WebActivity with only the url.
        if (url.contains("web.js")) {
            Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("data", params);
            ActivityUtils.getTopActivity().startActivity(intent);
        } else {
            WebActivity.start(ActivityUtils.getTopActivity(), url);
        }


    }


    @ReactMethod
    public void screenshotsSharingRN(String params, final Callback callback) {
        Log.e("tag", "param==" + params);
        try {
            // optString yields an empty string when "base64Data" is missing instead of throwing.
            String base64Data = new org.json.JSONObject(params).optString("base64Data");
            // Strips a data-URI prefix. For "data:image/png;base64,XYZ", i points at "base64," and
            // substring(i + 7) keeps "XYZ", 7 being that marker's length. A string starting with
            // the marker (i == 0) is decoded unchanged.
            int i = base64Data.indexOf("base64,");
            if (i > 0) {
                base64Data = base64Data.substring(i + 7, base64Data.length());
            }
            // Malformed base64 throws IllegalArgumentException, which the catch below only logs.
            // The JS callback is not invoked on any path of this method.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);

            for (int j = 0; j < bytes.length; ++j) {
                if (bytes[j] < 0) {
                    bytes[j] += 256;
                }
            }

            // The share sheet creates views, so it is built on the top activity's UI thread.
            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareMenu(ImageUtils.bytes2Bitmap(bytes));
                }
            });

        } catch (Exception e) {
            Log.e("tag", "e===" + e);
            LOGGER.log(e);
        }


    }

    private void showShareMenu(Bitmap bitmap) {
        // A null or empty bitmap shows no sheet.
        if (ObjectUtils.isEmpty(bitmap)) {
            return;
        }
        final Bitmap b = ImageUtils.toRoundCorner(bitmap, 40.0f, true);
        final Activity activity = ActivityUtils.getTopActivity();
        // Item width is a quarter of the screen width less 40 px, which equals the 20 px left and
        // right menu margins set below. On a 1080 px screen this gives (1080 - 40) / 4 = 260.
        int width = (ScreenUtils.getScreenWidth() - 40) / 4;

        TextView textView = new TextView(activity);
        textView.setText("取消");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView headerTv = new TextView(activity);
        headerTv.setText("保存分享");
        headerTv.setGravity(Gravity.CENTER);
        headerTv.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        headerTv.setBackgroundColor(Color.parseColor("#ffffff"));
        headerTv.setTextColor(Color.parseColor("#000000"));
        headerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This check runs after the header and footer views are made. If a sheet is visible, the
        // new bitmap is dropped and the existing sheet stays.
        if (menu != null && menu.isShowing()) {
            return;
        }
        menu = new TimoMenu.Builder(activity)
                .setGravity(Gravity.BOTTOM)
                .setTimoMenuListener(new TimoMenuListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShow() {
                    }
                })
                .setTimoItemClickListener((row, index, view) -> {
                    // Items without a TimoItemViewParameter tag are ignored. The tag's normal-text
                    // resource id is the key that UMShareUtil maps to a share platform.
                    if (view.getTag() == null) return;
                    int id = ((TimoItemViewParameter) view.getTag()).getNormalTextRes();
                    UMShareUtil mShareUtil = new UMShareUtil(activity, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享取消");
                        }
                    });
                    mShareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY);
                    // An item mapped to SINA saves instead of sharing. The bitmap is written as a
                    // PNG named by the current millisecond under GlobalConfig.imagePath, so two
                    // saves in the same millisecond would get the same name.
                    if (mShareUtil.getSharePlatform(id) == SHARE_MEDIA.SINA) {
                        String fileName = System.currentTimeMillis() + ".png";
                        String filePath = GlobalConfig.imagePath.concat(fileName);
                        boolean flag = ImageUtils.save(b, filePath, Bitmap.CompressFormat.PNG);

                        if (flag) {
                            ToastUtils.getDefaultMaker().setGravity(-1, -1, -1);
                            ToastUtils.showShort("保存成功");
                            try {
                                // Adds the file to the system image store. A FileNotFoundException
                                // is only logged, and the scan broadcast below is still sent.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, fileName, null);
                            } catch (FileNotFoundException e) {
                                LOGGER.log(e);
                            }
                            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media
                            // scanner to index the new file so gallery apps can see it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(filePath);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            activity.sendBroadcast(intent);
                        }
                    } else {
                        // Every other platform shares the rounded bitmap with two empty strings.
                        mShareUtil.shareImage(mShareUtil.getSharePlatform(id), "", "", b);
                    }
                })
                .setMenuMargin(new Rect(20, 20, 20, 20))
                .setMenuPadding(new Rect(0, 10, 0, 0))
                .addRow(BombItemAnimation.create(), TimoMenu.getTopList(width))
                .addRow(BombItemAnimation.create(), TimoMenu.getSaveImageRow(width))
                .setFooterView(textView) //底部的View
                .setHeaderView(headerTv) //头部的View
                .setBitmap(b)
                .build();
        // The built sheet stays in menu, so the isShowing check above can see it on the next call.
        menu.show();
    }

    @ReactMethod
    public void aliLogClickTrackerRN(String params, final Callback callback) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            // Missing keys become empty strings through optString. The callback receives "success"
            // after logging or "ERROR" when params is not valid JSON.
            GSLogUtil.collectClickLog(
                    jsonObject.optString("evt"),
                    jsonObject.optString("pad"),
                    jsonObject.optString("aad"),
                    jsonObject.optString("pp1"));
            if (callback != null) {
                callback.invoke("success");
            }
        } catch (org.json.JSONException e) {
            LOGGER.log(e);
            if (callback != null) {
                callback.invoke("ERROR");
            }
        }
    }

    //直接调用native
    @ReactMethod
    public void navigatorRnpushNative(String params, final Callback callback) {
        Logger.e("params===" + params);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            String url = jsonObject.optString("url");
            String param = jsonObject.optString("params");
            // url is used as the ARouter path, and the "params" string is passed under the extra
            // key "value". The navigation callbacks are empty, so a lost or interrupted route
            // still ends in "success" below, which only means the JSON parsed.
            ARouter.getInstance().build(url).withString("value", param).navigation(ActivityUtils.getTopActivity(), new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                }

                @Override
                public void onLost(Postcard postcard) {
                }

                @Override
                public void onArrival(Postcard postcard) {
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                }
            });
            if (callback != null) {
                callback.invoke("success");
            }
        } catch (org.json.JSONException e) {
            LOGGER.log(e);
            if (callback != null) {
                callback.invoke("ERROR");
            }
        }

    }

    @ReactMethod
    public void gsFetch(String params, final Callback successCallback, final Callback failureCallback) {
        JSONObject options = null;
        try {
            // A parse failure is swallowed, leaving options null for the check below.
            options = JSON.parseObject(params);
        } catch (JSONException e) {
        }

        // Unparseable JSON or a missing url sends the failure callback a map with ok=false and
        // statusText "ERR_INVALID_REQUEST", a different shape from the network-error string
        // further down.
        if (options == null || options.getString("url") == null) {
            if (failureCallback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("ok", false);
                map.put("statusText", "ERR_INVALID_REQUEST");
                failureCallback.invoke(map);
            }
            return;
        }
        String method = options.getString("method");
        String url = options.getString("url");

        Logger.t("xiaoyi").d("TeacherNavigatorModule gsFetch url= " + url);
        JSONObject requestJson = options.getJSONObject("headers");

        options.getString("body");
        JSONObject json = options.getJSONObject("param");
        int timeout = options.getIntValue("timeout");

        if (method != null) {
            // Upper-casing lets "post" and "Post" take the POST path. A null or any other method
            // falls through to GET.
            method = method.toUpperCase();
        }

        HashMap<String, String> map = null;
        // The "param" object becomes a string map of request parameters. When it is absent, map
        // stays null and is passed on as null.
        if (json != null) {
            map = (HashMap<String, String>) JSONObject.parseObject(json.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }

        Logger.t("xiaoyi").d("TeacherNavigatorModule gsFetch 2 url= " + url);
        if ("POST".equals(method)) {
            NetRequest.postRequest(url, map, new AbsGsCallback() {

                @Override
                public void onResponseSuccess(Response response, int code, Object json) {
                    // The raw response body goes to JS. successCallback has no null check here, so
                    // callers must always supply it.
                    successCallback.invoke(response.body());
                }

                @Override
                public void onResponseError(Response response, int code, String message) {
                    Logger.e("message==" + message);
                    // Network errors show a toast and send failureCallback the JSON string
                    // {"code":"-1000"}, not a map. JS must therefore handle both failure shapes.
                    ToastUtils.showShort("网络异常");
                    if (failureCallback != null) {
                        failureCallback.invoke("{\"code\":\"-1000\"}");
                    }
                }
            });
        } else {
            // The GET path mirrors the POST handling, with the same success and error callbacks.
            NetRequest.getRequest(url, map, new AbsGsCallback() {
                @Override
                public void onResponseSuccess(Response response, int code, Object json) {
                    successCallback.invoke(response.body());
                }

                @Override
                public void onResponseError(Response response, int code, String message) {
                    Logger.e("message==" + message);
                    ToastUtils.showShort("网络异常");
                    if (failureCallback != null) {
                        failureCallback.invoke("{\"code\":\"-1000\"}");
                    }
                }
            });
        }
    }
}
