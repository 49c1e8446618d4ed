/*
 * Exposes a bridge module whose JSMethod methods let web pages send HTTP requests, open, close or
 * pop pages, and change the navigation bar of the activity returned by getCurrentActivity(). Page
 * opening sends urls containing "web.js" to SecondDegradeActivity and keeps the JS callback in the
 * static WeexConstants.mJsCallBack; other urls go to WebActivity. Navigation bar calls are passed
 * to the BaseWebActivity's getActivityNavBarSetter(), and most of them answer the CallBackFunction
 * with MSG_SUCCESS or MSG_FAILED. pop and setPageResult store a result in Constants, and pop
 * stores it before deciding how to close the page.
 */
package com.soldador.masterapp.utils.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.base.BaseWebActivity;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.mananger.Constants;
import com.solvadex.net.callback.AbsGsCallback;
import com.soldador.masterapp.net.NetRequest;
import com.soldador.masterapp.utils.weex.WeexConstants;
import com.soldador.masterapp.utils.weex.util.JSMethod;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/*
  title :  导航模块
 */
public class SoldadorNavigationModule extends GSWXModule {
    /**
     * Status strings sent back to JS; MSG_PARAM_ERR is sent only by H5Fetch, when parsing or
     * dispatching its request throws.
     */
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String MSG_FAILED = "WX_FAILED";
    public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";
    /**
     * Keys of the JSON payload that close builds when it has no activity to finish.
     */
    public static final String CALLBACK_RESULT = "result";
    public static final String CALLBACK_MESSAGE = "message";

    private static final String TAG = "Navigator";



    @JSMethod(uiThread = true)
    public void H5Fetch(final String param, final CallBackFunction callback) {

        try {
            Logger.t("rmweex").d("SoldadorNavigationModule H5Fetch param= "+param);

            // Expects {"url":..., "method":..., "param":...}, where "param" is read as a string
            // and parsed again; a null or malformed param throws inside the try and the caller
            // receives MSG_PARAM_ERR.
            JSONObject json = JSONObject.parseObject(param);
            String url = json.getString("url");
            String method = json.getString("method");
            String parm = json.getString("param");

            JSONObject paramMap = JSONObject.parseObject(parm);


            // Each value is taken with getString, so the request parameters are always strings;
            // for example {"page":1} is sent as page="1". A missing or empty inner param sends no
            // parameters.
            Map<String, String> map = new HashMap<>();
            if (paramMap!=null&&!paramMap.isEmpty()) {
                for (String key : paramMap.keySet()) {
                    map.put(key, paramMap.getString(key));
                }
            }

            // A missing "method" throws NullPointerException here and ends in MSG_PARAM_ERR; any
            // value other than "get" (in any case) is sent as POST.
            if (method.equalsIgnoreCase("get")){
                NetRequest.getRequest(url, map, new AbsGsCallback() {
                    @Override
                    public void onResponseSuccess(Response response, int code, Object obj) {
                        Logger.t("rmweex").d("SoldadorNavigationModule H5Fetch success");
                        // Success and error both hand JS the raw response body, so the page has to
                        // read the body itself to tell them apart.
                        callback.onCallBack(response.body());
                    }

                    @Override
                    public void onResponseError(Response response, int code, String content) {
                        Logger.t("rmweex").d("SoldadorNavigationModule H5Fetch error ");
                        callback.onCallBack(response.body());
                    }
                });
            }else {
                // POST follows the same contract as GET, but without the success and error log
                // lines.
                NetRequest.postRequest(url, map, new AbsGsCallback() {
                    @Override
                    public void onResponseSuccess(Response response, int code, Object obj) {
                        callback.onCallBack(response.body());
                    }

                    @Override
                    public void onResponseError(Response response, int code, String content) {
                        callback.onCallBack(response.body());
                    }
                });
            }
        }catch (Exception e){
            // Only exceptions thrown while parsing and starting the request reach this block;
            // network failures arrive later through onResponseError.
            Logger.t("rmweex").d("SoldadorNavigationModule H5Fetch exception "+e.getMessage());
            if (callback != null) {
                callback.onCallBack(MSG_PARAM_ERR);
            }
        }
    }

    /**
     * Open a new page
     *
     * @param options
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void open(JSONObject options, CallBackFunction callback, CallBackFunction unStatusBar) {
        // Serializes the options back to a JSON string and goes through push, so open and push
        // share the same url rules.
        Logger.t("rmweex").d("SoldadorNavigationModule open options "+options);
        push(options.toJSONString(), callback);
    }

    /**
     * Close the top most page.
     *
     * @param failCallBack use for error msg {result: "WX_FAILED, message: "Close page failed."}
     */
    @JSMethod(uiThread = true)
    public void close(JSONObject params, CallBackFunction successCallback, CallBackFunction failCallBack) {
        // Starts as success with an empty result, so a finished page gives successCallback "{}".
        // With no activity it switches to failCallBack with {"result":"WX_FAILED","message":"Close
        // page failed."}.
        CallBackFunction mCallback = successCallback;
        JSONObject result = new JSONObject();
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        } else {
            mCallback = failCallBack;
            result.put(CALLBACK_RESULT, MSG_FAILED);
            result.put(CALLBACK_MESSAGE, "Close page failed.");
        }

        if (mCallback != null) {
            mCallback.onCallBack(result.toString());
        }
    }



    @JSMethod(uiThread = true)
    public void push(String options, CallBackFunction callback) {
        Logger.t("rmweex").d("SoldadorNavigationModule push param "+options);
        // The current activity is passed as the launch context, so pushInner needs a current
        // activity to start anything.
        pushInner(getCurrentActivity(), options, callback);

    }

    private void pushInner(Activity activity, String param, CallBackFunction mJsCallBack) {
        Logger.t("rmweex").d("SoldadorNavigationModule pushInner param "+param);
        // The options must hold a "url"; a missing url makes the contains check below throw, and
        // nothing here catches it.
        JSONObject json = JSONObject.parseObject(param);
        String url = json.getString("url");

        // backConfirmAlert is read from the nested "params" object and defaults to "" when absent;
        // the new page receives it as the "is_h5_back" extra.
        JSONObject params = json.getJSONObject("params");
        String h5BackConfirmAlert = "";
        if (params!=null&&params.containsKey("backConfirmAlert")){
            h5BackConfirmAlert = params.getString("backConfirmAlert");
        }
        // isNavBarHidden is read from the top-level object, not from "params".
        String isNavBarHidden = json.getString("isNavBarHidden");

        // A "web.js" url opens SecondDegradeActivity with the whole original JSON as "data". Any
        // other url opens WebActivity with only the url, so params and isNavBarHidden are dropped
        // on that path.
        if (url.contains("web.js")){
            // Stored in a shared static field, so it outlives this call, and the next "web.js"
            // push replaces it.
            WeexConstants.mJsCallBack = mJsCallBack;
            Intent intent = new Intent(activity, SecondDegradeActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("data", param);
            // showToolbar is the inverse of isNavBarHidden: "1" gives "0", while any other value,
            // or a missing or empty one, gives "1". For example isNavBarHidden "0" gives
            // showToolbar "1".
            if (isNavBarHidden!=null&&!isNavBarHidden.isEmpty()){
                if (isNavBarHidden.equalsIgnoreCase("1")){
                    intent.putExtra("showToolbar", "0");
                }else {
                    intent.putExtra("showToolbar", "1");
                }
            }else {
                intent.putExtra("showToolbar", "1");
            }

            intent.putExtra("is_h5_back",h5BackConfirmAlert);
            activity.startActivity(intent);
        }else {
            WebActivity.start(activity, url);


        }

    }



    /**
     * The next jump to H5 page: an in-app route is preferred, otherwise the H5 url is opened.
     *
     * @param param
     *      param.URL: URL, if the URL exists in the APP, prioritize the APP
     *      params.jsUrl: URL dedicated for H5 to open
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void H5openNav(String param, CallBackFunction callback) {

        // Note the upper-case "URL" key. An ARouter path in URL containing "schoolMaster/" wins
        // over jsUrl.
        JSONObject json = JSONObject.parseObject(param);
        String url = json.getString("URL");
        String jsUrl = json.getString("jsUrl");
        Activity activity = getCurrentActivity();
        if (TextUtils.isEmpty(url)==false&&url.contains("schoolMaster/")){
            ARouter.getInstance().build(url).navigation(activity);
        }
        else if (TextUtils.isEmpty(jsUrl)==false&&(jsUrl.startsWith("http")||jsUrl.startsWith("https"))){
            WebActivity.start(activity, jsUrl);
        }

    }


    /**
     * Close the top most page, after storing the page result.
     *
     * @param mCallback receives WX_SUCCESS when the page is popped
     */
    @JSMethod(uiThread = true)
    public void pop(String result,CallBackFunction mCallback) {
        // The result is stored first, so it is saved on both paths below, even when no activity is
        // present.
        Constants.setPageResult(result);
        // When the host is a BaseWebActivity whose nav bar setter handles pop (returns true), the
        // activity is left open. Otherwise the activity is finished after MSG_SUCCESS is sent, and
        // with no current activity no callback fires at all.
        if ((getCurrentActivity() instanceof BaseWebActivity) && ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().pop(result)){

              if (mCallback != null) {
                 mCallback.onCallBack(MSG_SUCCESS);
              }
        }else {
            if (getCurrentActivity() != null) {
                if (mCallback != null) {
                    mCallback.onCallBack(MSG_SUCCESS);
                }
                getCurrentActivity().finish();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void setPageResult(String params){
        // Stores the result without closing the page, for a later pop or reader of Constants.
        Constants.setPageResult(params);
    }



    @JSMethod(uiThread = true)
    public void setNavBarRightItem(String params,CallBackFunction mCallback){
        // Empty params, a host that is not a BaseWebActivity, or a false return from the setter
        // all end in MSG_FAILED below.
        if (!TextUtils.isEmpty(params)){
            if ((getCurrentActivity() instanceof BaseWebActivity) && ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().setNavBarRightItem(params)){
                if (mCallback != null) {
                    mCallback.onCallBack(MSG_SUCCESS);
                }
                return;
            }
        }
        if (mCallback != null) {
            mCallback.onCallBack(MSG_FAILED);
        }
    }

    /**
     * Display right button on navigation bar
     * 导航栏右侧按钮
     * @param jsonObject
     * @param callback
     *
     */
    @JSMethod(uiThread = true)
    public void setNavBarRightButton(String jsonObject, CallBackFunction callback) {
        if (!TextUtils.isEmpty(jsonObject)){
            // The callback is also handed to the setter. This method reports only success; on
            // empty input or failure it sends nothing.
            if (((getCurrentActivity() instanceof BaseWebActivity)&&((BaseWebActivity) getCurrentActivity()).getActivityNavBarSetter().setNavBarRightButton(jsonObject,callback))){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
            }
        }
    }

    /**
     * 三节课
     * @param json
     * @param callBack
     */
    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayer(String json, CallBackFunction callBack) {
        Logger.t("rmweex").d("gsmasterDisCoverLayer 三阶课");
        // The four gsmasterDisCoverLayer variants only log and answer with an empty string;
        // callBack must not be null, because it is called without a check.
        callBack.onCallBack("");
    }

    /**
     * 数据管理
     * @param json
     * @param callBack
     */
    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerr(String json, CallBackFunction callBack) {
        Logger.t("rmweex").d("gsmasterDisCoverLayerr 数据管理 ");
        callBack.onCallBack("");
    }

    /**
     * 教师管理
     * @param json
     * @param callBack
     */
    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerrr(String json, CallBackFunction callBack) {
        Logger.t("rmweex").d("gsmasterDisCoverLayerrr 教师管理 ");
        callBack.onCallBack("");
    }
    /**
     * 双师概况
     * @param json
     * @param callBack
     */
    @JSMethod(uiThread = true)
    public void gsmasterDisCoverLayerrrr(String json, CallBackFunction callBack) {
        Logger.t("rmweex").d("gsmasterDisCoverLayerrrr 双师概况 ");
        callBack.onCallBack("");
    }

    /**
     * client to clear navigationbar right button
     * @param jsonObject
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void clearNavBarRightItem(String jsonObject, CallBackFunction callback) {
        // The setter's result is ignored and the callback is never invoked, so JS gets no reply
        // either way.
        if (!TextUtils.isEmpty(jsonObject)){
            if ((getCurrentActivity() instanceof BaseWebActivity)){
                if (((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().clearNavBarRightItem(jsonObject)){
                }
            }
        }
    }

    /**
     * Navigation bar on the left button
     * 左边显示的按钮
     * @param params
     *  @param callback
     */
    @JSMethod(uiThread = true)
    public void setNavBarLeftItem(String params,CallBackFunction callback){
        if (!TextUtils.isEmpty(params)){
            // Same contract as setNavBarRightItem: MSG_SUCCESS only when the setter returns true,
            // otherwise MSG_FAILED.
            if ((getCurrentActivity() instanceof BaseWebActivity) && ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().setNavBarLeftItem(params)){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onCallBack(MSG_FAILED);
        }
    }

    /**
     * Left button display on navigation bar
     * 左边显示的按钮
     * @param jsonObject
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void setNavBarLeftButton(String jsonObject, CallBackFunction callback) {
        if (!TextUtils.isEmpty(jsonObject)){
            // Goes through the setter's setNavBarLeftItem without the callback, and stays silent
            // when it fails or the input is empty.
            if ((getCurrentActivity() instanceof BaseWebActivity) && ((BaseWebActivity) getCurrentActivity()).getActivityNavBarSetter().setNavBarLeftItem(jsonObject)){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
            }
        }
    }

    /**
     * Clear the information of the left side elements on the navigation bar
     * 清空左侧按钮信息
     * @param jsonObject
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void clearNavBarLeftItem(String jsonObject, CallBackFunction callback) {
        // Unlike the set methods, empty or null input is not checked here and is passed straight
        // to the setter.
        if ((getCurrentActivity() instanceof BaseWebActivity)){
            if ( ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().clearNavBarLeftItem(jsonObject)){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
                return;

            }
        }

        if (callback != null) {
            callback.onCallBack(MSG_FAILED);
        }
    }

    /**
     * Add item information to the navigation bar to obtain status
     * 添加导航栏上左侧、右侧元素的信息获取状态
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void setNavBarMoreItem(String params,CallBackFunction callback){
        if (!TextUtils.isEmpty(params)){
            if ((getCurrentActivity() instanceof BaseWebActivity) && ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().setNavBarMoreItem(params)){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onCallBack(MSG_FAILED);
        }
    }

    /**
     * Clear the more item information on the navigation bar
     * @param jsonObject
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void clearNavBarMoreItem(String jsonObject, CallBackFunction callback) {
        // Same flow as clearNavBarLeftItem: no input check, MSG_SUCCESS only when the setter
        // returns true.
        if ((getCurrentActivity() instanceof BaseWebActivity)){
            if ( ((BaseWebActivity)getCurrentActivity()).getActivityNavBarSetter().clearNavBarMoreItem(jsonObject)){
                if (callback != null) {
                    callback.onCallBack(MSG_SUCCESS);
                }
                return;

            }
        }
        if (callback != null) {
            callback.onCallBack(MSG_FAILED);
        }
    }

    /**
     * Set the navigation bar title
     */
    @JSMethod(uiThread = true)
    public void setNavBarTitle(String jsonObject,CallBackFunction callback) {
        try{
            if (!TextUtils.isEmpty(jsonObject)) {
                // The cast needs a BaseWebActivity host; a ClassCastException or
                // NullPointerException is caught and logged below, and the callback is never
                // called.
                if (((BaseWebActivity) getCurrentActivity()).getActivityNavBarSetter().setNavBarTitle(jsonObject)){
                }
            }
        }catch (Exception e){
            LOGGER.log(this.getClass().getSimpleName(),e);
        }
    }


    /**
     * Set Navigation Bar Hidden
     * @param param
     * @param callback
     */
    @JSMethod
    public void setNavBarHidden(String param, String callback){
        try {
            // Expects {"hidden":0 or 1}. The flag is 1 - hidden, so hidden 1 gives 0 (hide) and
            // hidden 0 gives 1 (show); a value such as 2 gives -1, which changes nothing. Only
            // JSONException is caught, so other exceptions propagate.
            JSONObject jsonObject = JSON.parseObject(param);
            int hidden = jsonObject.getInteger("hidden");
            changeVisibilityOfActionBar(getCurrentActivity(), 1 - hidden);
        }catch (JSONException exception){
        }
    }

    /**
     * Set Navigation text color darker
     * @param param
     * @param callback1
     */
    @JSMethod
    public void setNavBarDarkMode(String param, CallBackFunction callback1){
            // Only a missing activity is guarded; the cast itself requires the host to be a
            // BaseWebActivity.
            BaseWebActivity activity = (BaseWebActivity) getCurrentActivity();
        if (null!=activity){
            StatusBarUtil.setDarkMode(activity);
        }

    }


    /**
     * Hide/Show Navigation Bar
     * @param con
     * @param flag  0:hide;1:show
     * @return
     */
    private boolean changeVisibilityOfActionBar(Context con, int flag) {
        // AppCompatActivity ActionBar support
        boolean isSupportAppCompat = false;
        try {
            // The classpath probe chooses between the AppCompat support action bar and the
            // framework action bar.
            Class.forName("androidx.appcompat.app.AppCompatActivity");
            isSupportAppCompat = true;
        } catch (ClassNotFoundException e) {
            LOGGER.log(this.getClass().getSimpleName(),e);
        }

        if (isSupportAppCompat && (null!=getCurrentActivity())) {
            // Assumes that the current activity is an AppCompatActivity whenever the AppCompat
            // class is present.
            AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();
            ActionBar bar = activity.getSupportActionBar();

            // An activity without a support action bar reports false and changes nothing.
            if (bar == null) {
                return false;
            }

            // flag 0 hides and 1 shows; any other value returns false with no change, so true
            // always means the bar was hidden or shown.
            switch (flag) {
                case 0: // Hide bar

                    bar.hide();
                    break;
                case 1: // show bar
                    bar.show();
                    break;
                default:
                    return false;
            }
            return true;

        } else {
            // fall back to the framework action bar
            if (null == getCurrentActivity()) {
                return false;
            }
                // Framework fallback with the same rules: no bar or an unknown flag returns false.
                android.app.ActionBar bar = getCurrentActivity().getActionBar();
                if (bar == null) {
                    return false;
                }

                switch (flag) {
                    case 0: // hide bar
                        bar.hide();
                        break;
                    case 1: // show bar
                        bar.show();
                        break;
                    default:
                        return false;
                }
        }
        return true;
    }

}
